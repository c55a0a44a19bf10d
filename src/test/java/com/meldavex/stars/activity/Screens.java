package com.meldavex.stars.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the tests read from the screens and hand back to them as Android would.
 */
final class Screens {
    private Screens() {
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The address of the image a drawee was last told to show. */
    static String shown(SimpleDraweeView view) {
        Object supplier = ReflectionHelpers.getField(view.getController(), "mDataSourceSupplier");
        ImageRequest request = ReflectionHelpers.getField(supplier, "val$imageRequest");
        return request.getSourceUri().toString();
    }

    /** The row view of a list's item, laid out as on a screen. */
    static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A PNG file as a camera or the gallery leaves it. */
    static File picture(int width, int height) throws Exception {
        File file = File.createTempFile("picked", ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /**
     * Answers the activity the screen started for a result (named by class or action), as Android
     * does when that activity returns.
     */
    static void answer(Activity activity, String started, Intent result) {
        Intent intent = null;
        ShadowActivity.IntentForResult asked;
        while ((asked = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (started.equals(target(asked.intent))) {
                intent = asked.intent;
            }
        }
        // The host would start it: the screen gets its result instead.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
        assertNotNull(started + " was not started", intent);
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, result);
    }

    private static String target(Intent intent) {
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    /** Answers the image picker with the file the user picked. */
    static void pick(Activity activity, File file) {
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(file.getAbsolutePath());
        answer(activity, MultiImagePickerActivity.class.getName(),
                new Intent().putStringArrayListExtra("select_result", paths));
    }

    /** Android reports the activity on top of the app's task (none when the app is in the background). */
    static void onTop(Activity top) {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
        if (top != null) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = top.getComponentName();
            tasks.add(task);
        }
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(tasks);
    }

    static byte[] read(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new URL(url).openStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
