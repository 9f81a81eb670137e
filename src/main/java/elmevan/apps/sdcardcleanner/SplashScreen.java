/*
 * Shows a full-screen splash, starts loading an interstitial ad, and makes sure storage
 * permissions are granted before moving on. On API 23 and above, onCreate calls
 * checkMarshmallowPermission. That method either requests missing permissions, whose answer
 * arrives in onRequestPermissionsResult, or posts a delayed SplashStartRunnable. Each successful
 * path waits 3000 ms and then calls showInterstitialAndFinish. That method opens HomeActivity,
 * shows the ad if it is ready, and closes the splash.
 */
package elmevan.apps.sdcardcleanner;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import b.a.n.c.o;

import c.c.b.a.a.e;
import c.c.b.a.a.l;
import c.c.b.a.e.a.ql2;
import c.c.b.a.e.a.xj2;

import com.facebook.ads.AdSettings;

import app.splash.callbacks.SplashAdListener;
import app.splash.callbacks.SplashStartRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashScreen extends Activity {
	/**
	 * Created and given its request in onCreate, then read later by showInterstitialAndFinish,
	 * which still checks it for null.
	 */
	public l interstitialAd;

	/**
	 * HomeActivity is started before the ad check, so navigation happens whether or not the ad is
	 * ready; the splash is finished in every branch.
	 */
	public static void showInterstitialAndFinish(SplashScreen activity) {
		activity.startActivity(new Intent(activity, HomeActivity.class));
		l interstitialAd = activity.interstitialAd;
		if (interstitialAd != null) {
			// Ask the ad service whether the interstitial is ready to be shown
			ql2 adManager = interstitialAd.a;
			boolean loaded = false;
			try {
				xj2 adService = adManager.e;
				if (adService != null) {
					loaded = adService.W();
				}
			} catch (RemoteException ex) {
				o.logWarning("#007 Could not call remote method.", ex);
			}
			if (loaded) {
				interstitialAd.e();
			} else {
				Log.e("TAG Admob","The interstitial wasn't loaded yet.");
			}
		} else {
			Log.e("TAG Admob","The interstitial wasn't loaded yet.");
		}
		activity.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.spash_screen);

		// The load is requested here, before either delayed path is scheduled, so the readiness
		// check runs at least 3000 ms after this request.
		interstitialAd = new l(this);
		interstitialAd.c("ca-app-pub-0000000000000000/0000000000");
		final e adRequest = new e(new e.a_2());
		interstitialAd.a(adRequest);

		interstitialAd.b(new SplashAdListener(this));

		// Below API 23, permissions are granted at install time, so only the fixed delay is
		// needed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkMarshmallowPermission();
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showInterstitialAndFinish(SplashScreen.this);
				}
			}, 3000);
		}

		AdSettings.addTestDevice("00000000-0000-0000-0000-000000000000");
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void checkMarshmallowPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			final List<String> missingPermissions = new ArrayList<>();
			final List<String> dialogues = new ArrayList<>();
			if (!addMissingPermission(missingPermissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
				dialogues.add("Read Storage");
			}

			if (!addMissingPermission(missingPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				dialogues.add("Write Storage");
			}

			// Code 124 is the value that onRequestPermissionsResult switches on to recognise this
			// request.
			if (missingPermissions.size() > 0) {
				requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 124);
			} else {
				new Handler().postDelayed(new SplashStartRunnable(this), 3000);
			}
		}
	}

	/**
	 * Returns true when the permission is already granted or the device is below API 23. Otherwise
	 * it appends the permission to permissionList and returns whether a rationale should be shown,
	 * so false means missing with no rationale.
	 */
	public final boolean addMissingPermission(final List<String> permissionList, final String permission) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				permissionList.add(permission);
				return shouldShowRequestPermissionRationale(permission);
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public void onRequestPermissionsResult(final int requestCode, final String permissions[], final
	int[] grantResults) {

		switch (requestCode) {
			case 124:
				// Both entries start as granted, so a permission absent from the results counts as
				// granted. For example, if only WRITE was requested and denied, WRITE becomes
				// PERMISSION_DENIED and the else branch runs. An empty results array leaves both
				// granted and the flow proceeds.
				final Map<String, Integer> perms = new HashMap<>();
				perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

				for (int i = 0; i < permissions.length; i++)
					perms.put(permissions[i], grantResults[i]);

				if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							showInterstitialAndFinish(SplashScreen.this);
						}
					}, 3000);

				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"My App cannot run without Storage Permissions.\nRelaunch My App or allow permissions in " +
									"Applications Settings"
							, Toast.LENGTH_LONG);
					toast.show();
					// On denial the splash closes without starting HomeActivity.
					finish();
				}
				break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
