/*
 * Gson model carrying a User plus name, telephone, id_card, id_card_front, id_card_back and status
 * strings, each mapped by its JSON key. No field is checked here, and status is text rather than a
 * number.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Validate {

    @Expose
    @SerializedName("user")
    public User user;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("telephone")
    public String telephone;

    @Expose
    @SerializedName("id_card")
    public String idCard;

    @Expose
    @SerializedName("id_card_front")
    public String idCardFront;

    @Expose
    @SerializedName("id_card_back")
    public String idCardBack;

    @Expose
    @SerializedName("status")
    public String status;
}
