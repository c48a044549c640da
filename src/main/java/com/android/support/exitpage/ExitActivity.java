package com.android.support.exitpage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Exit page, opened by the main screen for result 19999: yes returns 29999 (the app closes), rate
 * returns 39999 (the store page opens), no or back returns cancelled (the main screen stays).
 */
public class ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_exit_activity);
        findViewById(R.id.lib_yes).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finishWith(StartActivity.RESULT_EXIT);
            }
        });
        findViewById(R.id.lib_rate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finishWith(StartActivity.RESULT_RATE);
            }
        });
        findViewById(R.id.lib_no).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finishWith(RESULT_CANCELED);
            }
        });
    }

    private void finishWith(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
