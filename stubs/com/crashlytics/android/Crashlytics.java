// Stand-in for the crash reporting kit (com.crashlytics), which is not served here.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
