package com.alvovan.dev.photoLab.creation;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.alvovan.dev.photoLab.Constant;
import com.alvovan.dev.photoLab.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the photos in the creations folder named by Constant.galleryFolderName, each with share,
 * set-as-wallpaper and delete; emptyView shows while there are none.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        emptyView = findViewById(R.id.creation_empty);
        ArrayList<String> imagePaths = new ArrayList<>();
        // listFiles gives null while the folder does not exist yet, before the first save.
        File[] files = getCreationsFolder(this, Constant.galleryFolderName).listFiles();
        if (files != null) {
            for (File file : files) {
                imagePaths.add(file.getAbsolutePath());
            }
        }
        ListView listView = (ListView) findViewById(R.id.creation_list);
        listView.setAdapter(new GallaryAdapter(this, imagePaths));
        emptyView.setVisibility(imagePaths.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
