/*
 * Fills new_homelayout cards with a YouTube thumbnail derived from each App_Model's video id and
 * with the item's title. RecyclerView creates holders in onCreateViewHolder, fills them in
 * onBindViewHolder, and sizes the list from the held item_list. Card taps reach the
 * ItemClickListener given to setClickListener, with the position the row was bound at.
 */
package com.torrerix.bhojpuri.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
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

public class Adapter_home_video extends RecyclerView.Adapter<Adapter_home_video.MyViewHolder> {

    private Context mContext;
    private ArrayList<App_Model> item_list;
    private ItemClickListener clickListener;

    /**
     * Stores the caller's list reference, so additions or removals show only after the adapter is
     * notified.
     */
    public Adapter_home_video(Context mContext, ArrayList<App_Model> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
    }

    public interface ItemClickListener {
      void card_viewOnClick(View v, int Position);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        TextView text_title;
        CardView card_view;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            text_title = view.findViewById(R.id.text_title);

            card_view = view.findViewById(R.id.card_view);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_homelayout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            final App_Model item = item_list.get(position);

            // The video id is placed between the vi path segment and mqdefault.jpg. The lot
            // drawable shows until loading ends, crossFade(0) disables the fade, and SOURCE keeps
            // the downloaded original in the disk cache.
            Glide.with(mContext).load("https://img.youtube.com/vi/" + item.getVideo_id() + "/mqdefault.jpg").placeholder(R.drawable.lot).crossFade(0).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.thumbnail);
            holder.text_title.setText(item.getTitle());

            // A fresh listener on each bind replaces the one left on a recycled card.
            // clickListener is read when tapped, so a listener set later still receives taps.
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.card_viewOnClick(v,position);
                }
            });

        } catch (Exception e) {
            // A failure while binding, for example a position past the end of the list, is
            // printed, and the card keeps what was already set.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Defers to RecyclerView's default, which returns RecyclerView.NO_ID, so rows carry no stable
     * id.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
}
