/*
 * Handles a recurring alarm broadcast that may show an app-promotion notification. onReceive
 * checks the stored config (service flag, allowed hours, daily cap) through shouldSendNow, or
 * skips those checks on the very first firing. When it refuses, it sets an alarm for the next hour
 * at once. When it sends, a DisplayNotification runnable on its own thread reads the stored ad
 * JSON, picks a random ad whose package is not installed, downloads its icon and cover through
 * Picasso, posts a custom-layout notification and then sets the next alarm. Private preferences
 * under AdData.prefsName hold the first-run flag, a cursor into the allowed-hours list and a
 * per-date sent counter, which shouldSendNow reads and DisplayNotification advances.
 */
package com.alvovan.dev.photoLab;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.squareup.picasso.Picasso;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReminderReceiver extends BroadcastReceiver {

    /**
     * Returns the allowed hour at the stored cursor and moves the cursor on by one. With times 9,
     * 13, 20 and cursor 2, it stores 0 and returns 20. Integer.parseInt throws
     * NumberFormatException for a non-numeric entry. With an empty list the cursor resets to 0 and
     * get(0) throws IndexOutOfBoundsException.
     */
    public int getNextScheduledHour(Context context, ConfigModel configModel) {
        ArrayList<String> allowedTimes = configModel.getAllowedTimes();

        int nextNTime = getPrefInt(context, "nextNTime", 0);
        // A cursor left past the end by a longer list starts over at the first time.
        if (nextNTime >= allowedTimes.size()) nextNTime = 0;

        // The last index wraps to 0, so the hours are visited in list order and then start over.
        if (nextNTime + 1 < allowedTimes.size()) {
            putPrefInt(context, "nextNTime", nextNTime + 1);
        } else {
            putPrefInt(context, "nextNTime", 0);
        }


        return Integer.parseInt(allowedTimes.get(nextNTime));

    }

    /**
     * Reads from the app's private preferences file and returns valToReturn when the key is
     * absent.
     */
    public int getPrefInt(final Context context, final String key,int valToReturn) {
        SharedPreferences pref = context.getSharedPreferences(AdData.prefsName, Context.MODE_PRIVATE);
        return pref.getInt(key,valToReturn);
    }

    /**
     * Picks a uniformly random index of an ad whose package is not installed on this device. New
     * random draws are made until such a package comes up; -1 when every package is installed.
     */
    public int pickRandomUninstalledIndex(Context context, ArrayList<AdModel> appsToPick){
        Log.w("msg","getting random app");
        boolean anyUninstalled = false;
        // This pre-scan ensures the retry loop below can end, because at least one draw is then
        // acceptable. An empty list also leaves the flag false and returns -1.
        for (AdModel ad : appsToPick) anyUninstalled |= !isPackageInstalled(context, ad.getPackageName());
        if (!anyUninstalled) return -1;
        int size = appsToPick.size() -1;
        int min = 0;
        // size holds the last index, so nextInt(size - min + 1) covers 0 through that index
        // inclusive. With 5 ads, size is 4 and nextInt(5) gives 0 to 4.
        int rand = new Random().nextInt(size - min + 1) + min;
        Log.w("msg","random no is " + rand +appsToPick.get(rand).getAppName());



        // Rejection sampling: each retry is an independent uniform draw, so every uninstalled ad
        // is equally likely, but the number of tries has no fixed bound.
        while (isPackageInstalled(context,appsToPick.get(rand).getPackageName())){
            Log.w("msg","random no is " + rand +appsToPick.get(rand).getAppName()+ "  installed try next");
            rand = new Random().nextInt(size - min + 1) + min;
            Log.w("msg","random no is " + rand +appsToPick.get(rand).getAppName());

        }

        Log.w("msg","random no is " + rand +appsToPick.get(rand).getAppName()+ " not installed");

        return rand;
    }


    /**
     * Builds ads from the stored JSON and returns one random not-installed ad. It returns null
     * when the string is empty, no ad could be read or every advertised app is installed.
     */
    public AdModel parseRandomAd(Context context,String result){
        AdModel adToReturn = null;
        if(result.length()!=0){
            ArrayList<AdModel> appsToPick = new ArrayList();
            try {

                Random randomGen = new Random();



                // Expected shape: an object of groups, each group an object of named arrays, each
                // array a list of ad objects. Every level is walked by names() index, so the key
                // names themselves are never checked.
                JSONObject jObject  = new JSONObject(result);


                for (int j =0 ; j < jObject.length(); j++) {

                    // Each value is re-parsed from its string form, so a group that is not a JSON
                    // object throws and ends parsing at that point.
                    JSONObject singleAdSet = new JSONObject(jObject.get(jObject.names().getString(j)).toString());
                    for (int i = 0; i < singleAdSet.length(); i++) {

                        JSONArray jsonArray = singleAdSet.getJSONArray(singleAdSet.names().getString(i));

                        for (int k = 0; k < jsonArray.length(); k++) {

                            JSONObject obj = new JSONObject(jsonArray.get(k).toString());

                            // getString throws JSONException when any of these fields is missing.
                            // That stops the whole parse, and the ads already added stay in the
                            // list. The four trailing fields are always empty strings.
                            AdModel adModelToStore = new AdModel(obj.getString("app_name"),
                                    obj.getString("icon_url"),
                                    obj.getString("banner_url"),
                                    obj.getString("pkg_name"),
                                    obj.getString("app_desc"),
                                    "", "", "", "");


                            appsToPick.add(adModelToStore);

                        }

                    }

                }






            } catch (final JSONException e) {
                // Parse errors are only printed. Ads read before the error still go on to the
                // selection below.
                e.printStackTrace();


            } catch (Exception e) {
                e.printStackTrace();
            }

            if (appsToPick.size() > 0) {

                // Duplicates are dropped by app name before the draw, so an app listed in several
                // groups gets no extra weight.
                appsToPick = removeDuplicateApps(appsToPick);

                int randomIndexToGet = pickRandomUninstalledIndex(context, appsToPick);
                // -1 from the picker means every listed app is installed, so there is no ad to
                // return.
                adToReturn = randomIndexToGet == -1 ? null : appsToPick.get(randomIndexToGet);

            }
        }


        return adToReturn;
    }


    /**
     * Fallback used when the config JSON can't be parsed: service on, one notification per day, at
     * hours 9, 13 and 20. Hours are kept as strings because shouldSendNow compares them with the
     * hour as text.
     */
    public ConfigModel defaultConfig(){
        ArrayList<String> allowedTimes = new ArrayList<>();
            allowedTimes.add("9");
            allowedTimes.add("13");
            allowedTimes.add("20");
        return new ConfigModel(true,1,allowedTimes);
    }


    /**
     * Keeps the first ad seen for each app name, in input order. Later ads with the same name are
     * dropped even if their package differs. With names A, B, A it returns the ads at positions 0
     * and 1.
     */
    public ArrayList<AdModel> removeDuplicateApps(ArrayList<AdModel> origAdSet){

        ArrayList<AdModel> newList = new ArrayList<AdModel>();
        ArrayList<String> allowedList = new ArrayList<>();

        for (int  i= 0 ; i < origAdSet.size() ; i++) {


            if (!allowedList.contains(origAdSet.get(i).getAppName())) {
                allowedList.add("" + origAdSet.get(i).getAppName());

                newList.add(origAdSet.get(i));

            }
        }

       return newList;
    }

    public void showStoredAdNotification(final Context context,final PendingIntent clickIntent) {

                DatabaseHandler dbh = new DatabaseHandler(context);
                Log.w("msg","data from storage -"+dbh.getAdsData().get(0));

                // Concatenating with "" turns a null entry into the text "null". JSON parsing then
                // rejects it and parseRandomAd returns no ad.
                String result = ""+dbh.getAdsData().get(0);
                AdModel adToShow = parseRandomAd(context,result);
                if(adToShow!=null){

                    showAdNotification(adToShow.getAppName(),adToShow.getAppDesc(),adToShow.getBannerUrl(),adToShow.getIconUrl(),adToShow.getPackageName(),context);


                }




    }

    /**
     * apply() writes to disk asynchronously. A read made right afterwards in the same process
     * still sees the new value from the in-memory copy.
     */
    public void putPrefString(final Context context, final String key,final String value) {
        final SharedPreferences prefs = context.getSharedPreferences(AdData.prefsName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Appends one line per call to a file at a relative sdcard path. Errors while creating or
     * writing the file are printed and otherwise ignored, so logging never stops the receiver.
     */
    public void writeLogFile(String msg){
        File logFile = new File("sdcard/log.file");
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //BufferedWriter for performance, true to set append to file flag
        try (BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true))) {
            buf.append(msg);
            buf.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * Builds the notification in two stages. A NotificationCompat builder supplies the tap action,
     * small icon, sound and priority. Custom RemoteViews then replace the collapsed layout and,
     * from Jelly Bean on, the expanded one. One random gift drawable, picked at the top, serves as
     * the Picasso placeholder, error image and fallback icon, so all fallbacks in one notification
     * match. The image downloads block, so this must run off the main thread.
     */
    public void showAdNotification(final String appName ,final String desc ,final  String coverImageUrl,final String logoImageUrl ,final String viewPackage, final Context context){

        //building the Really Big notification
        int randomGiftIcon = randomGiftIcon();
        Notification bigNotification = null;









        NotificationCompat.Builder noti = new NotificationCompat.Builder(context);




        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+viewPackage));
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        noti.setContentIntent(PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT));


        noti.setSmallIcon(randomSmallGiftIcon());
        noti.setAutoCancel(true);

        noti.setOnlyAlertOnce(true);
        // The sound is the app's raw resource, addressed by an android.resource URI built from the
        // package name.
        noti.setSound(Uri.parse("android.resource://"+context.getPackageName()+"/" + R.raw.notification_sound));
        noti.setPriority(Notification.PRIORITY_MAX);
        // The notification is built before the custom views exist. contentView and bigContentView
        // are assigned on the built object further down.
        bigNotification = noti.build();



        RemoteViews notificationView = new RemoteViews(context.getPackageName(),
                R.layout.bind_small_layout);


        notificationView.setTextViewText(R.id.app_name, appName);
        notificationView.setTextViewText(R.id.app_desc_text, desc);


        // Rating, size and download text are drawn once from AdData and reused in both layouts, so
        // the collapsed and expanded views show the same values.
        String rating = randomRating();
        String size = randomSize();
        String downloadCount = randomDownloads();
        notificationView.setTextViewText(R.id.app_rating, rating);
        notificationView.setTextViewText(R.id.app_size, size);
        notificationView.setTextViewText(R.id.app_total_download, downloadCount);



        Bitmap thumb = null;


        try {
            // execute().get() makes the calling thread (DisplayNotification's own) wait until the
            // download finishes or fails, so the views are filled before notify.
            thumb = new AsyncTask<Void, Void, Bitmap>() {
                Bitmap bitmapFromUrl = null;
                @Override
                protected Bitmap doInBackground(Void... params) {


                    try {
                        bitmapFromUrl = Picasso.with(context)
                                .load(logoImageUrl)
                                .resize(200, 200)
                                .placeholder(randomGiftIcon)
                                .error(randomGiftIcon)
                                .get();


                    } catch (IOException e) {
                        // A failed download becomes null, and the caller then falls back to the
                        // gift drawable.
                        bitmapFromUrl = null;
                    }

                    return bitmapFromUrl;
                }
            }.execute().get();
        } catch (InterruptedException e) {

        } catch (ExecutionException e) {

        }

        // Without a downloaded icon, the same random gift drawable is decoded from resources and
        // shown instead.
        if (thumb != null) {
            notificationView.setImageViewBitmap(R.id.app_icon, thumb);
        }else{
            notificationView.setImageViewBitmap(R.id.app_icon, BitmapFactory.decodeResource(context.getResources(), randomGiftIcon));
        }

        Bitmap coverImage = null;



        // The cover is resized to 720 by 500 and center-cropped to fill that box.
        try {
            coverImage = new AsyncTask<Void, Void, Bitmap>() {
                Bitmap  bitmapFromUrl = null;
                @Override
                protected Bitmap doInBackground(Void... params) {

                    try {
                        bitmapFromUrl = Picasso.with(context)
                                .load(coverImageUrl)
                                .resize(720 , 500)
                                .centerCrop()
                                .placeholder(randomGiftIcon)
                                .error(randomGiftIcon)
                                .get();

                    } catch (IOException e) {
                        bitmapFromUrl = null;
                    }

                    return bitmapFromUrl;
                }
            }.execute().get();
        } catch (InterruptedException e) {

        } catch (ExecutionException e) {

        }

        // Unlike the icon, a missing cover has no fallback, so the card image keeps whatever the
        // layout defines.
        if (coverImage != null) {
            notificationView.setImageViewBitmap(R.id.card_image, coverImage);
        }

        // Assigning contentView directly overrides the collapsed layout the builder produced.
        bigNotification.contentView = notificationView;

        // From Jelly Bean on, the expanded layout is set as well

        if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)) {
            // Make a remote view just for the big notification
            RemoteViews bigView = new RemoteViews(context.getPackageName(),
                    R.layout.bind_large_layout);

            bigView.setTextViewText(R.id.app_name, appName);

            //Set both thumb image and cover image

            if (thumb != null) {
                bigView.setImageViewBitmap(R.id.app_icon, thumb);
            }else{
                bigView.setImageViewBitmap(R.id.app_icon, BitmapFactory.decodeResource(context.getResources(), randomGiftIcon));
            }


            if (coverImage != null) {
                bigView.setImageViewBitmap(R.id.card_image, coverImage);
            }


            bigView.setTextViewText(R.id.app_desc_text, desc);
            bigView.setTextViewText(R.id.app_rating, rating);
            bigView.setTextViewText(R.id.app_size,size);
            bigView.setTextViewText(R.id.app_total_download, downloadCount);

            bigNotification.bigContentView = bigView;
        }


        Log.w("msg","NotificationManager notify");
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);




        // A fixed id of 0 means each new ad replaces the previous one instead of stacking.
        notificationManager.notify(0, bigNotification);
    }


    /**
     * True only when the service is enabled, the current hour is an allowed time, equals the entry
     * at the cursor, and today's count is below total_in_day.
     */
    public boolean shouldSendNow(final Context context){
        Calendar cal = Calendar.getInstance();
        // The hour is plain decimal text from 0 to 23, so config entries must be written the same
        // way. An entry of 09 never matches hour 9.
        String hour = ""+ cal.get(Calendar.HOUR_OF_DAY);
        DefaultConfigDatabaseHandler dbh = new DefaultConfigDatabaseHandler(context);
        Log.w("msg","data config -"+dbh.getConfigData().get(0));
        String result = ""+dbh.getConfigData().get(0);

        // An unparsable config yields defaultConfig, so the check falls back to hours 9, 13 and 20
        // with one per day.
        ConfigModel configModel = parseConfig(result);

        ArrayList<String> allowedTime = configModel.getAllowedTimes();

        int totalPerDay = configModel.getTotalPerDay();

        // The daily counter key embeds this day-month-year text, so each new date starts from a
        // count of 0. Old keys are left in place.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String currentDate = sdf.format(cal.getTime());


        int nextNTimeIndex = getPrefInt(context,"nextNTime",0);
        // A cursor left past the end by a longer list starts over at the first time.
        if (nextNTimeIndex >= allowedTime.size()) nextNTimeIndex = 0;



        // The hour is the regex here; being only digits, it acts as exact equality with the entry
        // at the cursor. The cursor moves only after a notification is shown, so a missed slot
        // holds it in place. With times 9, 13, 20 and the cursor on 13, if hour 13 passes without
        // a send, then 20 fails this test and the next chance is 13 again.
        if(configModel.isServiceEnabled() && allowedTime.indexOf(hour)!=-1 && allowedTime.get(nextNTimeIndex).matches(hour)){
            int totalNotiShown = getPrefInt(context ,"totalSentToday" +currentDate,0);
            // The cap is checked against today's counter. With total_in_day 1, one send today
            // blocks the rest of the day.
            if(totalNotiShown<totalPerDay){
                return true;
            }else {
                return false;
            }
        }
        return false;

    }

    /**
     * Picks one of twelve small gift drawables uniformly for the status-bar icon. nextInt(length)
     * keeps the index within 0 to 11.
     */
    public int randomSmallGiftIcon(){
        int[] images = { R.drawable.gift_small_1,
                R.drawable.gift_small_2,
                R.drawable.gift_small_3,
                R.drawable.gift_small_4,
                R.drawable.gift_small_5,
                R.drawable.gift_small_6,
                R.drawable.gift_small_7,
                R.drawable.gift_small_8,
                R.drawable.gift_small_9,
                R.drawable.gift_small_10,
                R.drawable.gift_small_11,
                R.drawable.gift_small_12,
        };

        Random randomGenerator = new Random();
        int randomNo = randomGenerator.nextInt(images.length);
        return images[randomNo];
    }

    /**
     * Expects is_service_enabled, total_in_day and time_rollout. A missing key or a bad value
     * throws, and the whole config falls back to defaultConfig rather than to a partial mix.
     */
    public ConfigModel parseConfig(String str){
        ConfigModel configModel;
        ArrayList<String> allowedTime = new ArrayList<>();
        try {
            final JSONObject jsonObject = new JSONObject(str);
            // Because the value's text form must match "true", a JSON boolean true or the string
            // "true" enables the service, and any other value disables it.
            boolean isServiceEnabled = jsonObject.get("is_service_enabled").toString().matches("true");
            // Parsing the text form accepts 3 or "3". A value such as 3.0 throws
            // NumberFormatException, which the general catch turns into the default config.
            int totalPerDay = Integer.parseInt(jsonObject.get("total_in_day").toString());
            // time_rollout is re-parsed from its string form, so it must be an array. Each element
            // is kept as text, so 13 and "13" both become 13.
            JSONArray jsonArray = new JSONArray(jsonObject.get("time_rollout").toString());

            for(int i=0;i<jsonArray.length();i++){
                String time = ""+jsonArray.get(i).toString();
                allowedTime.add(time);
            }
            configModel = new ConfigModel(isServiceEnabled,totalPerDay,allowedTime);

        } catch (final JSONException e) {
            configModel = defaultConfig();
        }
        catch (Exception e) {
            configModel = defaultConfig();
        }

        return configModel;
    }

    public String getPrefString(final Context context, final String key,final String valToReturn) {
        final SharedPreferences pref = context.getSharedPreferences(AdData.prefsName, Context.MODE_PRIVATE);
        return pref.getString(key,valToReturn);

    }

    /**
     * Adds one hour and then sets the minutes to 0, so a firing at 14:37 asks for the next alarm
     * near 15:00. Seconds and milliseconds keep their current values.
     */
    public void scheduleNextAlarm(final Context context){
        //SET NEXT ALARM AFTER AN HOUR

        Calendar cal = Calendar.getInstance(TimeZone.getDefault());

        int hoursToAdd = 1;
        cal.add(Calendar.HOUR, hoursToAdd);


        // At the start of that hour
        cal.set(Calendar.MINUTE, 0);

        // Schedule the alarm!
        GrowHelper.scheduleReminder(context, cal.getTimeInMillis());

        GrowHelper.enableBootReceiver(context);

    }

    public void putPrefInt(final Context context, final String key,final int value) {
        final SharedPreferences prefs = context.getSharedPreferences(AdData.prefsName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Looks the package up with no flags. NameNotFoundException is taken to mean the package is
     * not installed.
     */
    public  boolean isPackageInstalled(Context context,String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getApplicationInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Picks one of six large gift drawables uniformly. showAdNotification uses it as placeholder
     * and fallback image.
     */
    public int randomGiftIcon(){
        int[] images = { R.drawable.gift_1,
                R.drawable.gift_2,
                R.drawable.gift_3,
                R.drawable.gift_4,
                R.drawable.gift_5,
                R.drawable.gift_6,
        };

        Random randomGenerator = new Random();
        int randomNo = randomGenerator.nextInt(images.length);
        return images[randomNo];
    }

    /**
     * This helper and the next two each draw uniformly from an AdData string array. An empty array
     * would make nextInt throw IllegalArgumentException.
     */
    public String randomRating(){
        Random randomGenerator = new Random();
        return AdData.appRatings[randomGenerator.nextInt(AdData.appRatings.length)];
    }

    public String randomSize(){
        Random randomGenerator = new Random();
        return AdData.appSizes[randomGenerator.nextInt(AdData.appSizes.length)];
    }

    public String randomDownloads(){
        Random randomGenerator = new Random();
        return AdData.downloadCounts[randomGenerator.nextInt(AdData.downloadCounts.length)];
    }

    /**
     * Decides whether this alarm firing shows an ad. When it refuses, it logs False and sets the
     * next alarm right away; when it sends, that rescheduling is left to DisplayNotification.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.w("msg","ReminderReceiver onReceive " );
        Calendar cal = Calendar.getInstance();

        // hh is a 12-hour clock with no AM/PM marker, so log lines for 9:00 and 21:00 read alike.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm dd-MM-yyyy");
        String currentDate = sdf.format(cal.getTime());

        // The first-run flag reads as "1" while unset and is stored as "0" below once a send is
        // decided.
        String isfirstNoti = getPrefString(context,"isFristNoti","1");

        // The very first firing skips the hour, cursor and daily-limit checks and shows an ad at
        // once, unless the stored config turns the service off.
        if(!isfirstNoti.matches("1") || !parseConfig(""+new DefaultConfigDatabaseHandler(context).getConfigData().get(0)).isServiceEnabled()){
            if(!shouldSendNow(context)){
                writeLogFile(currentDate+" False");
                Log.w("msg","ReminderReceiver onReceive False" );
                scheduleNextAlarm(context);
                return;
            }
        }

        Log.w("msg","ReminderReceiver onReceive True" );
        writeLogFile(currentDate+" True");
        // The flag is cleared before the thread starts, so later firings go through the normal
        // checks even if showing this ad fails.
        putPrefString(context,"isFristNoti","0");

        final Context finalContext = context.getApplicationContext();
        // The work runs on a thread of its own, so the icon and cover downloads never hold up the
        // main thread; it gets the application context, so the Runnable keeps no reference to the
        // receiver's short-lived context.
        new Thread(new DisplayNotification(finalContext)).start();



    }

    /**
     * Runnable that carries the application context to the worker thread. Its run shows the ad,
     * raises today's counter, moves the hour cursor and sets the next alarm, in that order.
     */
    public  class DisplayNotification implements Runnable {

        NotificationManager notificationManager;
        Context context;


        public DisplayNotification(Context context) {

            this.context = context;
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }


        private void showNotification(final Context context) {
            //pending intent for main activity
            Intent activityIntent = new Intent(context, SplashScreenActivity.class);
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            final PendingIntent contentIntent = PendingIntent.getActivity(context, GrowHelper.requestCode,
                    activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Make a Really 'Big' Notification


            showStoredAdNotification(context,contentIntent);


            DefaultConfigDatabaseHandler dbh = new DefaultConfigDatabaseHandler(context);
            Log.w("msg","data config -"+dbh.getConfigData().get(0));
            String result = ""+dbh.getConfigData().get(0);
            ConfigModel configModel = parseConfig(result);

            Calendar cal = Calendar.getInstance();

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String currentDate = sdf.format(cal.getTime());

            // The count goes up by one whenever this runs, whether or not an ad qualified. The
            // first run of a day reads 0 and stores 1, which already meets the default cap of 1.
            int totalNotifications = getPrefInt(context,"totalSentToday"+currentDate,0);

            putPrefInt(context,"totalSentToday"+currentDate,totalNotifications +1);

            getPrefInt(context,"totalSentToday"+currentDate,0);



            //set next alarm
            getNextScheduledHour(context,configModel);

            // The next alarm is set after the counter and cursor are saved, so the next check sees
            // both updates.
            scheduleNextAlarm(context);




        }

        @Override
        public void run() {
            showNotification(context);
        }
    }
}
