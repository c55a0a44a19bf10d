/*
 * Binds the three PayAdapter.ViewHolder fields to views in an item_pay row by id, and reset sets
 * them back to null. findRequiredView fails when an id is missing, naming the field in its
 * message. ButterKnife.inject in PayAdapter.getView leads here.
 */
package com.meldavex.stars.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meldavex.stars.R;

public class PayAdapter$ViewHolder$$ViewInjector<T extends PayAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each field is looked up, cast-checked against its id, and then assigned.
    view = (View) finder.findRequiredView(source, R.id.pay_pic, "field 'pic'");
    view = finder.castView(view, R.id.pay_pic, "field 'pic'");
    target.pic = (ImageView) view;
    view = (View) finder.findRequiredView(source, R.id.pay_name, "field 'name'");
    view = finder.castView(view, R.id.pay_name, "field 'name'");
    target.name = (TextView) view;
    view = (View) finder.findRequiredView(source, R.id.pay_differ, "field 'differ'");
    view = finder.castView(view, R.id.pay_differ, "field 'differ'");
    target.differ = (TextView) view;
  }

  @Override public void reset(T target) {
    target.pic = null;
    target.name = null;
    target.differ = null;
  }
}
