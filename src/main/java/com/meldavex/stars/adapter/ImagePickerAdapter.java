/*
 * Shows a three-column grid of local images, optionally led by a camera cell, and tracks which
 * images the user has picked. getDataCount, getItemType and getImage all shift positions by one
 * when the camera cell is on, so adapter position p maps to list index p-1. Clicks on image cells
 * toggle entries in the selected map, keyed by media-store id, and report each change to the
 * listener. A click on the camera cell only forwards onCameraClick. Nothing in this class empties
 * the selected map, so picks persist across setImages.
 */
package com.meldavex.stars.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldavex.stars.R;
import com.meldavex.stars.adapter.base.BaseRecyclerViewAdapter;
import com.meldavex.stars.adapter.base.SimpleArrayAdapter;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.model.MultiImage;
import com.meldavex.stars.utils.Logger;
import com.meldavex.stars.utils.Res;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Grid of images to pick from. When showCamera is set, one camera cell comes first at position 0.
 * At most maxSelectCount images can be selected, 9 unless the picker sets another count.
 */
public class ImagePickerAdapter extends SimpleArrayAdapter<MultiImage> {
    /**
     * View type for the camera cell. Image cells use 4132, and getItemType and both switches must
     * agree on these two values.
     */
    private static final int CAMERA_TYPE = 1;

    private boolean showCamera = false;
    private boolean showCheckMark = true;

    /**
     * Side length in pixels of each square cell. It is computed once in the constructor and used
     * both for the layout params and as the Fresco decode size.
     */
    private int itemSize;

    private int maxSelectCount = 9;

    /**
     * key 为 mediaStoredId
     **/
    Map<Long, MultiImage> selected;

    /**
     * Receives selection, full and camera events. It may be null, and every call site checks for
     * that.
     */
    OnImageClickListener listener;

    public ImagePickerAdapter(boolean showCamera, boolean showCheckMark) {
        this.showCamera = showCamera;
        this.showCheckMark = showCheckMark;

        int spaceSize = Res.getDimensionPixelSize(R.dimen.space_size);
        // Three cells and two gaps fill configWidth. For example, 1080 px wide with a 12 px space
        // gives (1080 - 24) / 3 = 352 px per cell, and integer division drops any remainder.
        itemSize = (ScreenManager.configWidth - spaceSize * 2) / 3;
        Logger.error("mItemSize = " + itemSize);
        // A LinkedHashMap keeps insertion order, so iterating returns images in the order they
        // were picked. The 9 is only the initial capacity, not a limit.
        selected = new LinkedHashMap<Long, MultiImage>(9);
    }

    /**
     * Changing the limit leaves images that are already selected untouched.
     */
    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public void setOnImageClickListener(OnImageClickListener l) {
        listener = l;
    }

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseRecyclerViewAdapter.BaseRecyclerViewHolder viewHolder;
        switch (viewType) {
            case CAMERA_TYPE:
                View v = inflater.inflate(R.layout.item_multi_camera, parent, false);
                viewHolder = new CameraViewHolder(v);
                break;
            // Image cell view type, matching the non-camera value from getItemType.
            case 4132:
                View view = inflater.inflate(R.layout.item_multi_image, parent, false);
                viewHolder = new ImageViewHolder(view);
                break;
            // Any other view type means getItemType and this switch disagree.
            default:
                throw new IllegalArgumentException("get type error");
        }
        return viewHolder;
    }

    @Override
    protected void onBindItemViewHolder(final BaseRecyclerViewAdapter.BaseRecyclerViewHolder holder, final int position) {
        // The camera cell only gets a click handler. Image cells bind their checked state from the
        // selected map.
        switch (getItemType(position)) {
            case CAMERA_TYPE:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCameraClick();
                        }
                    }
                });
                break;
            case 4132:
                ImageViewHolder viewHolder = (ImageViewHolder) holder;

                // With the camera cell on, position 1 maps to list index 0.
                MultiImage multiImage = getImage(position);
                viewHolder.checkMark.setVisibility(showCheckMark ? View.VISIBLE : View.GONE);
                // Selection is looked up by media-store id, not by position, so a picked image
                // stays checked if the list is reloaded in a different order.
                MultiImage multiImage2 = selected.get(multiImage.mediaStoreId);
                viewHolder.checkMark.setChecked(multiImage2 != null);

                // The mask overlay follows the same state as the check mark, even when the check
                // mark itself is hidden.
                viewHolder.mask.setVisibility((multiImage2 == null) ? View.GONE : View.VISIBLE);
                FrescoManager.loadFileImage(multiImage.path, viewHolder.image, null, itemSize, itemSize);
                // 设置 item 点击监听
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Holds the adapter's monitor around the check-then-update of the selected
                        // map and the listener calls.
                        synchronized (ImagePickerAdapter.this) {
                            // Re-reads the image for the position captured at bind time. It is
                            // null only for the camera slot.
                            MultiImage image = getImage(position);
                            if (image == null) {
                                return;
                            }

                            // Toggle: a selected image is removed and reported as false. Otherwise
                            // it is added, if room remains, and reported as true.
                            if (selected.get(image.mediaStoreId) != null) {
                                selected.remove(image.mediaStoreId);
                                if (listener != null) {
                                    listener.onSelectionChanged(false, image.path);
                                }
                            } else {
                                // An image past the count is refused. The listener hears
                                // onSelectionFull and nothing is changed or rebound.
                                if (maxSelectCount == selected.size()) {
                                    if (listener != null) {
                                        listener.onSelectionFull();
                                    }
                                    return;
                                }
                                selected.put(image.mediaStoreId, image);
                                if (listener != null) {
                                    listener.onSelectionChanged(true, image.path);
                                }
                            }
                            // Rebinds only this cell, so its check mark and mask show the new
                            // state.
                            notifyItemChanged(position);
                        }
                    }
                });
                break;
        }
        // Forces every cell, camera included, to the square itemSize. The cast assumes the params
        // came from inflating against the RecyclerView parent.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.height = itemSize;
        layoutParams.width = itemSize;
    }

    @Override
    protected int getItemType(int position) {
        // Only position 0 is the camera cell, and only when showCamera is set. With the camera on
        // and 5 images, positions run 0 to 5 and position 0 is the camera.
        return (showCamera && (position == 0)) ? CAMERA_TYPE : 4132;
    }

    @Override
    protected int getDataCount() {
        // The extra slot makes room for the camera cell, so 5 images give 6 items.
        if (showCamera) {
            return getItems().size() + 1;
        } else {
            return getItems().size();
        }
    }

    /**
     * Routes get through getImage so callers see the same camera offset. With the camera on,
     * get(0) returns null.
     */
    @Override
    public MultiImage get(int position) {
        return getImage(position);
    }

    public MultiImage getImage(int position) {
        if (showCamera) {
            // Position 0 yields null when the camera cell is shown, and the click handler relies
            // on this to ignore it.
            return position == 0 ? null : getItems().get(position - 1);
        } else {
            return super.get(position);
        }
    }

    /**
     * Refreshes the whole grid only on a real change, because toggling the camera shifts every
     * position by one.
     */
    public void setShowCamera(boolean showCamera) {
        if (this.showCamera != showCamera) {
            this.showCamera = showCamera;
            notifyDataSetChanged();
        }
    }

    public interface OnImageClickListener {
        /**
         * fileName receives the image path. selected is true on add and false on remove.
         */
        void onSelectionChanged(boolean selected, String fileName);

        /**
         * Called when an add is refused because the limit has been reached.
         */
        void onSelectionFull();

        void onCameraClick();
    }

    public void setImages(List<MultiImage> images) {
        // Replaces the item list, and the selected entries are kept.
        if (getItems().size() != 0) {
            clear();
        }
        addAll(images);
    }


    public static class CameraViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {
        public CameraViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ImageViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {
        public SimpleDraweeView image;
        public CheckBox checkMark;
        public View mask;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            checkMark = (CheckBox) itemView.findViewById(R.id.check_mark);
            mask = itemView.findViewById(R.id.mask);
        }
    }




}
