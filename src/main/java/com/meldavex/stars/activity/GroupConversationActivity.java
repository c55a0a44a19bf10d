package com.meldavex.stars.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.meldavex.stars.R;
import com.meldavex.stars.fragment.GroupConversationFragment;
import com.meldavex.stars.model.Group;
import com.meldavex.stars.utils.JsonUtils;

/**
 * Group chat screen. The group arrives as JSON in "KEY_GROUP"; its id and name go to
 * GroupConversationFragment, and the name is the toolbar title.
 */
public class GroupConversationActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected int getTitleRes() {
        // The toolbar title is the group name, set in onCreate.
        return NO_RESOURCE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Group group = JsonUtils.fromJson(getIntent().getStringExtra("KEY_GROUP"), Group.class);

        mToolbar.setTitle(group.groupName);
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setNavigationIcon(R.mipmap.ic_action_back);
        setSupportActionBar(mToolbar);

        // Added without a container: the fragment itself puts the chat's ConversationFragment
        // into R.id.container, and a replace there would remove a fragment held in it.
        GroupConversationFragment fragment = GroupConversationFragment.newInstance(
                String.valueOf(group.groupId), group.groupName);
        getSupportFragmentManager().beginTransaction()
                .add(fragment, GroupConversationFragment.class.getSimpleName()).commit();
    }
}
