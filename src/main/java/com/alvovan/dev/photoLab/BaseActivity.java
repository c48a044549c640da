/*
 * Base for the app's activities. It restores instance state through InstanceStateManager on create
 * and saves it on save. It makes the options menu display and maps the action bar home button to
 * back navigation.
 */
package com.alvovan.dev.photoLab;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.alexvasilkov.android.commons.state.InstanceStateManager;

/**
 * Base activity which enables InstanceState management.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Returns current action bar in a safe way
     */
    protected ActionBar requireActionBar() {
        // Throws a NullPointerException with a message instead of returning null, so callers fail
        // at once when no support action bar is set.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            throw new NullPointerException("Action bar was not initialized");
        }
        return actionBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring runs after super.onCreate so the activity is fully created before its fields
        // are filled back in.
        InstanceStateManager.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the menu be displayed even though nothing is added here; subclasses
        // add their items after calling super.
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The managed state is written before super so it goes into the same bundle the platform
        // then saves.
        InstanceStateManager.saveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // The up arrow in the action bar behaves exactly like the back button and counts as
            // handled.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

       return result;
    }
}
