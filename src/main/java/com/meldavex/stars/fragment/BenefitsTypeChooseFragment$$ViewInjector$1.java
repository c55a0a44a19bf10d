package com.meldavex.stars.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler that routes the next button to next(); debouncing keeps a quick double tap from
 * running it twice.
 */
class BenefitsTypeChooseFragment$$ViewInjector$1 extends DebouncingOnClickListener {

    final BenefitsTypeChooseFragment$$ViewInjector injector;
    final BenefitsTypeChooseFragment             fragment;

    BenefitsTypeChooseFragment$$ViewInjector$1(final BenefitsTypeChooseFragment$$ViewInjector injector,
                                               final BenefitsTypeChooseFragment fragment) {
        this.injector = injector;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        // Runs the fragment's step validation.
        fragment.next();
    }
}
