/*
 * Shows a group's hot messages in a vertical list and plays their voice clips. onCreate reads the
 * group from the intent, wires the adapter's image, voice and praise callbacks, then calls
 * loadMessages. loadMessages fills the adapter and hands each voice message's Base64 content to
 * VoiceFileManager, which writes it to a file. A voice click looks up that file and plays it
 * through the shared MediaPlayer, with playingView and playingMessageId tracking the active row.
 * onCompletion and releasePlayer drop the player, playVoice recreates it on demand, and onDestroy
 * deletes the cached files.
 */
package com.meldavex.stars.activity;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.InjectView;

import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.adapter.GroupHotMessageAdapter;
import com.meldavex.stars.adapter.base.DividerLinearItemDecoration;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.fragment.FullImageDialogFragment;
import com.meldavex.stars.model.Group;
import com.meldavex.stars.model.GroupHotMessage;
import com.meldavex.stars.model.Like;
import com.meldavex.stars.utils.JsonUtils;
import com.meldavex.stars.utils.PatternValidator;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupHotMessagesActivity extends BaseActivity2 implements MediaPlayer.OnCompletionListener {


    @InjectView(R.id.messages_view)
    public RecyclerView mMessagesView;

    public static final int REQUEST_CODE = 1;

    GroupHotMessageAdapter adapter;
    /**
     * onCompletion, releasePlayer and a failed playVoice set this to null, so callers check for
     * null and playVoice builds a new player when it is missing.
     */
    MediaPlayer mediaPlayer;
    VoiceFileManager voiceFileManager;
    /**
     * Voice icon whose animation runs for the current clip, or null when none does; it is cleared
     * once its animation is stopped and its drawable reloaded.
     */
    ImageView playingView;
    private Group group;

    /**
     * Key of the clip last started. A click with the same key while the player is playing stops
     * playback instead of restarting it.
     */
    String playingMessageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The group arrives as JSON in the KEY_GROUP extra; its name becomes the toolbar title and
        // its creator's user id goes to the adapter.
        group = JsonUtils.fromJson(getIntent().getStringExtra("KEY_GROUP"), Group.class);

        mToolbar.setTitle(group.groupName);
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setNavigationIcon(R.mipmap.ic_action_back);
        setSupportActionBar(mToolbar);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        voiceFileManager = new VoiceFileManager();






        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        mMessagesView.setLayoutManager(llm);

        adapter = new GroupHotMessageAdapter(group.creator.userId);
        adapter.setOnImageClickListener(new GroupHotMessageAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(String imageUrl) {
                ArrayList<String> images = new ArrayList<String>(1);
                images.add(imageUrl);
                FullImageDialogFragment fullImageDialogFragment = FullImageDialogFragment.newInstance(images, 0);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // Create and show the dialog.
                ft.add(fullImageDialogFragment, FullImageDialogFragment.class.getSimpleName());
                ft.commit();
            }
        });
        adapter.setOnVoiceClickListener(new GroupHotMessageAdapter.OnVoiceClickListener() {
            @Override
            public void onVoiceClick(ImageView v, String voiceUrl) {
                // First stop the animation on the row that was playing, swapping its drawable out
                // and reloading it from the resource so the icon starts from a fresh copy.
                if (playingView != null) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) playingView.getDrawable();
                    if (animationDrawable.isRunning()) {
                        animationDrawable.stop();
                        playingView.setImageDrawable(null);
                        playingView.setImageResource(R.drawable.anim_message_voice);
                        playingView = null;
                    }
                }


                // A click on the clip that is still playing acts as stop. Any other click,
                // including one on the same clip after it has finished, plays the file saved for
                // that key, and does nothing if no path was saved.
                if (voiceUrl.equals(playingMessageId) && mediaPlayer != null && mediaPlayer.isPlaying()) {
                    releasePlayer();
                } else {
                    if (voiceFileManager != null) {
                        String songPath = voiceFileManager.getVoicePath(voiceUrl);
                        if (!PatternValidator.isEmpty(songPath)) {
                            playVoice(songPath);
                            // playVoice nulls the player when loading fails, so return here and
                            // leave no row marked as playing.
                            if (mediaPlayer == null) return;
                            playingMessageId = voiceUrl;
                            playingView = v;

                            AnimationDrawable animationDrawable = (AnimationDrawable) playingView.getDrawable();
                            if (animationDrawable != null) animationDrawable.start();
                        }
                    }
                }
            }
        });

        adapter.setOnPraiseClickListener(new GroupHotMessageAdapter.OnPraiseClickListener() {
            @Override
            public void onPraiseClick(int position, String contentId) {
            praiseMessage(position, contentId);
            }
        });
        mMessagesView.setAdapter(adapter);
        mMessagesView.addItemDecoration(new DividerLinearItemDecoration(DividerLinearItemDecoration.VERTICAL, 1, R.color.divider_profile));


        loadMessages();
    }

    private void loadMessages() {
        showLoadingDialog();
        // The loading dialog shown just before is hidden in both callbacks.
        TaskController.getInstance().getGroupHotMessages(group.groupId, 20, new TaskExecutor.TaskCallback<List<GroupHotMessage>>() {


                    @Override
                    public void onSuccess(List<GroupHotMessage> messages, Bundle bundle, Object result) {
                        hideLoadingDialog();
                        // Rows are appended in the order returned. Messages whose objectName
                        // matches the literal below also get their content written to a file keyed
                        // by message id, which is the key voice clicks look up.
                        for (GroupHotMessage hotMessage : messages) {
                            adapter.add(hotMessage);
                            if ("RC:VcMsg".equals(hotMessage.objectName)) {
                                voiceFileManager.saveVoice(hotMessage.id, hotMessage.parseContent().content);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, Bundle bundle) {
                        hideLoadingDialog();
                        Toast.makeText(GroupHotMessagesActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                , this);
    }


    private void praiseMessage(final int position, String contentId) {
        // position is captured at click time and reused when the answer arrives; the returned
        // count and liked flag are copied onto that row, and setItem redraws it.
        TaskController.getInstance().getLikeByKey(group.groupId, contentId, new TaskExecutor.TaskCallback<Like>() {


                    @Override
                    public void onSuccess(Like like, Bundle bundle, Object result) {
                        GroupHotMessage message = adapter.get(position);
                        message.likedAmount = like.likedCount;
                        message.hasLiked = like.hasLiked;
                        adapter.setItem(message, position) ;
                    }

                    @Override
                    public void onFailure(Throwable e, Bundle bundle) {
                        showToast(e.getMessage());
                    }
                }

                , this);
    }

    @Override
    protected void onDestroy() {
        // Deletes the whole cache folder, the folder itself included, so saved clips last only as
        // long as this screen.
        if (voiceFileManager != null)
            voiceFileManager.clearCache();
        releasePlayer();
        super.onDestroy();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_hot_message;
    }

    @Override
    protected int getTitleRes() {
        return -1;
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // Playback ended: clear the key, reset the row's icon, then stop and release the player;
        // the next click gets a new one from playVoice.
        if (mediaPlayer != null) {
            playingMessageId = null;
            if (playingView != null) {
                AnimationDrawable animationDrawable = (AnimationDrawable) playingView.getDrawable();
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                    playingView.setImageDrawable(null);
                    playingView.setImageResource(R.drawable.anim_message_voice);
                    playingView = null;
                }
            }
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Does not touch playingView or playingMessageId; callers reset those themselves. A second
     * call finds null and does nothing.
     */
    final void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * reset clears any earlier source before setDataSource, and prepare loads the file
     * synchronously before start. On an IOException the player is released and set to null.
     */
    private void playVoice(String filePath) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(this);
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setLooping(false);

        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }



    /**
     * Stores decoded voice clips as files in a per-user folder under the app files directory and
     * remembers, in memory, the path written for each key.
     */
    class VoiceFileManager {
        private String subDirectory = "hot_message";
        private String cacheDir = StarsApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "8w7jv4qb7khky" + File.separator + String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()) + File.separator + subDirectory;

        private Map<String, String> voicePaths = new HashMap<String, String>();

        public VoiceFileManager() {


            File dir = new File(cacheDir);
            if (!dir.exists())
                dir.mkdir();
        }

        /**
         * Writes the decoded bytes as key.amr into a voice subfolder of the cache path. It does
         * nothing when the data is empty or a file already exists at the path it checks. An
         * IOException is only printed, and in every skipped or failed case the key gets no path
         * entry.
         */
        public void saveVoice(String voiceUrl, String voiceBase64) {

            String fileName = voiceUrl + ".amr";
            Uri uri = getBaseUri();
            File voiceFile = new File(uri.toString() + fileName);
            if (!TextUtils.isEmpty(voiceBase64) && !voiceFile.exists()) {

                byte[] voiceData = Base64.decode(voiceBase64, Base64.NO_WRAP);
                try {
                    File wavFile = writeFile(voiceData, uri.toString() + "/voice/", fileName);
                    if (wavFile != null && wavFile.exists()) {
                        voicePaths.put(voiceUrl, wavFile.getAbsolutePath());
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        private Uri getBaseUri() {
            return Uri.parse(cacheDir);
        }

        public String getVoicePath(String voiceUrl) {
            return voicePaths.get(voiceUrl);
        }


        public boolean clearCache() {
            return deleteRecursively(new File(cacheDir));
        }

        /**
         * Children are deleted before their folder. The first failure stops the walk and returns
         * false, leaving the rest in place.
         */
        private boolean deleteRecursively(File f) {
            if (f.isDirectory()) {
                for (String s : f.list()) {
                    if (!deleteRecursively(new File(f, s))) {
                        return false;
                    }
                }
            }

            return f.delete();
        }

        /**
         * The file name is appended directly to dir, so dir must end with a separator. The stream
         * is closed in finally even when the write throws.
         */
        private File writeFile(byte[] data, String dir, String fileName) throws IOException {
            File directory = new File(dir);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            File file = new File(dir + fileName);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            try {
                bufferedOutputStream.write(data);
                bufferedOutputStream.flush();
            } finally {
                bufferedOutputStream.close();
            }
            return file;
        }

    }
}
