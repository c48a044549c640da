/*
 * Full-screen house ad that picks one of three promoted apps at random and shows its background
 * image. A tap logs a content-view event and opens that app's store page. The close icon and back
 * press finish the screen. Returning to it after a tap also finishes it through the adClicked
 * flag.
 */
package com.alvovan.dev.photoLab;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import java.util.Random;

public class Cust_Ad extends AppCompatActivity {

    RelativeLayout backgroundLayout;
    ImageView closeImage;
    int currentAdIndex = 0;
    Random random = new Random();
    boolean adClicked = false;

    /**
     * adBackgrounds, adPackages and adNames are parallel arrays indexed by currentAdIndex, so they
     * must keep the same length.
     */
    int[] adBackgrounds = {R.drawable.ads,R.drawable.ads1,R.drawable.ads3};

    String[] adPackages = {"com.example.candyfever","com.example.brickbreaker","com.example.fruitmenia"};
    String[] adNames = {"candyfever","brickbreaker","FruitBomb"};

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust__ad);

        backgroundLayout = (RelativeLayout)findViewById(R.id.cust_ad_bg);
        closeImage = (ImageView)findViewById(R.id.ad_close);

        // nextInt(n) returns 0 to n-1; with 3 packages, for example, 2 selects ads3,
        // com.example.fruitmenia and FruitBomb.
        int randIndex = random.nextInt(adPackages.length);

        if (randIndex < adPackages.length && randIndex >= 0)
            currentAdIndex = randIndex;
        else
            currentAdIndex = 0;

        backgroundLayout.setBackgroundResource(adBackgrounds[currentAdIndex]);

        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any logging failure is swallowed so the store launch below still runs.
                try {
                    Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Cust Ad Click "+adNames[currentAdIndex]).putContentType("Cust Ad Click "+adNames[currentAdIndex]).putContentId("Cust Ad Click "+adNames[currentAdIndex]));
                }
                catch (Exception ex) {

                }

                // Set before leaving for the store so that onResume closes this ad when the user
                // comes back.
                adClicked = true;
                try {
                    // Opens the store app by market URI first and falls back to the web page when
                    // no activity handles it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + adPackages[currentAdIndex])));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + adPackages[currentAdIndex])));
                }
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Cust_Ad.this.finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only true after a tap, so the first resume after onCreate keeps the ad open.
        if (adClicked) {
            Cust_Ad.this.finish();
        }
    }
}
