/*
 * Binds UserIntroActivity's five view fields to layout views by id after the base injector binds
 * the inherited ones, and nulls them again on reset. Each lookup is required, so a missing id
 * makes injection fail, and castView converts the found view to the field's declared type.
 */
package com.meldavex.stars.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class UserIntroActivity$$ViewInjector<T extends UserIntroActivity> extends BaseActivity2$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Parent fields are bound first, so inherited views are already set when this class's
        // fields are filled.
        super.inject(finder, target, source);

        View view;
        view = (View)finder.findRequiredView(source, R.id.user_background, "field 'mUserBg'");
        target.mUserBg = (com.facebook.drawee.view.SimpleDraweeView) finder.castView(view, R.id.user_background, "field 'mUserBg'");
        view = (View)finder.findRequiredView(source, R.id.user_avatar, "field 'mUserAvatar'");
        target.mUserAvatar = (com.facebook.drawee.view.SimpleDraweeView) finder.castView(view, R.id.user_avatar, "field 'mUserAvatar'");
        view = (View)finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
        target.mUserName = (android.widget.TextView) finder.castView(view, R.id.user_name, "field 'mUserName'");
        view = (View)finder.findRequiredView(source, R.id.tag_group, "field 'mTagGroup'");
        target.mTagGroup = (android.widget.LinearLayout) finder.castView(view, R.id.tag_group, "field 'mTagGroup'");
        // The mRooms field binds to the search_view id, so the layout must put a RecyclerView
        // under that id.
        view = (View)finder.findRequiredView(source, R.id.search_view, "field 'mRooms'");
        target.mRooms = (android.support.v7.widget.RecyclerView) finder.castView(view, R.id.search_view, "field 'mRooms'");
    }

    @Override
    public void reset(T target) {
        // Mirrors inject: the parent's fields are cleared, then these five are nulled to drop the
        // view references.
        super.reset(target);

        target.mUserBg = null;
        target.mUserAvatar = null;
        target.mUserName = null;
        target.mTagGroup = null;
        target.mRooms = null;
    }
}
