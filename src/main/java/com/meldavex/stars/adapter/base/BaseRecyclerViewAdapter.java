/*
 * Turns RecyclerView's untyped holder callbacks into typed ones. onCreateViewHolder and
 * onBindViewHolder forward through the public createHolder and bindHolder to the abstract
 * onCreateHolder and onBindHolder, with the holder cast to VH.
 */
package com.meldavex.stars.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseRecyclerViewAdapter<VH extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder>
        extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is unchecked, and it holds only if every holder bound here was produced by
        // onCreateHolder.
        bindHolder((VH) holder, position);
    }

    public VH createHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    protected abstract VH onCreateHolder(ViewGroup parent, int viewType);

    public void bindHolder(VH holder, int pos) {
        onBindHolder(holder, pos);
    }

    protected abstract void onBindHolder(VH holder, int pos);

    public static class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
        public BaseRecyclerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
