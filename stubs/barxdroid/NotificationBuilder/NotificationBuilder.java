// Stand-in for the barxdroid NotificationBuilder library, on Notification.Builder with a notification channel.
package barxdroid.NotificationBuilder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import anywheresoftware.b4a.BA;

/**
 * Builds notifications on a low-importance channel; Initialize creates the builder each setter
 * changes, so it runs first, and Notify posts the builder's current state under the given id.
 */
public class NotificationBuilder {
	private Notification.Builder builder;
	private int defaults;

	private static NotificationManager manager() {
		return BA.applicationContext.getSystemService(NotificationManager.class);
	}

	public void Initialize(BA ba) {
		Context c = BA.applicationContext;
		manager().createNotificationChannel(new NotificationChannel("playback", c.getApplicationInfo().loadLabel(c.getPackageManager()),
				NotificationManager.IMPORTANCE_LOW));
		builder = new Notification.Builder(c, "playback");
		defaults = 0;
	}

	private void setDefault(int flag, boolean on) {
		defaults = on ? defaults | flag : defaults & ~flag;
		builder.setDefaults(defaults);
	}

	public void setDefaultSound(boolean on) {
		setDefault(Notification.DEFAULT_SOUND, on);
	}

	public void setDefaultVibrate(boolean on) {
		setDefault(Notification.DEFAULT_VIBRATE, on);
	}

	public void setOnGoingEvent(boolean on) {
		builder.setOngoing(on);
	}

	/** A tap on the notification opens that activity module. */
	public void setActivity(BA ba, Object activity) {
		Context c = BA.applicationContext;
		builder.setContentIntent(PendingIntent.getActivity(c, 0, new Intent(c, (Class<?>) activity),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}

	public void setShowTime(boolean on) {
		builder.setShowWhen(on);
	}

	public void setSmallIcon(String drawableName) {
		builder.setSmallIcon(NotificationCustomLayout.id(drawableName, "drawable"));
	}

	public void setCustomLayout(RemoteViews layout) {
		builder.setCustomContentView(layout);
	}

	public void Notify(BA ba, int id) {
		manager().notify(id, builder.build());
	}
}
