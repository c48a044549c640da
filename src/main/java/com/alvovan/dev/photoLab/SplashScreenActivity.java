/*
 * Runs the launch screen. It copies the ad unit IDs into shared preferences, starts an
 * interstitial load, then gets ad JSON and moves on to the custom ad screen. From there, by result
 * codes, it goes to the exit page and then MainActivity. With a network, DownloadAdTask posts this
 * app's package name, saves the reply and parses it into the static AdData lists, using a bundled
 * asset file when the request fails. Without a network, a Handler opens the custom ad screen after
 * three seconds. The backPressed flag and the removal of navigateRunnable stop either path from
 * opening a screen after the user backs out.
 */
package com.alvovan.dev.photoLab;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.android.support.exitpage.StartActivity;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends Activity {

    /**
     * Set by the interstitial listener: false after a failed load, true after a successful one; it
     * starts true before any callback arrives.
     */
    public boolean canProceed = true;
    /**
     * Set to this activity in onCreate; being static, it is shared by every instance of the class.
     */
    public static Context activityContext;
    InterstitialAd interstitialAd;
    DatabaseHandler dbHandler;
    DefaultConfigDatabaseHandler defaultConfigDbHandler;
    /**
     * Set by onBackPressed; DownloadAdTask checks it so a reply that arrives after the user backs
     * out does not open the custom ad screen.
     */
    boolean backPressed;
    /**
     * This and handler are created only in the offline branch of onCreate, so both stay null when
     * the download task runs instead.
     */
    Runnable navigateRunnable;
    Handler handler;

    /**
     * Returns true whenever the system reports an active network; it does not check that the
     * server answers, so a failed request still ends in the bundled-asset fallback.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * Picks one of five bundled files under serverAds at random and decodes it as UTF-8, e.g.
     * nextInt(5) returning 2 loads serverAds/json3.json; returns null if opening or reading fails.
     */
    public String loadAdJsonFromAssets() {
        String json = null;
        String[] localAdFileName = {"json1.json", "json2.json", "json3.json", "json4.json", "json5.json"};
        Random r = new Random();
        int randomNo = r.nextInt(localAdFileName.length);
        try {
            InputStream is = getAssets().open("serverAds/" + localAdFileName[randomNo]);
            // The buffer is sized from available() and filled by a single read.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Clears the five AdData lists, then fills them in step, so index n in each list describes the
     * same ad. The expected shape is a top-level object whose values are objects, whose values are
     * arrays of ad objects. Empty input leaves all lists empty. A parse failure refills them from
     * a random bundled file through a recursive call, which clears the lists again first.
     */
    public void parseAdData(String inputString) {
        AdData.packageIds = new ArrayList<>();
        AdData.appNames = new ArrayList<>();
        AdData.imageUrls = new ArrayList<>();
        AdData.titles = new ArrayList<>();
        AdData.links = new ArrayList<>();
        if (inputString.length() != 0) {
            try {
                JSONObject adSets = new JSONObject(inputString);
                // Starts at 1, so the first key in names() order is skipped and its value is never
                // read as an ad set.
                for (int i = 1; i < adSets.length(); i++) {
                    // The value is parsed again from its string form, so it must itself be a JSON
                    // object.
                    JSONObject adSet = new JSONObject(adSets.get(adSets.names().getString(i)).toString());
                    for (int j = 0; j < adSet.length(); j++) {
                        JSONArray jsonArray = adSet.getJSONArray(adSet.names().getString(j));
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject ad = new JSONObject(jsonArray.get(k).toString());
                            // An ad missing a field is skipped whole, so the lists stay parallel,
                            // and the loop goes on over the remaining ads.
                            if (!(ad.has("pkg_name") && ad.has("app_name") && ad.has("icon_url")
                                    && ad.has("app_desc") && ad.has("banner_url"))) continue;
                            // Fields are read with toString, so a number or nested value is stored
                            // as its JSON text.
                            try {
                                AdData.packageIds.add(ad.get("pkg_name").toString());
                                AdData.appNames.add(ad.get("app_name").toString());
                                AdData.imageUrls.add(ad.get("icon_url").toString());
                                AdData.titles.add(ad.get("app_desc").toString());
                                AdData.links.add(ad.get("banner_url").toString());
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Fall back to the bundled ad data
                parseAdData(loadAdJsonFromAssets());
            } catch (Exception e) {
                e.printStackTrace();
                parseAdData(loadAdJsonFromAssets());
            }
        }
    }

    /**
     * Writes one string into the AdData preferences file; apply updates memory at once and writes
     * to disk asynchronously.
     */
    public void savePreference(String key, String val) {
        SharedPreferences sharedPreferences = getSharedPreferences(AdData.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, val);
        editor.apply();
    }

    /**
     * Request code 10 makes onActivityResult open the exit page when the custom ad screen returns,
     * whatever its result code.
     */
    public void startCustomAd() {
        Intent intent = new Intent(this, Cust_Ad.class);
        startActivityForResult(intent, 10);
    }

    /**
     * Request code 10000 sends the exit page's result code to the branches in onActivityResult.
     */
    public void startExitPage() {
        Intent i = new Intent(this, StartActivity.class);
        startActivityForResult(i, 10000);
    }

    /**
     * The splash screen finishes right after starting MainActivity, so going back from
     * MainActivity does not return here.
     */
    public void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The listener is attached after loadAd is called; canProceed follows the outcome of that
     * load.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(SplashScreenActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.interestial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                canProceed = false;
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                canProceed = true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000) {
            if (resultCode == 29999) {
                finish();
            } else if (resultCode == 39999) {
                // Tries the market scheme first and opens the web store page when no installed app
                // handles it.
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException exp) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            } else {
                openMainActivity();
            }
        } else if (requestCode == 10) {
            startExitPage();
        }
    }

    @Override
    public void onBackPressed() {
        // handler is null when the network path ran, so removeCallbacks throws there and the empty
        // catch absorbs it; in the offline path it cancels the pending three-second jump to the
        // custom ad screen.
        try {
            handler.removeCallbacks(navigateRunnable);
        } catch (Exception ex) {
        }
        backPressed = true;
        super.onBackPressed();
    }

    private class DownloadAdTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String inputLine = null;
            try {
                HttpPost httpPost = new HttpPost(params[0]);
                HttpParams httpParams = new BasicHttpParams();
                // The socket timeout limits how long a read waits for data (5000 ms); it does not
                // cover the connect phase.
                HttpConnectionParams.setSoTimeout(httpParams, 5000);
                HttpClient httpClient = new DefaultHttpClient(httpParams);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("pkg_id", getPackageName() + ""));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    inputLine = EntityUtils.toString(entity).trim();
                } else {
                    return loadAdJsonFromAssets();
                }
                Log.v("msg", "Response: " + inputLine);
                return inputLine;
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            inputLine = loadAdJsonFromAssets();
            return inputLine;
        }

        @Override
        protected void onPostExecute(String inputString) {
            super.onPostExecute(inputString);
            if (inputString != null) {
                // The raw reply is stored before parsing, so a reply that fails to parse is still
                // saved.
                dbHandler.saveAdsData(inputString);
                // Until the first ad notification is shown, arm its check for now; later ones chain hourly.
                if (!getSharedPreferences(AdData.prefsName, Context.MODE_PRIVATE).contains("isFristNoti"))
                    GrowHelper.scheduleReminder(SplashScreenActivity.this, System.currentTimeMillis());
                Log.w("msg", "" + inputString);
                // Parsing runs on the main thread; if the reply is not valid JSON, parseAdData
                // fills the lists from a bundled file while the database keeps the raw reply.
                parseAdData(inputString);
                if (!backPressed) startCustomAd();
            } else if (!backPressed) {
                startCustomAd();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);

        Fabric.with(this, new Answers(), new Crashlytics());

        activityContext = this;
        loadInterstitialAd();

        dbHandler = new DatabaseHandler(this);
        defaultConfigDbHandler = new DefaultConfigDatabaseHandler(this);

        // Copies the three ad unit IDs from string resources into the AdData preferences file on
        // every launch.
        savePreference("BannerAds", "" + getString(R.string.banner));
        savePreference("IntAds", "" + getString(R.string.interestial));
        savePreference("RewordAds", "" + getString(R.string.reword_ads));

        if (isNetworkAvailable()) {
            new DownloadAdTask().execute("https://adserver.example/www/serverdata/getadsdata.php");
        } else {
            handler = new Handler();
            navigateRunnable = new Runnable() {
                public void run() {
                    startCustomAd();
                }
            };
            // Without a network nothing is downloaded, so AdData keeps whatever lists it already
            // held, and the custom ad screen opens after 3000 ms unless back cancels it.
            handler.postDelayed(navigateRunnable, 3000);
        }
    }

}
