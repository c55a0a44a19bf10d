/*
 * Base for models keyed by an id of type T; the id is @Expose, so JsonUtils reads and writes it
 * under the key "id".
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class TData<T> {
    @Expose
    @SerializedName("id")
    public T id;

    public T getId() {
        return id;
    }
}
