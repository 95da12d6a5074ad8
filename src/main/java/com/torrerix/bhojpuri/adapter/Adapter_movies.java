/*
 * Shows movie cards from layout_movie, each with a YouTube thumbnail built from the item's video
 * id and its title. onCreateViewHolder inflates the card and MyViewHolder keeps its views.
 * onBindViewHolder fills them and sends card taps to card_viewOnClick on the listener set through
 * setClickListener, passing the position the row was bound at.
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

public class Adapter_movies extends RecyclerView.Adapter<Adapter_movies.MyViewHolder> {

    private Context mContext;
    private ArrayList<App_Model> item_list;
    private ItemClickListener clickListener;

    public Adapter_movies(Context mContext, ArrayList<App_Model> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
    }

    /**
     * An implementer receives the tapped view and the position of the row that was tapped.
     */
    public interface ItemClickListener {
        void card_viewOnClick(View v, int Position);
        void btn_short_filmOnClick(View v, int Position);
        void btn_filmOnClick(View v, int Position);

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
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_movie, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, final int position) {

        try{
            final App_Model item = item_list.get(position);
            // Logs the thumbnail address under the tag position0 before Glide loads the same
            // address.
            Log.w("position0", "https://img.youtube.com/vi/" + item.getVideo_id() + "/mqdefault.jpg");

            // The video id goes between the vi path segment and mqdefault.jpg. The lot drawable
            // shows until the image arrives, crossFade(0) means no fade, and SOURCE caches the
            // downloaded original on disk.
            Glide.with(mContext).load("https://img.youtube.com/vi/" + item.getVideo_id() + "/mqdefault.jpg").placeholder(R.drawable.lot).crossFade(0).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.thumbnail);
            holder.text_title.setText(item.getTitle());
            // Each bind installs a new listener over the one from the card's previous use. The
            // check on clickListener happens at tap time, not at bind time.
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.card_viewOnClick(v, position);
                }
            });
        }
        catch (Exception e){
            // Any exception while binding, such as an index outside item_list, is printed, and the
            // card keeps what was already set.
            e.printStackTrace();
        }

    }



    @Override
    public int getItemCount() {
        return item_list.size();
    }

    /**
     * Swapping the listener also affects rows that are already bound, since their handlers read
     * this field when tapped.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

}
