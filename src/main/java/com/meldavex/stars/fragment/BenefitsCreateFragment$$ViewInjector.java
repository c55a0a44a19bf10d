/*
 * Binds the benefits-creation form's views to a BenefitsCreateFragment and routes their clicks to
 * its methods, using ButterKnife's Finder. inject finds each required view in source, casts it and
 * stores it in the target's public field. It then attaches debounced click listeners: the three
 * photo slots call pickPhoto0, pickPhoto1 and pickPhoto2, the two time buttons call
 * chooseStartTime and chooseEndTime, and the finish button calls submit. reset clears the six
 * stored fields.
 */
package com.meldavex.stars.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldavex.stars.R;

/**
 * Fills the target's public fields directly, so those fields must keep the names and types used
 * here.
 */
public class BenefitsCreateFragment$$ViewInjector<T extends BenefitsCreateFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description when the id is missing from source,
        // so every id used below must exist in the inflated layout.
        target.mBenefitsName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.benefits_name, "field 'mBenefitsName'"), R.id.benefits_name, "field 'mBenefitsName'");
        target.mStart = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.benefits_time_begin, "field 'mStart'"), R.id.benefits_time_begin, "field 'mStart'");
        target.mEnd = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.benefits_time_end, "field 'mEnd'"), R.id.benefits_time_end, "field 'mEnd'");
        // Each photo view is looked up once and used both for its field and for its listener,
        // because each slot is shown and also clickable.
        View view = (View) finder.findRequiredView(source, R.id.photo_0, "field 'mPhoto0' and method 'photo0'");
        target.mPhoto0 = (SimpleDraweeView) finder.castView(view, R.id.photo_0, "field 'mPhoto0'");
        // A DebouncingOnClickListener ignores clicks that arrive right after one it has already
        // handled, so a double tap starts one picker, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                target.pickPhoto0();
            }
        });
        View view2 = (View) finder.findRequiredView(source, R.id.photo_1, "field 'mPhoto1' and method 'photo1'");
        target.mPhoto1 = (SimpleDraweeView) finder.castView(view2, R.id.photo_1, "field 'mPhoto1'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                target.pickPhoto1();
            }
        });
        View view3 = (View) finder.findRequiredView(source, R.id.photo_2, "field 'mPhoto2' and method 'photo2'");
        target.mPhoto2 = (SimpleDraweeView) finder.castView(view3, R.id.photo_2, "field 'mPhoto2'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view4) {
                target.pickPhoto2();
            }
        });
        ((View) finder.findRequiredView(source, R.id.btn_benefits_time_begin, "method 'timeBegin'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseStartTime();
            }
        });
        ((View) finder.findRequiredView(source, R.id.btn_benefits_time_end, "method 'timeEnd'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseEndTime();
            }
        });
        ((View) finder.findRequiredView(source, R.id.btn_finish, "method 'getToken'")).setOnClickListener(new DebouncingOnClickListener() {
            // The finish button runs the whole validate, upload and post sequence in submit.
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the fields are cleared; the listeners keep their reference to target and stay on
        // the views.
        target.mBenefitsName = null;
        target.mStart = null;
        target.mEnd = null;
        target.mPhoto0 = null;
        target.mPhoto1 = null;
        target.mPhoto2 = null;
    }
}
