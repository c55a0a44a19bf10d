/*
 * Binds GuestRoom entries into RecyclerView rows using the same layout resource as MineAdapter,
 * with every row sharing one view type. Each holder caches its child views when the row is
 * created. Binding reads the display fields from the nested guestRoom.room and picks the status
 * label and colour from the guest-side flags reserved and checkedIn. Rating, count and description
 * are passed to Res.getString as format arguments, and the image loads through FrescoManager.
 */
package com.meldavex.stars.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldavex.stars.R;
import com.meldavex.stars.adapter.base.BaseRecyclerViewAdapter;
import com.meldavex.stars.adapter.base.SimpleArrayAdapter;
import com.meldavex.stars.manager.FrescoManager;
import com.meldavex.stars.model.GuestRoom;
import com.meldavex.stars.utils.Res;

public class UserIntroAdapter extends SimpleArrayAdapter<GuestRoom> {
    private LayoutInflater inflater;

    public UserIntroAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(2130968662, parent, false);
        return new UserIntroViewHolder(itemView);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder holder, int position) {
        // The cast relies on onCreateItemViewHolder creating only UserIntroViewHolder for the
        // single view type.
        UserIntroViewHolder userIntroViewHolder = (UserIntroViewHolder) holder;

        GuestRoom guestRoom = this.getItem(position);

        // Every text and the image come from guestRoom.room, so that nested room must be set on
        // each item before it is bound.
        userIntroViewHolder.title.setText(guestRoom.room.name);

        // Room status
        if (guestRoom.reserved) {
            // reserved takes precedence over checkedIn. The reserved case reuses the colour of
            // MineAdapter's archived case but has its own text id. The checkedIn case reuses both
            // the text and the colour of MineAdapter's discussing case.
            userIntroViewHolder.status.setText(2131427700);
            userIntroViewHolder.status.setBackgroundColor(Res.getColor(2131165285));
        } else if (guestRoom.checkedIn) {
            userIntroViewHolder.status.setText(2131427698);
            userIntroViewHolder.status.setBackgroundColor(Res.getColor(2131165283));
        } else {
            userIntroViewHolder.status.setText(2131427699);
            userIntroViewHolder.status.setBackgroundColor(Res.getColor(2131165284));
        }

        // Rating
        userIntroViewHolder.rating.setText(Res.getString(2131427361, guestRoom.room.rating));

        // Count
        userIntroViewHolder.count.setText(Res.getString(2131427437, guestRoom.room.count));

        // Subtitle
        userIntroViewHolder.subtitle.setText(Res.getString(2131427514, guestRoom.room.description));

        // Image
        FrescoManager.loadImage(userIntroViewHolder.avatar, guestRoom.room.imageUrl);
    }

    @Override
    protected int getItemType(int position) {
        // One type for every position, the same constant MineAdapter returns.
        return 4132;
    }

    public static class UserIntroViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {

        public SimpleDraweeView avatar;
        public TextView title;
        public TextView status;
        public TextView count;
        public TextView rating;
        public TextView subtitle;

        public UserIntroViewHolder(View itemView) {
            super(itemView);

            this.avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.status = (TextView) itemView.findViewById(R.id.status);
            this.count = (TextView) itemView.findViewById(R.id.count);
            this.rating = (TextView) itemView.findViewById(R.id.rating);
            this.subtitle = (TextView) itemView.findViewById(R.id.subtitle);
        }
    }
}
