/*
 * Binds BenefitsStatusFragment's views: super.inject first binds mSwipeRefreshLayout through the
 * base injector, then the amount text and list are found by id in the same source view, and reset
 * clears the base field and both of these. Both ids must be present in the view that holds the
 * content layout inside the container.
 */
package com.meldavex.stars.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class BenefitsStatusFragment$$ViewInjector<T extends BenefitsStatusFragment> extends BaseContainerFragment$$ViewInjector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        target.mBenefitsRobAmount = finder.castView((View) finder.findRequiredView(source, R.id.benefits_status_amount, "field 'mBenefitsRobAmount'"), R.id.benefits_status_amount, "field 'mBenefitsRobAmount'");
        target.mBenefitsStatusView = finder.castView((View) finder.findRequiredView(source, R.id.benefits_status_view, "field 'mBenefitsStatusView'"), R.id.benefits_status_view, "field 'mBenefitsStatusView'");
    }

    @Override public void reset(T target) {
        super.reset(target);

        target.mBenefitsRobAmount = null;
        target.mBenefitsStatusView = null;
    }
}
