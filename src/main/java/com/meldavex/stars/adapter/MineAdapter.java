/*
 * Binds a list of Room objects into RecyclerView rows, all sharing one layout and one view type.
 * MineViewHolder looks up the row's child views once when the row is created. onBindItemViewHolder
 * then fills those views from getItem(position). It sets the name, a status label and background
 * colour chosen from the room's flags, formatted rating, count and description strings, and an
 * image loaded through FrescoManager.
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
import com.meldavex.stars.model.Room;
import com.meldavex.stars.utils.Res;

public class MineAdapter extends SimpleArrayAdapter<Room> {
    private LayoutInflater inflater;

    public MineAdapter(LayoutInflater inflater) {
        this.inflater = inflater;

    }

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent's layout params apply to the row while RecyclerView
        // adds the view itself later.
        View itemView = inflater.inflate(2130968662, parent, false);
        return new MineViewHolder(itemView);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder holder, int position) {
        // The cast holds because onCreateItemViewHolder only creates MineViewHolder and
        // getItemType returns one constant for every position.
        MineViewHolder mineViewHolder = (MineViewHolder) holder;

        Room room = this.getItem(position);

        mineViewHolder.title.setText(room.name);

        // Room status
        if (room.archived) {
            // archived is tested before discussing, so a room with both flags set shows this label
            // and colour; only a room with neither flag reaches the last branch.
            mineViewHolder.status.setText(2131427701);
            mineViewHolder.status.setBackgroundColor(Res.getColor(2131165285));
        } else if (room.discussing) {
            mineViewHolder.status.setText(2131427698);
            mineViewHolder.status.setBackgroundColor(Res.getColor(2131165283));
        } else {
            mineViewHolder.status.setText(2131427699);
            mineViewHolder.status.setBackgroundColor(Res.getColor(2131165284));
        }

        // Rating
        mineViewHolder.rating.setText(Res.getString(2131427361, room.rating));

        // Count
        mineViewHolder.count.setText(Res.getString(2131427437, room.count));

        // Subtitle
        mineViewHolder.subtitle.setText(Res.getString(2131427514, room.description));

        // Image
        FrescoManager.loadImage(mineViewHolder.avatar, room.imageUrl);
    }

    @Override
    protected int getItemType(int position) {
        // The same constant for every position means all rows share one view type, so any recycled
        // holder can be bound to any row.
        return 4132;
    }

    public static class MineViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {

        public SimpleDraweeView avatar;
        public TextView title;
        public TextView status;
        public TextView count;
        public TextView rating;
        public TextView subtitle;

        public MineViewHolder(View itemView) {
            super(itemView);

            // Looked up once per holder, so binding a recycled row does not search the view tree
            // again.
            this.avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.status = (TextView) itemView.findViewById(R.id.status);
            this.count = (TextView) itemView.findViewById(R.id.count);
            this.rating = (TextView) itemView.findViewById(R.id.rating);
            this.subtitle = (TextView) itemView.findViewById(R.id.subtitle);
        }
    }
}
