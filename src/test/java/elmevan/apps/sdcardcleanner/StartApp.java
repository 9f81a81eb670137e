/*
 * Starts the app under Robolectric and prints the text of the screen it reaches, without asserting
 * anything. start sets up the splash, grants storage, answers the splash's request as granted and
 * advances the clock three seconds. It then skips started intents that name no component, such as
 * the permission request, builds the activity the next intent names, and prints its title and the
 * text of its visible TextViews.
 */
package elmevan.apps.sdcardcleanner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as its host would: the launcher's splash, the user allowing storage when asked,
 * the splash's 3 s, then the screen it opens, whose text is printed. Run by README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * Walks the view tree depth first, printing each visible TextView's text in child order.
	 */
	private static void print(final View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	@Test
	public void start() throws ClassNotFoundException {
		final SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		final String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		// Granted in the application too, so a later permission check by the app also sees storage
		// as allowed.
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(storage);
		splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, storage,
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The permission request is recorded as an intent with no component, so it is skipped in
		// favour of the screen the splash opens.
		while (next.getComponent() == null) {
			next = shadowOf(splash).getNextStartedActivity();
		}
		final Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("== " + screen.getTitle() + " ==");
		print(screen.getWindow().getDecorView());
	}
}
