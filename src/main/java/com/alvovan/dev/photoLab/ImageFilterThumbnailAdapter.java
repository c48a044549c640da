/*
 * Feeds a list of filter thumbnails into a RecyclerView, showing each item's bitmap and filter
 * name and keeping one row marked as selected. onCreateViewHolder and onBindViewHolder hand off to
 * inflateViewHolder and bindThumbnail. A tap reports the item's filter to the listener, stores the
 * tapped position and rebinds every row, so only that row's label takes the selected color.
 */
package com.alvovan.dev.photoLab;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovan.dev.photoLab.imageprocessors.Filter;
import com.alvovan.dev.photoLab.imageprocessors.utils.ThumbnailItem;

import java.util.List;

public class ImageFilterThumbnailAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ThumbnailItem> items;
    private ThumbnailsAdapterListener listener;
    /**
     * Starts at 0, so the first thumbnail's label is highlighted before any tap.
     */
    private int selectedPosition = 0;

    public ImageFilterThumbnailAdapter(Context context, List<ThumbnailItem> items, ThumbnailsAdapterListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public  interface ThumbnailsAdapterListener {
        void onFilterSelected(Filter filter);
    }

    public  class MyViewHolder extends RecyclerView.ViewHolder {
         final ImageFilterThumbnailAdapter adapter;
        ImageView thumbnailView;
         TextView nameView;

         public MyViewHolder(ImageFilterThumbnailAdapter imageFilterThumbnailAdapter, View view) {
            super(view);
             adapter = imageFilterThumbnailAdapter;
            thumbnailView = view.findViewById(R.id.thumbnail);
            nameView = view.findViewById(R.id.filter_name);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindThumbnail((MyViewHolder) holder, position);
    }

    /**
     * Runs on every bind, including the rebinds after a tap, so the label color is set in both
     * branches; otherwise a recycled holder would keep the previous row's color.
     */
    public void bindThumbnail(final MyViewHolder holder, final int position) {
        final ThumbnailItem item = items.get(position);
        holder.thumbnailView.setImageBitmap(item.image);
        holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item and position are captured at bind time, and the listener hears about
                // the filter before the redraw.
                listener.onFilterSelected(item.filter);
                selectedPosition = position;
                // Rebinding all rows is what clears the old highlight, since only bindThumbnail
                // sets label colors.
                notifyDataSetChanged();
            }
        });
        holder.nameView.setText(item.filterName);
        if (selectedPosition == position) {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.filter_label_selected));
        } else {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.filter_label_normal));
        }
    }

    public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the view itself.
        return new MyViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_thumbnail, parent, false));
    }
}
