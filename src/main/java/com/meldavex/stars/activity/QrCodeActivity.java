/*
 * Shows a camera preview with a viewfinder overlay, scans QR codes from it and logs each decoded
 * value. QRCodeScanSupport is built from the two bound views in onCreate, then resumed and paused
 * along with the activity. The screen is kept on while the activity's window is shown.
 */
package com.meldavex.stars.activity;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.WindowManager;

import butterknife.InjectView;

import com.github.yoojia.zxing.FinderView;
import com.github.yoojia.zxing.QRCodeScanSupport;
import com.meldavex.stars.R;
import com.meldavex.stars.utils.Logger;

public class QrCodeActivity extends BaseActivity2 {

    @InjectView(value = R.id.capture_viewfinder_view)
    public FinderView finderView;
    @InjectView(value = R.id.capture_preview_view)
    public SurfaceView surfaceView;

    private QRCodeScanSupport scanSupport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Both views are read right after super.onCreate, so they must already be bound at this
        // point.
        scanSupport = new QRCodeScanSupport(surfaceView, finderView);
        scanSupport.setOnScanResultListener(new QRCodeScanSupport.OnScanResultListener() {
            @Override
            public void onScanResult(String value) {
                Logger.error(value);
            }
        });
    }

    @Override
    protected void onResume() {
        scanSupport.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        scanSupport.onPause(this);
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_qrcode;
    }
}
