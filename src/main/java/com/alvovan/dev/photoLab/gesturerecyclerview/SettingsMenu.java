package com.alvovan.dev.photoLab.gesturerecyclerview;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.alvovan.dev.photoLab.R;

/**
 * Holds which gestures are on, shows each as a checkable item of the options menu and toggles it
 * when its item is selected. All gestures start on.
 */
public class SettingsMenu implements SettingsController {

    private boolean isPanEnabled = true;
    private boolean isZoomEnabled = true;
    private boolean isRotationEnabled = true;

    public void onCreateOptionsMenu(Menu menu) {
        addItem(menu, R.id.settings_pan, R.string.settings_pan, isPanEnabled);
        addItem(menu, R.id.settings_zoom, R.string.settings_zoom, isZoomEnabled);
        addItem(menu, R.id.settings_rotation, R.string.settings_rotation, isRotationEnabled);
    }

    private void addItem(Menu menu, int id, int titleId, boolean checked) {
        menu.add(Menu.NONE, id, Menu.NONE, titleId).setCheckable(true).setChecked(checked);
    }

    /** Returns false for an item that is not one of the settings. */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.settings_pan) {
            isPanEnabled = !isPanEnabled;
        } else if (id == R.id.settings_zoom) {
            isZoomEnabled = !isZoomEnabled;
        } else if (id == R.id.settings_rotation) {
            isRotationEnabled = !isRotationEnabled;
        } else {
            return false;
        }
        return true;
    }

    /** A null state, as on a first start, keeps the current settings. */
    public void restoreState(Bundle savedState) {
        if (savedState == null) {
            return;
        }
        isPanEnabled = savedState.getBoolean("settings_pan", isPanEnabled);
        isZoomEnabled = savedState.getBoolean("settings_zoom", isZoomEnabled);
        isRotationEnabled = savedState.getBoolean("settings_rotation", isRotationEnabled);
    }

    public void saveState(Bundle outState) {
        outState.putBoolean("settings_pan", isPanEnabled);
        outState.putBoolean("settings_zoom", isZoomEnabled);
        outState.putBoolean("settings_rotation", isRotationEnabled);
    }

    @Override
    public boolean isPanEnabled() {
        return isPanEnabled;
    }

    @Override
    public boolean isZoomEnabled() {
        return isZoomEnabled;
    }

    @Override
    public boolean isRotationEnabled() {
        return isRotationEnabled;
    }
}
