package com.android.support.exitpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.support.exitpage.activity.WallpaperListActivity;

/**
 * Start page, opened by the splash for result 10000: start returns to the splash so it opens the
 * main screen (back counts as start), rate returns 39999, exit returns 29999, and wallpapers opens
 * the wallpaper screen.
 */
public class StartActivity extends Activity {

    public static final int RESULT_EXIT = 29999;
    public static final int RESULT_RATE = 39999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_start_activity);
        findViewById(R.id.lib_start).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finishWith(RESULT_OK);
            }
        });
        findViewById(R.id.lib_rate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finishWith(RESULT_RATE);
            }
        });
        findViewById(R.id.lib_exit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finishWith(RESULT_EXIT);
            }
        });
        findViewById(R.id.lib_wallpapers).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, WallpaperListActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishWith(RESULT_OK);
    }

    private void finishWith(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
