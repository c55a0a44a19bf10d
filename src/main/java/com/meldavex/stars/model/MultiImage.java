package com.meldavex.stars.model;

/**
 * An image of the device's media store: its file path and its media store id.
 */
public class MultiImage {
    public String path;
    public long mediaStoreId;
}
