/*
 * Lists selectable fonts, each row showing a label drawn in its own typeface. fontNames holds the
 * labels and fonts holds the matching asset files under fonts/, paired by index, so both arrays
 * need the same order and length. getCount reads fonts only.
 */
package com.alvovan.dev.photoLab;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class FontAdapter extends BaseAdapter {

	Context context;

	public FontAdapter(Context context) {
		super();
		this.context = context;

	}

	/**
	 * Eleven labels, in the same order as the files in fonts.
	 */
	public String[] fontNames = { "cookiemonster", "diamondspearls",
			"kulminoituva", "lily_script_one", "montserrat", "moon",
			"pinkclouds", "roboto_regular", "seasideresort", "sofia",
			"sweet_heart", };

	public String fonts[] = { "CookieMonster.ttf", "DiamondsPearls.ttf",
			"Kulminoituva.ttf", "LilyScript.ttf", "montserrat.ttf",
			"moon.otf", "PinkClouds.ttf", "roboto_regular.ttf",
			"SeaSideResortNF.ttf", "Sofia.ttf", "SweetHeart.ttf", };

	@Override
	public int getCount() {

		return fonts.length;
	}

	@Override
	public Object getItem(int i) {

		// Returns the asset file name for a position, not its label.
		return fonts[i];
	}

	@Override
	public long getItemId(int i) {

		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Reuses a recycled row through its stored ViewHolder and inflates only when no row is
		// passed in.
		if (view == null) {

			view = inflater.inflate(R.layout.item_mirror, null);
			viewHolder = new ViewHolder();
			viewHolder.textView = (TextView) view.findViewById(R.id.txt_type);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.textView.setText(fontNames[i]);
		// The typeface is loaded from assets again each time a row is bound.
		viewHolder.textView.setTypeface(Typeface.createFromAsset(
				context.getAssets(), "fonts/" + fonts[i]));

		return view;
	}

	private class ViewHolder {
		TextView textView;
	}

}
