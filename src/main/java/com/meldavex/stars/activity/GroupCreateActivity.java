package com.meldavex.stars.activity;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.meldavex.stars.R;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.GroupChangedEvent;
import com.meldavex.stars.model.Group;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Utils;

/**
 * Creates a group from a name and an announcement, then closes. The name and announcement follow
 * the limits the group description screen applies when they are edited.
 */
public class GroupCreateActivity extends BaseActivity2 {

    @InjectView(R.id.group_name)
    public EditText mGroupName;

    @InjectView(R.id.group_announcement)
    public EditText mGroupAnnouncement;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_create;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_group_create;
    }

    @OnClick(R.id.btn_create)
    void createGroup() {
        String name = mGroupName.getText().toString();
        String announcement = mGroupAnnouncement.getText().toString();
        // The name must be non-blank with a display width from 4 to 60; the announcement may be
        // empty, up to a display width of 100.
        if (PatternValidator.isBlank(name)) {
            showToast(R.string.toast_group_create_name_null);
            return;
        }
        int length = Utils.countDisplayWidth(name);
        if (length < 4 || length > 60) {
            showToast(R.string.toast_group_name_length_error);
            return;
        }
        if (Utils.countDisplayWidth(announcement) > 100) {
            showToast(R.string.toast_group_announcement_length_error);
            return;
        }
        showLoadingDialog();
        // No portrait is picked on this screen, so the icon key is sent empty.
        TaskController.getInstance().createGroup("", name, announcement, new TaskExecutor.TaskCallback<Group>() {
            @Override
            public void onSuccess(Group group, Bundle bundle, Object tag) {
                hideLoadingDialog();
                // Position -1 makes the group lists reload, so the new group shows up there.
                GroupChangedEvent event = new GroupChangedEvent();
                event.group = group;
                event.position = -1;
                EventBusUtils.post(event);
                finish();
            }

            @Override
            public void onFailure(Throwable e, Bundle bundle) {
                hideLoadingDialog();
                showToast(e.getMessage());
            }
        }, this);
    }
}
