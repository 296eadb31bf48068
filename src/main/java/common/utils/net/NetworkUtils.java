/*
 * Reports whether the application-wide context sees an active network that is connected.
 */
package common.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welrovan.plauncher.App;

public class NetworkUtils {
    public static boolean isNetworkAvailable() {
        // A null active network counts as no network.
        NetworkInfo info = ((ConnectivityManager) App.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
