/*
 * Runs the app end to end on Robolectric. It builds main, whose activity_create asks for
 * listen_song_ser, and creates the started services by hand. It then fills one of the service's
 * song lists and plays an entry, as main's lists would. Time moves only when idle advances the
 * paused main looper, and show prints the screen's label and button, the service's playback fields
 * and the notification title.
 */
package fensano.nhacvang.trutinh.bolero;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start (README): runs the program on Robolectric as its Android host. It does the host's part (creating
 * the started services, the decoder's song lengths) and hands the service what main's song lists would.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	static Map.MyMap song(String id, String title) {
		Map.MyMap m = new Map.MyMap();
		m.put("id", id);
		m.put("tenbai", title);
		return m;
	}

	/** Creates and starts the services the program started, as Android would. */
	@SuppressWarnings("unchecked")
	static void createStartedServices() throws Exception {
		// Loops until the shadow has no started-service intent left, so a service started while
		// another is being created or started is built too; startCommand passes flags 0 and start
		// id 1.
		for (android.content.Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
			Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(i.getComponent().getClassName()), i).create().startCommand(0, 1);
	}

	/** Hands the service a song list in a mode, as main's lists do, plays the song at index and waits 1 s. */
	static void start(String mode, int index, Map.MyMap... songs) throws Exception {
		List list = AbsObjectWrapper.ConvertToWrapper(new List(), new ArrayList<Object>(Arrays.asList(songs)));
		// The mode picks which list and index field the service reads; any other mode, such as
		// moinhat, uses the first-load list.
		if (mode.equals("yeuthich")) {
			listen_song_ser._listview_favorite_lv = list;
			listen_song_ser._baihientai_yeuthich = index;
		} else if (mode.equals("taive")) {
			listen_song_ser._lv_download = list;
			listen_song_ser._baihientai_download = index;
		} else if (mode.equals("theloai")) {
			listen_song_ser._listview_detailscat = list;
			listen_song_ser._baihientai_theloai = index;
		} else {
			listen_song_ser._listview_first_load = list;
			listen_song_ser._baihientai_moinhat = index;
		}
		listen_song_ser._chedo = mode;
		listen_song_ser._baihientai = AbsObjectWrapper.ConvertToWrapper(new Map(), list.Get(index));
		listen_song_ser._play_song_current();
		idle(1);
	}

	static void idle(int seconds) {
		// Runs every main-looper task due within that many seconds; idle(1) covers the 500 ms
		// preparation set in run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void run() throws Exception {
		// Every source reports a length of 185000 ms and becomes ready 500 ms after preparing
		// starts.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(185000, 500));
		main screen = Robolectric.buildActivity(main.class).setup().get();
		createStartedServices();
		start("moinhat", 0, song("101", "Rain &amp; Night"), song("102", "Old Road Home"));
		show(screen, 5);
		screen.findViewById(R.id.btn_nextitem).performClick();
		show(screen, 65);
	}

	static void show(main screen, int seconds) {
		idle(seconds);
		// Takes the first active notification; if none has been posted, the index throws.
		android.app.Notification n = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).getActiveNotifications()[0].getNotification();
		// Inflates the notification's RemoteViews into a throwaway layout so its title view can be
		// read.
		TextView title = n.contentView.apply(screen, new FrameLayout(screen)).findViewById(R.id.title);
		System.out.println("main shows: " + screen._lbl_tenbai.getText() + " [" + screen._btn_choidung.getText() + "]"
				+ "; playing " + listen_song_ser._a2 + " " + listen_song_ser._a3 + " / " + listen_song_ser._a4 + " (" + listen_song_ser._a1
				+ "%) from " + listen_song_ser._linktai + "; notification: " + title.getText());
	}
}
