/*
 * Holds the row data in a List and keeps RecyclerView in step with it. Each mutator changes the
 * list and then notifies; add, addAll, setItem and remove send positioned notifications through
 * HeaderFooterAdapter's notify*At helpers, which shift the index past a header. The constructor
 * stores the given list itself, and getItems returns that same object, so direct changes to it
 * only appear once someone notifies.
 */
package com.meldavex.stars.adapter.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ArrayAdapter<T> extends HeaderFooterAdapter {
    private List<T> items;

    public ArrayAdapter() {
        this(new ArrayList<T>());
    }

    public ArrayAdapter(List<T> items) {
        this.items = items;
    }

    public void add(T item) {
        items.add(item);
        notifyItemInsertedAt(items.size() - 1);
    }

    public void insert(int idx, T item) {
        items.add(idx, item);
        // insert, clear and removeAt call notifyDataSetChanged() instead of a positioned notify
        // method.
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> collection) {
        for (T item : collection) {
            items.add(item);
            notifyItemInsertedAt(items.size() - 1);
        }
    }

    public void setItem(T item, int idx) {
        items.set(idx, item);
        notifyItemChangedAt(idx);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // An item not in the list gives index -1, and List.remove(-1) throws
        // IndexOutOfBoundsException.
        int index = indexOf(item);
        items.remove(index);
        notifyItemRemovedAt(index);
    }

    public void removeAt(int idx) {
        items.remove(idx);
        notifyDataSetChanged();
    }

    public int indexOf(T item) {
        return items.indexOf(item);
    }

    public T get(int idx) {
        return items.get(idx);
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    protected int getDataCount() {
        return items.size();
    }
}
