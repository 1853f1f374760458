/*
 * Screen that applies one keyboard theme packaged as an asset folder, taking the folder name,
 * position and static flag from the launching Intent. onCreate lists the folder's images, shows
 * the first as the preview and the title, and ticks the checkbox when that image is already the
 * saved theme. onClick or set_Theme stages the theme settings in a shared SharedPreferences
 * editor, shows a progress dialog, then runs ApplySingleTheme after 2 s and hides the dialog after
 * 3 s. ApplySingleTheme picks how custom photos are kept or replaced, saves the pending edits and
 * finishes the activity.
 */
package bradator.mb.rbda.khmerkeyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import bradator.mb.rbda.commondataadapter.ImageModel;

/**
 * Only the first image of the theme folder (gridArray index 0) is ever previewed, compared or
 * saved; the rest are listed but not read here.
 */
public class themeutils__keyboard extends AppCompatActivity implements
        View.OnClickListener {
    String path = null;
    /**
     * Holds keyboard_image.png from internal storage when that file exists; otherwise stays null.
     */
    Bitmap bm = null;
    /* Object variable */
    String[] names, themesBg;
    ArrayList<ImageModel> gridArray = new ArrayList<ImageModel>();

    String packName;
    TextView txt_header;

    ImageButton btn_applyTheme;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    /**
     * isSelectedAll is read from prefs and reset locally; only the apply path writes it back as
     * false.
     */
    boolean isSelectedAll, isStatic, isFromItemClick;
    String folderName;
    int folderPosition;
    /**
     * Static handle to the current instance, used as the Context for the alert and for the
     * KeyboardConstants setPhoto calls.
     */
    static Activity act;
    ProgressDialog pd;
    ImageView ivCheckBox;
    ImageView ivTheme;
    /**
     * Theme index passed to setPhoto and to the colour lookup; it is only set by onClick or
     * set_Theme, so ApplySingleTheme must run after one of them.
     */
    int tmpPos;
    boolean isByPass = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.theme_keyboard);
        act = this;
        Typeface font = Typeface.createFromAsset(getAssets(), "designfont.ttf");
        TextView keyboardstyletext = (TextView) findViewById(R.id.keyboardstyletext);
        keyboardstyletext.setTypeface(font);

        findViewById(R.id.BackButton).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        onBackPressed();

                    }
                });

        findViewById(R.id.btnkeyboardSetting).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });

        // The preferences come from the theme list activity's static instance, so that activity
        // must have been created before this screen opens.
        prefs = Activity_theme_list_keyboard.act.getSharedPreferences(
                KeyboardConstants.THEME_PREFS, MODE_PRIVATE);
        // One editor is shared by every method; the puts below stay pending until ApplySingleTheme
        // calls apply or commit.
        edit = prefs.edit();
        isSelectedAll = prefs.getBoolean("isSelectedAll", false);
        String selectedFolderName = prefs.getString("folderName", "0clouds");

        // The extra must be present, since replace is called on it. For example "a0clouds.png"
        // becomes "a0clouds", then "0clouds", which must match the asset folder name.
        folderName = getIntent().getStringExtra("folderName");
        // remove the .png from the name of folder
        folderName = folderName.replace(".png", "");
        // drop the leading character of the folder name
        folderName = folderName.substring(1);
        Log.e("folderName", folderName + "-");
        isStatic = getIntent().getBooleanExtra("staticTheme", false);
        // To remove the Selected All Theme, if selected another theme.

        if (isSelectedAll && !folderName.equals(selectedFolderName)) {
            // Only the field is cleared here; the stored "isSelectedAll" stays as it is until the
            // theme is applied.
            isSelectedAll = false;
        }

        folderPosition = getIntent().getIntExtra("folderPosition", 0);

        try {
            // getImage returns bare file names, so each entry is joined with the folder below to
            // form a full asset URL.
            names = getImage(folderName);
            themesBg = getImage("select_bg_image");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        File keyboardFile = new File(getFilesDir().getAbsolutePath() + "/"
                + "keyboard_image.png");

        // The loop keeps asset order; later code reads gridArray.get(0), so the folder must
        // contain at least one file.
        for (int j = 0; j < names.length; j++) {
            ImageModel imageItem = new ImageModel();
            imageItem.itemPath ="file:///android_asset/" +  folderName + "/" + names[j];
            gridArray.add(imageItem);
        }

        // Without a saved theme, the default "0clouds/clouds 1.png" is compared, which ticks the
        // box only when it is the first image of this folder.
        String selectedImage = "file:///android_asset/" + prefs.getString("selectedTheme",
                "0clouds/clouds 1.png");
        // If keyboard_image.png exists, decode it into a bitmap.
        if (keyboardFile.exists()) {
            // ARGB_8888 keeps full colour and alpha for the decoded keyboard image.
            path = getFilesDir().getAbsolutePath() + "/keyboard_image.png";
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bm = BitmapFactory.decodeFile(path, op);

        }

        ivCheckBox = (ImageView) findViewById(R.id.iv_checkbox);
        ivTheme = (ImageView) findViewById(R.id.ivTheme);
        btn_applyTheme = (ImageButton) findViewById(R.id.ApplyTheme);
        TextView keyboardstyletxt = (TextView) findViewById(R.id.keyboardstyletext);

        try {
            if (folderName.contains(" ")) {
                // The title skips the first character and capitalises the first letters of the
                // first and last words; "0blue sky" gives "B" + "lue" + " " + "S" + "ky" = "Blue
                // Sky Theme".
                keyboardstyletxt.setText(folderName.toUpperCase().subSequence(1, 2)
                        + folderName.substring(2, folderName.lastIndexOf(" "))
                        + " " + folderName.substring(folderName.lastIndexOf(" ") + 1, folderName.lastIndexOf(" ") + 2).toUpperCase()
                                        + folderName.substring(folderName.lastIndexOf(" ") + 2, folderName.length()) + " Theme");
            } else {
                // Without a space, "0clouds" gives "C" + "louds" + " Theme" = "Clouds Theme".
                keyboardstyletxt.setText(folderName.toUpperCase().subSequence(1, 2)
                        + folderName.substring(2, folderName.length()) + " Theme");
            }
        } catch (Exception e) {
            // A folder name under two characters makes subSequence(1, 2) throw, which lands here.
            keyboardstyletxt.setText("Keyboard Theme");
        }

        btn_applyTheme.setOnClickListener(this);

        // When this theme is already the saved one, Apply is disabled so the same theme is not
        // re-applied from the button.
        if (selectedImage.equals(gridArray.get(0).itemPath)) {
            ivCheckBox.setVisibility(View.VISIBLE);
            btn_applyTheme.setEnabled(false);
            btn_applyTheme.setClickable(false);
        } else {
            ivCheckBox.setVisibility(View.GONE);
        }

        Picasso.with(act).load(gridArray.get(0).itemPath).into(ivTheme);
        
        // toString throws if the extra is absent, so callers must always pass "packName".
        packName = getIntent().getStringExtra("packName").toString();
        // ByPass defaults to true. Unless the caller passes false, the theme is applied at once,
        // as if Apply were tapped, and ApplySingleTheme closes the screen once it has run (after
        // the user's answer, when it asks).
        isByPass =  getIntent().getBooleanExtra("ByPass",true);
        if(isByPass)
        {
           set_Theme();
        }



    }



    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here keeps the dialog from outliving the activity window; pd keeps its
        // reference, so the later hideProgress sees isShowing false and does nothing.
        if (pd != null) {
            pd.dismiss();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pd != null) {
            pd.dismiss();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pd != null) {
            pd.dismiss();

        }
    }

    /**
     * Lists entry names directly under the given asset path, relative to it; a missing folder
     * throws IOException, which onCreate catches.
     */
    private String[] getImage(String folder) throws IOException {
        AssetManager am = getAssets();
        return am.list(folder);
    }



    /**
     * Registered only on the Apply button; its steps are the same as set_Theme.
     */
    public void onClick(View v) {
        ivCheckBox.setVisibility(View.VISIBLE);
        isSelectedAll = false;
        KeyboardConstants.isColorCodeChange = false;
        edit.putBoolean("isColorCodeChange", false);
        isFromItemClick = false;
        KeyboardConstants.isStatic = isStatic;
        edit.putInt("theme_no", folderPosition);
        edit.putBoolean("isSelectedAll", false);
        edit.putBoolean("staticTheme", isStatic);
        // The prefix is stripped so the saved value is folder/file, e.g. "0clouds/clouds 1.png",
        // the same form as the default read in onCreate.
        edit.putString("selectedTheme",
                gridArray.get(0).itemPath.replace("file:///android_asset/", ""));
        edit.putString("folderName", folderName);
        edit.putInt("folderPosition", folderPosition);
        edit.putBoolean("onlineThemeSelected", false);
        KeyboardConstants.transparentKey = 255;
        edit.putInt("KeyTrans", 255);
        KeyboardConstants.transparentTopbg = 255;
        edit.putInt("transparentTopbg", 255);

        edit.putString("packName", getPackageName());
        KeyboardConstants.onlineThemeSelected = false;

        // After this switch tmpPos equals folderPosition for any value, as each case assigns the
        // value it matched and default leaves it.
        tmpPos = folderPosition;
        switch (folderPosition) {
            case 0: {
                tmpPos = 0;
                break;
            }
            case 1: {
                tmpPos = 1;
                break;
            }
            case 2: {
                tmpPos = 2;
                break;
            }
            case 3: {
                tmpPos = 3;
                break;
            }
            default:
                break;
        }
        // The length check keeps tmpPos inside the array; with no colour for it, text and hint
        // colours keep their current values.
        if (KeyboardService.char_colorCodes != null && KeyboardService.char_colorCodes.length > tmpPos) {
            KeyboardConstants.hintColorCode = KeyboardConstants.textColorCode = KeyboardService.char_colorCodes[tmpPos];
            edit.putInt("textColorCode", KeyboardService.char_colorCodes[tmpPos]);
            edit.putInt("hintColorCode", KeyboardService.char_colorCodes[tmpPos]);
        }
        // The dialog is non-cancelable, so the user waits while the two delayed tasks below run on
        // this thread's Handler.
        showProgress();
        // ApplySingleTheme runs 2 s after the tap and saves every edit staged above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ApplySingleTheme();
            }
        }, 2000);

        // Hiding at 3 s covers the case where ApplySingleTheme waits on its Yes/No alert instead
        // of finishing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        }, 3000);
    }

    private void showProgress() {
        // A new dialog replaces pd on each call, so only the latest one is dismissed by
        // hideProgress and the lifecycle methods.
        pd = new ProgressDialog(this, R.style.AppDialogTheme);
        pd.setMessage("Applying theme...");
        pd.setCancelable(false);
        pd.show();
    }

    private void hideProgress() {
        try {
            // Any exception thrown while dismissing, for example once the activity is gone, is
            // caught and ignored.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Runs from onCreate when ByPass is true, after the views and gridArray are set up, because it
     * reads ivCheckBox and gridArray.get(0).
     */
    public void set_Theme() {

        ivCheckBox.setVisibility(View.VISIBLE);
        isSelectedAll = false;
        KeyboardConstants.isColorCodeChange = false;
        edit.putBoolean("isColorCodeChange", false);
        isFromItemClick = false;
        KeyboardConstants.isStatic = isStatic;
        edit.putInt("theme_no", folderPosition);
        edit.putBoolean("isSelectedAll", false);
        edit.putBoolean("staticTheme", isStatic);
        edit.putString("selectedTheme",
                gridArray.get(0).itemPath.replace("file:///android_asset/", ""));
        edit.putString("folderName", folderName);
        edit.putInt("folderPosition", folderPosition);
        edit.putBoolean("onlineThemeSelected", false);
        KeyboardConstants.transparentKey = 255;
        edit.putInt("KeyTrans", 255);
        KeyboardConstants.transparentTopbg = 255;
        edit.putInt("transparentTopbg", 255);

        edit.putString("packName", getPackageName());
        KeyboardConstants.onlineThemeSelected = false;

        tmpPos = folderPosition;
        switch (folderPosition) {
            case 0: {
                tmpPos = 0;
                break;
            }
            case 1: {
                tmpPos = 1;
                break;
            }
            case 2: {
                tmpPos = 2;
                break;
            }
            case 3: {
                tmpPos = 3;
                break;
            }
            default:
                break;
        }
        if (KeyboardService.char_colorCodes != null && KeyboardService.char_colorCodes.length > tmpPos) {
            KeyboardConstants.hintColorCode = KeyboardConstants.textColorCode = KeyboardService.char_colorCodes[tmpPos];
            edit.putInt("textColorCode", KeyboardService.char_colorCodes[tmpPos]);
            edit.putInt("hintColorCode", KeyboardService.char_colorCodes[tmpPos]);
        }
        showProgress();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ApplySingleTheme();
            }
        }, 2000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        }, 3000);
    }


    public void ApplySingleTheme() {
        // The alert is shown only for non-static themes when a portrait or landscape photo or
        // background colour is set; static themes never ask.
        if (!isStatic && (KeyboardConstants.isPhotoSet || KeyboardConstants.isLandScapePhotoSet || KeyboardConstants.ispotraitbgcolorchange || KeyboardConstants.islandscapebgcolorchange)) {
            Intent intent = new Intent(themeutils__keyboard.this,
                    Activity_theme_list_keyboard.class);
            intent.putExtra("tmpPos", tmpPos);
            intent.putExtra(
                    "isphoto", true);
            startActivity(intent);

            // show() does not block, so the tmpPos and selectedThemeNo writes at the end of this
            // method run before the user answers.
            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            builder.setCancelable(false);
            builder.setMessage(R.string.Alert_string)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    // Yes replaces both custom photos with the theme and clears
                                    // all four photo and colour flags before saving.
                                    KeyboardConstants.setPhoto(act, tmpPos);
                                    KeyboardConstants.isPhotoSet = false;
                                    KeyboardConstants.isLandScapePhotoSet = false;
                                    edit.putBoolean("isPhotoSet", false);
                                    edit.putBoolean("isLandScapePhotoSet", false);
                                    KeyboardConstants.ispotraitbgcolorchange = false;
                                    edit.putBoolean("ispotraitbgcolorchange", false);
                                    KeyboardConstants.islandscapebgcolorchange = false;
                                    edit.putBoolean("islandscapebgcolorchange", false);
                                    if (KeyboardConstants.isUpHoneycomb) {
                                        edit.apply();
                                    } else {
                                        edit.commit();

                                    }
                                    finish();
                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    // No keeps what the user set: with no photo the theme is
                                    // applied in full; with a landscape photo only the portrait
                                    // side gets the theme, otherwise only the landscape side.
                                    // Background colour flags are left as they were.
                                    if ((!KeyboardConstants.isPhotoSet && !KeyboardConstants.isLandScapePhotoSet)) {
                                        KeyboardConstants.setPhoto(act, tmpPos);
                                        KeyboardConstants.isPhotoSet = false;
                                        KeyboardConstants.isLandScapePhotoSet = false;
                                        edit.putBoolean("isPhotoSet", false);
                                        edit.putBoolean("isLandScapePhotoSet", false);
                                    } else if (KeyboardConstants.isLandScapePhotoSet == true) {
                                        KeyboardConstants.isPhotoSet = false;
                                        edit.putBoolean("isPhotoSet", false);
                                        KeyboardConstants.setPhotoPortraitOnly(act, tmpPos);
                                    } else {
                                        KeyboardConstants.isLandScapePhotoSet = false;
                                        edit.putBoolean("isLandScapePhotoSet", false);
                                        KeyboardConstants.setPhotoLandscapeOnly(act, tmpPos);
                                    }
                                    if (KeyboardConstants.isUpHoneycomb) {
                                        edit.apply();
                                    } else {
                                        edit.commit();

                                    }
                                    finish();
                                }
                            }).show();

        } else if (isStatic == false){
            // Reaching this branch means the check above found all four flags false, so the first
            // photo case below is the one taken.
            KeyboardConstants.ispotraitbgcolorchange = false;
            edit.putBoolean("ispotraitbgcolorchange", false);
            KeyboardConstants.islandscapebgcolorchange = false;
            edit.putBoolean("islandscapebgcolorchange", false);
            if ((!KeyboardConstants.isPhotoSet && !KeyboardConstants.isLandScapePhotoSet)) {
                KeyboardConstants.setPhoto(act, tmpPos);
                KeyboardConstants.isPhotoSet = false;
                KeyboardConstants.isLandScapePhotoSet = false;
                edit.putBoolean("isPhotoSet", false);
                edit.putBoolean("isLandScapePhotoSet", false);
            } else if (KeyboardConstants.isLandScapePhotoSet == true) {
                KeyboardConstants.isPhotoSet = false;
                edit.putBoolean("isPhotoSet", false);
                KeyboardConstants.setPhotoPortraitOnly(act, tmpPos);
            } else {
                KeyboardConstants.isLandScapePhotoSet = false;
                edit.putBoolean("isLandScapePhotoSet", false);
                KeyboardConstants.setPhotoLandscapeOnly(act, tmpPos);
            }
            if (KeyboardConstants.isUpHoneycomb) {
                edit.apply();
            } else {
                edit.commit();

            }
            finish();
        }
        else {
            // Static themes choose the photo case in the same way but do not write the photo flags
            // to prefs.
            if ((!KeyboardConstants.isPhotoSet && !KeyboardConstants.isLandScapePhotoSet)) {
                KeyboardConstants.setPhoto(act, tmpPos);
            } else if (KeyboardConstants.isLandScapePhotoSet == true) {
                KeyboardConstants.setPhotoPortraitOnly(act, tmpPos);
            } else {
                // Only the in-memory flag is cleared here; the stored "isLandScapePhotoSet" is not
                // changed in this branch.
                KeyboardConstants.isLandScapePhotoSet = false;
                KeyboardConstants.setPhotoLandscapeOnly(act, tmpPos);
            }
            finish();
        }

        // finish() does not stop this method, so these last writes run on every path, including
        // the alert path before its answer.
        edit.putInt("tmpPos", tmpPos);
        KeyboardConstants.selectedThemeNo = folderPosition;
        // apply writes in the background while commit writes at once; either way every pending
        // edit from onClick or set_Theme is saved here.
        if (KeyboardConstants.isUpHoneycomb) {
            edit.apply();

        } else {
            edit.commit();

        }
    }

}
