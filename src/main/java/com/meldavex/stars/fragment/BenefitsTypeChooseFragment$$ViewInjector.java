/*
 * Binds BenefitsTypeChooseFragment's five views by id and wires btn_next to the fragment's next()
 * through a NextClickListener. Each findRequiredView fails with the quoted field or method
 * description if the id is absent, and castView casts the view to the field's type. reset nulls
 * the five view fields only; the click listener stays on btn_next.
 */
package com.meldavex.stars.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

public class BenefitsTypeChooseFragment$$ViewInjector<T extends BenefitsTypeChooseFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mRoomBalance = finder.castView((View) finder.findRequiredView(source, R.id.room_balance, "field 'mRoomBalance'"), R.id.room_balance, "field 'mRoomBalance'");
        target.mBenefitsTypeGroup = finder.castView((View) finder.findRequiredView(source, R.id.benefits_group, "field 'mBenefitsTypeGroup'"), R.id.benefits_group, "field 'mBenefitsTypeGroup'");
        target.mPrice = finder.castView((View) finder.findRequiredView(source, R.id.benefits_price, "field 'mPrice'"), R.id.benefits_price, "field 'mPrice'");
        target.mNum = finder.castView((View) finder.findRequiredView(source, R.id.benefits_num, "field 'mNum'"), R.id.benefits_num, "field 'mNum'");
        target.mTotal = finder.castView((View) finder.findRequiredView(source, R.id.benefits_total, "field 'mTotal'"), R.id.benefits_total, "field 'mTotal'");

        ((View) finder.findRequiredView(source, R.id.btn_next, "method 'next'"))
                .setOnClickListener(new NextClickListener(this, target));
    }

    @Override public void reset(T target) {
        target.mRoomBalance = null;
        target.mBenefitsTypeGroup = null;
        target.mPrice = null;
        target.mNum = null;
        target.mTotal = null;
    }

    /**
     * Butter Knife's DebouncingOnClickListener drops clicks that arrive before its re-enable task,
     * posted on the view, has run, so close repeated taps reach doClick once; doClick just
     * forwards to next().
     */
    static class NextClickListener extends DebouncingOnClickListener {

        final BenefitsTypeChooseFragment$$ViewInjector injector;
        final BenefitsTypeChooseFragment             fragment;

        NextClickListener(final BenefitsTypeChooseFragment$$ViewInjector injector,
                          final BenefitsTypeChooseFragment fragment) {
            this.injector = injector;
            this.fragment = fragment;
        }

        @Override
        public void doClick(View view) {
            fragment.next();
        }
    }
}
