package com.alvovan.dev.photoLab;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The albums grid: each entry shows its album's photo and name, and a tap opens the editor on that
 * photo. The context is the application's, so the editor starts in a new task.
 */
public class GallaryImageAdapter extends RecyclerView.Adapter<GallaryImageAdapter.AlbumViewHolder> {

    private final Context context;
    private final ArrayList<ImageData> albums;

    public GallaryImageAdapter(Context context, ArrayList<ImageData> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        final ImageData album = albums.get(position);
        Glide.with(context).load(album.path).into(holder.imageView);
        holder.nameView.setText(album.albumName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PhotoEditorActivity.class);
                intent.putExtra("path", album.path);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView nameView;

        AlbumViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.album_image);
            nameView = (TextView) itemView.findViewById(R.id.album_name);
        }
    }
}
