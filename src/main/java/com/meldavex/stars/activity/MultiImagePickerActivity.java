/*
 * Hosts MultiImagePickerFragment for choosing images. It passes the maximum count (default 9), the
 * select mode, the camera flag and any preselected paths to the fragment in a Bundle under the
 * same keys it reads from the intent. The fragment reports back through Callback. A single pick or
 * a camera capture returns at once, while check and uncheck events edit selectedImages and refresh
 * the menu title. The selectedIcon item returns the list under EXTRA_SELECT_RESULT with RESULT_OK,
 * and home returns 0, the value of RESULT_CANCELED.
 */
package com.meldavex.stars.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.meldavex.stars.R;
import com.meldavex.stars.fragment.MultiImagePickerFragment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class MultiImagePickerActivity extends AppCompatActivity implements
		MultiImagePickerFragment.Callback {
	/** 最大选取图片的数量 默认为9 */
	public static final String EXTRA_MAX_SELECT_COUNT = "max_select_count";
	/** 图片选取模式 默认为多选 */
	public final static String EXTRA_SELECT_COUNT_MODE = "select_count_mode";
	/** 选取结果回传intent中的附加数据 */
	public final static String EXTRA_SELECT_RESULT = "select_result";
	/** 默认选择集 */
	public final static String EXTRA_DEFAULT_LIST = "default_result";
	/** 是否显示摄像头，默认为显示 */
	public static final String EXTRA_SHOW_CAMERA = "show_camera";

	/** 单选 */
	public final static int MODE_SINGLE = 0;
	/** 多选 */
	public final static int MODE_MULTI = 1;

	private int maxSelectCount;
	private Toolbar toolbar;
	/**
	 * Capacity 9 matches the default maximum. In multi mode this list is replaced by the caller's
	 * EXTRA_DEFAULT_LIST when present.
	 */
	private ArrayList<String> selectedImages = new ArrayList<String>(9);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_image);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.mipmap.ic_action_back);
		toolbar.setTitle(R.string.title_multi_image);
		setSupportActionBar(toolbar);
		Intent intent = getIntent();
		maxSelectCount = intent.getIntExtra(EXTRA_MAX_SELECT_COUNT, 9);
		int selectMode = intent.getIntExtra(EXTRA_SELECT_COUNT_MODE,
				MODE_MULTI);
		boolean showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
		// The default list is read only in multi mode, so in single mode the fragment receives the
		// empty list.
		if (selectMode == MODE_MULTI) {
			if (intent.hasExtra(EXTRA_DEFAULT_LIST)) {
				selectedImages = intent
						.getStringArrayListExtra(EXTRA_DEFAULT_LIST);
			}
		}
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_MAX_SELECT_COUNT, maxSelectCount);
		bundle.putInt(EXTRA_SELECT_COUNT_MODE, selectMode);
		bundle.putBoolean(EXTRA_SHOW_CAMERA, showCamera);
		bundle.putStringArrayList(EXTRA_DEFAULT_LIST, selectedImages);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.image_grid,
						Fragment.instantiate(this,
								MultiImagePickerFragment.class.getName(),
								bundle)).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.selectedIcon:
			// With nothing selected the picker stays open and only the menu is refreshed.
			if (selectedImages != null && selectedImages.size() > 0) {
				Intent data = new Intent();
				data.putStringArrayListExtra(EXTRA_SELECT_RESULT,
						selectedImages);
				MultiImagePickerActivity.this.setResult(RESULT_OK, data);
				MultiImagePickerActivity.this.finish();
			} else {
				// no image selected stay
				ActivityCompat.invalidateOptionsMenu(this);
			}
			break;
		case android.R.id.home:
			MultiImagePickerActivity.this.setResult(0);
			MultiImagePickerActivity.this.finish();
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is inflated only on the first pass. Later passes just rewrite the counter
		// title.
		MenuItem item = menu.findItem(android.R.id.selectedIcon);
		if (item == null) {
			getMenuInflater().inflate(R.menu.menu_multi_image, menu);
			item = menu.findItem(android.R.id.selectedIcon);
		}
		// Example: three checked images with the default maximum give the title "已选(3/9)".
		item.setTitle("已选(" + selectedImages.size() + "/" + maxSelectCount + ")");
		MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS
				| MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Sets the private field mAllowTextWithIcon on the item's view through reflection so its
		// title can appear next to its icon. The step is skipped when the view is not yet in the
		// hierarchy. Reflection failures are only printed, and the method always returns true.
		ActionMenuItemView item = (ActionMenuItemView) findViewById(android.R.id.selectedIcon);
		if (item != null) {
			Class cl = item.getClass();
			try {
				Field f = cl.getDeclaredField("mAllowTextWithIcon");
				f.setAccessible(true);
				f.setBoolean(item, true);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		return true;
	}

	@Override
	public void onSingleImageSelected(String path) {
		Intent data = new Intent();
		// In single mode the list starts empty, so the result holds just this path.
		selectedImages.add(path);
		data.putStringArrayListExtra(EXTRA_SELECT_RESULT, selectedImages);
		MultiImagePickerActivity.this.setResult(RESULT_OK, data);
		MultiImagePickerActivity.this.finish();
	}

	@Override
	public void onImageChecked(String path) {
		// The contains checks keep duplicate paths out. Each change invalidates the menu so the
		// counter title updates.
		if (!selectedImages.contains(path))
			selectedImages.add(path);
		ActivityCompat.invalidateOptionsMenu(this);
	}

	@Override
	public void onImageUnchecked(String path) {
		if (selectedImages.contains(path))
			selectedImages.remove(path);
		ActivityCompat.invalidateOptionsMenu(this);
	}

	@Override
	public void onCameraImageCaptured(File imageFile) {
		// A null file leaves the picker open and returns nothing.
		if (imageFile != null) {
			Intent data = new Intent();
			selectedImages.add(imageFile.getAbsolutePath());
			data.putStringArrayListExtra(EXTRA_SELECT_RESULT, selectedImages);
			MultiImagePickerActivity.this.setResult(RESULT_OK, data);
			MultiImagePickerActivity.this.finish();
		}
	}
}
