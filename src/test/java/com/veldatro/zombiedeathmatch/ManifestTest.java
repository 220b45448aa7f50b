/*
 * Checks the manifest and resources that Robolectric loads for the app. It verifies the package
 * name, that the first declared permission is the app's own C2D_MESSAGE permission, and that both
 * that permission and INTERNET are requested. It also confirms that the loading_indicator drawable
 * used by the indicator tests exists.
 */
package com.veldatro.zombiedeathmatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

	@Test
	public void manifestDeclaresAndUsesItsPermissionsAndLoadsTheResources() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("com.veldatro.zombiedeathmatch", context.getPackageName());
		PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
				PackageManager.GET_PERMISSIONS);
		// Manifest here is the app's generated class in com.veldatro.zombiedeathmatch, not
		// android.Manifest, which is named in full on the next line.
		assertEquals(Manifest.permission.C2D_MESSAGE, info.permissions[0].name);
		assertTrue(Arrays.asList(info.requestedPermissions).containsAll(Arrays.asList(
				Manifest.permission.C2D_MESSAGE, android.Manifest.permission.INTERNET)));
		// getIdentifier returns 0 when no resource has that name and type.
		assertNotEquals(0, context.getResources().getIdentifier("loading_indicator", "drawable",
				context.getPackageName()));
	}
}
