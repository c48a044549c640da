package com.alvovan.dev.photoLab.gesturerecyclerview;

import android.os.Bundle;
import android.view.MenuItem;

/**
 * SKELETON: to be filled in.
 */
public class SettingsMenu implements SettingsController {

    public void restoreState(Bundle savedState) {
    }

    public void saveState(Bundle outState) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
