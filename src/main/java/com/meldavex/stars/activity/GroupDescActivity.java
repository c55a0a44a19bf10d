package com.meldavex.stars.activity;

import android.content.Intent;
import android.os.Bundle;

import com.meldavex.stars.R;
import com.meldavex.stars.fragment.GroupDescFragment;

/**
 * Hosts GroupDescFragment. The group JSON ("KEY_GROUP") and its list position ("KEY_POSITION")
 * are passed on to the fragment unchanged.
 */
public class GroupDescActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_group_desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        GroupDescFragment fragment = GroupDescFragment.newInstance(intent.getStringExtra("KEY_GROUP"),
                intent.getIntExtra("KEY_POSITION", -1));
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
