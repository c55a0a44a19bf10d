/*
 * Lets the user pick tags in a TagFragment and returns the choice to the caller. The fragment is
 * built from the "KEY_TAGS_SELECTED" string extra. Both the back key and the toolbar home button,
 * which calls onBackPressed, gather the checked hot-tag boxes and send them back as JSON under the
 * same key with RESULT_OK.
 */
package com.meldavex.stars.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.LongSparseArray;
import android.view.MenuItem;
import android.widget.CheckBox;

import com.meldavex.stars.R;
import com.meldavex.stars.fragment.TagFragment;
import com.meldavex.stars.model.Tag;
import com.meldavex.stars.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class TagsActivity extends BaseActivity2 {

    private TagFragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tags;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = TagFragment.newInstance(getIntent()
                .getStringExtra("KEY_TAGS_SELECTED"));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, fragment);
        // The back stack entry does not change what the back key does here, because onBackPressed
        // is overridden and never calls super.
        ft.addToBackStack((String) null);
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                b = true;
                break;
            default:
                b = super.onOptionsItemSelected(item);
        }
        return b;
    }

    @Override
    public void onBackPressed() {
        LongSparseArray<CheckBox> hotTagBoxes = fragment.getHotTagBoxes();
        List<Tag> tagList = new ArrayList<>();

        for (int i = 0, size = hotTagBoxes.size(); i < size; i++) {
            long key = hotTagBoxes.keyAt(i);
            // Each checked box carries its Tag as the view tag; unchecked boxes are skipped, so
            // with nothing checked the list sent back is empty.
            CheckBox checkBox = hotTagBoxes.get(key);
            if (checkBox.isChecked()) {
                Tag tag = (Tag) checkBox.getTag();
                tagList.add(tag);
            }
        }

        Intent intent = new Intent();
        intent.putExtra("KEY_TAGS_SELECTED", JsonUtils.toJson((Object) tagList));
        // Back always reports RESULT_OK, so the caller gets the current selection even when the
        // user simply leaves.
        setResult(RESULT_OK, intent);
        finish();
    }
}
