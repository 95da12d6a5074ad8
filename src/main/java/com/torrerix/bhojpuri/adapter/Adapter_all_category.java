/*
 * Binds list rows with an image, three texts and a favourite button backed by ViaMusic_Database.
 * onBindViewHolder fills the row, asks ceckFol whether the item's id is already stored to tint the
 * button, and wires two handlers. A card tap goes to the ItemClickListener. A button tap stores a
 * remapped copy of the item through add_VideoToFol, unless ceckFol reports it is already there.
 * The db and check_fav fields are shared by all rows and are overwritten on each bind and each
 * button tap.
 */
package com.torrerix.bhojpuri.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.ViaMusic_Database;

import java.util.ArrayList;

public class Adapter_all_category extends RecyclerView.Adapter<Adapter_all_category.MyViewHolder> {

    private Context mContext;
    private ArrayList<App_Model> item_list;
    private ItemClickListener clickListener;
    /**
     * Replaced by a new database object on every bind. Button handlers read this field when
     * tapped, so they use whichever object the most recent bind created, not the one from their
     * own row's bind.
     */
    private ViaMusic_Database db;
    /**
     * One value for the whole adapter, holding the last ceckFol result of whichever row was bound
     * or tapped most recently. It is not tracked per row.
     */
    private int check_fav = 0;


    public Adapter_all_category(Context mContext, ArrayList<App_Model> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
    }

    public interface ItemClickListener {
      void card_viewOnClick(View v, int Position);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        TextView text_title, text_name, text_count;
        CardView card_view;
        ImageButton imageButton;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            text_title = view.findViewById(R.id.text_title);
            text_name = view.findViewById(R.id.textView13);
            text_count = view.findViewById(R.id.textView4);

            card_view = view.findViewById(R.id.card_view);
            imageButton = view.findViewById(R.id.img_fav7);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {

            db = new ViaMusic_Database(mContext.getApplicationContext());

            final App_Model artist = item_list.get(position);
            Log.w("position0", artist.getThumbnail());

            // thumbnail(0.5f) first shows a copy at half the target size while the full image
            // loads. The lot drawable shows before either arrives, crossFade(0) removes the fade,
            // and SOURCE caches the downloaded original on disk.
            Glide.with(mContext).load(artist.getThumbnail()).thumbnail(0.5f).placeholder(R.drawable.lot).crossFade(0).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.thumbnail);
            // The model's title goes to text_name, its song name to text_title, and its song url
            // path to text_count, so each label shows a different field from what its name
            // suggests.
            holder.text_name.setText(artist.getTitle());
            holder.text_title.setText(artist.getSong_name());
            holder.text_count.setText(artist.getSong_url_path());
            // A new card listener per bind replaces the one from the row's earlier use.
            // clickListener is read at tap time, so setting it later still takes effect.
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.card_viewOnClick(v,position);
                }
            });

            // A count above zero means the id is already stored, and the button is tinted
            // colorPrimary. At zero the tint is cleared, as a recycled row may carry one.
            check_fav = db.ceckFol(artist.getId());
            if (check_fav > 0) {
                holder.imageButton.setColorFilter(ContextCompat.getColor(mContext.getApplicationContext(), R.color.colorPrimary));

            } else {
                holder.imageButton.clearColorFilter();
            }

            // The handler captures this bind's artist and holder, so the stored copy and the tint
            // come from the item the row showed when it was bound.
            holder.imageButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Queries again at tap time instead of trusting check_fav, which may hold the
                    // result for a different row.
                    check_fav = db.ceckFol(artist.getId());
                    // A count below one means nothing is stored for this id, so the item is added.
                    // Any other count only shows the already-added message.
                    if (check_fav < 1) {
                        try {

                            // This local db hides the field of the same name and is built from
                            // mContext rather than the application context.
                            ViaMusic_Database db = new ViaMusic_Database(mContext);
                            App_Model item = new App_Model();

                            // Fields are remapped before storage. The artist's id becomes song id,
                            // title becomes song name, thumbnail becomes url path, and its song id
                            // becomes song mode.
                            item.setSong_id(artist.getId());
                            item.setSong_name(artist.getTitle());
                            item.setSong_url_path(artist.getThumbnail());
                            item.setSong_mode(artist.getSong_id());
                            // The tint, the toast and the flag below come after this call, so if
                            // storing throws they are all skipped and the inner catch prints the
                            // error.
                            db.add_VideoToFol(item);
                            holder.imageButton.setColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimary));

                            Toast.makeText(mContext, "This is Added To Favourite..", Toast.LENGTH_SHORT).show();
                            // Sets the shared flag at once. The next bind of any row overwrites it
                            // with a fresh ceckFol result.
                            check_fav = 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {

                            Toast.makeText(mContext, "This is already added To Favourite..", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Any failure during binding, including one from ceckFol, is printed here. The row
            // keeps what was set before the failing step.
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return item_list.size();
    }

    /**
     * Can be called before or after rows are bound, because the card handlers read this field only
     * when tapped.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
