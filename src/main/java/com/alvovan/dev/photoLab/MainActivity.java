/*
 * Runs the app's home screen: it loads a banner and an interstitial ad and asks for storage
 * permission. Once that is granted it finds and wires the camera, gallery, creations, more-apps,
 * gift and privacy-policy controls, while initData fills a row of promoted apps from AdData.
 * setupViews must run before setClickListeners, because the listeners attach to buttons that
 * setupViews finds; both run either in onCreate or, after a request, in
 * onRequestPermissionsResult. createCaptureUri records capturedImagePath, which is saved across
 * recreation and read in onActivityResult to open the editor. Back opens an exit screen whose
 * result codes choose between closing the task and opening the store page.
 */
package com.alvovan.dev.photoLab;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.support.exitpage.ExitActivity;
import com.alvovan.dev.photoLab.creation.My_Creation_Activity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppCompatActivity {
    DatabaseHandler databaseHandler;
    DefaultConfigDatabaseHandler defaultConfigHandler;
    GridView gridView;
    TextView noInternetText;
    private ImageView cameraButton;
    private ImageView creationButton;
    /**
     * Set by createCaptureUri and saved in onSaveInstanceState, so the camera result can still
     * locate the image file.
     */
    private String capturedImagePath;
    private ImageView moreAppButton;
    private ImageView photoLabButton;
    /**
     * Holds the capture path most recently handed to the editor.
     */
    private String editorImagePath;

    private AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * Makes the grid one row wide enough for every item by giving each the first item's measured
     * width; measure(0, 0) passes unspecified specs, so the view reports its natural size. For
     * example, 5 items measuring 120 px give a width of 600 px. Nothing changes when no adapter is
     * set.
     */
    private void adjustGridWidth(GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter != null) {
            int listItemCount = listAdapter.getCount();
            View listItem = listAdapter.getView(0, null, gridView);
            listItem.measure(0, 0);
            int totalWidth = listItem.getMeasuredWidth() * listItemCount;
            ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
            layoutParams.width = totalWidth;
            gridView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Yes opens this app's settings page; Cancel finishes the activity.
     */
    private void showSettingsDialog(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(message)
                .setPositiveButton("Yes", new SettingsClickListener(this))
                .setNegativeButton("Cancel", new ExitClickListener(this));
        alertDialogBuilder.show();
    }


    /**
     * Both buttons share one listener, which tells them apart by the which argument.
     */
    private void showDialog(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    /**
     * Returns true only when write access to external storage is already granted. Otherwise it
     * starts a request with code 1 and returns false, and the answer arrives later in
     * onRequestPermissionsResult, which then does the view setup that was held back.
     */
    private boolean checkAndRequestStoragePermission() {
        int storagePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<String>();
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }
        return true;

    }

    private void setClickListeners() {
        cameraButton.setOnClickListener(new CameraClickListener(this));
        moreAppButton.setOnClickListener(new MoreAppsClickListener(this));
        creationButton.setOnClickListener(new CreationClickListener(this));
        photoLabButton.setOnClickListener(new PhotoLabClickListener(this));
    }

    private void setupViews() {
        // Fullscreen hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        cameraButton = findViewById(R.id.camera);
        moreAppButton = findViewById(R.id.more_app);
        creationButton = findViewById(R.id.ivCreation);
        photoLabButton = findViewById(R.id.photo_lab);

        ImageView giftBt = findViewById(R.id.btn_gitft);

        // The rocket drawable has to be an animation list for the cast to AnimationDrawable to
        // work; its frames start playing right away.
        giftBt.setBackgroundResource(R.drawable.rocket);
        AnimationDrawable frameAnim = (AnimationDrawable) giftBt.getBackground();
        frameAnim.start();

        giftBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ActivityMainGift.class);
                startActivity(intent);
            }
        });


        TextView txt_privacy_policy = findViewById(R.id.txt_privacy_policy);

        Typeface typeFacextpp = Typeface.createFromAsset(this.getAssets(), "textfont/GOTHAMBOOK REGULAR.OTF");
        txt_privacy_policy.setTypeface(typeFacextpp);
        RelativeLayout lay_privacy_policy = findViewById(R.id.lay_privacy_policy);

        lay_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The policy address comes from a string resource and opens in whatever app
                // handles ACTION_VIEW for it.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.privacy_policy)));
                startActivity(intent);
            }
        });


    }

    private void initData() {

        databaseHandler = new DatabaseHandler(this);
        defaultConfigHandler = new DefaultConfigDatabaseHandler(this);

        gridView = findViewById(R.id.gridView);
        noInternetText = findViewById(R.id.noIn);
        Typeface typeFace = Typeface.createFromAsset(this.getAssets(), "textfont/GOTHAMBOOK REGULAR.OTF");
        // More than one promoted image counts as loaded ad data: the label is hidden and the grid
        // gets one column per package id, so all items sit in a single row sized by
        // adjustGridWidth.
        if (AdData.imageUrls.size() > 1) {
            noInternetText.setVisibility(View.GONE);
            gridView.setNumColumns(AdData.packageIds.size());
            gridView.setAdapter(new CustomAdapter(MainActivity.this));
            adjustGridWidth(gridView);
        } else {
            // Otherwise it falls back to rows kept in the local database; when the database holds
            // no rows, neither branch runs and the label's visibility is left as it is.
            DatabaseHandler db = new DatabaseHandler(this);
            if (!db.getAdsData().isEmpty()) {
                Log.w("msg", "data from storage -" + db.getAdsData().get(0));
                // The same count is tested again here, and while it is still one or fewer the
                // no-internet label is shown in the custom font.
                if (AdData.imageUrls.size() > 1) {
                    noInternetText.setVisibility(View.GONE);
                    gridView.setNumColumns(AdData.packageIds.size());
                    gridView.setAdapter(new CustomAdapter(MainActivity.this));
                    adjustGridWidth(gridView);
                } else {
                    noInternetText.setTypeface(typeFace);
                    noInternetText.setVisibility(View.VISIBLE);
                }

            }
        }

    }

    public String getCapturedImagePath() {
        return capturedImagePath;
    }

    /**
     * Checks the network only at the moment it is called, so the banner does not follow later
     * network changes on its own.
     */
    public void updateAdVisibility() {
        if (isNetworkAvailable()) {
            adView.setVisibility(View.VISIBLE);

        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false only when getActiveNetworkInfo returns null, that is, when the system reports
     * no active network.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Each call creates a new interstitial and starts loading it, replacing any previous one; the
     * ad unit id comes from a string resource.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(MainActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.interestial));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("0")
                .build();
        interstitialAd.loadAd(adRequest);

    }

    /**
     * Names the file image followed by the current time in milliseconds plus .png, in the DCIM
     * folder of external storage, and remembers its absolute path for onActivityResult. From
     * Android N, a file URI handed to another app throws FileUriExposedException, so a content URI
     * comes from the FileProvider registered under the package name plus .provider. A plain file
     * URI is used if that lookup throws.
     */
    public Uri createCaptureUri() {
        File imageFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/",
                "image" + new Date().getTime() + ".png");
        Uri imageUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                imageUri = FileProvider.getUriForFile(getApplicationContext(),
                        getApplicationContext().getPackageName() + ".provider", imageFile);
            } catch (Exception ex) {
                imageUri = Uri.fromFile(imageFile);
            }
        } else {
            imageUri = Uri.fromFile(imageFile);
        }

        capturedImagePath = imageFile.getAbsolutePath();
        return imageUri;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any cancelled result is ignored, including a cancelled exit screen, which leaves the
        // user on this screen.
        if (resultCode != RESULT_CANCELED) {
            // Request code 0 is the camera. The path is taken from the field rather than from
            // data, which the camera need not fill when EXTRA_OUTPUT is given.
            if (requestCode == 0) {
                editorImagePath = getCapturedImagePath();
                Intent intent = new Intent(getApplicationContext(), PhotoEditorActivity.class);
                intent.putExtra("path", editorImagePath);
                startActivity(intent);

            } else {

                super.onActivityResult(requestCode, resultCode, data);

                // 19999 is the exit screen started by onBackPressed. With result 29999,
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity. With 39999 the app's store listing opens, first through the market
                // scheme and, if no app handles that, through the web page.
                if (requestCode == 19999) {
                    if (resultCode == 29999) {

                        this.finishAffinity();
                    } else if (resultCode == 39999) {
                        try {
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);

                        }
                    }
                }
            }
        }
    }


    /**
     * Does not call super, so back does not close this screen itself; the exit screen's result
     * decides what happens.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(this, ExitActivity.class);
        startActivityForResult(intent, 19999);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            capturedImagePath = savedInstanceState.getString("capturedImagePath");
        }
        setContentView(R.layout.activity_main_one);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("0")
                .build();
        adView.loadAd(adRequest);
        // Visibility follows the network state at creation time, while the ad request is sent
        // either way.
        updateAdVisibility();
        loadInterstitialAd();

        // When the permission is missing, view lookup and listeners wait for
        // onRequestPermissionsResult. initData still runs right away, since it only uses the grid
        // and label it finds itself.
        if (checkAndRequestStoragePermission()) {
            setupViews();
            setClickListeners();


        }
        initData();


    }


    @Override
    protected void onDestroy() {
        if (adView != null) {
            // Releases the banner before the activity goes away; onPause and onResume likewise
            // pause and resume it along with the activity.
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
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.d("TAG", "Permission callback called-------");
        switch (requestCode) {
            case 1: {
                // Storage starts out marked as granted, so it only counts as denied if this result
                // lists it with another value.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // An empty result means the request was cancelled; then nothing happens and the
                // buttons stay without listeners.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    if (perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Log.d("TAG", "sms & location services permission granted");
                        // The same setup that onCreate skips when the permission is missing.
                        setupViews();
                        setClickListeners();


                    } else {
                        Log.d("TAG", "Some permissions are not granted ask again ");

                        // permission is denied but may still be asked for, so explain why it is needed and ask again
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showDialog("Service Permissions are required for this app", new PermissionRationaleListener(this));
                        }

                        // permission is denied with "never ask again" checked, so offer the app settings
                        else {
                            showSettingsDialog("You need to give some mandatory permissions to continue. Do you want to go to app settings?");
                        }
                    }
                }
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for the camera's result, which can arrive after this activity was recreated.
        outState.putString("capturedImagePath", capturedImagePath);
    }

    class PhotoLabClickListener implements View.OnClickListener {
        final MainActivity activity;

        PhotoLabClickListener(MainActivity mainActivity) {
            activity = mainActivity;
        }

        public void onClick(View v) {
            // The static folder name is written before the next screen starts, and each of the two
            // launching listeners writes its own value.
            Constant.galleryFolderName = "photo editor";
            activity.startActivity(new Intent(activity, GallaryActivity.class));
        }
    }

    class CreationClickListener implements View.OnClickListener {
        final MainActivity activity;

        CreationClickListener(MainActivity mainActivity) {
            activity = mainActivity;
        }

        public void onClick(View v) {
            Constant.galleryFolderName = "gallary";
            activity.startActivity(new Intent(activity, My_Creation_Activity.class));

        }
    }

    class MoreAppsClickListener implements View.OnClickListener {
        final MainActivity activity;

        MoreAppsClickListener(MainActivity mainActivity) {
            activity = mainActivity;
        }

        public void onClick(View v) {
            // Tries the store app through the market scheme first and falls back to the web page
            // when that start throws, for example when no store app is installed.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=example+developer")));
            } catch (Exception e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=example+developer")));
            }
        }
    }

    class CameraClickListener implements View.OnClickListener {
        final MainActivity activity;

        CameraClickListener(MainActivity mainActivity) {
            activity = mainActivity;
        }

        public void onClick(View v) {
            // The camera writes the full image to the given URI. Request code 0 sends the result to
            // the editor branch of onActivityResult.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // createCaptureUri also records capturedImagePath, which onActivityResult reads, so it
            // has to run before the camera starts.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.createCaptureUri());
            activity.startActivityForResult(intent, 0);
        }
    }

    class SettingsClickListener implements DialogInterface.OnClickListener {
        final MainActivity activity;

        SettingsClickListener(MainActivity mainActivity) {
            activity = mainActivity;
        }

        public void onClick(DialogInterface dialog, int which) {
            // Opens this app's page in system settings, where the user can grant the permission by
            // hand after choosing never ask again.
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
        }
    }

    class ExitClickListener implements DialogInterface.OnClickListener {
        final MainActivity activity;

        ExitClickListener(MainActivity mainActivity) {
            activity = mainActivity;
        }

        public void onClick(DialogInterface dialog, int which) {
            // Declining the settings route closes this screen.
            activity.finish();
        }
    }

    class PermissionRationaleListener implements DialogInterface.OnClickListener {
        final MainActivity activity;

        PermissionRationaleListener(MainActivity mainActivity) {
            activity = mainActivity;
        }

        /**
         * Cancel finishes the activity. OK requests the permission again.
         */
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    activity.finish();
                    return;
                case DialogInterface.BUTTON_POSITIVE:
                    // The boolean result is ignored, since a new request reports back through
                    // onRequestPermissionsResult.
                    activity.checkAndRequestStoragePermission();
                    return;
                default:
                    return;
            }
        }
    }
}
