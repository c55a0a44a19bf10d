/*
 * Binds the view with id messages_view from the source into the target's mMessagesView as a
 * RecyclerView, after the parent injector has bound its own views. reset clears that field once
 * the parent reset has run.
 */
package com.meldavex.stars.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class GroupHotMessagesActivity$$ViewInjector<T extends com.meldavex.stars.activity.GroupHotMessagesActivity>
        extends com.meldavex.stars.activity.BaseActivity2$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        super.inject(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.messages_view, "field 'mMessagesView'");
        target.mMessagesView = (RecyclerView) finder.castView(view, R.id.messages_view, "field 'mMessagesView'");
    }

    @Override
    public void reset(T target) {
        super.reset(target);

        target.mMessagesView = null;
    }
}
