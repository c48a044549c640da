package com.alvovan.dev.photoLab;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * SKELETON: to be filled in.
 */
public class GallaryImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public GallaryImageAdapter(Context context, ArrayList<ImageData> albums) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
