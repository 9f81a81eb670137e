/*
 * Tests SplashScreen's storage permission request and its three-second hand-off to HomeActivity.
 * requestCode checks that the splash asked for read and write storage, then returns the request
 * code so a test can answer through onRequestPermissionsResult as the system would.
 * assertHomeOpensAfterThreeSeconds checks that nothing starts before the clock moves, then that
 * three seconds later HomeActivity starts and the splash is finishing. The cases are granting,
 * already granted, and one permission denied.
 */
package elmevan.apps.sdcardcleanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	/**
	 * Order matters: the requested array is compared element by element.
	 */
	private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/** Asks for storage as the splash does, and returns the request code. */
	private static int requestCode(final SplashScreen splash) {
		// Robolectric records a permission request as a started activity with this action.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
				shadowOf(splash).getNextStartedActivity().getAction());
		assertArrayEquals(STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
		return shadowOf(splash).getLastRequestedPermission().requestCode;
	}

	private static void assertHomeOpensAfterThreeSeconds(final SplashScreen splash) {
		shadowOf(Looper.getMainLooper()).idle();
		// Idling without moving the clock runs only work that is already due, so home must not
		// have started yet.
		assertNull(shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(HomeActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void allowingStorageOpensHomeAfterThreeSeconds() {
		final SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		// Both granted, answered with the code from the splash's own request.
		splash.onRequestPermissionsResult(requestCode(splash), STORAGE,
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		assertHomeOpensAfterThreeSeconds(splash);
	}

	@Test
	public void alreadyGrantedStorageOpensHomeWithoutAsking() {
		// Granted before launch, so the splash must make no request at all.
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		final SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		assertNull(shadowOf(splash).getLastRequestedPermission());
		assertHomeOpensAfterThreeSeconds(splash);
	}

	@Test
	public void denyingStorageFinishesWithToastAndNoHome() {
		final SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		// One denial is enough: after three seconds nothing has started and the splash is
		// finishing, with a toast.
		splash.onRequestPermissionsResult(requestCode(splash), STORAGE,
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run without Storage Permissions."));
	}
}
