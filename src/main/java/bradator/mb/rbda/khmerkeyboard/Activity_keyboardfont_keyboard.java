/*
 * Shows a list of font choices for the keyboard: ten copies of one sample string through
 * DifferentFontAdapter, with a banner ad and an interstitial that reloads after each close. The
 * caller's "fontflg" extra changes back handling. Back, from the system key or the header button,
 * sets RESULT_OK, leaves the screen, then shows the interstitial if it has loaded.
 */
package bradator.mb.rbda.khmerkeyboard;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import bradator.mb.rbda.commondataadapter.DifferentFontAdapter;

public class Activity_keyboardfont_keyboard extends Activity {

	ArrayList<String> fontitems = null;
	ImageButton btn_back, btn_setting;
	ListView fontlist;
	boolean flg = false;

	InterstitialAd ads_InterstitialAd;
	private AdView ads_AdView;

	@Override
	protected void onDestroy() {
		// Asks the runtime to collect garbage before teardown; it is only a hint.
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.keyboardfont_keyboard);

		MobileAds.initialize(this, getString(R.string.ads_app));

		ads_InterstitialAd = new InterstitialAd(this);
		ads_InterstitialAd.setAdUnitId(getString(R.string.ads_interstitial));

		AdRequest interstitialRequest = new AdRequest.Builder().build();
		ads_InterstitialAd.loadAd(interstitialRequest);

		ads_InterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				AdRequest fullScreenAdRequest = new AdRequest.Builder().build();
				ads_InterstitialAd.loadAd(fullScreenAdRequest);
			}
		});

		ads_AdView = (AdView) findViewById(R.id.adView);
		AdRequest request = new AdRequest.Builder().build();
		ads_AdView.loadAd(request);

		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"designfont.ttf");
		TextView headerTV = (TextView) findViewById(R.id.textHeader);
		headerTV.setTypeface(custom_font);

		// The screen must be started with an extras bundle, or getExtras returns null; a bundle
		// without "fontflg" reads as false.
		flg = getIntent().getExtras().getBoolean("fontflg");

		fontlist = (ListView) findViewById(R.id.fontlist);
		// Fills fontitems, which the adapter built below reads, so this has to run first.
		addFontItems();

		btn_back = (ImageButton) findViewById(R.id.BackButton);
		btn_setting = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btn_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		DifferentFontAdapter diffFontAdapter = new DifferentFontAdapter(
				getApplicationContext(), fontitems);

		fontlist.setAdapter(diffFontAdapter);

	}

	private void addFontItems() {
		// All ten entries are the same text, so rows differ only by position.
		fontitems = new ArrayList<String>();
		fontitems.add("ភាសាខ្មែរ");
		fontitems.add("ភាសាខ្មែរ");
		fontitems.add("ភាសាខ្មែរ");
		fontitems.add("ភាសាខ្មែរ");
		fontitems.add("ភាសាខ្មែរ");
		fontitems.add("ភាសាខ្មែរ");
		fontitems.add("ភាសាខ្មែរ");
		fontitems.add("ភាសាខ្មែរ");
		fontitems.add("ភាសាខ្មែរ");
		fontitems.add("ភាសាខ្មែរ");
	}

	@Override
	public void onBackPressed() {
		// When flg is true, finish runs first; either way RESULT_OK is set before the superclass
		// back handling closes the screen.
		if (flg)
			finish();
		setResult(Activity.RESULT_OK);
		super.onBackPressed();
		// The ad check runs after the back handling, so a loaded interstitial shows as this screen
		// leaves.
		if (ads_InterstitialAd.isLoaded()) {
			ads_InterstitialAd.show();
		}
	}
}
