package com.meldavex.stars.host;

import android.view.SurfaceHolder;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * A phone's video view. Robolectric's own ShadowVideoView plays nothing; with this one VideoView
 * runs as Android's does, on Robolectric's media player (ShadowMediaPlayer, which HostApplication
 * tells about the app's clips). Its surface is made once it is attached to a window, as a phone's
 * window makes it; this takes the place of VideoView's own onAttachedToWindow, which passes the
 * attach on to SurfaceView's (empty under Robolectric) and to a subtitle view the app never shows.
 */
@Implements(VideoView.class)
public class ShadowVideoView extends ShadowSurfaceView {

    @Implementation
    protected void onAttachedToWindow() {
        for (SurfaceHolder.Callback callback : getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(getFakeSurfaceHolder());
        }
    }
}
