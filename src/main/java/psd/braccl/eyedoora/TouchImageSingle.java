/*
 * Shows the shared timeline list Values.mTimeLineItemList in a full-screen pager, opened at the
 * page given by the intent's "position" extra, with a header showing the page's serial, date, time
 * and device name. The pager adapter reports each loaded bitmap through glideShareListener. That
 * bitmap is written to a PNG in the app's pictures folder, and its content URI is kept in uriMap
 * under the page index. Share and save read that map for the page currently shown, so they act
 * only once that page's image has loaded. Saving first asks for write permission, then copies the
 * image as a JPEG into a seemo_images folder.
 */
package psd.braccl.eyedoora;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import psd.braccl.eyedoora.Listener.GlideShareIntent;
import psd.braccl.eyedoora.Temp.TimeLineImageAdapterTest;
import psd.braccl.eyedoora.Temp.Values;

public class TouchImageSingle extends AppCompatActivity implements View.OnClickListener {

    /**
     * Maps a page index to the content URI string of that page's shareable copy. A later load of
     * the same page replaces the entry, while its earlier file stays on disk.
     */
    public HashMap<Integer, String> uriMap= new HashMap<>();
    public ViewPager viewPager;
    public ImageView cross_im, im_share, im_save;
    public int position;
    public TextView tx_image_serial, tx_image_name, tx_image_time;
    //for download
    public Uri saveUri;
    public TedPermission tedPermission;
    public LinearLayout layoutSwipe;






    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_image_new);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        cross_im = (ImageView) findViewById(R.id.cross_im);
        im_share = (ImageView) findViewById(R.id.im_share);
        im_save = (ImageView) findViewById(R.id.im_save);

        //show all the value dynamically
        tx_image_serial = (TextView) findViewById(R.id.tx_image_serial);
        tx_image_time = (TextView) findViewById(R.id.tx_image_time);
        tx_image_name = (TextView) findViewById(R.id.tx_image_name);


        cross_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutSwipe = (LinearLayout) findViewById(R.id.layoutSwipe);
        layoutSwipe.setBackgroundColor(Color.TRANSPARENT);


        // getIntExtra returns 0 when the extra is absent. The catch gives the same fallback if
        // reading the intent throws.
        try {
            position = getIntent().getIntExtra("position",0);
        } catch (Exception e) {
            position = 0;

        }

        // The pager pages and the header labels both index this static list, so page i and the
        // text shown for it come from the same element i.
        TimeLineImageAdapterTest adapter = new TimeLineImageAdapterTest(this, Values.mTimeLineItemList, glideShareListener);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Fires repeatedly while the pager moves, with i the index of the leftmost visible
                // page. The serial is 1-based: i = 2 in a list of 5 shows "3/5".
                String logText = "s - " + i;
                if (i > Values.mTimeLineItemList.size())
                    return;
                tx_image_serial.setText(i+1 + "/" + Values.mTimeLineItemList.size());
                tx_image_time.setText( Values.mTimeLineItemList.get(i).getTaken_date() + "  " +
                        Values.mTimeLineItemList.get(i).getTaken_time());
                tx_image_name.setText(Values.mTimeLineItemList.get(i).getDevice_name());
            }

            @Override
            public void onPageSelected(int i) {
                String logText = "p - " + i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        im_share.setOnClickListener(this);
        im_save.setOnClickListener(this);


        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so the dark icons and the
        // status bar colour are both applied only at that level or above.
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            Window window= getWindow();
            // Show status bar icons dark
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // Set status bar color to the primary color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }


    }

    /**
     * Created as a field initializer, so it already exists when onCreate passes it to the adapter.
     * On a failed load only the share icon is hidden; the save icon stays visible but finds no URI
     * for that page.
     */
    public GlideShareIntent glideShareListener = new GlideShareIntent() {
        @Override
        public void onGlideReady(boolean ready, Bitmap result, GlideAnimation glideAnimation, int position) {
            if(ready) {
                //primary action state
                prepareShareIntent(result, position);
            } else {
                //error action state
                im_share.setVisibility(View.INVISIBLE);
            }
        }

    };


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // System.gc only asks the runtime to collect garbage, and the runtime may ignore the
        // request.
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Makes the same collection request each time the screen leaves the foreground.
        System.gc();
    }




    public void share(Uri uri){
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("image/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share Opportunity"));
    }




    /**
     * Returns without storing anything when the file could not be written, so that page stays
     * without a share or save target.
     */
    private void prepareShareIntent(Bitmap bitmap, int position) {
        // Store a shareable URI for the image at this position
        Uri uri = getLocalBitmapUri(bitmap);
        if (uri == null)
            return;
        uriMap.put(position, uri.toString());
    }

    // Writes the bitmap to a file and returns a content URI for it
    private Uri getLocalBitmapUri(Bitmap bmp) {
        // Store image in the app's external pictures directory
        File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
        FileOutputStream out;
        try {
            // If the file cannot be opened the method returns null, which prepareShareIntent
            // treats as "nothing to store".
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // The close is in its own try, so a failure there is only logged and the URI is still
        // returned.
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // wrap File object into a content provider
        return FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".psd.braccl.eyedoora.Utility.GenericFileProvider", file);
    }

    @Override
    public void onClick(View v) {
        // Save and share both use the page currently shown, not the page the screen opened on.
        // Without a stored URI for that page, a tap does nothing.
        int position;
        String positionText;
        switch (v.getId()) {
            case R.id.im_save:
                position = viewPager.getCurrentItem();
                positionText = position + "";
                // saveUri is set before permissionDownload because the grant callback reads this
                // field, not the page index.
                if (uriMap.containsKey(position)) {
                    saveUri = Uri.parse(uriMap.get(position));
                    permissionDownload();
                }

                break;

            case R.id.im_share:
                position = viewPager.getCurrentItem();
                positionText = position + "";
                if (uriMap.containsKey(position)) {
                    share(Uri.parse(uriMap.get(position)));
                }
                break;

            case R.id.cross_im:
                finish();
                break;
        }
    }

    public PermissionListener permissionListener = new PermissionListener() {

        @Override
        public void onPermissionGranted() {
            // Runs after the permission request completes and saves whatever saveUri the most
            // recent save tap stored.
            saveImageToExternalStorage(saveUri);
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(TouchImageSingle.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();

        }
    };


    /**
     * TedPermission shows the system request, plus the denied message on refusal, and reports the
     * result through permissionListener. check() starts that flow.
     */
    public void permissionDownload() {
        tedPermission = new TedPermission(this)
                .setPermissionListener(permissionListener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tedPermission.check();
    }

    //for download

    private void saveImageToExternalStorage(Uri finalBitmap1) {
            // The outer try covers reading the bitmap back through the content resolver. The inner
            // try covers writing it and returns early, so the success toast appears only after a
            // complete write.
            String root = Environment.getExternalStorageDirectory().toString();

            try {
                Bitmap finalBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), finalBitmap1);
                File tf = new File(root + "/seemo_images");
                // Creates the folder and any missing parents, and does nothing when it already
                // exists.
                tf.mkdirs();
                // n is in 0..9999. A number whose file already exists is drawn again, so an
                // earlier saved image is kept.
                Random generator = new Random();
                File file;
                do {
                    int n = generator.nextInt(10000);
                    String fname = "Image-" + n + ".jpg";
                    file = new File(tf, fname);
                } while (file.exists());
                try {
                    FileOutputStream out = new FileOutputStream(file);


                    // Re-encodes the image as JPEG at quality 90, so the saved file differs from
                    // the PNG written for sharing.
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Error save", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(this, "Saved into SD card", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Error save", Toast.LENGTH_SHORT).show();
            }
    }


}
