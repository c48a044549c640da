/*
 * Adds a settings menu on top of BaseActivity. The menu's state is restored and saved along with
 * the instance state, and its items are added to the options menu. Any item it handles rebuilds
 * the menu and notifies the subclass through onSettingsChanged. It also turns on the action bar up
 * arrow, which BaseActivity maps to back.
 */
package com.alvovan.dev.photoLab;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.alvovan.dev.photoLab.gesturerecyclerview.SettingsController;
import com.alvovan.dev.photoLab.gesturerecyclerview.SettingsMenu;

/**
 * Base settings activity which handles the settings menu.
 */
public abstract class BaseSettingsActivity extends BaseActivity {

    private final SettingsMenu settingsMenu = new SettingsMenu();

    /**
     * Subclasses read and change settings through this controller view of the same menu object.
     */
    protected SettingsController getSettingsController() {
        return settingsMenu;
    }

    /**
     * Called when one of the settings was changed from menu items
     */
    protected abstract void onSettingsChanged();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after BaseActivity has restored its own managed state.
        settingsMenu.restoreState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        settingsMenu.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // The settings menu gets the first chance at each item; anything it does not handle falls
        // through to BaseActivity, which covers home.
        if (settingsMenu.onOptionsItemSelected(item)) {
            // The options menu is rebuilt before the subclass reacts to the change.
            supportInvalidateOptionsMenu();
            onSettingsChanged();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

       return result;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Requires an action bar: requireActionBar throws if the activity has none.
        requireActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        settingsMenu.saveState(outState);
        super.onSaveInstanceState(outState);
    }

}
