/*
 * Shows App_Model videos as cards, each with a YouTube thumbnail built from the item's video id
 * and its title. RecyclerView calls onCreateViewHolder to inflate layout_home_video and keep its
 * views in ItemViewHolder, then calls onBindViewHolder to fill them for a position. Card taps go
 * to the ItemClickListener last given to setClickListener; until one is set, taps do nothing. The
 * list is held by reference, so its current size decides the row count at each getItemCount call.
 */
package com.torrerix.bhojpuri.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.model.App_Model;

import java.util.ArrayList;

public class Adapter_ArtistSinger_video extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<App_Model> item_list;
    private ItemClickListener clickListener;

    /**
     * Keeps the caller's list object itself, so later changes to it show only after the adapter is
     * notified.
     */
    public Adapter_ArtistSinger_video(Context mContext, ArrayList<App_Model> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
    }

    /**
     * Gets the tapped card view and the position its row was bound at.
     */
    public interface ItemClickListener {
      void card_viewOnClick(View v, int Position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_home_video, parent, false);

        return new ItemViewHolder(mView);
    }


    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {

        // onCreateViewHolder only ever creates ItemViewHolder, so this check passes for every
        // holder this adapter made.
        if(holder instanceof ItemViewHolder) {
            ItemViewHolder mHolder = ((ItemViewHolder) holder);

            try {
                final App_Model item = item_list.get(position);

                // Logs the same thumbnail address that Glide loads on the next line, under the tag
                // position0.
                Log.w("position0", "https://img.youtube.com/vi/" + item.getVideo_id() + "/mqdefault.jpg");

                // The video id sits between the vi path segment and mqdefault.jpg. The lot
                // drawable shows until the image arrives, crossFade(0) gives the fade no time, and
                // SOURCE keeps the downloaded original in the disk cache.
                Glide.with(mContext).load("https://img.youtube.com/vi/" + item.getVideo_id() + "/mqdefault.jpg").placeholder(R.drawable.lot).crossFade(0).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mHolder.thumbnail);
                mHolder.text_title.setText(item.getTitle());

                // Each bind sets a new listener, replacing the one from the card's earlier use.
                // The handler reads clickListener at tap time, so a listener set after binding
                // still receives the tap.
                mHolder.card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) clickListener.card_viewOnClick(v, position);
                    }
                });

            } catch (Exception e) {
                // A failure while binding, such as a position past the end of the list, is
                // printed, and the row keeps whatever was already set.
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getItemCount() {

        return item_list.size();
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{

        public ImageView thumbnail;
        TextView text_title;
        CardView card_view;

        public ItemViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            text_title = view.findViewById(R.id.text_title);

            card_view = view.findViewById(R.id.card_view);

        }
    }

}
