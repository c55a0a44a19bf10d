/*
 * Feeds a two-column grid of square room cells, with an optional ranking cell in the first slot.
 * The side length comes from the configured screen width minus three 8dp gaps, halved. The sort
 * type set by the caller decides the small labels over each room cell. Joined rooms show one
 * last-update time, hot and tagged rooms show up to three tags, and any other sort type hides the
 * labels. clear resets the ranking flag so loadRankingRooms can add the entry again.
 */
package com.meldavex.stars.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meldavex.stars.R;
import com.meldavex.stars.adapter.base.BaseRecyclerViewAdapter;
import com.meldavex.stars.adapter.base.SimpleArrayAdapter;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.manager.ScreenManager;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.model.Tag;
import com.meldavex.stars.utils.DateUtil;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;

public class RecommendRoomAdapter extends SimpleArrayAdapter<Room> {

    public static final int TYPE_RANKING    = 1;
    public static final int TYPE_ROOM       = 2;

    public static final String SORT_HOT     = "hot";
    public static final String SORT_TAGS    = "tags";
    public static final String SORT_JOINED   = "joined";

    /**
     * Example: if configWidth is 1080 and dpToPx(8) returns 24, the cell is (1080 - 72) / 2 = 504
     * pixels square.
     */
    private int itemSize;
    private String sortType;

    /**
     * Set by loadRankingRooms so the prepared ranking item is added at most once. Reset only by
     * clear.
     */
    private boolean rankingShown = false;
    public RecommendRoomAdapter(){
        itemSize = (ScreenManager.configWidth - ScreenManager.dpToPx(8) * 3) / 2;
    }

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        BaseRecyclerViewAdapter.BaseRecyclerViewHolder viewHolder;
        // The view type comes from getItemType. Any value other than the two known types throws.
        switch (viewType) {
            case TYPE_RANKING:
                View view2 = inflater.inflate(R.layout.item_recommend_ranking, viewGroup, false);
                view2.setLayoutParams(new GridLayoutManager.LayoutParams(itemSize, itemSize));
                viewHolder = new RankingRoomAdapter(view2);
                break;

            case TYPE_ROOM:
                View v = inflater.inflate(R.layout.item_recommend_room, viewGroup, false);
                v.setLayoutParams(new GridLayoutManager.LayoutParams(itemSize, itemSize));
                viewHolder = new RecommendRoomViewHolder(v);
                break;

            default:
                throw new IllegalArgumentException("get recommend type error");
        }

        return viewHolder;
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder baseRecyclerViewHolder, int i) {
        // Only room cells are bound. The ranking cell has no fields to fill.
        switch (getItemType(i)){
            case TYPE_ROOM:
                RecommendRoomViewHolder viewHolder = (RecommendRoomViewHolder) baseRecyclerViewHolder;
                Room room = get(i);
                // With an empty avatarUrl no image load is started and the avatar is cleared.
                if(!PatternValidator.isEmpty(room.avatarUrl)){
                    FrescoManager.loadRoundedImage(room.avatarUrl, viewHolder.avatarView, RoundingParams.fromCornersRadius(5f), itemSize, itemSize);
                }
                else {
                    viewHolder.avatarView.setImageURI((Uri) null);
                }
                viewHolder.nameText.setText(room.name);
                // The padding values are raw pixels, not dp.
                viewHolder.nameText.setPadding(4, 0, 4, 0);

                // In the joined branch, each break leaves the whole switch, so the tag code below
                // never runs for joined rooms.
                if(SORT_JOINED.equals(sortType)){
                    viewHolder.extraLayout.setVisibility(View.VISIBLE);
                    // Reused holders still carry labels from their last bind, so they are removed
                    // before adding new ones.
                    if(viewHolder.extraLayout.getChildCount() != 0)
                        viewHolder.extraLayout.removeAllViews();

                    // Uses lastContentUpdated when it is set and falls back to createTime
                    // otherwise. Both branches build the same styled label.
                    if(!PatternValidator.isEmpty(room.lastContentUpdated)){
                        TextView timeText = new TextView(viewHolder.itemView.getContext());
                        timeText.setText(Res.getString(R.string.room_last_update, DateUtil.getTimeAgo(room.lastContentUpdated)));
                        timeText.setBackgroundResource(R.drawable.shape_recommend_room_tag);
                        timeText.getBackground().setAlpha(90);
                        timeText.setPadding(4, 2, 6, 2);
                        timeText.setTextSize(10.0f);
                        timeText.setTextColor(Color.WHITE);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 0, Res.getDimensionPixelSize(R.dimen.padding_element));
                        viewHolder.extraLayout.addView(timeText, params);
                        break;
                    }
                    else {
                        TextView timeText = new TextView(viewHolder.itemView.getContext());
                        timeText.setText(Res.getString(R.string.room_last_update, DateUtil.getTimeAgo(room.createTime)));
                        timeText.setBackgroundResource(R.drawable.shape_recommend_room_tag);
                        timeText.getBackground().setAlpha(90);
                        timeText.setPadding(4, 2, 6, 2);
                        timeText.setTextSize(10.0f);
                        timeText.setTextColor(Color.WHITE);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 0, Res.getDimensionPixelSize(R.dimen.padding_element));
                        viewHolder.extraLayout.addView(timeText, params);
                        break;
                    }
                }

                if(SORT_HOT.equals(sortType) || SORT_TAGS.equals(sortType)) {
                    viewHolder.extraLayout.setVisibility(View.VISIBLE);
                    if(viewHolder.extraLayout.getChildCount() != 0){
                        viewHolder.extraLayout.removeAllViews();
                    }
                    // Counts the tag labels added. Iteration stops once three exist, so a room
                    // with five tags shows the first three.
                    int s = 0;
                    for(Tag tag : room.tags){
                        if(s != 3) {
                            TextView tagText = new TextView(viewHolder.itemView.getContext());
                            tagText.setText(tag.name);
                            tagText.setBackgroundResource(R.drawable.shape_recommend_room_tag);
                            tagText.getBackground().setAlpha(90);
                            tagText.setPadding(4, 2, 6, 2);
                            tagText.setTextSize(10.0f);
                            tagText.setTextColor(Color.WHITE);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, 0, 0, Res.getDimensionPixelSize(R.dimen.padding_element));
                            viewHolder.extraLayout.addView(tagText, params);
                            s++;
                        }
                        else
                            break;
                    }
                }
                else
                      viewHolder.extraLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected int getItemType(int i) {
        Room room = get(i);
        // only the first item can be the ranking entry, and only once it was added
        if(i == 0 && rankingShown && TYPE_RANKING == room.getMode()){
            return TYPE_RANKING;
        }

        return TYPE_ROOM;
    }

    private static class RecommendRoomViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {
        public SimpleDraweeView avatarView;
        public TextView nameText;
        public LinearLayout extraLayout;

        public RecommendRoomViewHolder(View v) {
            super(v);

            avatarView = (SimpleDraweeView) v.findViewById(R.id.room_avatar);
            extraLayout = (LinearLayout) v.findViewById(R.id.room_extra);
            nameText = (TextView) v.findViewById(R.id.room_name);
        }
    }

    /**
     * Plain holder for the ranking cell; it keeps no child views.
     */
    private static class RankingRoomAdapter extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder{
        public RankingRoomAdapter(View v) {
            super(v);
        }
    }

    /**
     * Appends the prepared room to the end of the list. getItemType treats it as the ranking cell
     * only if it ends up at index 0 with mode TYPE_RANKING.
     */
    public void loadRankingRooms() {
        if (!rankingShown) {
            add(Room.createPrepared());
            rankingShown = true;
        }
    }

    /**
     * The sort type is read during each bind, so it applies to rows bound after this call.
     */
    public void setSortType(String type){
        this.sortType = type;
    }

    public String getSortType(){
        return sortType;
    }

    public boolean isRankingShown() {
        return rankingShown;
    }

    @Override
    public void clear() {
        // The flag is reset together with the data so a later loadRankingRooms adds the entry
        // again.
        rankingShown = false;
        super.clear();
    }
}
