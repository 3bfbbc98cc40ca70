// Stand-in for the B4A runtime's ServiceHelper: how a service module's create and start events are run.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ServiceHelper {
	/** The service needs nothing kept for it here. */
	public ServiceHelper(android.app.Service service) {
	}

	/** Nothing is shared between the services of this build. */
	public static void init() {
	}

	public static class StarterHelper {
		/** A service created while it must wait for the starter; its create and start run later. */
		private static boolean deferred;

		public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> baClass) {
			if (foreground)
				context.startForegroundService(intent);
			else
				context.startService(intent);
		}

		public static boolean startFromServiceCreate(BA ba, boolean waitForStarter) {
			deferred = waitForStarter;
			return !deferred;
		}

		/** Runs the start now, or returns false when the service's create still waits. */
		public static boolean onStartCommand(BA ba, Runnable start) {
			if (deferred)
				return false;
			start.run();
			return true;
		}

		public static void addWaitForLayout(Runnable createAndStart) {
			BA.post(createAndStart, 0);
		}

		public static void removeWaitForLayout() {
			deferred = false;
		}

		/** The intent the service was started for: a receiver's intent travels as "b4a_internal_intent". */
		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA ba) {
			Intent inner = intent == null ? null : intent.getParcelableExtra("b4a_internal_intent");
			return AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), inner != null ? inner : intent);
		}
	}
}
