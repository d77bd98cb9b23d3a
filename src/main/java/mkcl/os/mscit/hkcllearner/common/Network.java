/*
 * Reports whether an active network is connected, and shows a no-internet toast when it is not.
 */
package mkcl.os.mscit.hkcllearner.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import mkcl.os.mscit.hkcllearner.R;

public class Network {

	public static boolean checkNetworkConncetion(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network and is treated as disconnected. The
		// caller gets false and the user already sees the toast.
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
		return false;
	}
}
