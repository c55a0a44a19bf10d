/*
 * Lets the user pick one report reason for a group and submit it. onCreate inflates one row per
 * reason into mReportGroup, marking the row at selectedIndex. Row clicks move that mark, and the
 * menu action sends the chosen reason with the group id, closing the screen on success.
 */
package com.meldavex.stars.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.meldavex.stars.R;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.utils.Res;

public class GroupReportActivity extends BaseActivity2 {


    @InjectView(R.id.report_group)
    public LinearLayout mReportGroup;

    /**
     * Reasons are read when the activity object is built, and a row's tag is its position in this
     * array.
     */
    private String[] reasons = Res.getStringArray(R.array.group_report);
    private long groupId;
    int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to -1 when the caller gives no group id.
        groupId = getIntent().getLongExtra("KEY_GROUP_ID", -1);

        LayoutInflater inflater = getLayoutInflater();
        int index = 0;
        for (String reason :
                reasons) {
            View reasonView = inflater.inflate(R.layout.item_group_report, null);
            TextView reasonText = (TextView) reasonView.findViewById(R.id.report_text);
            reasonText.setText(reason);
            // Only the first row (index 0) starts with its label shown, matching the initial
            // selectedIndex.
            if (index == selectedIndex) {
                reasonView.findViewById(R.id.report_label).setVisibility(View.VISIBLE);
            }
            reasonView.setTag(index);
            reasonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old row is found with getChildAt(selectedIndex). This works while the
                    // container holds only these rows, added in order, so that each child's
                    // position equals its tag. A click on the row that is already selected changes
                    // nothing.
                    int tag = (Integer) v.getTag() ;
                    if (tag != selectedIndex){
                        mReportGroup.getChildAt(selectedIndex).findViewById(R.id.report_label).setVisibility(View.INVISIBLE);
                        v.findViewById(R.id.report_label).setVisibility(View.VISIBLE);
                        selectedIndex = tag ;
                    }

                }
            });
            mReportGroup.addView(reasonView);

            index++;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_group_report, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean consumed;
        switch (id) {

            // This item sends the report; every other item goes to the base class.
            case android.R.id.selectedIcon:
                submitReport();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }


    /**
     * The reason text is taken from the array at selectedIndex. A failure only shows a toast, so
     * the screen stays open for another try.
     */
    private void submitReport() {
        showLoadingDialog();
        String reason = reasons[selectedIndex];
        TaskController.getInstance().setGroupName(groupId, reason, new TaskExecutor.BooleanTaskCallback() {
            @Override
            public void onSuccess(Boolean result, Bundle bundle, Object tag) {
                hideLoadingDialog();
                showToast(R.string.toast_group_report_success);
                finish();            }

            @Override
            public void onFailure(Throwable e, Bundle bundle) {
                hideLoadingDialog();
                showToast(e.getMessage());
            }
        }, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_report;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_group_report;
    }
}
