/*
 * Shows a TagProverbsFragment in R.id.container of the shared container layout, under the fixed
 * title R.string.title_tag_proverbs, and reads no intent extras.
 */
package com.meldavex.stars.activity;

import android.os.Bundle;

import com.meldavex.stars.R;
import com.meldavex.stars.fragment.TagProverbsFragment;

public class TagProverbsCreateActivity extends BaseActivity2 {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_tag_proverbs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new TagProverbsFragment()).commit();
    }
}
