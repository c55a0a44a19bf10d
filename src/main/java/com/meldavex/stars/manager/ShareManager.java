/*
 * Builds WeChat webpage share requests and sends them through a singleton that holds the SDK API
 * handle. registerApp must be called before either share method, because both dereference wxApi,
 * which stays null until then. The two share methods differ only in the thumbnail source: one
 * decodes a bundled mipmap and the other takes a caller's bitmap. Both use the current time as the
 * transaction id and map the type constant to an SDK scene.
 */
package com.meldavex.stars.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.utils.BitmapUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareManager {

    /**
     * Expects one value, such as a room identifier, for the %s path segment when passed to
     * String.format.
     */
    public static final String SHARE_URL_FORMAT = "http://www.share-host.example/room/%s/share/";

    private static ShareManager instance;

    private IWXAPI wxApi;

    private ShareManager() {

    }

    /**
     * 分享到微信聊天
     */
    public static final int SHARE_TYPE_SESSION = 1;
    /**
     * 分享到微信朋友圈
     */
    public static final int SHARE_TYPE_TIMELINE = 2;

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static ShareManager getInstance() {
        if (null == instance) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * 创建微信接口实例
     */
    public void registerApp(Context context) {
        // The app id is passed as null here and is registered separately before each send.
        wxApi = WXAPIFactory.createWXAPI(context, null);
    }

    public void shareWebpage(String url, String title, String description, int type) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        Bitmap thumb = BitmapFactory.decodeResource(StarsApplication.getInstance().getResources(), R.mipmap.ic_share_wechat_thumb);
        // This method passes true to bitmapToByteArray and shareWebpageWithBitmap passes false;
        // BitmapUtil decides what that flag changes.
        msg.thumbData = BitmapUtil.bitmapToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction string, so requests sent in
        // different milliseconds get different ids.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // SHARE_TYPE_SESSION maps to scene 0, chat. Any other value, whether SHARE_TYPE_TIMELINE
        // or an unknown number, maps to scene 1.
        req.scene = SHARE_TYPE_SESSION == type ? 0 : 1;
        
        //向微信注册应用
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        //发起微信分享
        wxApi.sendReq(req); 
    }

    public void shareWebpageWithBitmap(String url, Bitmap bitmap, String title, String description, int type) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        msg.thumbData = BitmapUtil.bitmapToByteArray(bitmap, false);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Same mapping as in shareWebpage, written with != instead: type 1 gives scene 0 and any
        // other type gives scene 1.
        req.scene = SHARE_TYPE_SESSION != type ? 1 : 0;

        //向微信注册应用
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        //发起微信分享
        wxApi.sendReq(req); 
    }

}
