package com.meldavex.stars.activity;

import android.os.Bundle;
import android.view.View;

import com.meldavex.stars.R;
import com.meldavex.stars.fragment.WelcomeFragment;

/**
 * First-launch screen. It hosts WelcomeFragment in R.id.container; the fragment puts the guide in
 * the same container when the intro ends.
 */
public class WelcomeActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected int getTitleRes() {
        return NO_RESOURCE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intro fills the screen, so the shared toolbar is hidden.
        mToolbar.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new WelcomeFragment()).commit();
    }
}
