/*
 * Downloads a URL with a blocking GET through the shared OkHttp client and streams the body into
 * the file at filePath, reporting the running byte count to the callback as each chunk arrives.
 * TaskController.downloadFile creates this task and submits it. call() simply runs downloadToFile,
 * whose File result or exception becomes the task's outcome.
 */
package com.meldavex.stars.controller;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.meldavex.stars.controller.TaskExecutor.DownloadTaskCallback;
import com.meldavex.stars.manager.OkhttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

class TaskController$1 implements Callable<File> {

    final TaskController controller;
    final String url;
    final String filePath;
    final DownloadTaskCallback callback;

    TaskController$1(TaskController controller, String url, String filePath, DownloadTaskCallback callback) {
        this.controller = controller;
        this.url = url;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public File call() throws Exception {
        return downloadToFile();
    }

    /**
     * Returns the written file, or null when the response fails or an IOException occurs while
     * copying. Any other exception, including those raised by the request itself, reaches the
     * caller.
     */
    public File downloadToFile() throws Exception {
        Request r = new Request.Builder().url(url).get().build();
        // execute() blocks the calling thread until the response arrives, so the copy loop below
        // runs on the same thread that invoked call().
        Response response = OkhttpManager.getClient().newCall(r).execute();

        File file = null;

        if (response.isSuccessful()) {
            InputStream is = null;
            byte[] buf = new byte[1024];
            long sum = 0;
            OutputStream output = null;
            try {
                is = response.body().byteStream();
                // contentLength() is -1 when the server sends no length, and onProgress then
                // receives -1 as the total for every chunk.
                long totalSize = response.body().contentLength();
                // Creates the file or truncates an existing one. If it cannot be opened, the
                // resulting FileNotFoundException is an IOException, so the method returns null.
                output = new FileOutputStream(filePath);
                for (;;) {
                    int realSize = is.read(buf);
                    if (realSize != -1) {
                        // Progress is reported after sum grows, so it includes the current chunk. A
                        // 2048-byte body read in two 1024-byte chunks reports 1024, then 2048.
                        sum += realSize;
                        callback.onProgress(sum, totalSize);
                        output.write(buf, 0, realSize);
                    } else {
                        break;
                    }
                }
                output.flush();
                output.close();
                is.close();
                file = new File(filePath);
                return file;
            } catch (IOException e) {
                return null;
            } finally {
                if (is != null)
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            // Closing the unused body releases the connection. file is still null at this point,
            // so the method returns null.
            response.body().close();
        }
        return file;
    }
}
