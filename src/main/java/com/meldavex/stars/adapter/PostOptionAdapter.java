/*
 * Keeps the row of option tiles shown while composing a post. It starts as an add tile followed by
 * a vote tile, in MODE_NONE. The first addPhotoOption call drops the vote tile and switches to
 * MODE_PHOTO, and every photo is inserted in front. Removing photos until only one item is left
 * (the add tile) restores the starting pair through resetOptions. Every tile image is drawn as a
 * square of imageSize pixels, measured once in the constructor.
 */
package com.meldavex.stars.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.adapter.base.BaseRecyclerViewAdapter;
import com.meldavex.stars.adapter.base.SimpleArrayAdapter;
import com.meldavex.stars.manager.FileManager;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.utils.Res;

public class PostOptionAdapter extends SimpleArrayAdapter<PostOptionAdapter.Option> {
    public static final int MODE_PHOTO  = 22;
    public static final int MODE_NONE   = 50;

    private static final int ITEM_TYPE2 = 8;
    private int[] optionIcons = new int[]{R.drawable.bg_option_gallery, R.drawable.bg_option_vote};
    private int[] optionTitles = new int[]{R.string.option_gallery, R.string.option_vote};
    /**
     * MODE_NONE while the list is the starting add and vote pair; MODE_PHOTO once the first photo
     * has replaced the vote tile.
     */
    private int currentMode = MODE_NONE;
    /**
     * Edge length in pixels of every tile image, equal to the width of the decoded add-photo icon.
     */
    private int imageSize;

    /**
     * The type picks the bind branch and the icon; path is only set for photo tiles.
     */
    public class Option{
        public static final int TYPE_PHOTO  = 1;
        public static final int TYPE_ADD    = 2;
        public static final int TYPE_VOTE   = 4;

        public int type;
        public String text;
        public String path;

        public Option(String text, int type){
            this.text = text;
            this.type = type;
        }

        public Option(String text, int type, String path){
            this.text = text;
            this.type = type;
            this.path = path;
        }
    }

    public PostOptionAdapter() {
        resetOptions();

        // The bitmap is decoded only to read its width and is recycled right away to release its
        // pixel memory.
        Bitmap b = BitmapFactory.decodeResource(StarsApplication.getInstance().getResources(), R.mipmap.ic_add_photo);
        imageSize = b.getWidth();
        b.recycle();
    }

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_post_imgs, null);
        return new OptionViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder holder, final int position) {
        OptionViewHolder optHolder = (OptionViewHolder) holder;
        Option option = get(position);

        // Photo tiles load their file with rounded corners and show the delete button. Add and
        // vote tiles set a fixed icon and hide it, because holders are reused and could still show
        // a photo's button.
        switch (option.type){
            case Option.TYPE_PHOTO:
                FrescoManager.loadFileImage(option.path, optHolder.imageView, RoundingParams.fromCornersRadius(5f), imageSize, imageSize);
                optHolder.deleteButton.setVisibility(View.VISIBLE);
                optHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the item at the position captured when this holder was bound.
                        removeOption(position);
                    }
                });
                break;

            case Option.TYPE_ADD:
                optHolder.imageView.setImageResource(optionIcons[0]);
                optHolder.deleteButton.setVisibility(View.GONE);
                break;

            case Option.TYPE_VOTE:
                optHolder.imageView.setImageResource(optionIcons[1]);
                optHolder.deleteButton.setVisibility(View.GONE);
                break;
        }

        // Overrides the inflated layout size so each tile is an imageSize by imageSize square.
        optHolder.imageView.getLayoutParams().width = imageSize;
        optHolder.imageView.getLayoutParams().height = imageSize;
        optHolder.textView.setText(option.text);
    }

    @Override
    protected int getItemType(int position) {
        // Every tile uses the same layout, so one constant view type is returned (the same value
        // as ITEM_TYPE2).
        return 8;
    }

    /**
     * Clears the list only if it holds items, then rebuilds [add, vote] and returns to MODE_NONE.
     */
    public void resetOptions(){
        if(getItemCount() != 0){
            clear();
        }
        add(new Option(Res.getString(optionTitles[0]), Option.TYPE_ADD));
        add(new Option(Res.getString(optionTitles[1]), Option.TYPE_VOTE));

        currentMode = MODE_NONE;
    }

    /**
     * Example: from [add, vote] in MODE_NONE, the last item is removed to give [add], then the
     * photo goes in front as [photo, add]. A second photo skips the removal and gives [photo2,
     * photo, add].
     */
    public void addPhotoOption(String photoPath){
        if(MODE_PHOTO != currentMode){
            removeAt(getDataCount() - 1);
            currentMode = MODE_PHOTO;
        }

        // The caption shown under the photo comes from FileManager.getImageFormat for this path.
        String name = FileManager.getImageFormat(photoPath);

        insert(0, new Option(name, Option.TYPE_PHOTO, photoPath));
    }

    public void removeOption(int position){
        removeAt(position);

        // A count of 1 means only the add tile is left, so the starting add and vote pair is
        // restored.
        if(getDataCount() == 1){
            resetOptions();
        }
    }

    public int getMode(){
        return currentMode;
    }

    /**
     * In MODE_NONE the add tile is at index 0. In photo mode it is the last item, for example
     * index 2 in [photo2, photo, add].
     */
    public int getPhotoPosition(){
        if(MODE_NONE == currentMode){
            return 0;
        }
        else{
            return getDataCount() - 1;
        }
    }

    public class OptionViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder{
        public SimpleDraweeView imageView;
        public TextView textView;
        public ImageView deleteButton;

        public OptionViewHolder(View itemView) {
            super(itemView);

            imageView = (SimpleDraweeView) itemView.findViewById(R.id.option_img);
            textView = (TextView) itemView.findViewById(R.id.option_text);
            deleteButton = (ImageView) itemView.findViewById(R.id.delete);
        }
    }
}
