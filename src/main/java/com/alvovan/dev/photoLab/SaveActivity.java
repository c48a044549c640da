/*
 * Shows a saved image and offers ways to share it: WhatsApp, Instagram, Facebook, a generic
 * chooser and a share item in the toolbar menu. The image's file path arrives as the "path" extra.
 * onCreate lays out the screen, reads the path and binds the views in initViews, then attaches the
 * listeners, which need those views. Each listener builds a content URI through the app's
 * FileProvider on Android N and later, falling back to a file URI before N or when the provider
 * call throws. It then sends an ACTION_SEND image intent with read permission granted.
 */
package com.alvovan.dev.photoLab;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SaveActivity extends AppCompatActivity {


    private ImageView imageView;
    private Toolbar toolbar;
    private LinearLayout whatsAppButton;
    private LinearLayout instagramButton;
    private LinearLayout facebookButton;
    private LinearLayout shareButton;

    private void setupClickListeners(){
        whatsAppButton.setOnClickListener(new WhatsAppShareListener(this));
        facebookButton.setOnClickListener(new FacebookShareListener(this));
        shareButton.setOnClickListener(new ShareChooserListener(this));
        instagramButton.setOnClickListener(new InstagramShareListener(this));



    }

    /**
     * Finds the activities that accept an image ACTION_SEND and keeps those in the Facebook app's
     * package. It then opens a chooser with them. When the package is not installed, a toast is
     * shown instead.
     */
    private void shareToFacebook(Activity sender, Uri uri, String subject, String title) {
        final List<Intent> targetedShareIntents = new ArrayList<Intent>();

        if(isPackageInstalled(sender,"com.facebook.katana")) {
            final PackageManager pm = sender.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            // With flags 0, this lists every activity that can handle an image share.
            List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                Log.i("Package Name", packageName);

                // contains rather than equals accepts any package whose name includes this text.
                if (packageName.contains("com.facebook.katana")) {
                    Intent facebookIntent = new Intent();
                    facebookIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    facebookIntent.setAction(Intent.ACTION_SEND);
                    facebookIntent.setType("image/*");
                    facebookIntent.putExtra(Intent.EXTRA_TEXT,  title );
                    facebookIntent.putExtra(Intent.EXTRA_SUBJECT,  subject);
                    facebookIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    facebookIntent.setPackage(packageName);
                    targetedShareIntents.add(facebookIntent);
                }

                if (targetedShareIntents.isEmpty()) {
                    System.out.println("Do not Have Intent");
                } else {
                    System.out.println("Have Intent");
                    // createChooser takes the first intent as its main target, and the rest go in
                    // EXTRA_INITIAL_INTENTS. remove(0) keeps that first intent from appearing
                    // twice.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    sender.startActivity(chooserIntent);

                }


            }
        } else {
            Toast.makeText(sender, "Install Facebook First", Toast.LENGTH_SHORT).show();
        }


    }

    private void initViews(){

        // Read once here; every share path below builds its URI from this field.
        imagePath = getIntent().getStringExtra("path");




        //set toolbar title
        toolbar = (Toolbar)findViewById(R.id.save_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Finds the toolbar's title TextView by its text being equal to getTitle(), restyles it
        // and stops at the first match. This must run before setTitle("Save") below changes that
        // text, or no child would match.
        for(int i =0 ; i < toolbar.getChildCount(); i++){
            View view = toolbar.getChildAt(i);
            if(view instanceof TextView){
                TextView tv = (TextView)view;
                Typeface myTypeface = Typeface.createFromAsset(getAssets(), "textfont/"+ getString(R.string.gotham));
                if(tv.getText().equals(getTitle())){

                    tv.setTypeface(myTypeface);
                    tv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                    tv.setTextSize(18);

                    break;
                }
            }

        }

        getSupportActionBar().setTitle("Save");
        toolbar.setNavigationIcon(R.drawable.back_image);

        whatsAppButton = (LinearLayout)findViewById(R.id.layout_whatsapp);
        // The Instagram button is the view with id layout_gmail.
        instagramButton = (LinearLayout)findViewById(R.id.layout_gmail);
        facebookButton = (LinearLayout)findViewById(R.id.layout_fb) ;
        shareButton = (LinearLayout)findViewById(R.id.layout_share);



        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        imageView = (ImageView) findViewById(R.id.save_image);
        // Glide loads the file from the raw path string and fills the view when the load is done.
        Glide.with(this).load(imagePath).into(imageView);







    }
    /**
     * Checks through getPackageInfo. A missing package is logged with its stack trace and reported
     * as false.
     */
    public boolean isPackageInstalled(Context context ,String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initViews();




        setupClickListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_share,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            // R.id.home is the app's own menu id, not android.R.id.home. The toolbar's up arrow is
            // handled by BackClickListener instead.
            case R.id.home:
                Intent goback = new Intent(this,MainActivity.class);
                // NEW_TASK with CLEAR_TASK discards the current task, so MainActivity starts as
                // its only activity.
                goback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(goback);

                break;
            case R.id.share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                // Starts as a file URI. On N and later it is replaced by a FileProvider URI when
                // that call succeeds; otherwise the file URI stays.
                Uri p = Uri.fromFile(new File(imagePath));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        p = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", new File(imagePath));
                    } catch (Exception e) {
                    }
                }

                // Opening and closing a stream tests that the URI can be read. Any error is
                // ignored and sharing goes ahead.
                try {
                    InputStream inputStream =  getContentResolver().openInputStream(p);
                    inputStream.close();
                } catch(Exception e) {

                }

                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM,p);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
                break;


            default:
                // Other items go to the superclass, whose result is returned. The handled cases
                // return true.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Path of the shown image from the "path" extra. Listeners read it through their activity
     * reference at click time, not when they are created.
     */
    private String imagePath  ;

    /**
     * Sends the image straight to the Instagram package. If nothing handles the intent, the
     * ActivityNotFoundException becomes a toast.
     */
    class InstagramShareListener implements View.OnClickListener{

        final SaveActivity activity;
        InstagramShareListener(SaveActivity activity){

            this.activity  =activity;
        }

        @Override
        public void onClick(View v) {

            Uri uri;

            // On N and later the app's FileProvider, under authority package name plus
            // ".provider", supplies a content URI. If that call throws, a file URI is used
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getApplicationContext().getPackageName() + ".provider", new File(activity.imagePath));

                } catch (Exception e) {
                    uri = Uri.fromFile(new File(activity.imagePath));

                }
            }else{
                uri = Uri.fromFile(new File(activity.imagePath));
            }
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setPackage("com.instagram.android");
            i.setType("image/*");
            i.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            i.putExtra(android.content.Intent.EXTRA_TEXT, "");
            i.putExtra(Intent.EXTRA_STREAM, uri);
            // setFlags sets NEW_TASK, then addFlags adds the read grant so the receiving app can
            // open a content URI.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(i);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(activity.getApplicationContext(), "Install Instagram first", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Uses the same URI choice but leaves the target to a system chooser listing every app that
     * accepts images.
     */
    class ShareChooserListener implements View.OnClickListener{

        final SaveActivity  activity;

        ShareChooserListener(SaveActivity activity){
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {

            Uri uri;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getApplicationContext().getPackageName() + ".provider", new File(activity.imagePath));

                } catch (Exception e) {
                    uri = Uri.fromFile(new File(activity.imagePath));

                }
            }else{
                uri = Uri.fromFile(new File(activity.imagePath));
            }


            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("image/*");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "");
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(sendIntent, "Choose one..."));


        }
    }

    /**
     * Builds the URI the same way and hands it to shareToFacebook, with the app name as subject
     * and empty text.
     */
    class FacebookShareListener implements View.OnClickListener{



        final SaveActivity activity;

        FacebookShareListener(SaveActivity activity){
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Uri uri;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getApplicationContext().getPackageName() + ".provider", new File(activity.imagePath));

                } catch (Exception e) {
                    uri = Uri.fromFile(new File(activity.imagePath));

                }
            }else{
                uri = Uri.fromFile(new File(activity.imagePath));
            }

            activity.shareToFacebook(activity,uri ,activity.getString(R.string.app_name) , "");
        }
    }

    /**
     * Works like the Instagram listener but targets com.whatsapp and sends no EXTRA_TEXT.
     */
    class WhatsAppShareListener implements View.OnClickListener{



        final SaveActivity activity;

        WhatsAppShareListener(SaveActivity activity){
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {

            Uri uri;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getApplicationContext().getPackageName() + ".provider", new File(activity.imagePath));

                } catch (Exception e) {
                    uri = Uri.fromFile(new File(activity.imagePath));

                }
            }else{
                uri = Uri.fromFile(new File(activity.imagePath));
            }
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setPackage("com.whatsapp");
            i.setType("image/*");
            i.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            i.putExtra(Intent.EXTRA_STREAM, uri);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(i);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(activity.getApplicationContext(), "Install WhatsApp first", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Toolbar navigation acts like the system back key, which by default closes this screen.
     */
    class BackClickListener implements View.OnClickListener{

        final SaveActivity activity ;

        BackClickListener(SaveActivity activity){
            this.activity  =activity;
        }

        @Override
        public void onClick(View v) {
            activity.onBackPressed();
        }
    }




}
