/*
 * Checks listen_song_ser and its links to main, the notification, the phone receiver and the
 * download helper under Robolectric. launch resets the process state, builds main and creates the
 * services it started. Each test then plays through Example.start and advances time with idle,
 * because posted events, stream readiness and timers run only when the main looper moves. Every
 * media source reports 180000 ms and is ready 100 ms after preparing starts.
 */
package fensano.nhacvang.trutinh.bolero;

import static fensano.nhacvang.trutinh.bolero.Example.idle;
import static fensano.nhacvang.trutinh.bolero.Example.song;
import static fensano.nhacvang.trutinh.bolero.Example.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ListenSongSerTest {
	main screen;
	Context app = RuntimeEnvironment.getApplication();

	/** Stands for a caller's Wait For: keeps what it is resumed with. */
	static class Waiter extends BA.ResumableSub {
		Object[] result;

		/**
		 * Keeps the values the sub is resumed with; result stays null until then, which is how
		 * await tells a finished wait from a pending one.
		 */
		public void resume(BA ba, Object[] result) {
			this.result = result;
		}
	}

	@Before
	public void launch() throws Exception {
		// Without these resets, main.onCreate would find the previous test's BA and skip the
		// process globals, because both checks read static fields.
		main.processBA = null;
		listen_song_ser.processBA = null;
		main.processGlobalsRun = false;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 100));
		screen = Robolectric.buildActivity(main.class).setup().get();
		Example.createStartedServices();
	}

	@Test
	public void createInitialisesPlayersAndDestroyStopsStreamAndTimer() throws Exception {
		start("moinhat", 0, song("1", "A"));
		assertTrue(listen_song_ser._m_player1.IsPlaying());
		listen_song_ser.mostCurrent.onDestroy();
		idle(1);
		assertFalse(listen_song_ser._m_player1.IsPlaying());
		// ZERO means nothing is left queued on the main looper, so no timer reposts itself after
		// destroy.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void broadcastStartsServiceWithTheReceivedIntent() throws Exception {
		Waiter serviceStart = new Waiter();
		// A null sender matches service_start raised by any sender.
		Common.WaitFor("service_start", listen_song_ser.processBA, serviceStart, null);
		// The test expects service_start to resume with the broadcast's own intent, action
		// bolero.TEST. idle(0) delivers the broadcast, and createStartedServices then builds the
		// service it started.
		app.sendBroadcast(new Intent("bolero.TEST").setClass(app, listen_song_ser.listen_song_ser_BR.class));
		idle(0);
		Example.createStartedServices();
		assertEquals("bolero.TEST", ((IntentWrapper) serviceStart.result[0]).getObject().getAction());
	}

	@Test
	public void textHelpers() throws Exception {
		// 125600 ms is 2 min 5.6 s, so the expected 2:06 rounds the seconds rather than truncating
		// them.
		assertEquals("2:06", listen_song_ser._converttotime(125600));
		// Both a real line break and the two characters backslash and n are expected to vanish.
		assertEquals("ab", listen_song_ser._donothing("a\n\\nb"));
		// Expects the text after the last slash.
		assertEquals("123.m4a", listen_song_ser._getfname("http://host/songs/123.m4a"));
		assertEquals("A & B", listen_song_ser._repair_title("A &amp; B"));
	}

	@Test
	public void streamedSongPlaysWhenReadyAndMainShowsIt() throws Exception {
		// With the flag set, playing is expected to request a full-screen ad, which the stub only
		// logs under the B4A tag.
		main._quangcaofull = true;
		start("moinhat", 0, song("7", "A &amp; B"));
		assertEquals("A & B", screen._lbl_tenbai.getText().toString());
		assertEquals("A & B", listen_song_ser._tenbai);
		// A streamed song's address is base_url followed by its id and .m4a, here 7.m4a.
		assertEquals(DataSource.toDataSource(main._base_url + "7.m4a"), shadowOf(listen_song_ser._m_player1.getObject()).getDataSource());
		assertTrue(listen_song_ser._m_player1.IsPlaying());
		assertEquals("Pause", screen._btn_choidung.getText().toString());
		assertEquals(View.GONE, screen._pb_loading.getVisibility());
		assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.startsWith("Full-screen ad")));
		idle(44);
		assertEquals(24, listen_song_ser._a1);
		assertEquals("A & B", listen_song_ser._a2);
		assertEquals("0:44", listen_song_ser._a3);
		assertEquals("3:00", listen_song_ser._a4);
	}

	@Test
	public void downloadedSongPlaysFromTheFolderPausesAndStopsWithTheService() throws Exception {
		start("taive", 0, song("9", "Local"));
		// A downloaded song is read from the external root, folder thumucluu, file id.m4a (for
		// example bolero/9.m4a), and plays on _mp_local rather than _m_player1.
		assertEquals(DataSource.toDataSource(Common.File.getDirRootExternal() + "/" + main._thumucluu + "/9.m4a"),
				shadowOf(listen_song_ser._mp_local.getObject()).getDataSource());
		assertTrue(listen_song_ser._mp_local.IsPlaying());
		listen_song_ser._pause_and_play();
		assertFalse(listen_song_ser._mp_local.IsPlaying());
		listen_song_ser._pause_and_play();
		// A song with an empty id is expected to leave _mp_local not playing.
		start("taive", 0, song("", "Nothing"));
		assertFalse(listen_song_ser._mp_local.IsPlaying());
		start("taive", 0, song("9", "Local"));
		listen_song_ser.mostCurrent.onDestroy();
		assertFalse(listen_song_ser._mp_local.IsPlaying());
	}

	@Test
	public void nextAndPreviousStayInEachList() throws Exception {
		for (String mode : new String[] {"moinhat", "yeuthich", "taive", "theloai"}) {
			// With two songs there is no wrap-around: previous from the first stays on 1, next
			// twice reaches 2 and stays there, and previous returns to 1.
			start(mode, 0, song("1", mode + " 1"), song("2", mode + " 2"));
			listen_song_ser._prevous_music();
			idle(1);
			assertEquals(mode + " 1", listen_song_ser._tenbai);
			listen_song_ser._next_music(true);
			idle(1);
			listen_song_ser._next_music(true);
			idle(1);
			assertEquals(mode + " 2", listen_song_ser._tenbai);
			listen_song_ser._prevous_music();
			idle(1);
			assertEquals(mode + " 1", listen_song_ser._tenbai);
		}
	}

	@Test
	public void finishedSongMovesOnOrRepeats() throws Exception {
		start("theloai", 0, song("1", "A"), song("2", "B"));
		// 180 s is the reported length, so song A completes and B starts; with repeat on, B's end
		// restarts B.
		idle(180);
		assertEquals("B", listen_song_ser._tenbai);
		listen_song_ser._is_repeat = true;
		idle(180);
		assertEquals("B", listen_song_ser._tenbai);
		assertTrue(listen_song_ser._m_player1.IsPlaying());
	}

	@Test
	public void buttonsPauseResumeAndStepSeekAndVolume() throws Exception {
		start("moinhat", 0, song("1", "A"), song("2", "B"));
		screen.findViewById(R.id.btn_choidung).performClick();
		idle(0);
		assertFalse(listen_song_ser._m_player1.IsPlaying());
		assertEquals("Play", screen._btn_choidung.getText().toString());
		// 50 moves playback to half of the 180000 ms length, 90000 ms (within 100 ms), and resumes
		// it.
		listen_song_ser._change_value(50);
		idle(0);
		assertTrue(listen_song_ser._m_player1.IsPlaying());
		assertEquals(90000, listen_song_ser._m_player1.getPosition(), 100);
		assertEquals("Pause", screen._btn_choidung.getText().toString());
		screen.findViewById(R.id.btn_nextitem).performClick();
		idle(1);
		assertEquals("B", listen_song_ser._tenbai);
		screen.findViewById(R.id.btn_prevous).performClick();
		idle(1);
		assertEquals("A", listen_song_ser._tenbai);
		// A wrapper with no player inside: the test expects m_player1 at 50 / 100 = 0.5 and the
		// resulting NullPointerException kept in lastException instead of thrown.
		listen_song_ser._mp_local = new MediaPlayerWrapper();
		listen_song_ser._change_volume(50);
		assertEquals(0.5f, shadowOf(listen_song_ser._m_player1.getObject()).getLeftVolume(), 0);
		assertTrue(listen_song_ser.processBA.lastException instanceof NullPointerException);
	}

	/**
	 * Checks that the notification is ongoing and that tapping it opens main, then inflates its
	 * RemoteViews to read the views.
	 */
	View notificationView() {
		Notification n = app.getSystemService(NotificationManager.class).getActiveNotifications()[0].getNotification();
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(main.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		return n.contentView.apply(app, new FrameLayout(app));
	}

	@Test
	public void notificationShowsTheSongAndItsButtonsDriveTheService() throws Exception {
		start("moinhat", 0, song("1", "A &amp; B"), song("2", "C"));
		assertEquals(1, app.getSystemService(NotificationManager.class).getActiveNotifications().length);
		View v = notificationView();
		assertEquals("A & B", ((TextView) v.findViewById(R.id.title)).getText().toString());
		Object pauseImage = ((ImageView) v.findViewById(R.id.playpause)).getDrawable();
		v.findViewById(R.id.playpause).performClick();
		idle(0);
		assertFalse(listen_song_ser._m_player1.IsPlaying());
		v = notificationView();
		// The play-pause image is expected to change once playback pauses.
		assertNotEquals(pauseImage, ((ImageView) v.findViewById(R.id.playpause)).getDrawable());
		v.findViewById(R.id.next_music).performClick();
		idle(1);
		assertEquals("C", ((TextView) notificationView().findViewById(R.id.title)).getText().toString());
	}

	static Object[] await(Common.ResumableSubWrapper sub) throws InterruptedException {
		Waiter caller = new Waiter();
		// Waits for complete from this sub; ReturnFromResumableSub raises that event with the
		// sub's return value.
		Common.WaitFor("complete", listen_song_ser.processBA, caller, sub);
		// Polls up to 100 times, about 5 s, because the download runs on a background thread and
		// its result arrives only as a task posted to the main looper; on timeout the result is
		// null.
		for (int i = 0; i < 100 && caller.result == null; i++) {
			Thread.sleep(50);
			idle(0);
		}
		return caller.result;
	}

	@Test
	public void downloadAndSaveWritesTheFileOnlyWhenTheDownloadSucceeds() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/song.m4a");
			// /song.m4a gets 200 with a 5-byte body; any other path gets 404 and no body (-1).
			exchange.sendResponseHeaders(found ? 200 : 404, found ? 5 : -1);
			if (found)
				exchange.getResponseBody().write("bytes".getBytes());
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		String dir = app.getFilesDir().toString();
		assertEquals(true, await(listen_song_ser._downloadandsave(base + "/song.m4a", dir, "a.m4a"))[0]);
		assertEquals("bytes", new String(Files.readAllBytes(new File(dir, "a.m4a").toPath())));
		// A 404 is expected to give false and create no file.
		assertEquals(false, await(listen_song_ser._downloadandsave(base + "/missing.m4a", dir, "b.m4a"))[0]);
		assertFalse(new File(dir, "b.m4a").exists());
		server.stop(0);
	}

	@Test
	public void ringingCallPausesAndIdleLeavesPlaying() throws Exception {
		start("moinhat", 0, song("1", "A"));
		Intent state = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		// The same Intent is reused, and each putExtra replaces the state. IDLE leaves the song
		// playing, and RINGING is expected to pause it through pause_on_phone's receiver.
		app.sendBroadcast(state.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
		idle(0);
		assertTrue(listen_song_ser._m_player1.IsPlaying());
		app.sendBroadcast(state.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
		idle(0);
		assertFalse(listen_song_ser._m_player1.IsPlaying());
	}
}
