// Stand-in for the barxdroid NotificationBuilder library's custom layout: a RemoteViews whose views are
// named by their ids; a tap on a view with a click event runs a module's sub on the main thread.
package barxdroid.NotificationBuilder;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class NotificationCustomLayout extends AbsObjectWrapper<RemoteViews> {
	/** Receives the taps and raises the module's sub, also while that module is paused. */
	public static class Click extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				BA target = BA.of(Class.forName(intent.getStringExtra("module")));
				if (target != null)
					target.raiseEvent2(null, true, intent.getStringExtra("sub"), false);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static int id(String name, String type) {
		Context c = BA.applicationContext;
		return c.getResources().getIdentifier(name, type, c.getPackageName());
	}

	public void Initialize(String layoutName) {
		setObject(new RemoteViews(BA.applicationContext.getPackageName(), id(layoutName, "layout")));
	}

	public void SetImage(String viewName, Bitmap bitmap) {
		getObject().setImageViewBitmap(id(viewName, "id"), bitmap);
	}

	public void SetTextField(String viewName, String text) {
		getObject().setTextViewText(id(viewName, "id"), text);
	}

	public void setEnableClickEvent(BA ba, String viewName, Object module, String sub) {
		Context c = BA.applicationContext;
		int view = id(viewName, "id");
		Intent i = new Intent(c, Click.class).putExtra("module", ((Class<?>) module).getName()).putExtra("sub", sub);
		getObject().setOnClickPendingIntent(view, PendingIntent.getBroadcast(c, view, i,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}
}
