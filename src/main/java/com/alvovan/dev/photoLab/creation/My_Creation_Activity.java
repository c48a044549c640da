package com.alvovan.dev.photoLab.creation;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * SKELETON: to be filled in.
 */
public class My_Creation_Activity extends AppCompatActivity {
    public static View emptyView;
}
