/*
 * Drives a RecyclerView list of chosen post images plus an optional tip cell, built on
 * SimpleArrayAdapter. Every cell is a square whose side is the pixel width of the add-photo icon,
 * read once in the constructor. addImage puts picked files at the front with their format as
 * caption, and addMaxLimitTip adds a TYPE_ADD entry. Binding shows the image with a delete button
 * for TYPE_IMAGE, and the static icon without the button for TYPE_ADD.
 */
package com.meldavex.stars.adapter.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.manager.FileManager;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.utils.Res;

public class PostImgsAdapter extends SimpleArrayAdapter<PostImgsAdapter.Image> {

    /**
     * Side length in pixels for every cell's image view, also passed to Fresco as the decode width
     * and height.
     */
    private int itemSize;

    public PostImgsAdapter() {
        // The icon is decoded only to measure it; the width comes from the bitmap decodeResource
        // returns for this device's density, and the local bitmap is recycled right after
        // measuring.
        Bitmap originalImage = BitmapFactory.decodeResource(StarsApplication.getInstance().getResources(),
                R.mipmap.ic_add_photo_next);

        itemSize = originalImage.getWidth();

        originalImage.recycle();
    }

    @Override
    protected BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_post_imgs, null);
        return new ImageViewHolder(view);
    }


    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;


        Image data = get(position);
        // Holders are recycled, so each branch sets the delete button's visibility itself; a type
        // other than the two leaves the image and button as the previous binding left them.
        switch (data.type) {
            case Image.TYPE_IMAGE:
                FrescoManager.loadFileImage(data.path, imageViewHolder.image, null, itemSize, itemSize);
                imageViewHolder.deleteButton.setVisibility(View.VISIBLE);
                imageViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeAt(position);
                    }
                });
                break;
            case Image.TYPE_ADD:
                imageViewHolder.image.setImageResource(R.mipmap.ic_add_photo_next);
                imageViewHolder.deleteButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Forces the image view to itemSize by itemSize, so a 96-pixel-wide icon gives 96x96 cells
        // for picked images and the tip alike.
        imageViewHolder.image.getLayoutParams().width = itemSize;
        imageViewHolder.image.getLayoutParams().height = itemSize;

        imageViewHolder.text.setText(data.text);
    }

    @Override
    protected int getItemType(int position) {
        // Only one view type is used, so onCreateItemViewHolder can ignore viewType.
        return ITEM_TYPE;
    }

    public void addMaxLimitTip() {
        // The tip entry carries no path; the TYPE_ADD binding never reads path.
        add(new Image(Res.getString(R.string.toast_max_upload_images), Image.TYPE_ADD));
    }

    public void addImage(String data) {
        // The caption is whatever FileManager.getImageFormat returns for the path, while the path
        // itself is kept for the Fresco load; index 0 puts the newest pick ahead of earlier ones
        // and of any tip entry.
        String formatData = FileManager.getImageFormat(data);
        Image image = new Image(formatData, Image.TYPE_IMAGE, data);
        insert(0, image);
    }

    public int getLastIndex() {
        // Returns -1 when the adapter holds no items.
        return getDataCount() - 1;
    }

    /**
     * Non-static inner class, so entries are created through an adapter instance; type selects the
     * binding branch, text fills the caption view, and path is read only for TYPE_IMAGE.
     */
    public class Image {
        public static final int TYPE_IMAGE = 1;
        public static final int TYPE_ADD = 2;
        public int type;
        public String text;
        public String path;

        public Image(String text, int type) {
            super();
            this.text = text;
            this.type = type;
        }

        public Image(String text, int type, String path) {
            super();
            this.text = text;
            this.type = type;
            this.path = path;
        }
    }

    /**
     * Looks up the three child views once per inflated item; the casts require the views under
     * these ids in item_option_post_imgs to be of these classes.
     */
    private static class ImageViewHolder extends BaseRecyclerViewHolder {

        public SimpleDraweeView image;
        public TextView text;
        public ImageView deleteButton;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.option_img);
            text = (TextView) itemView.findViewById(R.id.option_text);
            deleteButton = (ImageView) itemView.findViewById(R.id.delete);
        }
    }
}
