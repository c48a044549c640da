/*
 * Lets the user pick one of six bundled wallpapers from a slider and set it as the system
 * wallpaper. Indices 0 and 1 are set directly. Higher indices go through an unlock popup and a
 * rewarded ad when one is loaded, and are otherwise set directly too. The static helpers work off
 * static state that onCreate fills and onDestroy clears, so they need a live instance. Ad unit ids
 * come from shared preferences, and back press shows a loaded interstitial before finishing.
 */
package com.android.support.exitpage.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.support.exitpage.R;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import info.hoang8f.widget.FButton;

import java.io.IOException;
import java.util.HashMap;

import unnamed.RewardAdManager;
import unnamed.WallpaperSliderView;

/**
 * Of the slider callbacks it implements, only onPageSelected does anything, and that only logs the
 * page.
 */
public class WallpaperListActivity extends AppCompatActivity implements
        BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {

    private SliderLayout sliderLayout;
    /**
     * These statics are read by the static helpers below. Each onCreate overwrites them, so they
     * always refer to the most recently created instance, and its onDestroy clears them.
     */
    public static RewardAdManager rewardAd;
    public static AlertDialog unlockDialog;
    public static Activity currentActivity;
    /**
     * Non-null while the wait dialog in showAdThenSetWallpaper is up, which keeps repeated calls
     * during the wait from creating a second dialog.
     */
    public static ProgressDialog loadingDialog;
    InterstitialAd interstitialAd;

    /**
     * If the reward ad is already loaded, this goes straight to applyWallpaper. Otherwise, with a
     * connection, it shows a non-cancelable loading dialog, waits 5000 ms and checks again. If the
     * ad has loaded by then, applyWallpaper runs; if not, a toast appears and a fresh load is
     * requested. Without a connection only a toast appears. The activity argument is used only on
     * the wallpaper path; dialogs and toasts use currentActivity.
     */
    public static void showAdThenSetWallpaper(final Activity activity, final int position) {
        if (rewardAd != null && rewardAd.isAdLoaded()) {
            applyWallpaper(activity, position);
        } else {
            if (isNetworkAvailable(currentActivity)) {
                if (loadingDialog == null) {
                    loadingDialog = new ProgressDialog(currentActivity);
                    loadingDialog.setMessage("loading..");
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                }
                // give the reward ad some time to load before trying again
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed and cleared before re-checking, so a later call can create a
                        // new dialog.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        // rewardAd may have been cleared by onDestroy during the 5 s wait, in
                        // which case nothing further happens.
                        if (rewardAd != null) {
                            if (rewardAd.isAdLoaded()) {
                                applyWallpaper(activity, position);
                            } else {
                                Toast.makeText(currentActivity, "text_video_system_busy", Toast.LENGTH_LONG).show();
                                if (rewardAd != null) {
                                    rewardAd.loadAd();
                                }
                            }
                        }
                    }
                }, 5000);
            } else {
                Toast.makeText(currentActivity, "message_not_connect_network", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reads the private preferences file named MY_PREFS_NAME and returns defaultValue when the key
     * was never stored.
     */
    public String getPrefString(String settingName, String defaultValue) {
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        String value = prefs.getString(settingName, defaultValue);
        return value;
    }

    /**
     * Returns true when any network reported as WIFI or MOBILE is connected. For example,
     * disconnected Wi-Fi with connected mobile data gives true. Type names are compared without
     * regard to case.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] networks = conMgr.getAllNetworkInfo();
            boolean wifi = false,
                    internet = false;
            for (NetworkInfo network : networks) {
                if (network.getTypeName().equalsIgnoreCase("WIFI")) {
                    if (network.isConnected())
                        wifi = true;
                }
                if (network.getTypeName().equalsIgnoreCase("MOBILE")) {
                    if (network.isConnected())
                        internet = true;
                }
            }
            connected = wifi || internet;
        } catch (Exception e) {
            System.err.println(e.toString());
            connected = false;
        }

        return connected;
    }

    /**
     * Does nothing when no popup was ever created; the reference is kept after dismissing.
     */
    public static void dismissPopup() {
        if (unlockDialog != null) {
            unlockDialog.dismiss();
        }
    }

    /**
     * Requires rewardAd to be non-null, and currentActivity to be non-null when the reward
     * arrives. The wallpaper is set only from onRewarded, using position as an index into
     * wallpaperResIds (0 to 5).
     */
    public static void applyWallpaper(final Activity activity, final int position) {
        rewardAd.showAd(new RewardAdManager.OnRewardListener() {

            @Override
            public void onRewarded() {

                Log.i("msg","onRewarded---"+position);
                WallpaperManager myWallpaperManager
                        = WallpaperManager.getInstance(currentActivity.getApplicationContext());
                try {
                    myWallpaperManager.setResource(wallpaperResIds[position]);
                    Toast.makeText(activity, "Wallpaper set Successfully.", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        // The unit id comes from the IntAds preference. onAdClosed calls this method again to
        // request a new ad.
        interstitialAd.setAdUnitId(getPrefString("IntAds",""));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

    }
    /**
     * Builds and shows the unlock dialog for one wallpaper position with its thumbnail. The unlock
     * button starts showAdThenSetWallpaper and the close icon only dismisses; both close the
     * popup. Each call replaces the unlockDialog reference.
     */
    public static void showUnlockPopup(final int position) {
        View dialogView = LayoutInflater.from(currentActivity).inflate(R.layout.layout_popup_unlock_efect, null, false);
        FrameLayout frameEffectThumb = (FrameLayout) dialogView.findViewById(R.id.frame_effect_thumb);
        ImageView effectThumb = (ImageView) dialogView.findViewById(R.id.image_effect_thumb);
        Button viewButton = (Button) dialogView.findViewById(R.id.button_unlock);

        ImageView imageClose = (ImageView) dialogView.findViewById(R.id.image_close_popup);
        effectThumb.setImageResource(wallpaperResIds[position]);
        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad flow starts before the popup closes; both use the static currentActivity.
                showAdThenSetWallpaper(currentActivity, position);
                dismissPopup();
            }
        });
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });
        unlockDialog = new AlertDialog.Builder(currentActivity).setView(dialogView).setCancelable(true).create();
        unlockDialog.show();
        // Uses the whole screen's metrics from the system resources rather than this window's.
        DisplayMetrics screenMetrics = Resources.getSystem().getDisplayMetrics();
        int screenWidth = screenMetrics.widthPixels;
        int screenHeight = screenMetrics.heightPixels;
        // Scaled against a 720-wide design: a 1080 px screen gives 516*1080/720 = 774, and the
        // thumbnail height becomes 554*774/506 = 847 after integer truncation.
        int viewWidth = (516 * screenWidth) / 720;
        frameEffectThumb.getLayoutParams().height = (554 * viewWidth) / 506;
        // On a 1920 px tall screen: 71*1920/900 = 151 px. Multiplying first keeps integer division
        // from losing the fraction too early.
        viewButton.getLayoutParams().height = (71 * screenHeight) / 900;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = viewWidth;
        // FLAG_DIM_BEHIND uses the dimAmount of 0.3.
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.dimAmount = 0.3f;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Replaces the window attributes as a whole, so width, height, dim amount and flags are
        // all set together here.
        unlockDialog.getWindow().setAttributes(layoutParams);
        // A transparent window background leaves only the inflated layout visible.
        unlockDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    @Override
    public void onPageSelected(int position) {
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    @Override
    public void onBackPressed() {
        // The listener is attached just before showing, so closing the ad requests a new one and
        // then finishes; with no loaded ad the screen finishes at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadInterstitialAd();
                    WallpaperListActivity.this.finish();
                }
            });
            interstitialAd.show();
        }
        else
        {
            WallpaperListActivity.this.finish();
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.lib_exit_wallpaperlistactivity);
        loadInterstitialAd();

        sliderLayout =  (SliderLayout)findViewById(R.id.slider);

        // The statics are set here, before any click on this screen can reach the static helpers.
        currentActivity = this;
        // The reward ad unit id comes from the RewordAds preference.
        rewardAd = new RewardAdManager(this,getPrefString("RewordAds",""));
        // Each key is both the slide description and the index into wallpaperResIds; for example,
        // "2" maps to lib_wallpaper_bg_3, which is wallpaperResIds[2]. HashMap iteration order is
        // not insertion order, so the button reads the index back from the description rather than
        // from the slide position.
        HashMap<String, Integer> hashMap = new HashMap();
        hashMap.put("0", R.drawable.lib_wallpaper_bg_1);
        hashMap.put("1", R.drawable.lib_wallpaper_bg_2);
        hashMap.put("2", R.drawable.lib_wallpaper_bg_3);
        hashMap.put("3", R.drawable.lib_wallpaper_bg_4);
        hashMap.put("4", R.drawable.lib_wallpaper_bg_5);
        hashMap.put("5", R.drawable.lib_wallpaper_bg_6);

        for (String name : hashMap.keySet()) {
            WallpaperSliderView sliderView = new WallpaperSliderView(this);
            sliderView
                    .description(name)
                    .image(hashMap.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            //add your extra information
            sliderView.bundle(new Bundle());
            sliderView.getBundle().putString("extra", name);
            sliderLayout.addSlider(sliderView);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int cellsize = (metrics.widthPixels - 60)/3;


        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        FButton fButton = (FButton) findViewById(R.id.wall);
        fButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relies on every slide description being a numeric string, which the map keys
                // above provide.
                int wallpaperIndex = Integer.parseInt(sliderLayout.getCurrentSlider().getDescription());
                Log.w("msg","wallpaperIndex "+wallpaperIndex);
                // Indices 0 and 1 are free and are set without any ad.
                if (wallpaperIndex==0||wallpaperIndex==1){
                    WallpaperManager myWallpaperManager
                            = WallpaperManager.getInstance(getApplicationContext());
                    try {
                        Log.w("popup1","popup1");
                        myWallpaperManager.setResource(wallpaperResIds[wallpaperIndex]);
                        Toast.makeText(WallpaperListActivity.this, "Wallpaper set Successfully.", Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else {

                    // For higher indices the unlock popup appears only while a reward ad is
                    // loaded; otherwise the wallpaper is set directly.
                    if (rewardAd.isAdLoaded()) {
                        Log.w("popup","popup");
                        showUnlockPopup(wallpaperIndex);
                    } else {
                        WallpaperManager myWallpaperManager
                                = WallpaperManager.getInstance(getApplicationContext());
                        try {
                            Log.w("popup1","popup1");
                            myWallpaperManager.setResource(wallpaperResIds[wallpaperIndex]);
                            Toast.makeText(WallpaperListActivity.this, "Wallpaper set Successfully.", Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });


    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Ordered to match the map keys 0 to 5 in onCreate; both the popup thumbnail and
     * applyWallpaper index into this array.
     */
    public static int[] wallpaperResIds = {R.drawable.lib_wallpaper_bg_1, R.drawable.lib_wallpaper_bg_2, R.drawable.lib_wallpaper_bg_3, R.drawable.lib_wallpaper_bg_4, R.drawable.lib_wallpaper_bg_5, R.drawable.lib_wallpaper_bg_6};

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rewardAd.destroy();
        // The statics are cleared only while they still belong to this instance, so a newer
        // instance created before this one is destroyed keeps its references.
        if (currentActivity == this) {
            currentActivity = null;
            rewardAd = null;
            unlockDialog = null;
            loadingDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The reward ad's pause and resume follow this activity's lifecycle; rewardAd is set in
        // onCreate, before either can run.
        rewardAd.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        rewardAd.resume();
    }




}
