/*
 * Manages a grid of user-made call themes kept as files in a "DIY" folder, and lets the user add,
 * preview and delete them. onResume rescans the folder into the photo list, which is the same list
 * object the adapter holds. Index 0 is always the "0" entry that opens the add dialog. An added
 * image goes through Image_Crop, with Help.mUri and Help.mTempPath carrying the data across. An
 * added video is copied into the folder by CopyFile. Both routes, and any tap on an existing item,
 * open DEV_ST_PreviewSet with diy true. A long press deletes the file and clears the saved video
 * choice if it pointed there.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrefen.videoringtoneforincomingcall.font.MyApplication;
import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.databinding.ActivityDiyThemeBinding;
import com.velrefen.videoringtoneforincomingcall.newpack.AppPreferences;
import com.velrefen.videoringtoneforincomingcall.newpack.DIY_Adapter;
import com.velrefen.videoringtoneforincomingcall.newpack.FileUtils;
import com.velrefen.videoringtoneforincomingcall.newpack.Help;
import com.velrefen.videoringtoneforincomingcall.util.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class DIYThemeActivity extends BaseActivity {
    ActivityDiyThemeBinding binding;
    LinearLayout toolbar;
    RecyclerView diy_list;

    Activity mContext;
    ProgressDialog progress;

    DIY_Adapter diy_adapter;
    /**
     * The adapter receives this exact list. Every refresh therefore clears and refills it in place
     * before notifyDataSetChanged, and replacing the list object would leave the adapter showing
     * stale items.
     */
    ArrayList<String> photo = new ArrayList<>();
    TextView title;
    ImageView back;
    /**
     * Request codes for the three result paths. They must stay distinct for onActivityResult to
     * tell them apart.
     */
    int ADD_IMAGE = 2121, ADD_VIDEO = 1212, CROP = 1111;
    AppPreferences preferences;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDiyThemeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        mContext = this;
        Help.FS(mContext);
        title = findViewById(R.id.title);
        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        init();
    }


    @Override
    public void onBackPressed() {
        // The call to super already finishes the activity, and the extra finish() closes it the
        // same way.
        super.onBackPressed();
        finish();
    }

    void init() {
        toolbar = findViewById(R.id.toolbar);
        diy_list = findViewById(R.id.diy_list);

        // Two columns, and the add tile at index 0 sits in the first cell.
        diy_list.setLayoutManager(new GridLayoutManager(mContext, 2));
        diy_adapter = new DIY_Adapter(mContext, photo);
        diy_list.setAdapter(diy_adapter);
        preferences = new AppPreferences(mContext);
        // Opens the same "MyPrefs" file that DEV_ST_ThemeActivity writes, so the "videouri" check
        // in LongItemClick sees the shared setting.
        sharedPreferences = getSharedPreferences(DEV_ST_ThemeActivity.MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // A single non-cancelable dialog, created here and shown and dismissed by CopyFile.
        progress = Help.setPD(mContext, "Loading...", false);

    }


    /**
     * Offers an image or a video pick. Each option starts its picker with its own request code and
     * then cancels the dialog.
     */
    void gallery_dialog() {
        final Dialog dialog = new Dialog(mContext, R.style.Theme_Transparent);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_gallery);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.x = 100;
        wlp.y = 400;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);


        ImageView ivImages = dialog.findViewById(R.id.ivImages);
        ImageView ivVideo = dialog.findViewById(R.id.ivVideo);

        ivImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                gallery.setType("image/*");
                startActivityForResult(gallery, ADD_IMAGE);
                dialog.cancel();
            }
        });

        ivVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                gallery.setType("video/*");
                startActivityForResult(gallery, ADD_VIDEO);
                dialog.cancel();
            }
        });
        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with RESULT_OK only. A cancelled picker or cropper does nothing.
        if (requestCode == ADD_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // The picked image URI is passed to Image_Crop through the static Help.mUri rather
                // than through an intent extra.
                Help.mUri = data.getData();
                startActivityForResult(new Intent(mContext, Image_Crop.class), CROP);
                MyApplication.needToShow = true;
            }
        } else if (requestCode == ADD_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {

                // Resolves the picked video to a file path and copies it off the UI thread. The
                // preview opens only after the copy finishes.
                String path = FileUtils.getPath(mContext, data.getData());
                new CopyFile(path).execute();

            }
        } else if (requestCode == CROP) {
            if (resultCode == RESULT_OK) {
                Intent i = new Intent(mContext, DEV_ST_PreviewSet.class);
                i.putExtra("diy", true);
                i.putExtra("isVideo", false);
                // The cropped result is read from Help.mTempPath, not from the returned intent.
                i.putExtra("path", Help.mTempPath);
                startActivity(i);
            }
        }

    }

    /**
     * Position 0 is the "0" placeholder and opens the add dialog. Any other position opens the
     * stored file in preview.
     */
    public void ItemClick(int position) {

        if (position == 0) {

            gallery_dialog();

        } else {

            String path = photo.get(position);
            String mime = Help.getMimeType(path);
            Intent i = new Intent(mContext, DEV_ST_PreviewSet.class);
            i.putExtra("diy", true);
            i.putExtra("path", path);
            // Only a MIME type starting with "video" sets isVideo true. Every other type, images
            // included, is previewed as a still.
            if (mime.startsWith("video")) {
                i.putExtra("isVideo", true);
            } else {
                i.putExtra("isVideo", false);
            }
            startActivity(i);
        }
    }

    /**
     * Long-pressing the add tile at position 0 does nothing.
     */
    public void LongItemClick(int position) {

        if (position == 0) {

        } else {

            final String path = photo.get(position);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            alertDialog.setTitle(getResources().getString(R.string.vrfic51));
            alertDialog.setMessage(getResources().getString(R.string.vrfic52));
            alertDialog.setPositiveButton(getResources().getString(R.string.vrfic53), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                    File fdelete = new File(path);
                    if (fdelete.exists()) {
                        fdelete.delete();
                    }

                    // Rescans the folder so the deleted entry disappears from the grid.
                    getFromSdcard();

                    if (sharedPreferences.getString("videouri", null) != null) {
                        // If the deleted file was the saved video, the video setting is turned off
                        // and "videouri" is cleared with alvideo true and isColor false, so the
                        // call screen stops using the removed file.
                        if (path.equals(sharedPreferences.getString("videouri", null))) {
                            preferences.setisVideo(false);
                            editor.putString("videouri", null);
                            editor.putBoolean("alvideo", true);
                            editor.putBoolean("isColor", false);
                            editor.commit();
                        }
                    }
                }

            });

            alertDialog.setNegativeButton(getResources().getString(R.string.vrfic54), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rescanning on every resume also picks up files saved while DEV_ST_PreviewSet or
        // Image_Crop was in front.
        getFromSdcard();
    }

    /**
     * Always restarts the list with the "0" add tile. A missing folder or a null listing leaves
     * only that tile.
     */
    public void getFromSdcard() {

        photo.clear();
        photo.add("0");

        File file = new File(Help.getFolderPath(mContext) + "/DIY");

        if (file.isDirectory()) {
            File[] listFile = file.listFiles();
            if (listFile != null) {

                // newest first
                Arrays.sort(listFile, new Comparator() {
                    public int compare(Object o1, Object o2) {

                        // Files sort by lastModified in descending order, so a file modified at
                        // 200 comes before one modified at 100.
                        if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                            return -1;
                        } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                            return +1;
                        } else {
                            return 0;
                        }
                    }

                });

                for (int i = 0; i < listFile.length; i++) {
                    // Only regular files are added, so subdirectories never appear in the grid.
                    if (listFile[i].isFile()) {

                        photo.add(listFile[i].getAbsolutePath());
                    }
                }
            }

        }
        diy_adapter.notifyDataSetChanged();
    }

    /**
     * Copies the picked video into the DIY folder on a background thread. The shared progress
     * dialog stays up from onPreExecute until onPostExecute.
     */
    class CopyFile extends AsyncTask<String, String, String> {
        File destFile, sourceFile;

        public CopyFile(String Path) {
            // The source File is built on the calling thread from the path FileUtils returned,
            // before the task starts.
            sourceFile = new File(Path);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                destFile = new File(Help.getFolderPath(mContext) + "/DIY");
                destFile.mkdirs();
                // The copy is named "ring_" plus the source name, for example
                // "/…/DIY/ring_clip.mp4". mkdirs above creates the folder the first time.
                destFile = new File(destFile.getAbsolutePath() + "/ring_" + sourceFile.getName());
                Help.copyFile(sourceFile, destFile);
                return "Success";
            } catch (Exception e) {
                return "Fail";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // This runs on the UI thread. On success the preview gets the copied path, not the
            // original.
            if (result.equals("Success")) {
                Intent i = new Intent(mContext, DEV_ST_PreviewSet.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("diy", true);
                i.putExtra("isVideo", true);
                i.putExtra("path", destFile.getAbsolutePath());
                startActivity(i);
            } else {
                Help.Toast(mContext, "Unable to load video");
            }
            // The dialog is dismissed after either outcome.
            progress.dismiss();
        }
    }

}
