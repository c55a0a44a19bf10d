/*
 * Plays a bundled intro video and, when it finishes, replaces the content of the activity's
 * container with GuideFragment. onCreateView inflates the layout and binds mVideoView. The setup
 * in onActivityCreated runs after that, so the field is set when playback starts. onDestroy clears
 * any pending work on the main-thread handler.
 */
package com.meldavex.stars.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.meldavex.stars.R;

public class WelcomeFragment extends Fragment {

    @InjectView(R.id.video)
    public VideoView mVideoView;

    private Handler handler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With a null media controller, no playback controls are shown over the video.
        mVideoView.setMediaController(null);
        // The URI is built from a hard-coded package name and the raw resource id, so it resolves
        // only while that name matches the application's package.
        mVideoView.setVideoURI(Uri.parse("android.resource://com.meldavex.stars/" + R.raw.intro));
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mp) {
                // The replacement needs the fragment to still be attached when playback completes,
                // since getActivity() is used directly.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, new GuideFragment())
                        .commit();
            }
        });
        mVideoView.start();
    }

    @Override public void onDestroy() {
        if (handler != null) {
            // Passing a null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
