/*
 * Binds RoomContentReportFragment's five report rows, their five selection markers and the submit
 * button. Rows are stored as plain View with no cast, while each marker goes through castView to
 * ImageView. The submit button gets a debounced listener that calls onSubmitClick. reset nulls all
 * ten view fields but leaves the button's listener in place.
 */
package com.meldavex.stars.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

public class RoomContentReportFragment$$ViewInjector<T extends RoomContentReportFragment>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder,T target,Object source)
  {
    // Every lookup is required, so a layout missing any report id throws during inject instead of
    // leaving a null field.
    View view = (View) finder.findRequiredView(source, R.id.report_0, "field 'mReport0'");
    target.mReport0 = view;
    view = (View) finder.findRequiredView(source, R.id.report_1, "field 'mReport1'");
    target.mReport1 = view;
    view = (View) finder.findRequiredView(source, R.id.report_2, "field 'mReport2'");
    target.mReport2 = view;
    view = (View) finder.findRequiredView(source, R.id.report_3, "field 'mReport3'");
    target.mReport3 = view;
    view = (View) finder.findRequiredView(source, R.id.report_4, "field 'mReport4'");
    target.mReport4 = view;
    view = (View) finder.findRequiredView(source, R.id.report_0_selected, "field 'mReport0Selected'");
    // castView checks the found view against ImageView and names the field in the error if it is
    // some other type.
    target.mReport0Selected = ((ImageView) finder.castView(view, R.id.report_0_selected, "field 'mReport0Selected'"));
    view = (View) finder.findRequiredView(source, R.id.report_1_selected, "field 'mReport1Selected'");
    target.mReport1Selected = ((ImageView) finder.castView(view, R.id.report_1_selected, "field 'mReport1Selected'"));
    view = (View) finder.findRequiredView(source, R.id.report_2_selected, "field 'mReport2Selected'");
    target.mReport2Selected = ((ImageView) finder.castView(view, R.id.report_2_selected, "field 'mReport2Selected'"));
    view = (View) finder.findRequiredView(source, R.id.report_3_selected, "field 'mReport3Selected'");
    target.mReport3Selected = ((ImageView) finder.castView(view, R.id.report_3_selected, "field 'mReport3Selected'"));
    view = (View) finder.findRequiredView(source, R.id.report_4_selected, "field 'mReport4Selected'");
    target.mReport4Selected = ((ImageView) finder.castView(view, R.id.report_4_selected, "field 'mReport4Selected'"));
    view = (View) finder.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    // The button view is not stored, so reset has nothing of its own to clear.
    view.setOnClickListener(new SubmitClickListener(this, target));
  }

  @Override
  public void reset(T target)
  {
    target.mReport0 = null;
    target.mReport1 = null;
    target.mReport2 = null;
    target.mReport3 = null;
    target.mReport4 = null;
    target.mReport0Selected = null;
    target.mReport1Selected = null;
    target.mReport2Selected = null;
    target.mReport3Selected = null;
    target.mReport4Selected = null;
  }

  /**
   * Forwards a debounced click to onSubmitClick, which starts the report request.
   */
  static class SubmitClickListener extends DebouncingOnClickListener {
    final RoomContentReportFragment$$ViewInjector injector;
    final RoomContentReportFragment fragment;

    SubmitClickListener(RoomContentReportFragment$$ViewInjector injector,RoomContentReportFragment fragment)
    {
      this.injector = injector;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view)
    {
      fragment.onSubmitClick();
    }
  }
}
