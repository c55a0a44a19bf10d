/*
 * Drives the image picker and the QR scan screen under Robolectric. setUp stores three images in
 * the shadow media store, two under Pictures/Trip and one under DCIM/Camera. Each picker test
 * opens MultiImagePickerActivity through Host, taps grid cells with click, submits with the
 * selectedIcon menu item and checks the sorted select_result list with result. The scan test
 * instead reaches the screen's QRCodeScanSupport by reflection and feeds it a frame built from an
 * encoded QR code.
 */
package com.meldavex.stars.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.github.yoojia.zxing.QRCodeScanSupport;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meldavex.stars.R;
import com.meldavex.stars.adapter.ImagePickerAdapter;
import com.meldavex.stars.host.Host;
import com.meldavex.stars.model.MultiImageFolder;
import com.meldavex.stars.utils.UiUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 77: the picker lists the device's images (Robolectric's media store) by folder and returns
 * the chosen paths under select_result. Job 75: the scan screen reads a QR code from a frame.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerJobsTest {
    private Host host;
    private String beach;
    private String hill;
    private String cat;

    @Before
    public void setUp() throws Exception {
        // The Host is built before the images go in, and setUp keeps each image's file path so
        // that tests can compare it against the picker's result.
        host = new Host(false);
        beach = putImage("Pictures/Trip/", "beach.jpg");
        hill = putImage("Pictures/Trip/", "hill.jpg");
        cat = putImage("DCIM/Camera/", "cat.jpg");
    }

    /** Puts an image into the device's media store, as a camera or gallery app does. */
    private static String putImage(String folder, String name) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The store, not this code, chooses the file path; querying the DATA column of the new row
        // gives that path back.
        Cursor cursor = resolver.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(0);
        cursor.close();
        // The store holds only the row, so the folders and a small file are created so that a file
        // exists where the row points.
        new File(path).getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(path);
        out.write(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        out.close();
        return path;
    }

    /** Opens the picker with the extras its callers send. */
    private MultiImagePickerActivity open(int mode, int max) {
        Intent intent = new Intent();
        // max_select_count caps the picks in multi mode and select_count_mode chooses single or
        // multi; with show_camera the all-images grid has one tile more than images, as the count
        // of 4 for three images shows.
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", max);
        intent.putExtra("select_count_mode", mode);
        return host.start(MultiImagePickerActivity.class, intent, 1000);
    }

    private static RecyclerView grid(Activity picker) {
        return (RecyclerView) picker.findViewById(R.id.images);
    }

    private String click(Activity picker, int position) {
        RecyclerView grid = grid(picker);
        // The path is read from the adapter before the tap, so the test knows which image that
        // position held.
        String path = ((ImagePickerAdapter) grid.getAdapter()).getImage(position).path;
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        host.run(200);
        return path;
    }

    private static List<String> result(Activity picker) {
        // Only a finished picker with RESULT_OK counts as a result; the paths are sorted because
        // the tests compare them as a set against sorted().
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<String> paths = shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result");
        Collections.sort(paths);
        return paths;
    }

    private static List<String> sorted(String... paths) {
        List<String> list = new ArrayList<String>(Arrays.asList(paths));
        Collections.sort(list);
        return list;
    }

    @Test
    public void multipleModePicksTwoImagesOfAFolder() {
        MultiImagePickerActivity picker = open(MultiImagePickerActivity.MODE_MULTI, 9);
        // all images and the camera tile first
        assertEquals(4, grid(picker).getAdapter().getItemCount());

        picker.findViewById(R.id.folder_name).performClick();
        ListView folders = (ListView) picker.findViewById(R.id.folder_list);
        // Three entries: the all-images entry plus Trip and Camera. The search for Trip starts at
        // index 1, past the all-images entry, rather than assuming Trip's index.
        assertEquals(3, folders.getCount());
        int trip = 1;
        while (!"Trip".equals(((MultiImageFolder) folders.getItemAtPosition(trip)).folderName)) {
            trip++;
        }
        folders.performItemClick(null, trip, trip);
        host.run(200);
        // The Trip folder shows only its two images, with no camera tile, so positions 0 and 1 are
        // beach and hill in some order.
        assertEquals(2, grid(picker).getAdapter().getItemCount());

        click(picker, 0);
        click(picker, 1);
        // The selectedIcon menu item submits the current selection and finishes the picker.
        shadowOf(picker).clickMenuItem(android.R.id.selectedIcon);
        assertEquals(sorted(beach, hill), result(picker));
    }

    @Test
    public void singleModeReturnsTheImageTapped() {
        MultiImagePickerActivity picker = open(MultiImagePickerActivity.MODE_SINGLE, 9);
        // In single mode one tap ends the picker; position 2 is past the camera tile, so it is one
        // of the three images.
        String path = click(picker, 2);
        assertEquals(Collections.singletonList(path), result(picker));
        assertTrue(sorted(beach, hill, cat).contains(path));
    }

    @Test
    public void countLimitHoldsAndAnEmptyPickStaysOpen() {
        MultiImagePickerActivity picker = open(MultiImagePickerActivity.MODE_MULTI, 2);
        // Submitting with nothing picked leaves the picker open.
        shadowOf(picker).clickMenuItem(android.R.id.selectedIcon);
        assertFalse(picker.isFinishing());

        // Positions 1 to 3 are images. The third pick goes past the limit of 2 and only raises the
        // max toast, so the result holds the first two picks.
        String first = click(picker, 1);
        String second = click(picker, 2);
        click(picker, 3);
        assertEquals(picker.getString(R.string.toast_max_upload_images), ShadowToast.getTextOfLatestToast());
        shadowOf(picker).clickMenuItem(android.R.id.selectedIcon);
        assertEquals(sorted(first, second), result(picker));
    }

    @Test
    public void scanReadsTheQrCodeOfAFrame() throws Exception {
        Activity before = Robolectric.buildActivity(Activity.class).setup().get();
        UiUtil.startQrCode(before);
        host.run(500);
        QrCodeActivity scan = (QrCodeActivity) host.last();

        // a camera frame: the code's modules as the Y plane of a greyscale preview
        BitMatrix code = new QRCodeWriter().encode("stars://room/42", BarcodeFormat.QR_CODE, 240, 240);
        // Row-major greyscale: index y*240+x holds 0 for a dark module and 255 for a light one.
        // For example, the module at x=3, y=1 lands at index 243.
        byte[] frame = new byte[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                frame[y * 240 + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        // scanSupport is private, so reflection fetches the screen's own decoder and the frame is
        // decoded without a camera.
        Field field = QrCodeActivity.class.getDeclaredField("scanSupport");
        field.setAccessible(true);
        QRCodeScanSupport scanner = (QRCodeScanSupport) field.get(scan);
        assertEquals("stars://room/42", scanner.decode(frame, 240, 240));
    }
}
