// Stand-in for the analytics kit (com.crashlytics.android.answers), which is not served here: it
// logs each event to the Android log.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public void logContentView(ContentViewEvent event) {
        Log.i("Answers", "content view: name=" + event.contentName + " type=" + event.contentType
                + " id=" + event.contentId);
    }
}
