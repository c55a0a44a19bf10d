/*
 * Loads the device's images from the media store with a CursorLoader, newest first. It groups them
 * into folders by parent directory and shows them in a three-column grid, with a folder list that
 * switches which set the grid shows. onActivityCreated reads the arguments and builds both
 * adapters before initLoader starts the query. Checks from the grid come back through
 * onSelectionChanged, which counts them in multi mode and passes each path to the host's Callback.
 * The camera cell starts a capture into a temp file, which onActivityResult hands over.
 */
package com.meldavex.stars.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.meldavex.stars.R;
import com.meldavex.stars.activity.MultiImagePickerActivity;
import com.meldavex.stars.adapter.FolderAdapter;
import com.meldavex.stars.adapter.ImagePickerAdapter;
import com.meldavex.stars.adapter.base.DividerGridItemDecoration;
import com.meldavex.stars.manager.FileManager;
import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.model.MultiImage;
import com.meldavex.stars.model.MultiImageFolder;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Image grid of MultiImagePickerActivity. Lists the media store's images, all of them or those of
 * one folder, with a camera cell first in the "all images" list when show_camera is set. Picks go
 * to the activity through {@link Callback}.
 */
public class MultiImagePickerFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, ImagePickerAdapter.OnImageClickListener {

    /** The activity's preselection, counted against max_select_count. */
    public static final String KEY_DEFAULT_RESULT = "default_result";

    /**
     * Marks the camera's result so onActivityResult can tell it from other requests.
     */
    private static final int REQUEST_CAMERA = 100;

    /**
     * Only the row id and the file path are read from each row.
     */
    private static final String[] IMAGE_PROJECTION = {MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA};

    /**
     * Public so the view injector can assign it. It is null before injection and after reset.
     */
    @InjectView(R.id.images)
    public RecyclerView mImagesView;
    @InjectView(R.id.folder_list)
    public ListView mFolderList;
    @InjectView(R.id.folder_name)
    public TextView mFolderName;

    /**
     * Set by casting the context in onAttach. A host that does not implement Callback makes
     * onAttach throw ClassCastException.
     */
    private Callback callback;
    private int selectMode;
    private boolean showCamera;
    /** Images that may still be checked: max_select_count less the preselection. */
    private int selectLimit;
    /**
     * Counts the checks made in multi mode. onCameraClick compares it with selectLimit.
     */
    private int selectedCount = 0;

    private ImagePickerAdapter adapter;
    private FolderAdapter folderAdapter;
    /**
     * Every readable image of the latest load. Each load replaces the whole list.
     */
    private List<MultiImage> allImages = new ArrayList<>();
    /**
     * Target file of the latest capture. It is null until the camera cell is first used.
     */
    private File cameraFile;

    public interface Callback {
        void onSingleImageSelected(String path);

        void onImageChecked(String path);

        void onImageUnchecked(String path);

        void onCameraImageCaptured(File imageFile);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_multi_image_picker;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (Callback) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments give multi mode, a visible camera cell and a limit of 9.
        selectMode = args.getInt(MultiImagePickerActivity.EXTRA_SELECT_COUNT_MODE,
                MultiImagePickerActivity.MODE_MULTI);
        showCamera = args.getBoolean(MultiImagePickerActivity.EXTRA_SHOW_CAMERA, true);
        selectLimit = args.getInt(MultiImagePickerActivity.EXTRA_MAX_SELECT_COUNT, 9);
        ArrayList<String> defaultResult = args.getStringArrayList(KEY_DEFAULT_RESULT);
        if (defaultResult != null) {
            // With a maximum of 9 and 3 preselected images, selectLimit becomes 6.
            selectLimit -= defaultResult.size();
        }

        // The second argument is true only in multi mode.
        adapter = new ImagePickerAdapter(showCamera,
                MultiImagePickerActivity.MODE_MULTI == selectMode);
        adapter.setMaxSelectCount(selectLimit);
        adapter.setOnImageClickListener(this);
        mImagesView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mImagesView.addItemDecoration(new DividerGridItemDecoration(
                ScreenManager.pxToDp(Res.getDimensionPixelSize(R.dimen.space_size)),
                android.R.color.transparent));
        mImagesView.setAdapter(adapter);

        folderAdapter = new FolderAdapter();
        mFolderList.setAdapter(folderAdapter);
        // Choosing an entry switches the grid to that set and hides the list again.
        mFolderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFolder(position);
                mFolderList.setVisibility(View.GONE);
            }
        });

        // Loader id 0. When the media store changes, the loader can call onLoadFinished again.
        getLoaderManager().initLoader(0, null, this);
    }

    @OnClick(R.id.folder_name)
    void toggleFolders() {
        mFolderList.setVisibility(mFolderList.getVisibility() == View.VISIBLE
                ? View.GONE : View.VISIBLE);
    }

    /**
     * Index 0 is "all images", with the camera cell; index i > 0 is folder i - 1, without it.
     */
    private void showFolder(int index) {
        folderAdapter.setSelectedIndex(index);
        MultiImageFolder folder = folderAdapter.getFolder(index);
        // A null folder stands for the "all images" entry. The camera cell shows there only when
        // the argument allowed it.
        if (null == folder) {
            adapter.setShowCamera(showCamera);
            adapter.setImages(allImages);
            mFolderName.setText("所有图片");
        } else {
            adapter.setShowCamera(false);
            adapter.setImages(folder.images);
            mFolderName.setText(folder.folderName);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Newest first, as the gallery shows them.
        return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_PROJECTION, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // With no cursor, the grid keeps what it showed before.
        if (null == data) {
            return;
        }
        List<MultiImage> images = new ArrayList<>();
        List<MultiImageFolder> folders = new ArrayList<>();
        // A retained loader hands the same cursor over again, so reading starts from the top.
        data.moveToPosition(-1);
        while (data.moveToNext()) {
            // getColumnIndexOrThrow finds the column because IMAGE_PROJECTION asked for it.
            String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            // Rows whose file is gone would show as empty cells.
            if (PatternValidator.isEmpty(path) || !new File(path).exists()) {
                continue;
            }
            MultiImage image = new MultiImage();
            image.path = path;
            image.mediaStoreId = data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            images.add(image);

            // The image's parent directory decides its folder.
            File dir = new File(path).getParentFile();
            MultiImageFolder folder = new MultiImageFolder();
            folder.folderName = dir.getName();
            folder.folderPath = dir.getAbsolutePath();
            // Folders are matched by name (MultiImageFolder.equals); the first image is the cover.
            int index = folders.indexOf(folder);
            if (index < 0) {
                // Rows arrive newest first, so the cover is the newest image of its folder.
                folder.cover = image;
                folder.images = new ArrayList<>();
                folders.add(folder);
            } else {
                folder = folders.get(index);
            }
            // Runs in both branches, so a new folder's cover is also its first image.
            folder.images.add(image);
        }
        allImages = images;
        // The entry chosen before the reload is kept if it still exists. With 3 folders the
        // entries run from 0 to 3, so a saved 4 falls back to 0, "all images".
        int selectedIndex = folderAdapter.getSelectedIndex();
        folderAdapter.setFolders(folders);
        showFolder(selectedIndex <= folders.size() ? selectedIndex : 0);
    }

    /**
     * Nothing here holds on to the cursor, because the lists keep copies of its values.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onSelectionChanged(boolean selected, String fileName) {
        // Single mode passes on only selections and leaves selectedCount unchanged.
        if (MultiImagePickerActivity.MODE_SINGLE == selectMode) {
            if (selected) {
                callback.onSingleImageSelected(fileName);
            }
        } else if (selected) {
            // selectedCount moves only in multi mode, once for each reported change.
            selectedCount++;
            callback.onImageChecked(fileName);
        } else {
            selectedCount--;
            callback.onImageUnchecked(fileName);
        }
    }

    @Override
    public void onSelectionFull() {
        // onCameraClick also calls this when no free place is left.
        showToast(R.string.toast_max_upload_images);
    }

    /**
     * The photo is written to a new file of FileManager's temp folder and handed to the activity.
     */
    @Override
    public void onCameraClick() {
        // A photo is returned along with the checked images, so it needs a free place too.
        if (MultiImagePickerActivity.MODE_MULTI == selectMode && selectedCount >= selectLimit) {
            // With selectLimit 6 and 6 images checked, the toast shows and the camera does not
            // open.
            onSelectionFull();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture.
        if (null == intent.resolveActivity(getActivity().getPackageManager())) {
            showToast(R.string.toast_no_camera);
            return;
        }
        // A new file is made for each launch, so cameraFile always names the latest capture.
        cameraFile = FileManager.createTempImageFile();
        // With EXTRA_OUTPUT the camera app writes the photo to this file instead of returning it
        // in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and results that come with no capture file recorded, only reach
        // super.
        if (REQUEST_CAMERA == requestCode && null != cameraFile) {
            if (Activity.RESULT_OK == resultCode) {
                callback.onCameraImageCaptured(cameraFile);
            } else if (cameraFile.exists()) {
                // A cancelled capture may leave an empty file behind.
                cameraFile.delete();
            }
        }
        // Runs for every result, so requests started by other code still reach the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
