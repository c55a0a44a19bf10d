package com.meldavex.stars.host;

import android.net.Uri;
import android.os.Environment;

import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The app as a phone starts it (named in robolectric.properties): its screen is in touch mode, as
 * a touch screen starts (Robolectric starts as if keys moved the focus, which puts it on a list's
 * row: the main screen's list, under its tab bar, would then scroll to that row without end), its
 * shared storage is mounted (Robolectric starts with it removed), and the media player knows the
 * intro clip, as a phone's player would know it.
 */
public class HostApplication extends StarsApplication {
    /** The length of res/raw/intro.mp4. */
    private static final int INTRO_MILLIS = 3000;

    @Override
    public void onCreate() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Uri intro = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(this, intro), new ShadowMediaPlayer.MediaInfo(INTRO_MILLIS, 0));
        super.onCreate();
    }
}
