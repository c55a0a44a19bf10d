/*
 * Base for single-type list adapters that turns off header and footer. Because of that, the header
 * and footer hooks return null or do nothing, and subclasses supply only item holders and binding.
 */
package com.meldavex.stars.adapter.base;

import android.view.ViewGroup;

public abstract class SimpleArrayAdapter<T> extends ArrayAdapter<T> {

    /**
     * Shared view-type id, 0x1024 or 4132 decimal, that subclasses return from getItemType, as
     * PostImgsAdapter does.
     */
    public static final int ITEM_TYPE = 0x1024;

    @Override
    protected boolean hasHeader() {
        return false;
    }

    @Override
    protected boolean hasFooter() {
        return false;
    }

    @Override
    protected BaseRecyclerViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    protected void onBindHeaderViewHolder(BaseRecyclerViewHolder holder, int position) {

    }

    @Override
    protected BaseRecyclerViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    protected void onBindFooterViewHolder(BaseRecyclerViewHolder holder, int position) {

    }
}
