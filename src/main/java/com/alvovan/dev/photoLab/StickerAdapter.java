/*
 * Feeds a RecyclerView of sticker thumbnails from one of two sources chosen by the constructor's
 * stickerType: type 1 uses the drawable IDs in stickerResIds, and type 4 uses the files listed
 * under the effect asset folder. Each cell is a CircleImageView one sixth of the screen width on
 * each side. A click reports the bound position and the adapter's type to the onItemClick
 * listener. mode is fixed at construction and controls the item count, the binding and the click
 * reports.
 */
package com.alvovan.dev.photoLab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alexvasilkov.gestures.commons.circle.CircleImageView;
import com.bumptech.glide.Glide;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class StickerAdapter extends RecyclerView.Adapter {

    public int[] resIds;
    private LayoutInflater inflater;
    public Context context;
    private onItemClick itemClickListener;

    /**
     * Asset file names for type 4, in the order the asset listing returns them; the list stays
     * empty if listing the folder fails.
     */
    ArrayList<String> effectFiles = new ArrayList<>();
    /**
     * Sticker type given to the constructor; 4 selects the asset files, any other value selects
     * the resIds array.
     */
    private int mode = 1;

    public interface onItemClick {
        void onStickerClick(int stickerIndex, int stickerType);
    }

    /**
     * Only types 1 and 4 load a source here; type 1 points at the shared static array rather than
     * a copy.
     */
    public StickerAdapter(Context context, onItemClick itemListener, int stickerType) {
        this.itemClickListener = itemListener;
        this.context = context;
        this.mode = stickerType;

        if (stickerType == 1) {
            resIds = stickerResIds;
        } else if (stickerType == 4) {
            try {
                effectFiles = new ArrayList<>(Arrays.asList(context.getAssets().list("effect")));
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public int getItemCount() {
        // Type 1 gives 43 items, one for each entry of stickerResIds; type 4 gives one item per
        // asset file.
        return mode != 4 ? resIds.length : effectFiles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createStickerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindStickerView((SimpleViewHolder) holder, position);
    }

    /**
     * Drawables load through Glide. Asset images are decoded on the calling thread and shown on a
     * black background. A failed open or decode is logged and nothing new is set on the view.
     */
    public void bindStickerView(SimpleViewHolder holder, final int position) {
        if (mode != 4) {
            Glide.with(context).load(resIds[position]).into(holder.stickerImage);
        } else {
            try {
                InputStream in = context.getAssets().open("effect/" + effectFiles.get(position));
                Drawable d = Drawable.createFromStream(in, null);
                in.close();
                holder.stickerImage.setBackgroundColor(Color.BLACK);
                holder.stickerImage.setImageDrawable(d);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The click reports the position captured at bind time, which is the index into
        // stickerResIds or effectFiles.
        holder.stickerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onStickerClick(position, mode);
                }
            }
        });
    }

    public SimpleViewHolder createStickerViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_sticker without attaching it, so the RecyclerView adds it to parent
        // itself.
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_sticker, parent, false);
        return new SimpleViewHolder(this, view);
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView stickerImage;
        final StickerAdapter adapter;

        public SimpleViewHolder(StickerAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            stickerImage = (CircleImageView) itemView.findViewById(R.id.img_sticker);

            if (adapter.mode == 3 && adapter.mode == 1) {
                stickerImage.setCircle(true);
            } else {
                stickerImage.setCircle(false);
            }

            // Both sides are set to a sixth of the screen width in pixels, e.g. a screen 1080 px
            // wide gives 180 by 180.
            DisplayMetrics dm = adapter.context.getResources().getDisplayMetrics();
            stickerImage.getLayoutParams().width = dm.widthPixels / 6;
            stickerImage.getLayoutParams().height = dm.widthPixels / 6;
        }
    }


    public static int[] stickerResIds = new int[]{R.drawable.lab0, R.drawable.lab1, R.drawable.lab2,
            R.drawable.lab3, R.drawable.lab4, R.drawable.lab5, R.drawable.lab6,
            R.drawable.lab7, R.drawable.lab8, R.drawable.lab9,
            R.drawable.lab10, R.drawable.lab11, R.drawable.lab12,

            R.drawable.lab13, R.drawable.lab14, R.drawable.lab15,
            R.drawable.lab16, R.drawable.lab17, R.drawable.lab18,
            R.drawable.lab19, R.drawable.lab20, R.drawable.lab21,
            R.drawable.lab22, R.drawable.lab23, R.drawable.lab24,

            R.drawable.lab25, R.drawable.lab26, R.drawable.lab27,

            R.drawable.lab28, R.drawable.lab29, R.drawable.lab30,
            R.drawable.lab31, R.drawable.lab32, R.drawable.lab33,
            R.drawable.lab34, R.drawable.lab35, R.drawable.lab36,
            R.drawable.lab37, R.drawable.lab38, R.drawable.lab39,
            R.drawable.lab40, R.drawable.lab41, R.drawable.lab42
    };

}
