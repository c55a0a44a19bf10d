/*
 * Gson-mapped response holding a token string and the flower_identity boolean.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupToken {
    @Expose
    @SerializedName("token")
    public String token;
    
    @Expose
    @SerializedName("flower_identity")
    public boolean flowerIdentity;
}
