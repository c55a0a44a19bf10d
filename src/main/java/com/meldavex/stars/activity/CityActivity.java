/*
 * Gives the base screen only a city title and a layout id of 0.
 */
package com.meldavex.stars.activity;

import com.meldavex.stars.R;

public class CityActivity extends BaseActivity2 {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_city;
    }
}
