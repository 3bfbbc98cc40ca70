/*
 * Holds the player screen. The first onCreate in a process builds the shared BA, runs the process
 * globals of main and listen_song_ser, and registers main's subs by name. Each onCreate inflates
 * the layout, routes the three buttons' clicks through processBA.raiseEvent to the _btn_*_click
 * subs, which pass the work to listen_song_ser, and raises activity_create, which starts that
 * service. The static _show_* and _close_* methods change the views of mostCurrent, so an onCreate
 * must have run first.
 */
package fensano.nhacvang.trutinh.bolero;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class main extends android.app.Activity {
	/**
	 * Created by the first onCreate of the process and reused by later activity instances; the
	 * tests set it back to null to force a fresh start.
	 */
	public static BA processBA;
	static main mostCurrent;
	static boolean processGlobalsRun;
	TextView _lbl_tenbai;
	ProgressBar _pb_loading;
	Button _btn_choidung;

	public static Class<?> getObject() {
		return main.class;
	}

	/** Runs every module's process globals, once per process. */
	public static void initializeProcessGlobals() throws Exception {
		if (processGlobalsRun)
			return;
		processGlobalsRun = true;
		main._process_globals();
		listen_song_ser._process_globals();
	}

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this, null, null, "fensano.nhacvang.trutinh.bolero", "fensano.nhacvang.trutinh.bolero.main");
			try {
				initializeProcessGlobals();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Registers each method starting with an underscore under its lower-case name without
			// the underscore, so the event btn_nextitem_click finds _btn_nextitem_click; an event
			// raised before this finds no sub.
			processBA.loadHtSubs(main.class);
		}
		setContentView(R.layout.main);
		_lbl_tenbai = findViewById(R.id.lbl_tenbai);
		_pb_loading = findViewById(R.id.pb_loading);
		_btn_choidung = findViewById(R.id.btn_choidung);
		// Each button raises <its id>_Click.
		for (int id : new int[] {R.id.btn_prevous, R.id.btn_choidung, R.id.btn_nextitem})
			findViewById(id).setOnClickListener(v -> processBA.raiseEvent(v, getResources().getResourceEntryName(v.getId()) + "_click"));
		// Raised with true on every onCreate, so each recreation calls StartService again.
		processBA.raiseEvent(null, "activity_create", true);
	}

	@Override
	public void onResume() {
		super.onResume();
		mostCurrent = this;
		processBA.setActivityPaused(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// While paused, processBA drops raised events not allowed during a pause, so subs raised
		// then do not run.
		processBA.setActivityPaused(true);
	}

public static String _tenbai = "";
public static String _base_url = "";
public static String _thumucluu = "";
public static boolean _quangcaofull = false;
public static anywheresoftware.b4a.admobwrapper.InterstitialAdWrapper _iad = null;

/**
 * Reading base_url goes through BA.applicationContext, which the BA constructor sets, so onCreate
 * builds processBA before calling initializeProcessGlobals.
 */
public static String  _process_globals() throws Exception{
_tenbai = "";
// The song server is a setting (res/values/strings.xml), pointed at this machine.
_base_url = BA.applicationContext.getString(R.string.base_url);
_thumucluu = "bolero";
_quangcaofull = Common.False;
_iad = new anywheresoftware.b4a.admobwrapper.InterstitialAdWrapper();
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
// The playback service runs beside the screen; nothing else starts it.
Common.StartService(processBA,(Object)(listen_song_ser.getObject()));
return "";
}
public static String  _show_loading_music_song() throws Exception{
mostCurrent._pb_loading.setVisibility(View.VISIBLE);
return "";
}
public static String  _close_notice_loading() throws Exception{
mostCurrent._pb_loading.setVisibility(View.GONE);
return "";
}
public static String  _show_loading_song() throws Exception{
mostCurrent._lbl_tenbai.setText(_tenbai);
return "";
}
/**
 * The button shows the action it will take: Pause while a song plays, Play while it is paused.
 */
public static String  _show_pause_button() throws Exception{
mostCurrent._btn_choidung.setText("Pause");
return "";
}
public static String  _show_play_button() throws Exception{
mostCurrent._btn_choidung.setText("Play");
return "";
}
public static String  _show_full_ads() throws Exception{
_iad.Show(processBA);
return "";
}
public static String  _btn_prevous_click() throws Exception{
listen_song_ser._prevous_music();
return "";
}
public static String  _btn_nextitem_click() throws Exception{
listen_song_ser._next_music(Common.True);
return "";
}
public static String  _btn_choidung_click() throws Exception{
listen_song_ser._pause_and_play();
return "";
}
}
