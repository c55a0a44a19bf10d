/*
 * Binds the view with id report_group from the source into the target's mReportGroup as a
 * LinearLayout, after the parent injector has bound its own views. reset clears that field once
 * the parent reset has run.
 */
package com.meldavex.stars.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class GroupReportActivity$$ViewInjector<T extends com.meldavex.stars.activity.GroupReportActivity>
        extends com.meldavex.stars.activity.BaseActivity2$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        super.inject(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.report_group, "field 'mReportGroup'");
        target.mReportGroup = (LinearLayout) finder.castView(view, R.id.report_group, "field 'mReportGroup'");
    }

    @Override
    public void reset(T target) {
        super.reset(target);

        target.mReportGroup = null;
    }
}
