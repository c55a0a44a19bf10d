/*
 * Collects a name, ID number, SMS verification code and two ID-card images, then uploads the
 * images and submits everything as one verification request. onCreate fills the form from the
 * stored account and a stored Validate record, whose status decides whether the form is locked or
 * editable. The send button, a main-looper Handler and scheduleCountdown together run a
 * once-per-second countdown after a code is sent. The image buttons launch a picker whose result
 * lands in one of two imagePaths slots, chosen by pendingSlot. submit validates the fields,
 * fetches a token and uploads both images on a background task, then calls submitValidate once
 * both uploads report success in uploadStatus.
 */
package com.meldavex.stars.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.meldavex.stars.api.QiniuApi;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.manager.FileManager;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.model.User;
import com.meldavex.stars.model.Validate;
import com.meldavex.stars.model.VerifyCode;
import com.meldavex.stars.utils.BitmapUtil;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.utils.Utils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class ValidateActivity extends BaseActivity2 {

   /**
    * Request code passed to the picker and matched again in onActivityResult.
    */
   public static final int REQUEST_PICK_IMAGE = 1;
   /**
    * Values stored in pendingSlot to tell which image slot a picker result fills. pendingSlot
    * starts at -1, which matches neither value, so a result arriving with no prior upload click is
    * dropped.
    */
   public static final int SLOT_ID0 = 2;
   public static final int SLOT_ID1 = 4;
   private static final int MAX_IMAGE_EDGE = 1024;
   /**
    * Pixel budget handed to the bitmap decoder: 240 * 320 * 2 = 153600 pixels.
    */
   private static final int MAX_IMAGE_PIXELS = 240 * 320 * 2;
   /**
    * Token returned when a code is sent. isVerifyCodeValid checks the typed code against it, and
    * it stays null until a send succeeds.
    */
   String verifyToken;
   String telephone;
   /**
    * Target size for loading both images, computed in onCreate.
    */
   private int imageWidth;
   private int imageHeight;
   @InjectView(R.id.name)
   public EditText mName;
   @InjectView(R.id.telephone)
   public EditText mTelephone;
   @InjectView(R.id.verify_code_layout)
   public View mVerifyCodeLayout;
   @InjectView(R.id.verify_code)
   public EditText mVerifyCode;
   @InjectView(R.id.id)
   public EditText mId;
   @InjectView(R.id.btn_send_verify_code)
   public Button mSendVerifyCode;
   @InjectView(R.id.id_0)
   public SimpleDraweeView mId0;
   @InjectView(R.id.btn_id_0_delete)
   public View mId0delete;
   @InjectView(R.id.id_1)
   public SimpleDraweeView mId1;
   @InjectView(R.id.btn_id_1_delete)
   public View mId1delete;
   @InjectView(R.id.btn_submit)
   public Button mBtnSubmit;
   private int pendingSlot = -1;
   /**
    * Cleared in onCreate when the stored record locks the form, which makes both upload buttons do
    * nothing.
    */
   private boolean canPickImage = true;
   private static final int MSG_COUNTDOWN = 8;
   private Validate validateInfo;
   /**
    * Each MSG_COUNTDOWN message carries the seconds left in arg1; the handler shows that value and
    * posts the next one a second later. At 0 it re-arms the send button with the resend label.
    * Starting from 60, the label reads 60, 59, ..., 1 and then switches back. The handler is bound
    * to the main looper, so the button is touched only on the UI thread.
    */
   private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(final Message msg) {
         switch (msg.what) {
            case MSG_COUNTDOWN:
               int secondsToGo = msg.arg1;
               if (secondsToGo <= 0) {
                  showSendButton();
                  mSendVerifyCode.setText(R.string.btn_send_verify_code_again);
               } else {
                  showCountdown(secondsToGo);
                  secondsToGo -= 1;
                  scheduleCountdown(secondsToGo, false);
               }
         }
      }
   };
   /**
    * Maps each upload key to its completed flag for the current submission. The linked map keeps
    * insertion order, so its first key belongs to the front image and its second to the back.
    */
   HashMap<String, Boolean> uploadStatus = new LinkedHashMap<String, Boolean>(2);
   /**
    * Local paths of the front and back images. A null or empty entry blocks submission.
    */
   String[] imagePaths = new String[2];

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The two images sit side by side, so each gets half of the screen width left after two
      // margins and two drawable paddings.
      imageWidth = (ScreenManager.configWidth - Res.getDimensionPixelSize(R.dimen.margin) * 2 - Res.getDimensionPixelSize(R.dimen.drawable_padding) * 2) / 2;
      imageHeight = ScreenManager.dpToPx(100);

      User user = StarsApplication.getInstance().getAccountManager().getUser();
      mTelephone.setEnabled(false);
      telephone = user.telephone;
      // Masks the middle of the number by turning characters 3 to 6 into asterisks, so
      // "12345678901" shows as "123****8901".
      if (!PatternValidator.isEmpty(telephone)) {
         StringBuilder builder = new StringBuilder();
         String str = builder.append(telephone.substring(0, 3)).append("****").append(telephone.substring(7, telephone.length())).toString();
         mTelephone.setText(str);
      }
      validateInfo = StarsApplication.getInstance().getAccountManager().getValidate();
      if (validateInfo != null) {
         mName.setText(validateInfo.name);
         // Status "P" or "C" makes the form read-only: no code entry, no image picking, no submit
         // button. The ID number shows only its first ten characters followed by asterisks.
         if ("P".equals(validateInfo.status) || "C".equals(validateInfo.status)) {
            mVerifyCodeLayout.setVisibility(View.GONE);
            canPickImage = false;
            mName.setEnabled(false);
            mId.setEnabled(false);
            mBtnSubmit.setVisibility(View.GONE);
            if (!PatternValidator.isEmpty(validateInfo.idCard)) {
               StringBuilder idBuilder = new StringBuilder();
               idBuilder.append(validateInfo.idCard.substring(0, 10)).append("********");
               mId.setText(idBuilder.toString());
            }
         } else if ("F".equals(validateInfo.status)) {
            canPickImage = true;
            showSendButton();
            mId.setText(validateInfo.idCard);
         }
         // Any stored record shows its earlier front and back images, whatever its status.
         mId0.setVisibility(View.VISIBLE);
         mId1.setVisibility(View.VISIBLE);
         FrescoManager.loadRoundedImage(validateInfo.idCardFront, mId0, RoundingParams.fromCornersRadius(5), imageWidth, imageHeight);
         FrescoManager.loadRoundedImage(validateInfo.idCardBack, mId1, RoundingParams.fromCornersRadius(5), imageWidth, imageHeight);
      } else {
         // With no stored record the form starts empty, and only the send button needs arming.
         showSendButton();
      }
   }

   @Override
   public void onDestroy() {
      if (countdownHandler != null) {
         // Dropping the queued countdown messages keeps the handler from updating the button after
         // the activity is gone.
         countdownHandler.removeCallbacksAndMessages(null);
      }
      super.onDestroy();
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, final Intent data) {
      if (Activity.RESULT_OK == resultCode) {
         switch (requestCode) {
            case REQUEST_PICK_IMAGE:
               // Only the first returned path is used.
               ArrayList<String> files = data.getStringArrayListExtra("select_result");
               String filename = files.get(0);
               // pendingSlot, set by the upload button that opened the picker, decides whether the
               // path fills the front or the back slot and shows that slot's delete button.
               if (SLOT_ID0 == pendingSlot) {
                  imagePaths[0] = filename;
                  FrescoManager.loadFileImage(filename, mId0, RoundingParams.fromCornersRadius(5), imageWidth, imageHeight);
                  mId0.setVisibility(View.VISIBLE);
                  mId0delete.setVisibility(View.VISIBLE);
               } else if (SLOT_ID1 == pendingSlot) {
                  imagePaths[1] = filename;
                  FrescoManager.loadFileImage(filename, mId1, RoundingParams.fromCornersRadius(5), imageWidth, imageHeight);
                  mId1.setVisibility(View.VISIBLE);
                  mId1delete.setVisibility(View.VISIBLE);
               }

               break;
         }
      }

      super.onActivityResult(requestCode, resultCode, data);
   }

   private void sendVerifyCode(String telephone) {
      TaskController.getInstance().getVerifyCode(telephone, 3, new TaskExecutor.TaskCallback<VerifyCode>() {
         @Override
         public void onSuccess(VerifyCode data, Bundle extras, Object raw) {
            showToast(R.string.toast_verify_code_sent);
            // Starts the countdown at 60 with no delay, then keeps the returned token for checking
            // the typed code.
            scheduleCountdown(60, true);
            verifyToken = data.verifyCode;
         }

         @Override
         public void onFailure(Throwable e, Bundle extras) {
            // Re-arms the button, because its listener removed itself when it was clicked.
            showSendButton();
            showToast(e.getMessage());
         }
      }, this);
   }

   private boolean isVerifyCodeValid() {
      final String input = mVerifyCode.getText().toString();
      return PatternValidator.checkVerifyCode(verifyToken, input);
   }

   /**
    * Arms the button for one send: the listener removes itself before sending, so repeated taps
    * cannot send again while the request is pending.
    */
   final void showSendButton() {
      mSendVerifyCode.setClickable(true);
      mSendVerifyCode.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(final View v) {
            mSendVerifyCode.setOnClickListener(null);
            sendVerifyCode(telephone);
         }
      });
   }

   /**
    * Locks the button during the countdown. Values below 10 get a leading space so the label keeps
    * a two-character number, e.g. " 9" instead of "9".
    */
   final void showCountdown(int secondsToGo) {
      mSendVerifyCode.setClickable(false);
      mSendVerifyCode.setOnClickListener(null);
      String countdownStr;
      if (secondsToGo < 10) {
         countdownStr = " " + String.valueOf(secondsToGo);
      } else {
         countdownStr = String.valueOf(secondsToGo);
      }
      mSendVerifyCode.setText(Res.getString(R.string.btn_send_verify_code_time, new Object[]{countdownStr}));
   }

   /**
    * An immediate message is sent with no delay; any other is sent after 1000 ms.
    */
   private void scheduleCountdown(int secondsToGo, boolean immediate) {
      Message msg = Message.obtain();
      msg.what = MSG_COUNTDOWN;
      msg.arg1 = secondsToGo;
      countdownHandler.sendMessageDelayed(msg, immediate ? 0 : 1000);
   }

   /**
    * Checks run in order: name, ID number, verification code, then both images. The first failure
    * shows its toast and nothing is sent. A missing image gets the re-upload message when the
    * stored status is "F".
    */
   @OnClick(R.id.btn_submit)
   void submit() {
      final String name = mName.getText().toString();
      final String Id = mId.getText().toString();
      if (PatternValidator.isEmpty(name)) {
         showToast(R.string.toast_name_null);
      } else if (PatternValidator.isEmpty(Id)) {
         showToast(R.string.toast_id_error);
      } else if (!isVerifyCodeValid()) {
         showToast(R.string.toast_verify_code_error);
      } else if (PatternValidator.isEmpty(imagePaths[0]) || PatternValidator.isEmpty(imagePaths[1])) {
         if (validateInfo != null && "F".equals(validateInfo.status)) {
            showToast(R.string.toast_id_file_reupload_error);
         } else {
            showToast(R.string.toast_id_file_error);
         }
      } else {
         showLoadingDialog();
         // The returned string is used as the upload token for both images
         TaskController.getInstance().getAppVersion(new TaskExecutor.StringTaskCallback() {
            @Override
            public void onSuccess(String data, Bundle extras, Object raw) {
               // Uploading runs off the UI thread, with the front path, the back path and the
               // token as parameters.
               new AsyncTask() {

                  @Override
                  protected Object doInBackground(Object[] params) {
                     return uploadImages((String[]) params);
                  }

                  protected Void uploadImages(String... params) {
                     String[] downImagePaths = new String[]{params[0], params[1]};
                     String token = params[2];
                     // Clearing the map drops keys from an earlier attempt, so they cannot count
                     // toward this one.
                     synchronized (uploadStatus) {
                        uploadStatus.clear();
                     }
                     for (int i = 0; i < 2; i++) {
                        int screenWidth = ScreenManager.configWidth;
                        int screenHeight = ScreenManager.configHeight;
                        // Each image is decoded scaled to the pixel budget and screen size, saved
                        // to a temporary file and uploaded under a freshly generated key.
                        Bitmap bitmap = BitmapUtil.decodeScaledBitmap(downImagePaths[i], MAX_IMAGE_PIXELS, screenHeight, screenWidth);
                        File input = FileManager.createTempImageFile();
                        FileManager.saveBitmap(bitmap, input);
                        final String modeFileKey = Utils.generateKey();
                        // The key is registered before put is called, so a completion for it finds
                        // it in the map. Completion callbacks also read and write the map, so
                        // every access holds its lock.
                        synchronized (uploadStatus) {
                           uploadStatus.put(modeFileKey, false);
                        }
                        UploadManager uploadManager = new UploadManager(QiniuApi.uploadConfiguration());
                        uploadManager.put(input, modeFileKey, token, new UpCompletionHandler() {
                           @Override
                           public void complete(String key, final ResponseInfo info, JSONObject response) {
                              // Only a completion for which info.isOK() holds and whose key is
                              // registered counts toward submission.
                              synchronized (uploadStatus) {
                                 if (info.isOK() && uploadStatus != null && uploadStatus.containsKey(key)) {
                                    uploadStatus.put(key, true);
                                    int completeCount = 0;
                                    String[] urlList = new String[uploadStatus.size()];
                                    Set set = uploadStatus.entrySet();
                                    int i = 0;
                                    for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
                                       java.util.Map.Entry<String, Boolean> entry = (java.util.Map.Entry<String, Boolean>) iterator.next();
                                       StringBuilder keyBuilder = new StringBuilder();
                                       // Each key is wrapped in double quotes before being passed
                                       // on, so the key abc is sent as "abc".
                                       keyBuilder.append("\"").append(entry.getKey()).append("\"");
                                       urlList[i] = keyBuilder.toString();
                                       if (entry.getValue()) {
                                          completeCount++;
                                       }
                                       i++;
                                    }
                                    // Submit once both images have been uploaded
                                    if (completeCount == 2) {
                                       submitValidate(urlList[0], urlList[1]);
                                    }
                                 } else if (!info.isOK() && uploadStatus.containsKey(key)) {
                                    // A failed upload for a registered key ends the loading state
                                    // and shows the error. Its flag stays false, so the other
                                    // upload can no longer bring the count to 2.
                                    hideLoadingDialog();
                                    showToast(info.error);
                                 }
                              }
                           }

                        }, null);
                     }

                     // The task returns nothing; results arrive only through the completion
                     // handlers.
                     return null;
                  }
               }.execute(new String[]{imagePaths[0], imagePaths[1], data});
            }

            @Override
            public void onFailure(Throwable e, Bundle extras) {
               // If the token cannot be fetched, nothing is uploaded.
               hideLoadingDialog();
               showToast(e.getMessage());
            }
         }, ValidateActivity.this);
      }
   }

   /**
    * Sends the form fields with the two quoted upload keys in front-then-back order. On success it
    * clears the temporary image files and closes the activity.
    */
   private void submitValidate(String pathKey0, String pathKey1) {
      TaskController.getInstance().updateProfile(mName.getText().toString(), telephone, mVerifyCode.getText().toString(), mId.getText().toString(), pathKey0, pathKey1, new TaskExecutor.BooleanTaskCallback() {
         @Override
         public void onSuccess(Boolean data, Bundle extras, Object raw) {
            hideLoadingDialog();
            new FileManager.CleanTempDirTask().execute();
            showToast(R.string.toast_submit_validate_success);
            finish();
         }

         @Override
         public void onFailure(Throwable e, Bundle extras) {
            hideLoadingDialog();
            showToast(e.getMessage());
         }
      }, ValidateActivity.this);
   }

   @OnClick(R.id.btn_id_0_delete)
   void onId0Delete() {
      // Clearing the path makes submit reject the form until a new image is picked for this slot.
      imagePaths[0] = null;
      mId0.setVisibility(View.GONE);
      mId0delete.setVisibility(View.GONE);
   }

   @OnClick(R.id.btn_id_1_delete)
   void onId1Delete() {
      imagePaths[1] = null;
      mId1.setVisibility(View.GONE);
      mId1delete.setVisibility(View.GONE);
   }

   @OnClick(R.id.btn_upload_id_0)
   void onUploadId0() {
      // Ignored when the stored record has locked the form.
      if (canPickImage) {
         pendingSlot = SLOT_ID0;
         startImagePicker();
      }
   }

   @OnClick(R.id.btn_upload_id_1)
   void onUploadId1() {
      if (canPickImage) {
         pendingSlot = SLOT_ID1;
         startImagePicker();
      }
   }

   private void startImagePicker() {
      // The picker also offers the camera, and its result comes back under REQUEST_PICK_IMAGE.
      final Intent intent = new Intent(this, MultiImagePickerActivity.class);
      intent.putExtra("show_camera", true);
      intent.putExtra("select_count_mode", 0);
      startActivityForResult(intent, REQUEST_PICK_IMAGE);
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_validate;
   }

   @Override
   protected int getTitleRes() {
      return R.string.title_validate;
   }
}
