package com.meldavex.stars.fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.qiniu.android.storage.UploadManager;
import com.meldavex.stars.api.QiniuApi;
import com.meldavex.stars.adapter.base.PostImgsAdapter;
import com.meldavex.stars.manager.FileManager;
import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.utils.BitmapUtil;
import com.meldavex.stars.utils.Utils;

import java.io.File;
import java.util.List;

/**
 * Prepares and uploads each chosen image off the main thread, with one UploadManager put per
 * image.
 */
class RoomContentPostImgsDialogFragment$3$1 extends AsyncTask<List<PostImgsAdapter.Image>, Void, Void> {
  final String token;

  final RoomContentPostImgsDialogFragment$3 callback;

  RoomContentPostImgsDialogFragment$3$1(RoomContentPostImgsDialogFragment$3 paramRoomContentPostImgsDialogFragment$3, String paramString)
  {
    callback = paramRoomContentPostImgsDialogFragment$3;
    token = paramString;
  }

  protected Void uploadImages(List<PostImgsAdapter.Image>[] imgsLists) {
    List<PostImgsAdapter.Image> imgs = imgsLists[0];
    for (PostImgsAdapter.Image img : imgs)
      // only items of type 1 are uploaded
      if (1 == img.type) {
        File file = null;
        String key = null;
        // GIFs are sent as the original file, which keeps the animation a decoded Bitmap would
        // lose. Their key gets the "gif" extension.
        if ("GIF".equals(img.text)) {
          file = new File(img.path);
          String ext = img.text.toLowerCase();
          key = Utils.buildImagePath(new String[] { ext });
        }
        else {
          int width = ScreenManager.configWidth;
          int height = ScreenManager.configHeight;

          // 204800 is 200 * 1024, the same figure as MAX_BITMAP_BYTES.
          Bitmap bitmap = BitmapUtil.decodeSampledBitmap(img.path, 204800, height, width);

          // Other images are re-saved to a temp file, which CleanTempDirTask in $4 removes later.
          file = FileManager.createTempImageFile();
          FileManager.saveBitmap(bitmap, file);
          key = Utils.buildImagePath();
        }

        // The key is recorded before the upload starts, so it is listed by the time its completion
        // handler runs.
        callback.fragment.uploadedKeys.add(key);

        UploadManager uploadManager = new UploadManager(QiniuApi.uploadConfiguration());
        uploadManager.put(file, key, token, new RoomContentPostImgsDialogFragment$3$1$1(this), null);
      }
    return null;
  }

  @Override
  protected Void doInBackground(List<PostImgsAdapter.Image>... params) {
    return uploadImages(params);
  }
}
