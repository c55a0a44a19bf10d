/*
 * Wraps a subclass's data rows with an optional header row and an optional footer row, and maps
 * between adapter positions and data indexes. When hasHeader() is true, position 0 is the header
 * and data index i sits at position i + 1; the footer follows the last data row. getItemCount,
 * getItemViewType, onBindHolder and the notify*At helpers all apply this same one-row offset.
 * Subclasses supply the data count, item types and holders, and see only data indexes.
 */
package com.meldavex.stars.adapter.base;

import android.view.View;
import android.view.ViewGroup;

public abstract class HeaderFooterAdapter<VH extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder>
        extends BaseRecyclerViewAdapter<VH> {
    /**
     * Header and footer use the two smallest int values so they stay apart from item types, which
     * are shifted up by TYPE_ITEM_OFFSET.
     */
    public static final int TYPE_HEADER = Integer.MIN_VALUE;
    public static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    public static final int TYPE_ITEM_OFFSET = 2;

    protected OnItemClickListener itemClickListener;
    protected OnItemLongClickListener itemLongClickListener;

    @Override
    protected VH onCreateHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER:
                holder = onCreateHeaderViewHolder(parent);
                break;
            case TYPE_FOOTER:
                holder = onCreateFooterViewHolder(parent);
                break;
            default:
                // Undoes the shift applied in getItemViewType, so onCreateItemViewHolder sees the
                // subclass's own type: 4132 comes back as 4132.
                holder = onCreateItemViewHolder(parent, viewType - TYPE_ITEM_OFFSET);
        }
        return (VH) holder;
    }

    @Override
    protected void onBindHolder(VH holder, int pos) {
        // Both position and view type are checked, so a data row at position 0 with no header
        // takes the item branch.
        if (pos == 0 && TYPE_HEADER == holder.getItemViewType()) {
            onBindHeaderViewHolder(holder, pos);
        } else if (pos == getDataCount() + (hasHeader() ? 1 : 0) && TYPE_FOOTER == holder.getItemViewType()) {
            onBindFooterViewHolder(holder, pos);
        } else {
            // With a header, adapter position 3 binds data index 2.
            int dataPosition = pos - (hasHeader() ? 1 : 0);
            onBindItemViewHolder(holder, dataPosition);
            if (itemClickListener != null) {
                // Listeners are set again on every bind and capture that bind's data index,
                // because a reused holder may now show another item.
                final int itemPosition = dataPosition;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(v, itemPosition);
                    }
                });
            }
            if (itemLongClickListener != null) {
                final int itemPosition = dataPosition;
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return itemLongClickListener.onItemLongClick(itemPosition);
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int pos) {
        // With a header, 3 items and a footer, position 0 is the header, positions 1 to 3 are
        // items and position 4 is the footer. An item type of Integer.MAX_VALUE - 1 or
        // Integer.MAX_VALUE wraps around when shifted and equals the header or footer value.
        return pos == 0 && hasHeader() ?
                TYPE_HEADER :
                (pos == getDataCount() + (hasHeader() ? 1 : 0) && hasFooter() ?
                        TYPE_FOOTER :
                        getItemType(pos - (hasHeader() ? 1 : 0)) + TYPE_ITEM_OFFSET);
    }

    @Override
    public int getItemCount() {
        int itemCount = getDataCount();
        if (hasHeader()) {
            itemCount++;
        }
        if (hasFooter()) {
            itemCount++;
        }
        return itemCount;
    }

    public void notifyItemInsertedAt(int pos) {
        // Turns a data index into an adapter position: with a header, data index 0 is notified as
        // position 1.
        int headerOffset = hasHeader() ? 1 : 0;
        notifyItemInserted(pos + headerOffset);
    }

    public void notifyItemChangedAt(int pos) {
        int headerOffset = hasHeader() ? 1 : 0;
        notifyItemChanged(pos + headerOffset);
    }

    public void notifyItemRemovedAt(int pos) {
        int headerOffset = hasHeader() ? 1 : 0;
        notifyItemRemoved(pos + headerOffset);
    }

    public void notifyItemRangeChangedAt(int idx, int count) {
        int headerOffset = hasHeader() ? 1 : 0;
        notifyItemRangeChanged(idx + headerOffset, count);
    }

    public void notifyItemRangeInsertedAt(int idx, int count) {
        int headerOffset = hasHeader() ? 1 : 0;
        notifyItemRangeInserted(idx + headerOffset, count);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener l) {
        itemLongClickListener = l;
    }

    protected abstract int getDataCount();

    protected abstract boolean hasHeader();

    protected abstract boolean hasFooter();

    protected abstract VH onCreateHeaderViewHolder(ViewGroup parent);

    protected abstract void onBindHeaderViewHolder(VH holder, int pos);

    protected abstract int getItemType(int pos);

    protected abstract VH onCreateFooterViewHolder(ViewGroup parent);

    protected abstract void onBindFooterViewHolder(VH holder, int pos);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(VH holder, int pos);

    public interface OnItemClickListener {
        void onItemClick(View itemView, int pos);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int pos);
    }
}
