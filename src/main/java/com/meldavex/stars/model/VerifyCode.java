/*
 * Gson model pairing a telephone number with a verify_code string, both kept as text.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyCode {
    @Expose
    @SerializedName("telephone")
    public String telephone;

    @Expose
    @SerializedName("verify_code")
    public String verifyCode;
}
