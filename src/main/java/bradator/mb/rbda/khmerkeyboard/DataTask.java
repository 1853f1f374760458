/*
 * An AsyncTask that records network availability when it is built and reports to a LoadUtils
 * listener on the main thread. If the network was up, it passes imageUrls when the result is false
 * and imageUrlsOnline when it is true; otherwise it calls isInternetAvailable(false). The
 * one-argument constructor reports to customthemefragment.of, and the three-argument one to the
 * given activity, which must implement LoadUtils. doInBackground prepares a Looper for its thread
 * if needed and returns false.
 */
package bradator.mb.rbda.khmerkeyboard;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.ArrayList;

public class DataTask extends AsyncTask<Void, Void, Boolean> {


	Activity activity;
	LoadUtils loadInterface;
	boolean isavailable;
	String imageUrls[],folderName,subFolderName;
	ArrayList<app_keypad_thememodel> imageUrlsOnline;



	public DataTask(Activity activity) {
		this.activity = activity;
		this.isavailable=isNetworkAvailable();
		this.loadInterface=customthemefragment.of;
	}

	public DataTask(Activity activity,String folderName,String subFolderName) {
		this.activity = activity;
		this.isavailable=isNetworkAvailable();
		this.loadInterface=(LoadUtils)activity;
		this.folderName=folderName;
		this.subFolderName=subFolderName;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}
	@Override
	protected Boolean doInBackground(Void... v) {
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}

		return false;
	}
	@Override
	protected void onPostExecute(Boolean result) {

		super.onPostExecute(result);

		if (isavailable) {
			if (!result)
				loadInterface.onlistLoaded(imageUrls);
			else
				loadInterface.onlistLoaded(imageUrlsOnline);

		}
		else
			loadInterface.isInternetAvailable(isavailable);

	}
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);


		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		// This runs only in the constructors, so the connection state when the task is built
		// decides the outcome, not the state when it completes.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();

	}

}
