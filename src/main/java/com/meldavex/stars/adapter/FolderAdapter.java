/*
 * Backs a list of image folders with an extra "all images" row at index 0, placed ahead of the
 * real folders. Every index above zero maps to the folder at index minus one through getFolder,
 * which getItem also uses. The first row sums all folder image counts and shows the first folder's
 * cover. selectedIndex marks the highlighted row, and setSelectedIndex and setFolders both trigger
 * a full refresh so indicators and counts are redrawn.
 */
package com.meldavex.stars.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldavex.stars.R;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.model.MultiImageFolder;
import com.meldavex.stars.utils.Res;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {
    private List<MultiImageFolder> folders = new ArrayList<>();

    /**
     * Cover decode size in pixels, read once when the adapter is created and used by both the
     * summary row and the folder rows.
     */
    int coverSize = Res.getDimensionPixelSize(R.dimen.folder_cover_size);

    /**
     * An index in adapter terms, so 0 means the all-images row, not the first folder.
     */
    int selectedIndex = 0;

    @Override
    public int getCount() {
        // One extra row for the all-images entry; with no folders the list still shows that single
        // row.
        return folders.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for row 0, since that row has no folder behind it.
        return getFolder(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_multi_folder, viewGroup, false);
            holder = new ViewHolder(view);
        } else {
            // Reused views carry their holder in the tag set by the ViewHolder constructor.
            holder = (ViewHolder) view.getTag();
        }
        if (holder != null) {
            if (i == 0) {
                holder.nameView.setText("所有图片");
                // The count is the sum over all folders, so folders of 3 and 5 images show "8张".
                holder.sizeView.setText(getTotalCount() + "张");
                // The cover is loaded only when a first folder exists.
                if (folders.size() > 0) {
                    FrescoManager.loadFileImage(folders.get(0).cover.path,
                            holder.coverView, null, coverSize, coverSize);
                }
            } else {
                holder.bind(viewGroup.getContext(), getFolder(i));
            }

            if (selectedIndex == i) {
                holder.indicatorView.setVisibility(View.VISIBLE);
            } else {
                holder.indicatorView.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    private int getTotalCount() {
        int count = 0;
        if (folders != null && folders.size() > 0) {
            for (MultiImageFolder folder : folders) {
                count += folder.images.size();
            }
        }
        return count;
    }

    public void setFolders(List<MultiImageFolder> folders) {
        // A non-empty list replaces the field by reference. Null or empty clears the current list
        // instead, so getCount drops back to the single summary row.
        if (folders != null && folders.size() > 0) {
            this.folders = folders;
        } else {
            this.folders.clear();
        }
        notifyDataSetChanged();
    }

    public MultiImageFolder getFolder(int index) {
        // Shifts past the summary row: index 2 returns folders.get(1).
        return index == 0 ? null : folders.get(index - 1);
    }

    public void setSelectedIndex(int index) {
        // Skips the refresh when the index is unchanged.
        if (selectedIndex != index) {
            selectedIndex = index;
            notifyDataSetChanged();
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    class ViewHolder {
        SimpleDraweeView coverView;
        TextView nameView;
        TextView sizeView;
        ImageView indicatorView;

        ViewHolder(View view) {
            coverView = (SimpleDraweeView) view.findViewById(R.id.cover);
            nameView = (TextView) view.findViewById(R.id.name);
            sizeView = (TextView) view.findViewById(R.id.size);
            indicatorView = (ImageView) view.findViewById(R.id.indicator);

            view.setTag(this);
        }

        void bind(Context context, MultiImageFolder folder) {
            nameView.setText(folder.folderPath);
            // Shows this folder's own image count, for example "5张" for five images.
            sizeView.setText(folder.images.size() + "张");

            FrescoManager.loadFileImage(folder.cover.path,
                    coverView, null, coverSize, coverSize);
        }
    }
}
