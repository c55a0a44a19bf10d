/*
 * Gives BaseFragment 0 as its layout id and adds nothing else.
 */
package com.meldavex.stars.fragment;

public class TagDescCreateFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
