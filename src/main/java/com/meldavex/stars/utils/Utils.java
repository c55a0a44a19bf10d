/*
 * Measures text width and builds dated, randomized image paths. generateFileName and generateKey
 * both return buildImagePath with the default extension.
 */
package com.meldavex.stars.utils;

import java.util.Calendar;
import java.util.Random;

public class Utils {

    // CJK characters count as two units, everything else as one
    public static int countDisplayWidth(String content) {
        String value;
        int length = 0;
        // A null content throws NullPointerException here.
        for(int i = 0; i < content.length(); i++) {
            value = content.substring(i, i + 1);
            if(value.matches("[\\u4e00-\\u9fa5]")) {
                length += 2;
            } else {
                length += 1;
            }
        }
        return length;
    }
    public static String buildImagePath(String... extension) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so the first month's folder is 0.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        String path = String.format("images/%s/%s/%s/", year,month,day);
        String ext = "jpg";
        // The extension is used only when exactly one is given. None, or two or more, fall back to
        // jpg.
        if(extension != null && extension.length == 1){
            ext = extension[0];
        }
        // The random part is 0 to 998 with no padding, appended right after the millisecond time.
        String name = String.format("%s%s.%s", System.currentTimeMillis(), new Random().nextInt(999),ext);
        return String.format("%s%s", path, name);
    }

    // a fresh upload key for an image, as buildImagePath makes it
    public static String generateFileName() {
        return buildImagePath();
    }

    /**
     * Same as generateFileName; each call gives a new timestamped path.
     */
    public static String generateKey() {
        return buildImagePath();
    }
}
