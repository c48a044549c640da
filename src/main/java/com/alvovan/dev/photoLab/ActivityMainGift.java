/*
 * Shows a gift screen where an animated gift image plays while an interstitial ad loads, then
 * hides it and reveals the main layout once that ad either loads (and is shown) or fails.
 * Alongside it run a banner ad, a promo slider built from the shared AdData lists, and a confetti
 * burst over the flipper view. When AdData holds fewer than two image URLs, the main layout
 * appears at once and a fallback layout takes the slider's place. The banner follows the activity
 * lifecycle through pause, resume and destroy.
 */
package com.alvovan.dev.photoLab;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alvovan.dev.photoLab.Confetto.CommonConfetti;
import com.alvovan.dev.photoLab.Confetto.ConfettiManager;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class ActivityMainGift extends Activity  {
    private ViewGroup viewFlipper;
    /**
     * Drawable ids the confetti draws from; onCreate assigns them before posting confettiRunnable,
     * which needs them set.
     */
    protected int[] giftImageIds;
    /**
     * Every confetti manager started here is kept in this list; the shown code only adds to it.
     */
    private final List<ConfettiManager> confettiManagers = new ArrayList<>();
    private AdView adView;
    ImageView adImageView;
    LinearLayout mainLayout;
    InterstitialAd interstitialAd;

    protected ConfettiManager createConfetti() {
        // Needs viewFlipper and giftImageIds to be non-null, so it must only run after onCreate
        // has assigned both.
        return CommonConfetti.create(viewFlipper, giftImageIds).start();
    }

    /**
     * Runs once, about 100 ms after onCreate posts it, and records the started manager.
     */
    private Runnable confettiRunnable = new Runnable() {
        @Override
        public void run() {
            confettiManagers.add(createConfetti());
        }
    };


    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interestial));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B9B84908519B8A8AFAD81E1C2E0D20E2").build();
        interstitialAd.loadAd(adRequest);
        // Both outcomes hide the gift animation and show the main layout, so the screen leaves the
        // animation however the request ends; on success the ad is shown first.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adImageView.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
                adImageView.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_dilog_native);
        adImageView=(ImageView)findViewById(R.id.iv_ad);
        mainLayout=(LinearLayout)findViewById(R.id.m_main);
        // Kept hidden until the interstitial settles, unless the slider branch below finds too few
        // URLs and reveals it straight away.
        mainLayout.setVisibility(View.GONE);
        adImageView.setBackgroundResource(R.drawable.gift_anim);
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B9B84908519B8A8AFAD81E1C2E0D20E2").build();
        adView.loadAd(adRequest);


        RelativeLayout relativeLayout=(RelativeLayout)findViewById(R.id.noIn);

        final SliderLayout sliderLayout =  (SliderLayout)findViewById(R.id.slider);
        // No URLs: skip the slider and show the fallback layout immediately.
        if(AdData.imageUrls.isEmpty())
        {
            adImageView.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.VISIBLE);
            sliderLayout.setVisibility(View.GONE);

        }
        else {
            // Example: 3 URLs build 3 slides, while exactly 1 URL goes to the else branch and is
            // handled like the empty case.
            if(AdData.imageUrls.size()>1) {
                relativeLayout.setVisibility(View.GONE);

                for (int index = 0; index < AdData.imageUrls.size(); index++) {

                    // Copied into a final local so each click listener opens the package at its
                    // own slide's index; packageIds needs an entry for every index of imageUrls.
                    final int position = index;
                    final TextSliderView sliderView = new TextSliderView(this);
                    sliderView
                            .image(AdData.imageUrls.get(index))
                            .description("" + index)
                            .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                @Override
                                public void onSliderClick(BaseSliderView slider) {
                                    try {
                                        // Tries the store app's market URI first; if no activity
                                        // can handle it, the web store page for the same package
                                        // opens instead.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AdData.packageIds.get(position))));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AdData.packageIds.get(position))));
                                    }
                                }
                            });
                    sliderLayout.addSlider(sliderView);
                }
            }
            else
            {
                adImageView.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.VISIBLE);
                sliderLayout.setVisibility(View.GONE);
            }
        }

        // Requested on every creation; its listener relies on adImageView and mainLayout having
        // been found above.
        loadInterstitialAd();



        viewFlipper = (ViewGroup) findViewById(R.id.viewflipper);
        giftImageIds = new int[]{R.drawable.d3,R.drawable.d4,R.drawable.d5,R.drawable.d6,R.drawable.d7,R.drawable.d12,R.drawable.d15,R.drawable.d16,R.drawable.d17,R.drawable.d19,R.drawable.d21, R.drawable.d23, R.drawable.d24, R.drawable.d25, R.drawable.d26, R.drawable.d28};
        ImageView giftImage=(ImageView)findViewById(R.id.iv_ad);
        giftImage.setBackgroundResource(R.drawable.gift_anim);
        // The cast only works if gift_anim is an animation-list drawable; its frames start playing
        // here.
        AnimationDrawable anim=(AnimationDrawable)giftImage.getBackground();
        anim.start();
        // A Handler made here posts to the main thread, so the confetti starts about 100 ms after
        // onCreate rather than during it.
        new Handler().postDelayed(confettiRunnable,100);

    }
    @Override
    protected void onDestroy() {
        // The null checks cover the case where onCreate never assigned the banner.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // The banner is paused before super and resumed after super, mirroring the lifecycle
            // order.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }



}
