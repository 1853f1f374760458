/*
 * A TimerTask, run repeatedly by the switch activity, that finds the package or process currently
 * on top. When that is the system Settings package and this app's keyboard appears in the enabled
 * input method list, it cancels itself. The constructor caches the ActivityManager, and each run
 * reads it afresh.
 */
package bradator.mb.rbda.khmerkeyboard;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;
import java.util.TimerTask;

public class CustomTimerTask extends TimerTask {

	Context context;
	ActivityManager activityManager;
	boolean isfromapp;

	public CustomTimerTask(Context context, boolean statsOfOpenFromApp) {

		this.context = context;
		activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);


	}

	@Override
	public void run() {

		String procName = null;
		
		try {
			List<RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
			if (!taskInfo.isEmpty()) {

				ComponentName componentInfo = taskInfo.get(0).topActivity;
				if (componentInfo.getPackageName().equals(context.getPackageName())) {
					// activity is in foreground
				}
			}



			// From Lollipop the first running app process name is used; older releases read the
			// top task's package.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				procName = activityManager.getRunningAppProcesses().get(0).processName;
			} else {
				procName = activityManager.getRunningTasks(1).get(0).topActivity
						.getPackageName();
			}

		}
		catch (Exception e) {
			try {
				List<RunningTaskInfo> runningTaskInfo = activityManager
						.getRunningTasks(1);

				procName = runningTaskInfo.get(0).topActivity.getPackageName();
			} catch (Exception e1) {
				procName = "com.android.settings";
			}
		}
		if (procName.equals("com.android.settings")) {
			
			if (KeyboardIsEnabled(context)) {
				// A cancelled TimerTask gets no further runs and cannot be rescheduled, which is
				// why the activity builds a new one each time.
				this.cancel();



			}

		}
	}

	// Keyboard methods
	private boolean KeyboardIsEnabled(Context context) {

		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		List<InputMethodInfo> ims = imm.getEnabledInputMethodList();


		String toParse = ims.toString();

		// Plain substring match of the package name against the list's text.
		if (toParse.contains(context.getPackageName()))
			return true;
		else
			return false;
	}
}
