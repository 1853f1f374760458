/*
 * Reports whether the device has a connected network. It goes through a lazily created shared
 * instance whose isOnline asks the ConnectivityManager for the active network on each call.
 */
package bradator.mb.rbda.khmerkeyboard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

    private static NetworkChecker instance;

    public static NetworkChecker getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkChecker();
        }
        return instance;
    }

    /** True when there is an active network and it is connected. */
    public boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives false instead of a dereference of null.
        return info != null && info.isConnected();
    }
}
