/*
 * Shows a bottom-anchored dialog where the user picks up to nine images into a horizontal strip,
 * types text with a live counter, and posts both to a room. onPostClick resets upload state and
 * requests a token string, and UploadTokenCallback then starts UploadImagesTask. That task uploads
 * each image with the Qiniu UploadManager and records its key. ImageUploadHandler counts finished
 * uploads and, once all are done, calls submitContent with a JSON array of keys, and
 * PostContentCallback ends the flow. uploadedCount and uploadedKeys are shared by these steps and
 * are reset before each post.
 */
package com.meldavex.stars.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.meldavex.stars.R;
import com.meldavex.stars.activity.MultiImagePickerActivity;
import com.meldavex.stars.adapter.base.DividerLinearItemDecoration;
import com.meldavex.stars.adapter.base.HeaderFooterAdapter;
import com.meldavex.stars.adapter.base.PostImgsAdapter;
import com.meldavex.stars.api.QiniuApi;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.RoomContentChangedEvent;
import com.meldavex.stars.manager.FileManager;
import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.model.Content;
import com.meldavex.stars.utils.BitmapUtil;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class RoomContentPostImgsDialogFragment extends BaseDialogFragment {

    /**
     * Request code for the image picker. ImageStripClickListener passes the literal 1,
     * so keep the two equal.
     */
    public static final int REQUEST_SELECT_IMAGES = 1;
    public static final int MAX_IMAGE_COUNT = 9;
    public static final int MAX_IMAGE_DIVIDER_COUNT = 19;

    private static final int SIZE_UNIT = 1024;
    /**
     * 200 * 1024 = 204800, the same byte figure passed as a literal to decodeSampledBitmap in
     * UploadImagesTask.
     */
    private static final int MAX_BITMAP_BYTES = 200 * SIZE_UNIT;// 200k

    private static final int RESULT_OK = -1;

    private Dialog dialog;
    private long roomId;
    /**
     * Replaced by each showLoading call; hideLoading dismisses only the most recent one and does
     * nothing before the first.
     */
    private LoadingDialogFragment loadingDialog;

    /**
     * The code reads getLastIndex() as the image count, checked against 9 and against
     * uploadedCount, and getItems() as the list to upload.
     */
    PostImgsAdapter imgsAdapter;
    @InjectView(R.id.content_imgs) public RecyclerView mImageViews;
    @InjectView(R.id.content_post) public EditText mPost;
    @InjectView(R.id.counter) public TextView mCounter;

    /**
     * The room id travels in the arguments Bundle under "room_id" so onCreateDialog can read it
     * back.
     */
    public static RoomContentPostImgsDialogFragment newInstance(long roomId) {
        Bundle args = new Bundle();
        args.putLong("room_id", roomId);
        RoomContentPostImgsDialogFragment f = new RoomContentPostImgsDialogFragment();
        f.setArguments(args);
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = getActivity().getLayoutInflater().inflate(R.layout.fragment_room_content_post_imgs, null);
        // Must run before the strip, text field and counter are touched below, since it fills
        // those fields from the inflated root.
        ButterKnife.inject(this, root);
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // arguments
        Bundle args = getArguments();
        // getArguments() is null if the fragment was built without newInstance, which would throw
        // here.
        roomId = args.getLong("room_id");

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mImageViews.setLayoutManager(layoutManager);
        imgsAdapter = new PostImgsAdapter();
        mImageViews.setAdapter(imgsAdapter);
        mImageViews.addItemDecoration(new DividerLinearItemDecoration(
                DividerLinearItemDecoration.HORIZONTAL, MAX_IMAGE_DIVIDER_COUNT, android.R.color.transparent));
        imgsAdapter.addMaxLimitTip();
        imgsAdapter.setOnItemClickListener(new ImageStripClickListener(this));

        // Starts at 0 of 300. CounterTextWatcher uses the same 300 limit.
        mCounter.setText(Res.getString(R.string.tip_counter, 0, 300));
        mPost.addTextChangedListener(new CounterTextWatcher(this));

        dialog.setContentView(root);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The attributes object is edited in place: full width, 420 dp converted to pixels, pinned
        // to the bottom edge.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = ScreenManager.dpToPx(420.0F);
        params.gravity = Gravity.BOTTOM;
        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; for request code 1 both data and its
        // "select_result" list must be non-null or the loop throws.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_SELECT_IMAGES:
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    for (String img : images) {
                        imgsAdapter.addImage(img);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.btn_close) void onCloseClick() {
        dismiss();
    }

    /**
     * Both are cleared at each post and in PostContentCallback once the content call ends, on success or on failure.
     */
    int uploadedCount = 0;
    /**
     * Keys are added in image order as uploads start, not as they finish, so entry i belongs to
     * the i-th uploaded image; the capacity of 9 matches the image cap.
     */
    List<String> uploadedKeys = new ArrayList<>(9);

    @OnClick(R.id.btn_post) void onPostClick() {
        // Does nothing when getLastIndex() is 0, so text alone is never posted from here.
        if (0 != imgsAdapter.getLastIndex()) {
            // Clearing first keeps counts and keys from an earlier failed attempt out of this one.
            uploadedCount = 0;
            uploadedKeys.clear();
            showLoading();
            // The string this callback receives is used as the upload token in UploadImagesTask.
            TaskController.getInstance().getAppVersion(new UploadTokenCallback(this),
                    RoomContentPostImgsDialogFragment.this);
        }
    }

    /**
     * Receives the key array text from ImageUploadHandler and sends it with the current text as
     * typed; CounterTextWatcher only recolors the counter and does not block or trim it.
     */
    final void submitContent(String imagesJson) {
        String text = mPost.getText().toString();
        TaskController.getInstance().createContent(roomId, text, imagesJson,
                new PostContentCallback(this), RoomContentPostImgsDialogFragment.this);
    }

    @Override
    protected void showLoading() {
        // A new loading fragment is created on every call and shown through the activity's
        // fragment manager.
        loadingDialog = LoadingDialogFragment.newInstance(R.anim.logo_loading);
        loadingDialog.show(getActivity().getSupportFragmentManager(), LoadingDialogFragment.class.getSimpleName());
    }

    @Override
    protected void hideLoading() {
        if (null != loadingDialog)
            loadingDialog.dismissDialog();
    }

    /**
     * Only taps on items of type 2 do anything. With count = getLastIndex(), a count of 9 shows a
     * toast; otherwise the picker is asked for at most 9 - count more, e.g. 4 images already in
     * the strip allow 5. Request code 1 must equal REQUEST_SELECT_IMAGES for onActivityResult to
     * handle the result.
     */
    static class ImageStripClickListener implements HeaderFooterAdapter.OnItemClickListener {
        final RoomContentPostImgsDialogFragment fragment;

        ImageStripClickListener(RoomContentPostImgsDialogFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(View view, int position)
        {
            PostImgsAdapter.Image image = (PostImgsAdapter.Image) fragment.imgsAdapter.get(position);
            int count;
            // an item of type 2 opens the image picker
            if (2 == image.type) {
                count = fragment.imgsAdapter.getLastIndex();
                if (count == 9) {
                    fragment.showToast(R.string.toast_max_upload_images);
                }
                else
                {
                    Intent intent = new Intent(fragment.getActivity(), MultiImagePickerActivity.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("max_select_count", 9 - count);
                    intent.putExtra("select_count_mode", 1);
                    fragment.startActivityForResult(intent, 1);
                }
            }
        }
    }

    /**
     * Checks the text's display width against 300 and recolors the counter; onTextChanged runs
     * before afterTextChanged for each edit, so the color reflects the flag just set.
     */
    static class CounterTextWatcher implements TextWatcher {
        final RoomContentPostImgsDialogFragment fragment;
        private boolean overLimit = false;

        CounterTextWatcher(RoomContentPostImgsDialogFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            if (overLimit) {
                fragment.mCounter.setTextColor(-65536);
            }
            else {
                fragment.mCounter.setTextColor(-16777216);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts display width rather than raw characters; e.g. a width of 301 sets overLimit
            // and shows 301 against 300, while exactly 300 does not, because the test is strictly
            // greater.
            int wordsCount = Utils.countDisplayWidth(String.valueOf(s));
            overLimit = (wordsCount > 300);
            fragment.mCounter.setText(Res.getString(R.string.tip_counter, Integer.valueOf(wordsCount), Integer.valueOf(300)));
        }
    }

    /**
     * Receives the token string; on success hands the adapter's items to UploadImagesTask, on
     * failure closes loading and shows the error text, leaving the strip as is.
     */
    static class UploadTokenCallback extends TaskExecutor.StringTaskCallback {
        final RoomContentPostImgsDialogFragment fragment;

        UploadTokenCallback(RoomContentPostImgsDialogFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(String token, Bundle params, Object custom)
        {
            new UploadImagesTask(this, token).execute(new List[] { fragment.imgsAdapter.getItems() });
        }

        @Override
        public void onFailure(Throwable error, Bundle params)
        {
            fragment.hideLoading();
            fragment.showToast(error.getMessage());
        }

        /**
         * Starts one upload per item of type 1 on a background thread; results come back through
         * ImageUploadHandler, not as a return value.
         */
        static class UploadImagesTask extends AsyncTask<List<PostImgsAdapter.Image>, Void, Void> {
            final String token;

            final UploadTokenCallback callback;

            UploadImagesTask(UploadTokenCallback callback, String token)
            {
                this.callback = callback;
                this.token = token;
            }

            protected Void uploadImages(List<PostImgsAdapter.Image>[] imgsLists) {
                List<PostImgsAdapter.Image> imgs = imgsLists[0];
                for (PostImgsAdapter.Image img : imgs)
                    // only items of type 1 are uploaded
                    if (1 == img.type) {
                        File file = null;
                        String key = null;
                        // A GIF, matched case-sensitively on img.text, is uploaded from its own
                        // file with a key built from the lowercased "gif" extension; every other
                        // image is decoded, resampled and saved to a temp file first.
                        if ("GIF".equals(img.text)) {
                            file = new File(img.path);
                            String ext = img.text.toLowerCase();
                            key = Utils.buildImagePath(new String[] { ext });
                        }
                        else {
                            int width = ScreenManager.configWidth;
                            int height = ScreenManager.configHeight;

                            // Bounded by the 204800-byte figure and the configured screen size,
                            // passed here as height then width.
                            Bitmap bitmap = BitmapUtil.decodeSampledBitmap(img.path, 204800, height, width);

                            // Other images are re-saved to a temp file, which CleanTempDirTask in PostContentCallback removes later.
                            file = FileManager.createTempImageFile();
                            FileManager.saveBitmap(bitmap, file);
                            key = Utils.buildImagePath();
                        }

                        // Recorded before the upload starts, so a failed upload still leaves its
                        // key in the list until the next reset.
                        callback.fragment.uploadedKeys.add(key);

                        UploadManager uploadManager = new UploadManager(QiniuApi.uploadConfiguration());
                        uploadManager.put(file, key, token, new ImageUploadHandler(this), null);
                    }
                return null;
            }

            @Override
            protected Void doInBackground(List<PostImgsAdapter.Image>... params) {
                return uploadImages(params);
            }

            /**
             * Counts successful uploads under the fragment's lock. When the count reaches
             * getLastIndex(), it quotes each key and uses Arrays.toString to form JSON text, e.g.
             * keys a and b give ["a", "b"]. A failed upload hides loading and shows info.error;
             * the count then never reaches the total, so that post is not submitted.
             */
            static class ImageUploadHandler implements UpCompletionHandler {
                final UploadImagesTask task;

                ImageUploadHandler(UploadImagesTask task)
                {
                    this.task = task;
                }

                @Override
                public void complete(String key, ResponseInfo info, JSONObject response)
                {
                    if (info.isOK()) {
                        synchronized (task.callback.fragment) {
                            task.callback.fragment.uploadedCount += 1;
                        }
                        if (task.callback.fragment.imgsAdapter.getLastIndex() == task.callback.fragment.uploadedCount) {
                            String[] array = new String[task.callback.fragment.uploadedCount];
                            for (int i = 0; i < task.callback.fragment.uploadedCount;i++)
                                array[i] = ("\"" + (String)task.callback.fragment.uploadedKeys.get(i) + "\"");
                            task.callback.fragment.submitContent(Arrays.toString(array));
                        }
                    } else {
                        task.callback.fragment.hideLoading();
                        task.callback.fragment.showToast(info.error);
                    }
                }
            }
        }
    }

    /**
     * Ends a post. Success closes loading, shows a toast, posts RoomContentChangedEvent, resets
     * upload state, deletes temp images and closes the dialog; temp files are removed only on this
     * path.
     */
    static class PostContentCallback extends TaskExecutor.TaskCallback<Content> {
        final RoomContentPostImgsDialogFragment fragment;

        PostContentCallback(RoomContentPostImgsDialogFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(Content content, Bundle params, Object custom)
        {
            fragment.hideLoading();
            fragment.showToast(R.string.toast_content_post_success);

            EventBusUtils.post(new RoomContentChangedEvent());

            fragment.uploadedCount = 0;
            fragment.uploadedKeys.clear();

            new FileManager.CleanTempDirTask().execute();

            fragment.onCloseClick();
        }

        @Override
        public void onFailure(Throwable error, Bundle params)
        {
            // On failure the dialog stays open with its images, and upload state is reset for a later post.
            fragment.hideLoading();
            fragment.uploadedCount = 0;
            fragment.uploadedKeys.clear();
            fragment.showToast(error.getMessage());
        }
    }
}
