/*
 * Lets the user pick one of five report reasons for a room's content and submits the chosen reason
 * text. selectedIndex starts at 0 and stays in step with whichever marker is visible.
 * onSubmitClick maps it through reportReasons and sends it with the room and content ids, and
 * ReportCallback finishes the host activity on success.
 */
package com.meldavex.stars.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.meldavex.stars.R;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.utils.Res;

public class RoomContentReportFragment extends BaseFragment {

    @InjectView(R.id.report_0) public View mReport0;
    @InjectView(R.id.report_1) public View mReport1;
    @InjectView(R.id.report_2) public View mReport2;
    @InjectView(R.id.report_3) public View mReport3;
    @InjectView(R.id.report_4) public View mReport4;
    @InjectView(R.id.report_0_selected) public ImageView mReport0Selected;
    @InjectView(R.id.report_1_selected) public ImageView mReport1Selected;
    @InjectView(R.id.report_2_selected) public ImageView mReport2Selected;
    @InjectView(R.id.report_3_selected) public ImageView mReport3Selected;
    @InjectView(R.id.report_4_selected) public ImageView mReport4Selected;

    private long roomId;
    private long contentId;

    /**
     * Starts at 0 to match the first marker being made visible in onActivityCreated.
     */
    private int selectedIndex = 0;
    /**
     * Resolved at field initialization; its order must match report_0 to report_4 so selectedIndex
     * picks the reason that was shown.
     */
    private String[] reportReasons = {
            Res.getString(R.string.report_0),
            Res.getString(R.string.report_1),
            Res.getString(R.string.report_2),
            Res.getString(R.string.report_3),
            Res.getString(R.string.report_4)
    };

    /**
     * Both ids go in the arguments Bundle under the keys read back in onActivityCreated.
     */
    public static RoomContentReportFragment newInstance(long roomId, long contentId) {
        Bundle args = new Bundle();
        args.putLong("KEY_ROOM_ID", roomId);
        args.putLong("KEY_CONTENT_ID", contentId);
        RoomContentReportFragment f = new RoomContentReportFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room_content_report;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must come from newInstance; without them getArguments() is null and this
        // throws.
        Bundle args = getArguments();
        roomId = args.getLong("KEY_ROOM_ID");
        contentId = args.getLong("KEY_CONTENT_ID");

        // Each row gets its own listener instance, but they behave identically and tell the rows
        // apart by view identity.
        mReport0.setOnClickListener(new OnReportClickListener());
        mReport1.setOnClickListener(new OnReportClickListener());
        mReport2.setOnClickListener(new OnReportClickListener());
        mReport3.setOnClickListener(new OnReportClickListener());
        mReport4.setOnClickListener(new OnReportClickListener());

        mReport0Selected.setVisibility(View.VISIBLE);
        mReport1Selected.setVisibility(View.GONE);
        mReport2Selected.setVisibility(View.GONE);
        mReport3Selected.setVisibility(View.GONE);
        mReport4Selected.setVisibility(View.GONE);
    }

    /**
     * Tapping a row sets selectedIndex and shows only that row's marker; e.g. tapping mReport2
     * gives index 2 and hides the other four markers.
     */
    private class OnReportClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mReport0 == v) {
                selectedIndex = 0;
            } else if (mReport1 == v) {
                selectedIndex = 1;
            } else if (mReport2 == v) {
                selectedIndex = 2;
            } else if (mReport3 == v) {
                selectedIndex = 3;
            } else if (mReport4 == v) {
                selectedIndex = 4;
            }
            mReport0Selected.setVisibility(mReport0 == v ? View.VISIBLE : View.GONE);
            mReport1Selected.setVisibility(mReport1 == v ? View.VISIBLE : View.GONE);
            mReport2Selected.setVisibility(mReport2 == v ? View.VISIBLE : View.GONE);
            mReport3Selected.setVisibility(mReport3 == v ? View.VISIBLE : View.GONE);
            mReport4Selected.setVisibility(mReport4 == v ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick(R.id.btn_submit) void onSubmitClick() {
        // Sends the reason's display text, not its index.
        String reason = reportReasons[selectedIndex];

        // Loading is shown before the request and dismissed in both ReportCallback paths.
        showLoading();
        TaskController.getInstance().setRoomField(roomId, contentId, reason, new ReportCallback(this), this);
    }

    /**
     * On success shows a toast and finishes the host activity; on failure stays on screen with the
     * current selection, so the user can submit again.
     */
    static class ReportCallback extends TaskExecutor.BooleanTaskCallback {
        final RoomContentReportFragment fragment;

        ReportCallback(RoomContentReportFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(Boolean success, Bundle params, Object custom)
        {
            fragment.dismissLoading();
            fragment.showToast(R.string.toast_room_content_report_success);
            fragment.getActivity().finish();
        }

        @Override
        public void onFailure(Throwable error, Bundle params)
        {
            fragment.dismissLoading();
            fragment.showToast(error.getMessage());
        }
    }
}
