/*
 * Holds the app's storage directory paths in static fields and offers helpers for image files.
 * init must run first: it picks the external storage root, or falls back to the internal files
 * directory, then builds the app, temp, albums and camera paths beneath it and creates those
 * directories. The other helpers read these static paths: createTempImageFile names a file in
 * tempDir, and CleanTempDirTask empties tempDir on a background thread through the recursive
 * deleteFiles.
 */
package com.meldavex.stars.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import com.meldavex.stars.utils.Logger;
import com.meldavex.stars.utils.PatternValidator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileManager {
    /**
     * 外部存储根目录
     */
    public static String externalDir;

    /**
     * 程序files目录
     */
    public static String filesDir;

    /**
     * 程序缓存目录
     */
    public static String cacheDir;

    /**
     * 小星星相关的目录path
     */
    public static String appDir;

    /**
     * 临时目录
     */
    public static String tempDir;

    /**
     * 保存相册图片的目录(相对于外部储存根目录)
     */
    public static String albumsDir;

    /**
     * JPG格式
     */
    public static final String FORMAT_JPG = "JPG";

    /**
     * PNG格式
     */
    public static final String FORMAT_PNG = "PNG";

    /**
     * GIF格式
     */
    public static final String FORMAT_GIF = "GIF";

    private static final String EXT_PNG = ".png";

    private static final String EXT_GIF = ".gif";

    private static final String EXT_PNG_UPPER = ".PNG";

    private static final String EXT_GIF_UPPER = ".GIF";

    /**
     * create data file and external storage directories if they not exists.
     *
     * @param context {@link Context}
     */
    public static void init(Context context) {
        // externalDir is assigned when external storage is mounted; otherwise it keeps its
        // previous value, or falls back to the app files directory if it has none yet.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            externalDir = Environment.getExternalStorageDirectory().toString();
        } else if (externalDir == null) {
            externalDir = context.getFilesDir().toString();
        }

        filesDir = context.getFilesDir().toString();
        cacheDir = context.getCacheDir().toString();

        // appDir already ends in a slash, so tempDir and albumsDir hold a doubled separator such
        // as "/star//temp/", which java.io.File treats as one.
        appDir = externalDir + "/star" + "/";
        tempDir = appDir + "/temp/";

        albumsDir = appDir + "/albums/";

        File tempPath = new File(tempDir);
        if (!tempPath.exists()) {
            tempPath.mkdirs();
        }

        File albumsPath = new File(albumsDir);
        if (!albumsPath.exists()) {
            albumsPath.mkdirs();
        }

        String cameraPathStr = appDir + "/" + "Camera" + "/";
        File cameraPath = new File(cameraPathStr);
        if (!cameraPath.exists()) {
            cameraPath.mkdirs();
        }
    }

    /**
     * get image format according to the path
     *
     * @return image format, for example "JPG" or "PNG"
     */
    public static String getImageFormat(String sourcePath) {
        // Checks the GIF extensions first, then PNG, and treats everything else as JPG. Only
        // all-lower or all-upper extensions match, so "a.gif" gives GIF, "b.PNG" gives PNG, and
        // "c.Png" or "d.webp" give JPG; empty input gives null.
        return PatternValidator.isEmpty(sourcePath) ? null
                : (!sourcePath.endsWith(EXT_GIF) && !sourcePath.endsWith(EXT_GIF_UPPER)) ? (!sourcePath
                .endsWith(EXT_PNG) && !sourcePath.endsWith(EXT_PNG_UPPER)) ? "JPG"
                : "PNG"
                : "GIF";
    }

    public static File createTempImageFile() {
        // Only builds a path named from the current time in milliseconds; nothing is created on
        // disk, and two calls in the same millisecond yield the same file.
        File file = new File(FileManager.tempDir, String.format("%s%s",
                System.currentTimeMillis(), ".jpg"));
        return file;
    }

    /**
     * 保存图片到指定地址(内外部都可以): 如果保存成功 返回图片的地址, 否则返回null
     */
    public static String saveBitmap(Bitmap bmp, File file) {

        String filePath = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {

            e.printStackTrace();
            return filePath;
        }
        // Writes JPEG at quality 70 whatever the file name says; the path is returned once the
        // stream flushes and closes, whatever compress returns.
        bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
        try {
            fos.flush();
            fos.close();
        } catch (IOException e) {

            e.printStackTrace();
            try {
                fos.close();
            } catch (IOException ignored) {
            }
            return filePath;
        }

        filePath = file.getAbsolutePath();

        return filePath;
    }

    /**
     * Deletes everything below the given path; the path itself is deleted too when delete_self is set.
     */
    public static void deleteFiles(String fileName, boolean delete_self) {
        if (PatternValidator.isEmpty(fileName)) {
            return;
        }

        try {
            File file = new File(fileName);
            // 如果是文件夹的话, 遍历去删除里面文件
            if (file.isDirectory()) {
                // 取得文件夹下的所有文件名
                File[] files = file.listFiles();
                // Children are deleted together with their contents, while the top-level path
                // survives when delete_self is false; a directory is removed only if it is empty
                // once its children are gone.
                for (File i : files) {
                    deleteFiles(i.getAbsolutePath(), true);
                }
            }

            // 如果该文件是文件, 则直接删除, 如果是文件夹且下面无文件, 则删除该文件夹
            if (delete_self) {
                if (!file.isDirectory()) {
                    file.delete();
                } else {
                    if (file.listFiles().length == 0) {
                        file.delete();
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, including a directory listing that cannot be read, ends the call here
            // with a printed stack trace and nothing reported to the caller.
            e.printStackTrace();
        }
    }

    /**
     * 清空temp目录的任务
     */
    public static class CleanTempDirTask extends AsyncTask<Object, Void, Void> {

        @Override
        protected Void doInBackground(Object... params) {
            Logger.error("clean temp dir run..");

            // Passing false keeps the temp directory itself, so createTempImageFile can go on
            // placing files there.
            deleteFiles(tempDir, false);

            return null;
        }
    }
}
