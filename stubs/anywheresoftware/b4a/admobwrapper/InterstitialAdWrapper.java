// Stand-in for a full-screen ad: the ad network is not part of this build, so it shows nothing and logs the request.
package anywheresoftware.b4a.admobwrapper;

import anywheresoftware.b4a.BA;

public class InterstitialAdWrapper {
	public void Show(BA ba) {
		BA.LogInfo("Full-screen ad asked for: no ad network in this build.");
	}
}
