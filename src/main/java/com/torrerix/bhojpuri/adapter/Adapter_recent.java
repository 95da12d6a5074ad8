/*
 * Lists entries from layout_history_search, each with a thumbnail, a title and a delete icon.
 * Unlike the video adapters, each App_Model here supplies the YouTube video id through
 * getSong_url_path and the title through getSong_name. Taps on the card and on the delete icon go
 * to separate ItemClickListener methods, both given the row's bound position. This adapter never
 * changes item_list, so any removal is left to the listener.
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

public class Adapter_recent extends RecyclerView.Adapter<Adapter_recent.MyViewHolder> {

    private Context mContext;
    private ArrayList<App_Model> item_list;
    private ItemClickListener clickListener;

    public Adapter_recent(Context mContext, ArrayList<App_Model> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
    }

    /**
     * Both methods receive the tapped view and the position the row was bound at.
     */
    public interface ItemClickListener {
      void card_viewOnClick(View v, int Position);
      void img_deleteOnClick(View v, int Position);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, img_delete;
        TextView text_title;
        CardView card_view;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            img_delete = view.findViewById(R.id.img_delete);
            text_title = view.findViewById(R.id.text_title);

            card_view = view.findViewById(R.id.card_view);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_history_search, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            final App_Model item = item_list.get(position);

            // song_url_path is treated as a YouTube video id and placed before mqdefault.jpg in
            // the thumbnail path. No placeholder is set. crossFade(0) removes the fade, and SOURCE
            // keeps the original in the disk cache.
            Glide.with(mContext).load("https://img.youtube.com/vi/" + item.getSong_url_path() + "/mqdefault.jpg").crossFade(0).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.thumbnail);
            holder.text_title.setText(item.getSong_name());
            // Each bind replaces the card listener from the row's earlier use. clickListener is
            // checked at tap time.
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.card_viewOnClick(v,position);
                }
            });
            // The position is fixed when the row is bound. If items shift after a removal, a row
            // reports its old index until it is bound again.
            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.img_deleteOnClick(v,position);
                }
            });

        } catch (Exception e) {
            // A binding failure, for example a position past the end of the list, is printed, and
            // the row keeps what was set before it.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }

    /**
     * Affects rows already on screen too, because both handlers read this field when tapped.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

}
