/*
 * Builds one client object per backend API and hands them out by integer type code. initApis
 * creates all eight clients. getApi returns the client whose code equals the argument exactly, and
 * throws IllegalArgumentException for any other value.
 */
package com.meldavex.stars.manager;

import com.meldavex.stars.api.ContentApi;
import com.meldavex.stars.api.OrderApi;
import com.meldavex.stars.api.QiniuApi;
import com.meldavex.stars.api.RankApi;
import com.meldavex.stars.api.RongYunApi;
import com.meldavex.stars.api.RoomApi;
import com.meldavex.stars.api.TApi;
import com.meldavex.stars.api.TagApi;
import com.meldavex.stars.api.UserApi;

public class ApiManager {
    /**
     * Only the first four codes are single bits; getApi compares whole values, so a combination
     * such as TYPE_USER | TYPE_TAG, which is 3, matches no case and throws.
     */
    public static final int TYPE_USER = 1;

    public static final int TYPE_TAG = 1 << 1;

    public static final int TYPE_ROOM = 1 << 2;

    public static final int TYPE_CONTENT = 1 << 3;

    public static final int TYPE_ORDER = 22;

    public static final int TYPE_QINIU = 50;

    public static final int TYPE_RANK = 100;

    public static final int TYPE_RONGYUN = 296;

    private UserApi userApi;

    private TagApi tagApi;

    private RoomApi roomApi;

    private ContentApi contentApi;

    private OrderApi orderApi;

    private QiniuApi qiniuApi;

    private RankApi rankApi;

    private RongYunApi rongYunApi;

    public ApiManager() {
        initApis();
    }

    /**
     * Calling this again replaces every client; objects returned earlier by getApi stay the old
     * instances.
     */
    public void initApis() {
        userApi = new UserApi();
        tagApi = new TagApi();
        roomApi = new RoomApi();
        contentApi = new ContentApi();
        orderApi = new OrderApi();
        qiniuApi = new QiniuApi();
        rankApi = new RankApi();
        rongYunApi = new RongYunApi();
    }

    public TApi getApi(int type) {
        TApi api = null;
        switch (type) {
            case TYPE_USER:
                api = userApi;
                break;
            case TYPE_TAG:
                api = tagApi;
                break;
            case TYPE_ROOM:
                api = roomApi;
                break;
            case TYPE_CONTENT:
                api = contentApi;
                break;
            case TYPE_ORDER:
                api = orderApi;
                break;
            case TYPE_QINIU:
                api = qiniuApi;
                break;
            case TYPE_RANK:
                api = rankApi;
                break;
            case TYPE_RONGYUN:
                api = rongYunApi;
                break;
            default:
                throw new IllegalArgumentException("error api type: " + type);
        }
        return api;
    }
}
