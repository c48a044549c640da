/*
 * Shows the device's image albums in a three-column grid and passes a picked image on to the photo
 * editor. onCreate builds the toolbar and grid, then posts AlbumLoader one second later on a
 * main-thread Handler. AlbumLoader calls loadAlbums, which walks MediaStore once and keeps the
 * first image met in each bucket, then sets the adapter and hides the progress bar.
 * onActivityResult turns a result for request 0 into a file path via getImagePath and starts
 * PhotoEditorActivity with it under "path".
 */
package com.alvovan.dev.photoLab;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class GallaryActivity extends AppCompatActivity {

	private GridRecyclerView recyclerView;
	private Toolbar toolbar;
	private ArrayList<ImageData> imageAlbums;
	private String selectedPath;

	private ProgressBar progressBar;

	/**
	 * Looks up the DATA column (the file path) of the MediaStore image whose _ID equals imageId.
	 * Returns null when no row matches and the last row's value if several do.
	 */
	public String getImagePath(Context context, String imageId) {
		String result = null;
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA },
				MediaStore.Images.Media._ID + " = ?",
				new String[] { imageId }, null);
		if (cursor.moveToFirst()) {
			int image_column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

			do {
				result = cursor.getString(image_column_index);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}

	/** Loads one entry per image album **/
	public void loadAlbums() {
		// Rebuilt on every call, so repeated loads do not duplicate albums.
		imageAlbums = new ArrayList<ImageData>();

		Cursor cursor = getContentResolver()
				.query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media._ID,
								MediaStore.Images.Media.BUCKET_ID,
								MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
								MediaStore.Images.Media.DATA }, null, null,
						null);

		// Bucket ids already seen; contains is a linear scan, so the work grows with images times
		// albums.
		ArrayList<String> list = new ArrayList<String>();

		if (cursor != null) {

			while (cursor.moveToNext()) {

				ImageData imageRun = new ImageData();

				imageRun.setAlbumId(cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)));

				// Only the first image met for each bucket becomes that album's entry and cover;
				// later images of the same bucket are skipped. Order follows the provider's
				// default, since no sort order is passed.
				if (!(list.contains(imageRun.albumId))) {

					imageRun.albumName = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
					imageRun.setImageId(cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media._ID)));
					// Resolves the cover's path through a second query by the image's _ID.
					imageRun.setPath(getImagePath(getApplicationContext(), ""
							+ imageRun.imageId));

					imageAlbums.add(imageRun);

					list.add(imageRun.albumId);

				}

			}
			cursor.close();
		}
	}

	public String getSelectedPath() {
		return selectedPath;
	}

	private String resultPath;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored. For request 0 the editor gets the path of the picked
		// image whose _ID ends data's URI.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {

			case 0:

				selectedPath = getImagePath(getApplicationContext(), data.getData().getLastPathSegment());
				resultPath = getSelectedPath();
				Intent intent = new Intent(getApplicationContext(),
						PhotoEditorActivity.class);
				intent.putExtra("path", resultPath);
				// The editor is started rather than a result returned, and this activity is not
				// finished, so it stays on the back stack.
				startActivity(intent);
				break;

			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gallary);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		recyclerView = (GridRecyclerView) findViewById(R.id.gallary_recyclerview);
		toolbar = (Toolbar) findViewById(R.id.gallery_toolbar);
		setSupportActionBar(toolbar);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.back_image);
		// Styles the toolbar's title view, found as the TextView child whose text equals the
		// activity title, with the Gotham asset font, a dark colour and size 18.
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			View view = toolbar.getChildAt(i);
			if (view instanceof TextView) {
				TextView tv = (TextView) view;
				Typeface titleFont = Typeface.createFromAsset(getAssets(),
						"textfont/" + getString(R.string.gotham));
				if (tv.getText().equals(getTitle())) {
					tv.setTypeface(titleFont);
					tv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
					tv.setTextSize(18);
					break;
				}
			}
		}

		getSupportActionBar().setTitle("Albums");
		toolbar.setNavigationOnClickListener(new GallaryBackListener(this));
		recyclerView.addItemDecoration(new ItemDecorationAlbumColumns(3, 3));
		recyclerView.setLayoutManager(new GridLayoutManager(
				getApplicationContext(), 3));
		recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(
				getApplicationContext(),
				R.anim.grid_layout_animation_from_bottom));

		// Created on the main thread, so AlbumLoader and the MediaStore queries in loadAlbums run
		// there too. They start after 1000 ms, by which point the screen and progress bar are
		// already shown.
		Handler handler = new Handler();
		handler.postDelayed(new AlbumLoader(this), 1000);

	}

	class AlbumLoader implements Runnable {
		final GallaryActivity activity;

		AlbumLoader(GallaryActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// If loading fails, no adapter is set; the progress bar is hidden and the user told.
			try {

				activity.loadAlbums();
				activity.recyclerView.setAdapter(new GallaryImageAdapter(
						activity.getApplicationContext(), activity.imageAlbums));
				activity.progressBar.setVisibility(View.GONE);
			} catch (Exception e) {
				activity.progressBar.setVisibility(View.GONE);
				Toast.makeText(activity, "Could not load the albums", Toast.LENGTH_SHORT).show();
			}

		}
	}

	class GallaryBackListener implements View.OnClickListener {
		final GallaryActivity activity;

		GallaryBackListener(GallaryActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Closes the album screen without setting a result.
			activity.finish();
		}
	}
}
