/*
 * Gson model pairing a User with an access_token string from the same JSON object.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserAccess {
    @Expose
    @SerializedName("user")
    public User user;

    @Expose
    @SerializedName("access_token")
    public String accessToken;
}
