/*
 * Reports whether the device has a connected network by asking the ConnectivityManager, taken from
 * the given context, for its active network.
 */
package mkcl.os.mscit.hkcllearner.pushnotification;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

	private Context mContext;

	public ConnectionDetector(Context context) {
		this.mContext = context;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network the info is null, and that case answers false.
		return networkInfo != null && networkInfo.isConnected();
	}
}
