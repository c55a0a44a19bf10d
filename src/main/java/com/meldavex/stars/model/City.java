/*
 * Gson-mapped city with its province name, local name and English name, each read from the
 * matching JSON key.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class City extends TData<Long> {
    @Expose
    @SerializedName("province_name")
    public String provinceName;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("name_en")
    public String nameEn;
}
