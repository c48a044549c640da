/*
 * Fills a grid with one cell per app listed in AdData's three parallel lists (appNames, imageUrls,
 * packageIds), all read at the same position. Each cell shows the app name in a bundled font and
 * an image that Glide fetches from its URL. Tapping a cell opens that package's store page, trying
 * the market scheme first and falling back to the web address when no app handles it.
 */
package com.alvovan.dev.photoLab;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

class CustomAdapter extends BaseAdapter {
	Context context;
	/**
	 * Static, so each new adapter replaces the inflater that every instance shares.
	 */
	private static LayoutInflater inflater = null;
	Typeface typeface;

	public CustomAdapter(Context context) {

		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		typeface = Typeface.createFromAsset(this.context.getAssets(),
				"textfont/" + "GOTHAMBOOK REGULAR.OTF");
	}

	@Override
	public int getCount() {
		// appNames sets the count, so imageUrls and packageIds need at least as many entries or
		// getView fails at that position.
		return AdData.appNames.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class Holder {

		TextView textView;
		ImageView imageView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder = new Holder();
		// Inflates a fresh view on each call and ignores convertView, so the Holder is never
		// stored on the view.
		View view1 = inflater.inflate(R.layout.rp_grid_item1, null);

        holder.textView = (TextView) view1.findViewById(R.id.textView1);
		holder.imageView = (ImageView) view1.findViewById(R.id.imageView1);

		holder.textView.setText(AdData.appNames.get(position));
		holder.textView.setTypeface(typeface);

		Glide.with(context)
				.load(AdData.imageUrls.get(position)).into(holder.imageView);

		view1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id="
									+ AdData.packageIds.get(position)));

					context.startActivity(intent);
				} catch (ActivityNotFoundException anfe) {
					context.startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id="
									+ AdData.packageIds.get(position))));
				}

			}
		});

		return view1;
	}

}
