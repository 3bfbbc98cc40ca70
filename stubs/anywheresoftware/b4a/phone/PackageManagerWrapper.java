// Stand-in for the B4A Phone library's PackageManager, on android.content.pm.PackageManager.
package anywheresoftware.b4a.phone;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

/**
 * Looks up an installed package's icon.
 */
public class PackageManagerWrapper {
	public android.graphics.drawable.Drawable GetApplicationIcon(String packageName) throws PackageManager.NameNotFoundException {
		PackageManager pm = BA.applicationContext.getPackageManager();
		return pm.getApplicationInfo(packageName, 0).loadIcon(pm);
	}
}
