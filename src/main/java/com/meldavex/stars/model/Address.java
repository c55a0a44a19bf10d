/*
 * Gson-mapped postal address record. detailAddress is read from the JSON key address, and
 * createTime keeps the server's string as it arrives.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Address extends TData<Long> {
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("district")
    public String district;
    @Expose
    @SerializedName("address")
    public String detailAddress;
    @Expose
    @SerializedName("telephone")
    public String telephone;

    @Expose
    @SerializedName("create_time")
    public String createTime;
}
