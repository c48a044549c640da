package com.alvovan.dev.photoLab;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovan.dev.photoLab.imageprocessors.Filter;
import com.alvovan.dev.photoLab.imageprocessors.utils.FilterPack;
import com.alvovan.dev.photoLab.imageprocessors.utils.ThumbnailItem;
import com.alvovan.dev.photoLab.imageprocessors.utils.ThumbnailsManager;
import com.alvovan.dev.photoLab.itemdecoration.SpacesItemDecoration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FilterActivity extends AppCompatActivity implements
		ImageFilterThumbnailAdapter.ThumbnailsAdapterListener {
	private RecyclerView recyclerView;
	InterstitialAd interstitialAd;

	private ImageFilterThumbnailAdapter thumbnailAdapter;
	private List<ThumbnailItem> thumbnails;
	Bitmap originalBitmap, filteredBitmap, previewBitmap;
	private ImageView imageView;
	private AdView adView;
	private Toolbar toolbar;
	private String imagePath;
	File savedFile;

	/**
	 * Writes JPEG at quality 90 to cache/<app_name>/, named with the current time in milliseconds.
	 * Every call makes a new file and earlier ones remain. On failure the error is logged and
	 * savedFile is cleared, so the save action returns the input path.
	 */
	private void saveBitmapToCache(Bitmap bpm) {
		File cacheDir = new File(getCacheDir().getAbsolutePath() + "/"
				+ getString(R.string.app_name));
		cacheDir.mkdirs();
		savedFile = new File(cacheDir, System.currentTimeMillis() + ".jpg");
		if (savedFile.exists())
			savedFile.delete();
		try (OutputStream out = new FileOutputStream(savedFile)) {
			if (!bpm.compress(Bitmap.CompressFormat.JPEG, 90, out))
				savedFile = null;
			out.flush();

		} catch (Exception e) {
			e.printStackTrace();
			savedFile = null;

		}
	}

	/*
	 * Sets up the propertise for ImageView and RecyclerView and setup toolbar
	 */

	private void setupViews() {
		// Only a hint to the VM; a collection is not guaranteed.
		System.gc();

		// setup UI

		toolbar = (Toolbar) findViewById(R.id.filter_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		toolbar.setNavigationIcon(R.drawable.back_image);
		toolbar.setNavigationOnClickListener(new FilterBackListener(this));

		// setting the title as per custom font
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			View view = toolbar.getChildAt(i);
			if (view instanceof TextView) {
				TextView tv = (TextView) view;
				Typeface titleFont = Typeface.createFromAsset(getAssets(),
						"textfont/" + getString(R.string.gotham));
				// Only the toolbar TextView whose text equals the activity title is styled, and
				// the loop stops at the first match.
				if (tv.getText().equals(getTitle())) {
					tv.setTypeface(titleFont);
					tv.setTextColor(ContextCompat
							.getColor(this, R.color.colorPrimaryDark));
					tv.setTextSize(18);
					break;
				}
			}
		}

		getSupportActionBar().setTitle("Select Filter");

		imagePath = getIntent().getStringExtra("path");

		// setting views

		imageView = (ImageView) findViewById(R.id.image_filter);
		recyclerView = (RecyclerView) findViewById(R.id.filter_recyclerview);
		thumbnails = new ArrayList<>();
		thumbnailAdapter = new ImageFilterThumbnailAdapter(
				getApplicationContext(), thumbnails, this);

		recyclerView.setLayoutManager(new LinearLayoutManager(
				getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		// 8 dp in pixels, for example 16 px at density 2.0.
		int space = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
						.getDisplayMetrics());

		recyclerView.addItemDecoration(new SpacesItemDecoration(space));
		recyclerView.setAdapter(thumbnailAdapter);

		// scaling the bitmap to reduce the load on memory
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		originalBitmap = decodeScaledBitmap(600, 600, imagePath);

		// originalBitmap stays untouched so that every filter starts from the unfiltered image.
		filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
		previewBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
		imageView.setImageBitmap(originalBitmap);

		// loading the filters
		loadThumbnails(originalBitmap);

	}

	/* Scale image as per the calculated width and height */

	public Bitmap decodeScaledBitmap(int minWidth, int minHeight,
			String imagePath) {

		// The first pass reads only the dimensions. The sample factor comes from the smaller
		// ratio, and the decoder rounds it down to a power of two. Example: 4000x3000 at 600x600
		// gives min(6, 5) = 5, used as 4, so the result is 1000x750. Images under 600 on a side
		// give 0, which decodes at full size.
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(imagePath, o);

		// Calculate inSampleSize
		int inSampleSize = Math.min(o.outWidth / minWidth, o.outHeight
				/ minHeight);
		o.inJustDecodeBounds = false;
		o.inSampleSize = inSampleSize;
		o.inPurgeable = true;
		Bitmap scaledBitmap = BitmapFactory.decodeFile(imagePath, o);
		return scaledBitmap;
	}

	/* Updating the visibility of the AdMob banner */
	public void updateAdVisibility() {
		if (isNetworkAvailable()) {
			adView.setVisibility(View.VISIBLE);
		} else {
			adView.setVisibility(View.GONE);
		}
	}

	public void loadThumbnails(final Bitmap _bitmap) {

		// Thumbnails are built on a new thread; the list update and the call on thumbnailAdapter
		// are posted back to the UI thread.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				Bitmap thumbImage;

				if (_bitmap == null) {
					thumbImage = null;
				} else {
					thumbImage = Bitmap
							.createScaledBitmap(_bitmap, 100, 100, false);
				}

				// With a null bitmap the method returns before clearing, and the list keeps its
				// previous entries.
				if (thumbImage == null)
					return;

				// The manager is cleared first so thumbs from an earlier call are not processed
				// again. The unfiltered entry is added first, so it sits at position 0 with no
				// filter.
				ThumbnailsManager.clearThumbs();

				// add normal bitmap first
				ThumbnailItem thumbnailItem = new ThumbnailItem();
				thumbnailItem.image = thumbImage;
				thumbnailItem.filterName = getString(R.string.filter_normal);
				ThumbnailsManager.addThumb(thumbnailItem);

				List<Filter> filters = FilterPack
						.getFilterPack(getApplicationContext());

				for (Filter filter : filters) {
					ThumbnailItem tI = new ThumbnailItem();
					// All thumbs share one 100x100 bitmap, scaled without keeping the aspect
					// ratio.
					tI.image = thumbImage;
					tI.filter = filter;
					tI.filterName = filter.getName();
					ThumbnailsManager.addThumb(tI);
				}

				final List<ThumbnailItem> processed = ThumbnailsManager
						.processThumbs(getApplicationContext());

				// The adapter's list changes on the UI thread only, together with its notification.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						thumbnails.clear();
						thumbnails.addAll(processed);
						thumbnailAdapter.notifyDataSetChanged();
					}
				});
			}
		};

		new Thread(r).start();
	}

	/* setting the filters on the preview image */

	@Override
	public void onFilterSelected(Filter filter) {
		// reset image controls
		filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

		// apply the selected filter
		imageView.setImageBitmap(filter.processFilter(filteredBitmap));
		// Each selection starts again from originalBitmap, so filters never stack. The result goes
		// to a new cache file, which the save action returns.
		previewBitmap = filteredBitmap.copy(Bitmap.Config.ARGB_8888, true);
		saveBitmapToCache(previewBitmap);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);

		/*
		 * setting up layout
		 */

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		adView = (AdView) findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("0")
				.build();
		adView.loadAd(adRequest);

		// Checked once at creation; a later change in connectivity does not update the banner.
		updateAdVisibility();
		loadInterstitialAd();

		// Runs after the content view is set, because it looks up views and reads the "path" extra
		// to decode the image.
		setupViews();

	}

	public boolean isNetworkAvailable() {
		ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// This only checks that an active network exists, not that it reaches the internet.
		NetworkInfo networkInfo = mgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	public void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interestial));

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("0")
				.build();
		interstitialAd.loadAd(adRequest);
	}

	@Override
	public void onBackPressed() {
		// When interstitialAd.isLoaded() is true, leaving waits for the listener callback, which reloads
		// and then finishes. Otherwise back proceeds normally.
		if (interstitialAd.isLoaded()) {
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					loadInterstitialAd();
					finish();
				}
			});
			interstitialAd.show();
		} else {
			super.onBackPressed();
		}
	}

	/* action to be performed when filter back button is pressed */
	class FilterBackListener implements View.OnClickListener {
		final FilterActivity activity;

		FilterBackListener(FilterActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.onBackPressed();
		}
	}

	// Menu in the toolbar

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_save, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean success = false;
		switch (item.getItemId()) {

		case R.id.save:

			// Returns the last saved filtered file, or the input path when no filter was chosen;
			// the result code is RESULT_OK either way.
			if (savedFile != null) {

				Intent intent = new Intent();
				intent.putExtra("result", savedFile.getAbsolutePath());
				setResult(RESULT_OK, intent);
			} else {
				Intent intent = new Intent();
				intent.putExtra("result", imagePath);
				setResult(RESULT_OK, intent);

			}

			success = true;
			finish();

			break;

		default:
			success = super.onOptionsItemSelected(item);
			break;
		}
		return success;

	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}

	static {
		// Loaded when the class is first initialized, before onCreate runs.
		System.loadLibrary("NativeImageProcessor");
	}

}
