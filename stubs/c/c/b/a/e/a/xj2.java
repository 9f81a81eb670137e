// Stand-in for the ad service's remote interface, under the name the app calls. Not the real SDK.
package c.c.b.a.e.a;

import android.os.RemoteException;

public interface xj2 {
	/** Whether an ad is loaded. */
	boolean W() throws RemoteException;
}
