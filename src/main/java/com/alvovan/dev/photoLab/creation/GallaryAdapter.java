/*
 * Backs a list of saved image files: each row shows one file path loaded with Glide, plus three
 * icons that confirm through a dialog before sharing that file, setting it as wallpaper or
 * deleting it. getView inflates a row only when no recycled view is offered, caching its child
 * views in a ViewHolder, and binds fresh click listeners on every call so they capture the row's
 * current position. The confirmed actions call shareFile, setWallpaper or the delete handler, each
 * reading imagePaths at that position; deletion shrinks the same list getCount reports, then
 * refreshes the list and toggles My_Creation_Activity's empty view.
 */
package com.alvovan.dev.photoLab.creation;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.alvovan.dev.photoLab.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GallaryAdapter extends BaseAdapter {
     private Activity activity;
    /**
     * File paths of the shown images, one per row; the row index is the list index used by every
     * action.
     */
    ArrayList<String> imagePaths=new ArrayList<>();
    private LayoutInflater inflater=null;
    public GallaryAdapter(Activity a, ArrayList<String> images) {
        activity = a;
        // Keeps the caller's list reference rather than a copy, so removals made by the delete
        // dialog are seen by whoever passed the list in.
        imagePaths=images;


        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Decodes the file in two passes, a bounds-only pass then a subsampled full decode, and hands
     * the bitmap to the system wallpaper; desc plays no part in the result.
     */
    private void setWallpaper(String desc, String path) {
        WallpaperManager wm = WallpaperManager.getInstance(activity);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // ARGB_8888 takes 4 bytes per pixel, so the file is decoded subsampled down to about
            // the screen's size by the larger of the two sides' ratios, which the decoder rounds
            // down to a power of two: a 4000x3000 image on a 1080x1920 screen is read at 2000x1500.
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
            // outHeight, which the next line needs.
            BitmapFactory.decodeFile(path, options);
            // Integer division: an image smaller than the screen gives 0 here, and the decoder
            // treats any value below 1 as 1, so such images are read at full size.
            options.inSampleSize = Math.max(options.outWidth / width, options.outHeight / height);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            wm.setBitmap(bitmap);
            // Asks for half the screen in each direction, for example 540x960 on a 1080x1920
            // display.
            wm.suggestDesiredDimensions(width/2, height/2);
            Toast.makeText(activity, "Wallpaper Set", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Wallpaper not set", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Scans the file first so the media store yields a content Uri for it; the share intent is
     * built only inside the scan callback, once that Uri exists.
     */
    public void shareFile(final String title, String filePath){
        MediaScannerConnection.scanFile(activity, new String[] {filePath},
                null , new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String s, Uri uri) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Create by : https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                        // The Uri comes from the scan callback, not from filePath, so receiving
                        // apps get a media-store reference to the image.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        // A chooser is shown so the user picks the target app each time.
                        activity.startActivity(Intent.createChooser(shareIntent, "Share Video"));
                    }
                });
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed index rather than the path; callers needing the path must read
        // imagePaths themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        // Each row is given the full screen width in pixels, while its height follows its content.
        int widthPixcel = display.widthPixels;


        // Layout params and the 8-pixel padding are applied only to freshly inflated rows;
        // recycled rows already carry them.
        if (convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(R.layout.details_list_img,parent,false);

            holder = new ViewHolder();
            convertView.setLayoutParams(new AbsListView.LayoutParams(widthPixcel, AbsListView.LayoutParams.WRAP_CONTENT));
            convertView.setPadding(8,8,8,8);
            holder.detailsImage =      (ImageView) convertView.findViewById(R.id.Iv_details_img);
            holder.deleteButton =    (ImageView) convertView.findViewById(R.id.Iv_deledt_img_list);
            holder.shareButton =       (ImageView) convertView.findViewById(R.id.Iv_share_img_list);
            holder.setAsButton =       (ImageView) convertView.findViewById(R.id.Iv_set_as_img_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are replaced on every bind, not only at inflation, because a recycled row may
        // now show a different position and must act on that one.
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Share File...");
                builder.setMessage("Do you want to share this file?");
                builder.setIcon(R.drawable.ic_share);

                class ShareYesListener implements DialogInterface.OnClickListener {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The subject passed is empty; only the path at the captured position
                        // matters for what is shared.
                        shareFile("",imagePaths.get(position));
                    }
                }

                // Both this and the neutral listener do nothing, since pressing any AlertDialog
                // button already dismisses the dialog.
                class ShareNoListener  implements DialogInterface.OnClickListener {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }

                class ShareCancelListener  implements DialogInterface.OnClickListener {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }

                builder.setPositiveButton("YES",new ShareYesListener());
                builder.setNegativeButton("NO",new ShareNoListener());
                builder.setNeutralButton("Cancel",new ShareCancelListener());
                builder.show();
            }
        });
        holder.setAsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Set As Wallpaper...");
                builder.setMessage("Do you want to Set As Wallpaper??");
                builder.setIcon(R.drawable.ic_set_as);

                class SetAsYesListener implements DialogInterface.OnClickListener {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setWallpaper("",imagePaths.get(position));
                        // Refreshing after the wallpaper change rebinds the visible rows; the list
                        // itself is unchanged.
                        GallaryAdapter.this.notifyDataSetChanged();
                    }
                }

                class SetAsNoListener  implements DialogInterface.OnClickListener {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }


                builder.setPositiveButton("YES",new SetAsYesListener());
                builder.setNegativeButton("NO",new SetAsNoListener());
                builder.show();
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Confirm Delete...");
            builder.setMessage("Are you sure you want delete this?");
            builder.setIcon(R.drawable.ic_delete);

            class DeleteYesListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The file is removed from storage only if it still exists, but the list entry
                    // is removed either way, so a path whose file is already gone still leaves the
                    // list.
                    File file = new File(imagePaths.get(position));
                    if (file.exists()) {
                        file.delete();
                    }
                    imagePaths.remove(position);
                    // Notifying after the removal makes every visible row rebind, so their
                    // listeners pick up the shifted positions of the items after the deleted one.
                    GallaryAdapter.this.notifyDataSetChanged();
                    // Show the empty-state view once the last item is gone
                    if (imagePaths.size()==0) {
                        My_Creation_Activity.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        My_Creation_Activity.emptyView.setVisibility(View.GONE);
                    }
                }
            }

            class DeleteNoListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }

            builder.setPositiveButton("YES",new DeleteYesListener());
            builder.setNegativeButton("NO",new DeleteNoListener());
            builder.show();
        }
    });
        // Loading by path on every bind replaces whatever image a recycled row last displayed.
        Glide.with(activity).load(imagePaths.get(position)).into(holder.detailsImage);
        System.gc();
        return convertView;
    }

    /**
     * Holds the four views found once at inflation, so rebinding a recycled row skips repeated
     * findViewById lookups.
     */
    static class ViewHolder{
    ImageView detailsImage;
    ImageView deleteButton;
    ImageView shareButton;
    ImageView setAsButton;
}
}
