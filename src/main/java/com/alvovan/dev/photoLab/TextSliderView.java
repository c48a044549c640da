/*
 * Builds one slide of an ad slider from the static AdData lists. Each slide shows the app name,
 * the description, an icon from the slider's URL, a banner image and a button that opens the app's
 * store page.
 */
package com.alvovan.dev.photoLab;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * One ad slide; every AdData lookup uses Integer.valueOf(getDescription()) as the index, so each list read must
 * hold that index.
 */
public class TextSliderView extends BaseSliderView {

    Context context;
    public TextSliderView(Context context) {
        super(context);
        this.context = context;
    }
    @Override
    public View getView() {
        // Inflated with no parent, so each call builds a fresh view.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.rp_grid_item2, null);
        ImageView target = (ImageView) v.findViewById(R.id.mainbg);
        ImageView imageView = (ImageView) v.findViewById(R.id.imageView1);
        TextView textView = (TextView) v.findViewById(R.id.textView1);
        FancyButton btn = (FancyButton) v.findViewById(R.id.btn_spotify);

        // The name is read before the isEmpty check, so appNames must hold the index even when
        // titles is empty.
        textView.setText(AdData.appNames.get(Integer.valueOf(getDescription())));

        TextView textViewDesc = (TextView)v.findViewById(R.id.textView2);
        // Description, icon and banner are set only when titles has entries; otherwise those views
        // keep what the layout gives them.
        if(!AdData.titles.isEmpty()) {
            textViewDesc.setText(AdData.titles.get(Integer.valueOf(getDescription())));
            Glide.with(context).load(getUrl()).into(imageView);
            Glide.with(context).load(AdData.links.get(Integer.valueOf(getDescription()))).into(target);
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market scheme goes to an installed store app; when none handles it, the
                    // web store page for the same package opens instead.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + AdData.packageIds.get(Integer.valueOf(getDescription())))));
                } catch (ActivityNotFoundException exp) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + AdData.packageIds.get(Integer.valueOf(getDescription())))));
                }
            }
        });

        // Hands the view and its icon to BaseSliderView for event binding and display.
        bindEventAndShow(v, imageView);
        return v;
    }


}
