/*
 * Lets the user crop a picked photo to a keyboard-shaped frame and saves it as the keyboard
 * background for portrait or landscape. onCreate decodes the temporary file that
 * Activity_keyboardpreview_keyboard holds in mFileTemp and fixes the crop aspect by the "flg"
 * extra. The save button hands the cropped bitmap to the saveImage task, which scales it to
 * keyboard size and writes a PNG into the app's files folder. When the task ends it deletes the
 * temporary file, sets static flags in KeyboardConstants and Activity_keyboardpreview_keyboard,
 * schedules the reminder alarm and finishes with RESULT_OK.
 */
package bradator.mb.rbda.khmerkeyboard;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class Activity_photocrop_keyboard extends Activity implements View.OnClickListener {



    /**
     * Set to the current time each time startImageAlarm schedules the reminder.
     */
    public static long curtime ;
    private AdView ads_AdView;
    CropImageView civ ;

    /**
     * Static so the saveImage task reads the same mode that onCreate chose; true means the
     * portrait file and sizes are used.
     */
    public static boolean ispotraitImage =true;
    SharedPreferences.Editor edit;
    /**
     * Only tracks the turn state; every press turns the view by the same 90 degrees, whichever
     * case matches.
     */
    int rotateAngle =-90;

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the user crops.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.photocrop_keyboard);

        // Starts the ads library with the app id from resources before the banner below requests
        // an ad.
        MobileAds.initialize(this, getString(R.string.ads_app));

        ads_AdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        ads_AdView.loadAd(adRequest);

        edit = this.getSharedPreferences(KeyboardConstants.THEME_PREFS, MODE_PRIVATE).edit();

        WindowManager wm = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        DisplayMetrics dm = this.getResources().getDisplayMetrics();

        // The screen size stored here is read again by the save task as the target width and
        // height of the scaled image.
        KeyboardConstants.w=dm.widthPixels;
        KeyboardConstants.h = dm.heightPixels;

        // Default portrait keyboard height is a third of the display height, e.g. 1920 gives 640.
        int Pick_Image_Max_Height = outMetrics.heightPixels / 3;

        Typeface tf = Typeface.createFromAsset(getAssets(), "designfont.ttf");
        TextView txtTitle = (TextView)findViewById(R.id.textView1);
        txtTitle.setTypeface(tf);

        // Default landscape keyboard height is half the display width, e.g. 1080 gives 540.
        int Pick_Image_Max_H_Landscape = outMetrics.widthPixels / 2;
        
        // -1 marks a height not set yet, so a height chosen earlier is kept and only an unset one
        // gets the default.
        if(KeyboardConstants.DynamicKeyboardHeight == -1)
            KeyboardConstants.DynamicKeyboardHeight = Pick_Image_Max_Height;
        if(KeyboardConstants.DynamicKeyboardHeightLandScape == -1)
        	KeyboardConstants.DynamicKeyboardHeightLandScape = Pick_Image_Max_H_Landscape;
        // Reads the photo the preview activity saved to its temporary file.
        Bitmap photo = BitmapFactory.decodeFile(Activity_keyboardpreview_keyboard.mFileTemp.getAbsolutePath());

        findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        Bundle bu = getIntent().getExtras();
        // A true "flg" extra selects the landscape image, any other value the portrait one.
        if (bu.getBoolean("flg"))
            ispotraitImage = false;
        else
            ispotraitImage = true;

        civ =(CropImageView)findViewById(R.id.imageView1);
        civ.setFixedAspectRatio(true);

        // The fixed frame is 10:7 for portrait and the flatter 10:4 for landscape, to match the
        // wider, shorter keyboard.
        if(ispotraitImage)
            civ.setAspectRatio(10, 7);
        else
            civ.setAspectRatio(10, 4);

        civ.setImageBitmap(photo);
        findViewById(R.id.save_btn).setOnClickListener(this);
        findViewById(R.id.rotate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rotate:

                // Turns the photo in the crop view by a quarter turn, so the crop is taken from
                // the turned photo
                switch (rotateAngle) {
                    case -90:
                        civ.rotateImage(90);
                        rotateAngle = 90;
                        break;

                    case 0:
                        civ.rotateImage(90);
                        rotateAngle = 90;
                        break;

                    case 90:
                        civ.rotateImage(90);
                        rotateAngle = 180;
                        break;

                    case 180:
                        civ.rotateImage(90);
                        rotateAngle =270;
                        break;

                    case 270:
                        civ.rotateImage(90);
                        rotateAngle = 0;
                        break;

                    default:
                        break;
                }
                break;

                case R.id.save_btn:

                // The crop is taken here on the UI thread, before the task starts, so the task
                // only scales and writes it.
                saveImage sim = new saveImage(civ.getCroppedImage());
                // On newer platforms the thread pool runs the task alongside other tasks, not
                // queued behind them.
                if(KeyboardConstants.isUpHoneycomb)
                    sim.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    sim.execute();

                break;


        }
    }

    class saveImage extends AsyncTask<Void, Void, Void>
    {

        ProgressDialog pd;
        Bitmap bmp;
        public saveImage(Bitmap cropbitmap) {

            bmp = cropbitmap;
        }



        @Override
                protected void onPreExecute() {
           // A dialog that cannot be cancelled blocks the screen until onPostExecute dismisses it.
           pd =  new ProgressDialog(Activity_photocrop_keyboard.this,R.style.AppDialogTheme);
           pd.setMessage("Croping Image . . . ");
           pd.setCancelable(false);
           pd.show();
           super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {


            // Screen size is read again at save time, so the scale matches the current metrics.
            DisplayMetrics dm = Activity_photocrop_keyboard.this.getResources().getDisplayMetrics();

            KeyboardConstants.w=dm.widthPixels;
            KeyboardConstants.h = dm.heightPixels;
            File portraitFile = new File(Activity_photocrop_keyboard.this.getFilesDir().getAbsolutePath()+"/keyboard_image.png");
            File landscapeFile = new File(Activity_photocrop_keyboard.this.getFilesDir().getAbsolutePath()+"/keyboard_image_land.png");
            try
            {
                if(ispotraitImage)
                {
                    try {
                        // Stretches the crop to the full screen width by the keyboard height, e.g.
                        // 1080 by 640; if scaling throws, the unscaled crop is written instead.
                        bmp = Bitmap.createScaledBitmap(bmp, KeyboardConstants.w, KeyboardConstants.DynamicKeyboardHeight, false);
                    }catch (Exception e)
                    {

                    }
                    FileOutputStream out = new FileOutputStream(portraitFile);
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                }
                else
                {
                    try {
                        // Uses h as the width, which is the long side when the screen is held
                        // upright, so the image spans a landscape screen.
                        bmp = Bitmap.createScaledBitmap(bmp, KeyboardConstants.h, KeyboardConstants.DynamicKeyboardHeightLandScape, false);
                    }catch (Exception e)
                    {

                    }
                    FileOutputStream out = new FileOutputStream(landscapeFile);
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                }
                // Clears Picasso's cached copy of the portrait file so the next load reads the new
                // image from disk.
                Picasso.with(Activity_photocrop_keyboard.this.getApplicationContext()).invalidate(portraitFile);

            }
            catch (IOException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // The temporary source photo is no longer needed once the crop is saved.
            if(Activity_keyboardpreview_keyboard.mFileTemp.exists())
                Activity_keyboardpreview_keyboard.mFileTemp.delete();

            // Marks the photo for that orientation as set and turns off the background colour for
            // it.
            if(ispotraitImage) {
                KeyboardConstants.isPhotoSet = true;
                KeyboardConstants.ispotraitbgcolorchange =false;

            }
            else
            {
                KeyboardConstants.isLandScapePhotoSet = true;
                KeyboardConstants.islandscapebgcolorchange = false;
            }


            pd.dismiss();
            // Tells the preview activity that an image from camera or gallery was just applied.
            Activity_keyboardpreview_keyboard.iscamgalclick = true;
            startImageAlarm();
            // Lets the calling activity know the crop was saved before this one closes.
            Activity_photocrop_keyboard.this.setResult(RESULT_OK);
            finish();
            super.onPostExecute(aVoid);
        }
    }

    // Schedules a daily notification starting seven days from now
    private void startImageAlarm() {
        Intent localIntent = new Intent(this.getApplicationContext(), NotificationUtils.class);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent for the service, and the cancel
        // below drops its alarm, so only one repeating alarm is left.
        PendingIntent pintent = PendingIntent.getService(this.getApplicationContext(), 0, localIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarm_Manager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        alarm_Manager.cancel(pintent);
        Calendar calendar = Calendar.getInstance();
        // Moves seven days ahead and then sets the clock time, so the first alarm fires at that
        // time on that day, which can be sooner or later than exactly seven days from now.
        calendar.setTimeInMillis(System.currentTimeMillis() +KeyboardConstants.sevendayMillisecond);
        curtime = System.currentTimeMillis();
        calendar.set(Calendar.HOUR_OF_DAY, KeyboardConstants.HourNotification);
        calendar.set(Calendar.MINUTE, KeyboardConstants.MinuteNotification);
        calendar.set(Calendar.SECOND, KeyboardConstants.SecondNotification);
        // RTC_WAKEUP wakes the device for the alarm, which then repeats once a day.
        alarm_Manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pintent);
    }
}
