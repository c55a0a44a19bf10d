/*
 * Decodes image files and shrinks in-memory bitmaps for display and upload, by sampling at decode
 * time, exact scaling, JPEG recompression, circular cropping and PNG encoding. decodeSampled is
 * the shared first step of decodeScaledBitmap, decodeSampledBitmap and compressBitmap: it reads
 * only the bounds, then decodes with a power-of-two sample size. bitmapToByteArray recycles the
 * caller's bitmap when asked to; the other methods recycle only bitmaps they decoded or made
 * themselves.
 */
package com.meldavex.stars.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {
    private static final int PREVIEW_QUALITY = 50;
    private static final int MIN_QUALITY = 10;

    // a lighter copy for showing on screen: JPEG at PREVIEW_QUALITY, decoded at 2 bytes a pixel
    public static Bitmap compress(Bitmap bitmap) {
        byte[] data = toJpeg(bitmap, PREVIEW_QUALITY);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    // the largest centred circle of the picture, the rest transparent
    public static Bitmap toAvatarBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the shader by half the excess on each side so the circle's square sits in the
        // middle, e.g. 400x300 gives size 300 and a shift of -50 in x and 0 in y.
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // Pixels outside the circle are never drawn, so they keep the transparent start of the
        // ARGB_8888 bitmap.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    // at most maxPixels pixels and within maxWidth x maxHeight, keeping the aspect ratio
    public static Bitmap decodeScaledBitmap(String path, int maxPixels, int maxHeight, int maxWidth) {
        // decodeSampled already checks these same limits on the sampled size, so the exact scale
        // below only acts on whatever the decoded bitmap still exceeds.
        Bitmap bitmap = decodeSampled(path, maxPixels, maxHeight, maxWidth, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // Takes the tightest of the pixel, width and height limits, capped at 1 so the bitmap is
        // never enlarged; the square root is used because shrinking both sides by s shrinks the
        // pixel count by s squared, e.g. four times too many pixels gives 0.5.
        double scale = Math.min(1d, Math.min(Math.sqrt((double) maxPixels / ((double) w * h)),
                Math.min((double) maxWidth / w, (double) maxHeight / h)));
        if (scale >= 1d) {
            return bitmap;
        }
        // Truncation could round a very thin side to 0, which createScaledBitmap rejects, hence
        // the floor of one pixel.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w * scale)),
                Math.max(1, (int) (h * scale)), true);
        // createScaledBitmap may hand back the same object when nothing changes, and recycling it
        // then would destroy the result.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    // sampled down by powers of two until it fits the bounds and takes at most maxBytes (2 bytes a pixel)
    public static Bitmap decodeSampledBitmap(String path, int maxBytes, int maxHeight, int maxWidth) {
        // RGB_565 takes 2 bytes a pixel, so the byte budget becomes a pixel budget, e.g. 2,000,000
        // bytes allow 1,000,000 pixels.
        return decodeSampled(path, maxBytes / 2, maxHeight, maxWidth, Bitmap.Config.RGB_565);
    }

    // sampled to the bounds, then JPEG quality lowered until the picture takes at most maxBytes
    public static Bitmap compressBitmap(String path, int maxBytes, int maxHeight, int maxWidth) {
        // Integer.MAX_VALUE turns off the pixel limit, so only the width and height bounds drive
        // sampling here.
        Bitmap bitmap = decodeSampled(path, Integer.MAX_VALUE, maxHeight, maxWidth, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            return null;
        }
        int quality = 100;
        byte[] data = toJpeg(bitmap, quality);
        // Quality steps 100, 90, … 10 and stops at MIN_QUALITY even if still over, so the result
        // can exceed maxBytes.
        while (data.length > maxBytes && quality > MIN_QUALITY) {
            quality -= 10;
            data = toJpeg(bitmap, quality);
        }
        // Quality still at 100 means the first encoding already fit, so the decoded bitmap is
        // returned without a JPEG round trip.
        if (quality == 100) {
            return bitmap;
        }
        bitmap.recycle();
        // maxBytes limits the JPEG bytes, not this decoded bitmap, which is larger in memory and
        // carries the chosen quality's loss.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    private static byte[] toJpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    private static Bitmap decodeSampled(String path, int maxPixels, int maxHeight, int maxWidth,
                                        Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Non-positive sizes mean the file could not be read as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles until the sampled size fits, e.g. 4000x3000 within 1080x1920 goes 1, 2, 4 and
        // gives 1000x750; the long cast keeps the pixel product from overflowing int.
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight
                || (long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = config;
        return BitmapFactory.decodeFile(path, options);
    }
}
