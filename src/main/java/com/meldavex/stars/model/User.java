/*
 * Gson model of a user as the JSON delivers it, with nested City, Address, Tag, Room and GroupUser
 * objects mapped through their own annotated fields. Role and gender are kept as short strings,
 * and counts and money amounts as numbers. Nothing here fills or checks the fields, so they keep
 * their Java defaults when the JSON omits them.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class User extends TData<Long> {
    public static final String ROLE_P = "P";
    public static final String ROLE_F = "F";
    public static final String ROLE_C = "C";


    public static final String GENDER_MALE = "m";
    public static final String GENDER_FEMALE = "f";

    public static final int VALIDATE_UNVERIFIED = 0;
    public static final int VALIDATE_VERIFIED = 1;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("telephone")
    public String telephone;

    /**
     * Compare with equals against the ROLE constants, since these are String values.
     */
    @Expose
    @SerializedName("role")
    public String role;

    @Expose
    @SerializedName("avatar")
    public String avatar;

    @Expose
    @SerializedName("validate_status")
    public String validateStatus;

    @Expose
    @SerializedName("intro")
    public String intro;

    @Expose
    @SerializedName("city")
    public City city;

    @Expose
    @SerializedName("address_list")
    public List<Address> addressList;

    @Expose
    @SerializedName("tags")
    public List<Tag> tags;

    @Expose
    @SerializedName("joined_rooms")
    public List<Room> joinedRooms;


    /**
     * Read from its own key, separate from joinedRooms, so nothing here ties it to
     * joinedRooms.size().
     */
    @Expose
    @SerializedName("join_rooms_count")
    public int joinRoomsCount;

    @Expose
    @SerializedName("created_rooms")
    public List<Room> createdRooms;

    @Expose
    @SerializedName("balance")
    public double balance;

    @Expose
    @SerializedName("receive_reward_amount")
    public double receiveRewardAmount;

    @Expose
    @SerializedName("has_payment_code")
    public boolean hasPaymentCode;

    @Expose
    @SerializedName("follow_amount")
    public int followAmount;

    @Expose
    @SerializedName("fans_amount")
    public int fansAmount;

    @Expose
    @SerializedName("flower_user_info")
    public GroupUser flowerUserInfo;

    @Expose
    @SerializedName("flower_identity")
    public boolean flowerIdentity;

}
