// Stand-in for RongCloud IMKit's voice input: while the talk button is held, it records from the
// microphone (8 kHz, 16-bit mono) into a WAV clip in the app's cache; released, it sends the clip
// as a voice message of its length in seconds. A press too short to hold a sample sends nothing.
package io.rong.imkit.widget.provider;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.message.VoiceMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceInputProvider extends InputProvider implements View.OnTouchListener {
    private static final int RATE = 8000;

    private AudioRecord recorder;
    private Thread reader;
    private volatile boolean recording;
    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();

    public VoiceInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            start();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            File clip = stop();
            if (clip != null) {
                publish(VoiceMessage.obtain(Uri.fromFile(clip), Math.max(1, (int) (clip.length() / (RATE * 2)))));
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            stop();
        }
        return true;
    }

    private void start() {
        final int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), RATE / 5);
        // Records raw 16-bit PCM that is later saved as WAV with no length limit, while the real
        // kit's voice messages are AMR.
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size);
        pcm.reset();
        recording = true;
        recorder.startRecording();
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[size];
                while (recording) {
                    int n = recorder.read(buffer, 0, buffer.length);
                    if (n > 0) {
                        synchronized (pcm) {
                            pcm.write(buffer, 0, n);
                        }
                    }
                }
            }
        });
        reader.start();
    }

    // the clip written, or null when nothing was recorded
    private File stop() {
        if (recorder == null) {
            return null;
        }
        recording = false;
        try {
            reader.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        recorder.stop();
        recorder.release();
        recorder = null;
        byte[] data;
        synchronized (pcm) {
            data = pcm.toByteArray();
        }
        if (data.length == 0) {
            return null;
        }
        File clip = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".wav");
        try {
            FileOutputStream out = new FileOutputStream(clip);
            out.write(wavHeader(data.length));
            out.write(data);
            out.close();
        } catch (IOException e) {
            return null;
        }
        return clip;
    }

    private static byte[] wavHeader(int length) {
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        int32(h, 4, 36 + length);
        put(h, 8, "WAVEfmt ");
        int32(h, 16, 16);
        h[20] = 1; // PCM
        h[22] = 1; // mono
        int32(h, 24, RATE);
        int32(h, 28, RATE * 2);
        h[32] = 2;
        h[34] = 16;
        put(h, 36, "data");
        int32(h, 40, length);
        return h;
    }

    private static void put(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void int32(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }
}
