/*
 * Gson-mapped WeChat payment parameters: app id, nonce, partner id, package, prepay id, timestamp
 * and signature.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderPaymentWeChat extends OrderPaymentInfo {
    @Expose
    @SerializedName("appid")
    public String appId;
    
    @Expose
    @SerializedName("noncestr")
    public String nonceStr;

    @Expose
    @SerializedName("partnerid")
    public String partnerId;

    /**
     * Named packageValue because package is a Java keyword; SerializedName keeps the JSON key
     * package.
     */
    @Expose
    @SerializedName("package")
    public String packageValue;
    
    @Expose
    @SerializedName("prepayid")
    public String prepayId;

    @Expose
    @SerializedName("timestamp")
    public long timestamp;

    @Expose
    @SerializedName("sign")
    public String sign;
}
