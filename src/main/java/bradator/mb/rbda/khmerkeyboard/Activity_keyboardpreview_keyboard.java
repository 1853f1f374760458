/*
 * Shows the saved portrait keyboard image and lets the user replace it. Each button launches the
 * system image picker with a request code for its orientation. onActivityResult copies the chosen
 * content into mFileTemp and opens the crop screen with the orientation as its flg extra. onResume
 * reloads the preview only after the crop screen has set iscamgalclick; the static mFileTemp and
 * iscamgalclick are the state shared with the crop screen.
 */
package bradator.mb.rbda.khmerkeyboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

/**
 * The keyboard photo: shows the current background and picks a new portrait or landscape photo,
 * which the crop screen then cuts to the keyboard's shape.
 */
public class Activity_keyboardpreview_keyboard extends Activity implements View.OnClickListener {

    /** The picked photo, before it is cropped. */
    public static File mFileTemp;
    /** Set by the crop screen when it applied a new photo. */
    public static boolean iscamgalclick;

    /**
     * The request code carries the chosen orientation through the picker round trip.
     */
    private static final int PICK_PORTRAIT = 1, PICK_LANDSCAPE = 2;
    private AdView ads_AdView;
    ImageView preview;
    boolean flg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyboardpreview_keyboard);

        MobileAds.initialize(this, getString(R.string.ads_app));
        ads_AdView = (AdView) findViewById(R.id.adView);
        ads_AdView.loadAd(new AdRequest.Builder().build());

        // Points the shared temp file into internal storage before any picker result can arrive,
        // so both the copy below and the crop screen use this path.
        mFileTemp = new File(getFilesDir(), Activity_createkeyboard_keyboard.TEMP_PHOTO_FILE_NAME);
        // True when opened from the photo reminder: Back then opens the main menu first.
        flg = getIntent().getBooleanExtra("NotificationFlg", false);

        Typeface tf = Typeface.createFromAsset(getAssets(), "designfont.ttf");
        ((TextView) findViewById(R.id.textHeader)).setTypeface(tf);
        preview = (ImageView) findViewById(R.id.keyboardPreview);
        showPreview();

        findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnPortrait).setOnClickListener(this);
        findViewById(R.id.btnLandscape).setOnClickListener(this);
    }

    private void showPreview() {
        // Only the portrait image file is shown here, including after a landscape pick.
        Picasso.with(this).load(new File(getFilesDir(), "keyboard_image.png")).into(preview);
    }

    @Override
    public void onClick(View v) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        // Any view other than the landscape button, which means the portrait button, requests a
        // portrait pick.
        startActivityForResult(pick, v.getId() == R.id.btnLandscape ? PICK_LANDSCAPE : PICK_PORTRAIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result that carries no uri, leaves both the temp file and the
        // preview untouched.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            // copy closes the stream it is given, so the opened input stream needs no close here.
            KeyboardConstants.copy(getContentResolver().openInputStream(data.getData()), mFileTemp);
        } catch (IOException e) {
            Toast.makeText(this, "Could not read this photo", Toast.LENGTH_LONG).show();
            return;
        }
        Intent crop = new Intent(this, Activity_photocrop_keyboard.class);
        // true means landscape, as decided by the request code that onClick chose.
        crop.putExtra("flg", requestCode == PICK_LANDSCAPE);
        startActivity(crop);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so a later resume without a new crop does not
        // reload again.
        if (iscamgalclick) {
            iscamgalclick = false;
            showPreview();
        }
    }

    @Override
    public void onBackPressed() {
        // When the notification opened this screen, the main menu is started before the default
        // back handling finishes this activity.
        if (flg) {
            Intent menu = new Intent(getApplicationContext(), Activity_createkeyboard_keyboard.class);
            menu.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(menu);
        }
        super.onBackPressed();
    }
}
