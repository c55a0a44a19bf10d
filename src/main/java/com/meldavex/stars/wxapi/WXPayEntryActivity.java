/*
 * Receives WeChat pay results: each intent that reaches this activity, at creation and again when
 * it is reused, goes to the WeChat API handler, which calls back onResp. A pay response's error
 * code is posted on the event bus and the activity closes.
 */
package com.meldavex.stars.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.meldavex.stars.R;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.PayWXResponseEvent;
import com.meldavex.stars.utils.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_wx);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps later getIntent calls returning this newest intent,
        // not the one that first created the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Set in onCreate; onNewIntent relies on it already existing.
     */
    private IWXAPI wxApi;

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// type 5 is the WeChat pay response
		if (resp.getType() == 5) {
            Logger.error("resp.errStr = " + resp.errStr + "; resp.errCode = " + resp.errCode);
			EventBusUtils.post(new PayWXResponseEvent(resp.errCode));
			// Only pay responses close the screen; any other response type leaves it open.
			finish();
		}
	}
}
