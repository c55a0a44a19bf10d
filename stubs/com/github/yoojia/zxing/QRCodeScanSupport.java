// Stand-in for yoojia's zxing QRCodeScanSupport. The camera is a device: none is opened here, so
// no preview frames come by themselves. A frame handed to decode() (greyscale/YUV bytes, Y plane
// first) is read with zxing's QR code reader while the screen is resumed; a code found goes to the
// scan result listener.
package com.github.yoojia.zxing;

import android.app.Activity;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class QRCodeScanSupport {

    public interface OnScanResultListener {
        void onScanResult(String value);
    }

    private final SurfaceView surfaceView;
    private final FinderView finderView;
    private final QRCodeReader reader = new QRCodeReader();
    private OnScanResultListener listener;
    private boolean scanning;

    public QRCodeScanSupport(SurfaceView surfaceView, FinderView finderView) {
        this.surfaceView = surfaceView;
        this.finderView = finderView;
    }

    public void setOnScanResultListener(OnScanResultListener listener) {
        this.listener = listener;
    }

    public void onResume(Activity activity) {
        scanning = true;
    }

    public void onPause(Activity activity) {
        scanning = false;
    }

    // the text of the QR code in the frame, or null when there is none or scanning is paused
    public String decode(byte[] frame, int width, int height) {
        if (!scanning) {
            return null;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0,
                width, height, false);
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
        if (listener != null) {
            listener.onScanResult(result.getText());
        }
        return result.getText();
    }
}
