/*
 * Shows two theme pages in a ViewPager, reached by swiping or by the two buttons: page 0 is
 * theme_fragment and page 1 is customthemefragment. onCreate loads a banner and an interstitial
 * ad, creates the KeyboardConstants.SDPATH folder, configures the global ImageLoader before the
 * pager is filled, and stores itself in the static act field. The static fromKbd flag, taken from
 * the launching intent, decides whether Back first restarts Activity_createkeyboard_keyboard.
 * showProgressBar and hideProgressBar manage a spinning dialog for other code to call.
 */
package bradator.mb.rbda.khmerkeyboard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;

public class Activity_theme_list_keyboard extends FragmentActivity implements OnClickListener, OnPageChangeListener {
	//------Ads Component------//
	private AdView ads_AdView;
	/**
	 * Shown on Back. It is reloaded after each close, because one loaded interstitial can be shown
	 * only once.
	 */
	InterstitialAd ads_InterstitialAd;
	//-------------------------//

	public static Activity_theme_list_keyboard act;
	/**
	 * Being static, it keeps the last launching intent's value across instances. When true, Back
	 * returns to Activity_createkeyboard_keyboard.
	 */
	public static boolean fromKbd;

	LayoutInflater inflater;
	View popUpView;
	ProgressDialog pb;
	ViewPager pager;
	ImageButton btnOffline, btnOnline;
	MyPagerAdapter adapter;
	String mainPack;
	
	@Override
	protected void onDestroy() {
		System.gc();

		super.onDestroy();
	}
	
	DisplayImageOptions optsThumb;
	boolean isAvailable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this activity is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.theme_list_keyboard);

		//---Ads Area---//
		MobileAds.initialize(this, getString(R.string.ads_app));
		ads_InterstitialAd = new InterstitialAd(this);
		ads_InterstitialAd.setAdUnitId(getString(R.string.ads_interstitial));
		ads_InterstitialAd.loadAd(new AdRequest.Builder().build());
		ads_InterstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				ads_InterstitialAd.loadAd(new AdRequest.Builder().build());
			}

		});

		ads_AdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		ads_AdView.loadAd(adRequest);
		//--------------//
		setProgressDialog();
		Typeface typefce = Typeface.createFromAsset(getAssets(),
				"designfont.ttf");
		((TextView) findViewById(R.id.textHeader)).setTypeface(typefce);
		findViewById(R.id.button1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});
		// Holds the latest instance; onDestroy does not clear it.
		act = this;

		((ImageButton) findViewById(R.id.btnkeyboardSetting)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// mkdirs also creates any missing parent folders, and it runs only when the folder is
		// absent.
		File f1 = new File(KeyboardConstants.SDPATH);
		if (!f1.exists()) {
			f1.mkdirs();
		}
		
		initImageLoader();
		btnOffline = (ImageButton) findViewById(R.id.btnOffline);
		btnOnline = (ImageButton) findViewById(R.id.btnOnline);
		
		
		btnOffline.setOnClickListener(this);
		btnOnline.setOnClickListener(this);
		
		// Defaults to false when the intent has no extra.
		fromKbd=getIntent().getBooleanExtra("fromKbd",false);
		pager = (ViewPager) findViewById(R.id.offlineonlinePager);
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		
		super.onResume();
	}

	
	public void showToast(String msg) {
		Toast.makeText(this, ""+msg, Toast.LENGTH_LONG).show();
	}
	private class MyPagerAdapter extends FragmentPagerAdapter {
		
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * FragmentPagerAdapter asks for a page only when the manager does not already hold its
		 * fragment. getCount limits positions to 0 and 1, so the default case is only a fallback.
		 */
		@Override
		public Fragment getItem(int position) {

			Log.e("pos", position+"-");
			switch (position) {
			case 0:

				return new theme_fragment();
			case 1:

				return new customthemefragment();
			default:
				return new theme_fragment();

			}

		}

		@Override
		public int getCount() {
			return 2;
		}

	}
	

	@Override
	public void onPageScrollStateChanged(int state) {
		
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
		// Page 1 is the one the online button selects. Without a connection only a warning is
		// shown, and the page still opens.
		if (position==1) {
			if (!NetworkChecker.getInstance(getApplicationContext()).isOnline(getApplicationContext())) {
				Toast.makeText(getApplicationContext(), "Please Connect To internet!", Toast.LENGTH_LONG).show();
			}
		}
		
	}
	private void initImageLoader() {
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888. The weak memory cache lets
		// cached bitmaps be reclaimed once nothing else holds them.
		optsThumb =new DisplayImageOptions.Builder()
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisc(true)
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.defaultDisplayImageOptions(optsThumb)
				.memoryCache(new WeakMemoryCache())
				.build();
		// The ImageLoader singleton must be set up before any fragment displays an image, which is
		// why onCreate calls this before setting the pager adapter.
		ImageLoader.getInstance().init(config);

	}

	@Override
	public void onClick(View v) {
		
		
		// The buttons map onto pages 0 and 1, the same pages swiping reaches.
		switch (v.getId()) {			
			case R.id.btnOffline:
				pager.setCurrentItem(0);
				break;
		
			case R.id.btnOnline:
				pager.setCurrentItem(1);
				break;
			default:
				break;
			}
		
	}
	/**
	 * Builds a new dialog on each call and stores it in pb, so hideProgressBar dismisses only the
	 * latest one. Any exception is swallowed, and then no dialog appears.
	 */
	public  void showProgressBar() {

		try {
			pb = new ProgressDialog(this,
					R.style.AppDialogTheme);
			// The title feature has to be removed before the dialog receives content.
			pb.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

			pb.setCanceledOnTouchOutside(false);
			inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popUpView = inflater.inflate(R.layout.theme_list, null);
			
			
			
			ImageView img = (ImageView) popUpView
					.findViewById(R.id.imageDialog);
			
			Animation ani = AnimationUtils.loadAnimation(this,
					R.anim.custom_rotate);
			
			img.startAnimation(ani);
							
			pb.show();
			// Setting the content after show replaces the default progress layout with the
			// rotating image.
			pb.setContentView(popUpView);

		} catch (Exception e) {
		}

	}

	public void hideProgressBar() {

		try {
			// Exceptions, for example when pb was never created, are swallowed.
			pb.dismiss();
		} catch (Exception e) {
		}
	}
	
	public void setProgressDialog() {
	}
	@Override
	public void onBackPressed() {
		
		if(fromKbd){
			Intent myIntent = new Intent(getApplicationContext(), Activity_createkeyboard_keyboard.class);
			// CLEAR_TOP brings an existing instance of that activity forward and finishes any
			// activities above it in the task.
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
			
		}
		super.onBackPressed();
		// super has already finished this activity. The interstitial is shown afterwards, and only
		// when one has finished loading.
		if (ads_InterstitialAd.isLoaded()) {
			ads_InterstitialAd.show();
		}
	}
	
}
