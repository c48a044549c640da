package com.alvovan.dev.photoLab.creation;

import android.content.Context;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alvovan.dev.photoLab.R;

import java.io.File;

/**
 * SKELETON: to be filled in.
 */
public class My_Creation_Activity extends AppCompatActivity {
    /** The folder name the editor saves in, whatever Constant.galleryFolderName holds then. */
    public static final String CREATIONS_FOLDER_NAME = "gallary";

    public static View emptyView;

    /** The folder on external storage that holds the photos saved under this folder name. */
    public static File getCreationsFolder(Context context, String folderName) {
        return new File(Environment.getExternalStorageDirectory(),
                context.getString(R.string.app_name) + "/" + folderName);
    }
}
