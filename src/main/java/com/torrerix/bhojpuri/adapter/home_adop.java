/*
 * Shows new_homelayout cards whose image comes from a drawable resource id held in each App_Model,
 * so no network loading is done. Holders are created in onCreateViewHolder and filled in
 * onBindViewHolder. A card tap is sent with its bound position to the ItemClickListener set
 * through setClickListener.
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

import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.model.App_Model;

import java.util.ArrayList;

public class home_adop extends RecyclerView.Adapter<home_adop.MyViewHolder> {

    private Context mContext;
    private ArrayList<App_Model> item_list;
    private ItemClickListener clickListener;

    public home_adop(Context mContext, ArrayList<App_Model> item_list) {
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
        // Uses the same card layout as Adapter_home_video, but only its image and card views are
        // filled here.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_homelayout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            final App_Model item = item_list.get(position);

            // Sets the image straight from the resource id. The title view is not written here, so
            // it keeps whatever the layout gives it.
            holder.thumbnail.setImageResource(item.getDrawable());

            // Each bind replaces the previous card listener. clickListener is checked when the
            // card is tapped, so it can be set after binding.
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.card_viewOnClick(v,position);
                }
            });
        } catch (Exception e) {
            // A failure while binding, such as an index past the end of the list, is printed, and
            // the card keeps what was already set.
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
     * Returns RecyclerView's default, RecyclerView.NO_ID, so cards have no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
}
