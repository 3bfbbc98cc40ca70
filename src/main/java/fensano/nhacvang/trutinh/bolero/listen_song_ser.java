/*
 * Runs the app's music player as an Android service that holds two players: a streaming player for
 * songs at a URL built from a song id, and a file player used when _chedo is "taive". Playlist
 * position is kept in static fields: four lists with one index each, chosen by _chedo, plus the
 * current song map _baihientai. Navigation methods move the index and call _play_song_current,
 * which stops both players, updates main, and then loads either a local file or a stream. A
 * one-second timer fills _a1 to _a4 with progress values, and an ongoing notification built here
 * sends its button clicks to subs in main.
 */
package fensano.nhacvang.trutinh.bolero;

import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.audio.MediaPlayerStreamWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.phone.PackageManagerWrapper;

import barxdroid.NotificationBuilder.NotificationBuilder;
import barxdroid.NotificationBuilder.NotificationCustomLayout;

public class listen_song_ser extends  android.app.Service{
	/**
	 * Forwards any broadcast to the service, passing the received intent along as the
	 * "b4a_internal_intent" extra so that the start logic can read it later.
	 */
	public static class listen_song_ser_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (listen_song_ser) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, listen_song_ser.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while an instance of the
	 * service is alive.
	 */
	static listen_song_ser mostCurrent;
	/**
	 * Shared by every instance and created only once, by the first onCreate in the process; later
	 * service restarts reuse it and skip the one-time setup.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return listen_song_ser.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // The one-time block loads process globals through reflection on the main class, caches
        // the module's subs and initializes ServiceHelper. Any reflection failure becomes a
        // RuntimeException, which aborts service creation.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "fensano.nhacvang.trutinh.bolero", "fensano.nhacvang.trutinh.bolero.listen_song_ser");
			if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // A new helper and back-reference are made on every create, because onDestroy clears
        // processBA.service.
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "fensano.nhacvang.trutinh.bolero.listen_song_ser", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
        // Raises service_create here only when the starter helper allows it. Otherwise
        // service_create is raised later by the runnable queued in onStartCommand.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (listen_song_ser) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
		
	}
	@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The legacy start callback is routed through onStartCommand so that both entry points
		// share one path.
		onStartCommand(intent, 0, 0);
	}
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the helper does not run handleStart right away, a runnable is queued instead. That
    	// runnable first raises service_create, then service_start, so creation always comes
    	// before start.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
    		ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (listen_song_ser) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY tells Android not to recreate this service on its own after the process
		// is killed.
		return android.app.Service.START_NOT_STICKY;
    }

    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (listen_song_ser) Start **");
        // Looks up the cached service_start sub and passes the wrapped intent only if that sub
        // declares a parameter. A module with no service_start sub is skipped without any event.
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
                processBA.raiseEvent(null, "service_start", iw);
            }
            else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (listen_song_ser) Destroy **");
    	// service_destroy is raised before the service references are cleared, so it can still
    	// stop the players.
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
/**
 * Plays songs from a URL and is used in every mode except "taive"; its StreamReady and Complete
 * events arrive under the prefix "M_Player1".
 */
public static anywheresoftware.b4a.audio.MediaPlayerStreamWrapper _m_player1 = null;
/**
 * Plays files from external storage and is used only when _chedo is "taive".
 */
public static anywheresoftware.b4a.objects.MediaPlayerWrapper _mp_local = null;
public static anywheresoftware.b4a.objects.Timer _timer_play = null;
public static String _tenbai = "";
public static String _linktai = "";
public static String _masobai = "";
/**
 * Rebuilt for each song in _play_song_current and holds the keys "linktai" and "tieude".
 */
public static anywheresoftware.b4a.objects.collections.Map _linktaibaihienthoi = null;
/**
 * _a1 to _a4 are written by the timer tick: percent played, title, position text and duration
 * text.
 */
public static int _a1 = 0;
public static String _a2 = "";
public static String _a3 = "";
public static String _a4 = "";
 
/**
 * Mode string that chooses both the player ("taive" means the file player) and which list and
 * index the next and previous methods use.
 */
public static String _chedo = "";
public static anywheresoftware.b4a.objects.collections.Map _baihientai = null;
public static boolean _is_repeat = false;
 
/**
 * Each index points into one list: moinhat into _listview_first_load, theloai into
 * _listview_detailscat, yeuthich into _listview_favorite_lv and download into _lv_download.
 */
public static int _baihientai_moinhat = 0;
public static int _baihientai_theloai = 0;
public static int _baihientai_yeuthich = 0;
public static int _baihientai_download = 0;
 
public static anywheresoftware.b4a.objects.collections.List _listview_first_load = null;
public static anywheresoftware.b4a.objects.collections.List _listview_detailscat = null;
public static anywheresoftware.b4a.objects.collections.List _listview_favorite_lv = null;
public static anywheresoftware.b4a.objects.collections.List _lv_download = null;
 
public static barxdroid.NotificationBuilder.NotificationBuilder _nb = null;
public static barxdroid.NotificationBuilder.NotificationCustomLayout _ncl = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public fensano.nhacvang.trutinh.bolero.main _main = null;
public fensano.nhacvang.trutinh.bolero.starter _starter = null;
public fensano.nhacvang.trutinh.bolero.sleep_timer _sleep_timer = null;
public fensano.nhacvang.trutinh.bolero.httputils2service_download _httputils2service_download = null;
public fensano.nhacvang.trutinh.bolero.downloadservice _downloadservice = null;
public fensano.nhacvang.trutinh.bolero.pause_on_phone _pause_on_phone = null;
public fensano.nhacvang.trutinh.bolero.httputils2service _httputils2service = null;

/**
 * Replaces every static with a fresh empty wrapper or a default value. It must run before
 * _service_create, which calls Initialize on these wrappers.
 */
public static String  _process_globals() throws Exception{
_m_player1 = new MediaPlayerStreamWrapper();
_mp_local = new MediaPlayerWrapper();
_timer_play = new Timer();
_tenbai = "";
_linktai = "";
_masobai = "";
_linktaibaihienthoi = new Map();
_a1 = 0;
_a2 = "";
_a3 = "";
_a4 = "";
_chedo = "";
_baihientai = new Map();
_is_repeat = false;
_baihientai_moinhat = 0;
_baihientai_theloai = 0;
_baihientai_yeuthich = 0;
_baihientai_download = 0;
_listview_first_load = new List();
_listview_detailscat = new List();
_listview_favorite_lv = new List();
_lv_download = new List();
_nb = new NotificationBuilder();
_ncl = new NotificationCustomLayout();
return "";
}
public static String  _service_create() throws Exception{
_m_player1.Initialize(processBA,"M_Player1");
_mp_local.Initialize2(processBA,"MP_local");
// The tick interval is 1000 ms, and the timer starts disabled. Playback code turns it on, and
// nothing in this module turns it off except _service_destroy.
_timer_play.Initialize(processBA,"timer_play",(long) (1000));
_timer_play.setEnabled(Common.False);
// Starts the pause_on_phone service together with this one.
Common.StartService(processBA,(Object)(pause_on_phone.getObject()));
return "";
}
public static String  _service_destroy() throws Exception{
_m_player1.Stop();
_mp_local.Stop();
_timer_play.setEnabled(Common.False);
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
/**
 * Example: at a position of 30000 ms in a 120000 ms song, _a1 = (30000/120000)*100 = 25. The four
 * values are only refreshed while the active player is playing, so they hold their last values
 * during a pause.
 */
public static String  _timer_play_tick() throws Exception{
if ((_chedo).equals("taive")) { 
if (_mp_local.IsPlaying()==Common.True) { 
_a1 = (int) ((_mp_local.getPosition()/(double)_mp_local.getDuration())*100);
_a2 = _tenbai;
_a3 = _converttotime(_mp_local.getPosition());
_a4 = _converttotime(_mp_local.getDuration());
 };
 }else {
if (_m_player1.IsPlaying()==Common.True) { 
_a1 = (int) ((_m_player1.getPosition()/(double)_m_player1.getDuration())*100);
_a2 = _tenbai;
_a3 = _converttotime(_m_player1.getPosition());
_a4 = _converttotime(_m_player1.getDuration());
 };
 };
return "";
}
/**
 * Pauses both players whatever the mode, because only one of them is meant to be active.
 */
public static String  _pause_music() throws Exception{
_m_player1.Pause();
_mp_local.Pause();
return "";
}
public static String  _m_player1_complete() throws Exception{
// Passes manual=false, so that when repeat is on the finished song plays again instead of moving
// on.
_next_music(Common.False);
return "";
}
public static void  _play_song_current() throws Exception{
ResumableSub_play_song_current rsub = new ResumableSub_play_song_current(null);
rsub.resume(processBA, null);
}
/**
 * The sub is split into numbered states, and each Sleep stores the next state and returns.
 * Whichever mode runs, the chain finishes at state 23, which closes main's loading notice.
 */
public static class ResumableSub_play_song_current extends BA.ResumableSub {
public ResumableSub_play_song_current(fensano.nhacvang.trutinh.bolero.listen_song_ser parent) {
this.parent = parent;
}
fensano.nhacvang.trutinh.bolero.listen_song_ser parent;

// Each Sleep returns here and resumes at the state stored before returning.
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
            case 0:
state = 1;
        case 1:
// Stops the streaming player only if it is playing (state 3), then falls through to the same check
// for the file player (states 4 and 6).
this.state = 4;
if (parent._m_player1.IsPlaying()) { 
this.state = 3;
}if (true) break;
        case 3:
this.state = 4;
parent._m_player1.Stop();
        case 4:
this.state = 7;
if (parent._mp_local.IsPlaying()) { 
this.state = 6;
}if (true) break;
        case 6:
this.state = 7;
parent._mp_local.Stop();
        case 7:
this.state = 8;
// Sleep(0) hands control back to the message loop and resumes at state 24 on a later pass. This
// gives the stop calls and the queued main calls time to run before the next step.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (0));
this.state = 24;
return;
case 24:
this.state = 8;
parent._timer_play.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// CallSubDelayed queues the call on main instead of calling it right away, so main runs it once it
// is able to.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(main.getObject()),"show_loading_music_song");
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (0));
this.state = 25;
return;
case 25:
this.state = 8;
// The title and id are read from the current song map, and the title also goes into main._tenbai.
// Example: id "123" with base URL "B" gives _linktai "B123.m4a".
main._tenbai = parent._repair_title(BA.ObjectToString(parent._baihientai.Get((Object)("tenbai"))));
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(main.getObject()),"show_loading_song");
parent._tenbai = main._tenbai;
parent._masobai = BA.ObjectToString(parent._baihientai.Get((Object)("id")));
parent._linktai = main._base_url+parent._masobai+".m4a";
parent._linktaibaihienthoi.Initialize();
parent._linktaibaihienthoi.Put((Object)("linktai"),(Object)(parent._linktai));
parent._linktaibaihienthoi.Put((Object)("tieude"),(Object)(parent._tenbai));
if (true) break;

case 8:
this.state = 23;
if ((parent._chedo).equals("taive")) { 
this.state = 10;
}else {
this.state = 22;
}if (true) break;

case 10:
this.state = 11;
if (true) break;

case 11:
this.state = 20;
// A file is loaded only when a song id exists. With an empty _masobai, "taive" mode goes straight
// to state 23 and plays nothing.
if (parent._masobai.equalsIgnoreCase("")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
// The local path is the external root plus main._thumucluu, and the file name is the last segment
// of the URL. Playback starts right away, with no stream-ready event.
parent._mp_local.Load(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/"+main._thumucluu,parent._getfname(parent._linktai));
parent._mp_local.Play();
parent._timer_play.setEnabled(anywheresoftware.b4a.keywords.Common.True);
parent._hien_thong_bao_fix(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(main.getObject()),"close_notice_loading");
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(main.getObject()),"show_pause_button");
if (true) break;

case 14:
this.state = 19;
// main._quangcaofull is checked only after a local song has started, and if set, main is asked to
// show a full-screen ad.
if (main._quangcaofull) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 19;
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(main.getObject()),"show_full_ads");
 if (true) break;

case 19:
this.state = 20;
 if (true) break;

case 20:
this.state = 23;
 if (true) break;

case 22:
this.state = 23;
// Load only begins buffering the stream. Playback, the timer, the notification and the ad check
// wait for _m_player1_streamready.
parent._m_player1.Load(processBA,parent._linktai);
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (0));
this.state = 26;
return;
case 26:
this.state = 23;
 if (true) break;

case 23:
this.state = -1;
// Runs for both branches, so for a stream the loading notice is closed once here after the load
// call and once more in _m_player1_streamready.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(main.getObject()),"close_notice_loading");

            }
        }
    }
}
/**
 * Called when the stream has buffered. It does for streamed songs what state 13 does for local
 * files: play, enable the timer, show the notification, and update main.
 */
public static String  _m_player1_streamready() throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(main.getObject()),"close_notice_loading");
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(main.getObject()),"show_pause_button");
_m_player1.Play();
_timer_play.setEnabled(Common.True);
_hien_thong_bao_fix(Common.True);
if (main._quangcaofull) { 
Common.CallSubDelayed(processBA,(Object)(main.getObject()),"show_full_ads");
 };
return "";
}
public static String  _mp_local_complete() throws Exception{
_next_music(Common.False);
return "";
}
/**
 * Returns the text of True only when it restarts a song because of repeat; every other path
 * returns "". Each mode advances only if its index is below the list size minus one. Example: with
 * 5 songs, index 3 moves to 4 and plays, while index 4 does nothing. An empty list gives a limit
 * of -1, so nothing plays.
 */
public static String  _next_music(boolean _manual) throws Exception{
Common.LogImpl("214024705","KICH HOAT O DAY",0);
// A song that finished by itself starts again when repeat is on
if (_manual==Common.False && _is_repeat==Common.True) { 
if ((_chedo).equals("taive")) { 
_mp_local.setPosition((int) (0));
_mp_local.Play();
 }else {
// Rewinds the player that matches the mode and plays again, without calling _play_song_current.
_m_player1.setPosition((int) (0));
_m_player1.Play();
 };
return BA.ObjectToString(Common.True);
 }else {
if ((_chedo).equals("moinhat") && _baihientai_moinhat<_listview_first_load.getSize()-1) { 
_baihientai_moinhat = (int) (_baihientai_moinhat+1);
// The list item is wrapped as a Map and becomes the current song before playback starts.
_baihientai = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _listview_first_load.Get(_baihientai_moinhat));
_play_song_current();
 };
if ((_chedo).equals("yeuthich") && _baihientai_yeuthich<_listview_favorite_lv.getSize()-1) { 
_baihientai_yeuthich = (int) (_baihientai_yeuthich+1);
_baihientai = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _listview_favorite_lv.Get(_baihientai_yeuthich));
_play_song_current();
 };
if ((_chedo).equals("taive") && _baihientai_download<_lv_download.getSize()-1) { 
_baihientai_download = (int) (_baihientai_download+1);
_baihientai = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _lv_download.Get(_baihientai_download));
_play_song_current();
 };
if ((_chedo).equals("theloai") && _baihientai_theloai<_listview_detailscat.getSize()-1) { 
_baihientai_theloai = (int) (_baihientai_theloai+1);
_baihientai = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _listview_detailscat.Get(_baihientai_theloai));
_play_song_current();
 };
 };
return "";
}
/**
 * The mirror of _next_music: the index for the current mode moves down by one only while it is
 * above 0. At the first item nothing happens, and repeat is not checked.
 */
public static String  _prevous_music() throws Exception{
Common.LogImpl("213959169","KICH HOAT O DAY",0);
if ((_chedo).equals("moinhat") && _baihientai_moinhat>0) { 
_baihientai_moinhat = (int) (_baihientai_moinhat-1);
_baihientai = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _listview_first_load.Get(_baihientai_moinhat));
_play_song_current();
 };
if ((_chedo).equals("yeuthich") && _baihientai_yeuthich>0) { 
_baihientai_yeuthich = (int) (_baihientai_yeuthich-1);
_baihientai = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _listview_favorite_lv.Get(_baihientai_yeuthich));
_play_song_current();
 };
if ((_chedo).equals("taive") && _baihientai_download>0) { 
_baihientai_download = (int) (_baihientai_download-1);
_baihientai = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _lv_download.Get(_baihientai_download));
_play_song_current();
 };
if ((_chedo).equals("theloai") && _baihientai_theloai>0) { 
_baihientai_theloai = (int) (_baihientai_theloai-1);
_baihientai = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _listview_detailscat.Get(_baihientai_theloai));
_play_song_current();
 };
return "";
}
/**
 * Returns a wrapper right away while the resumable sub keeps running. The caller gets the job's
 * success flag once the sub finishes.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _downloadandsave(String _url,String _dir,String _filename) throws Exception{
ResumableSub_DownloadAndSave rsub = new ResumableSub_DownloadAndSave(null,_url,_dir,_filename);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_DownloadAndSave extends BA.ResumableSub {
public ResumableSub_DownloadAndSave(fensano.nhacvang.trutinh.bolero.listen_song_ser parent,String _url,String _dir,String _filename) {
this.parent = parent;
this._url = _url;
this._dir = _dir;
this._filename = _filename;
}
fensano.nhacvang.trutinh.bolero.listen_song_ser parent;
String _url;
String _dir;
String _filename;
fensano.nhacvang.trutinh.bolero.httpjob _j = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;

// Wait For returns here; the finished job arrives in result[0].
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_j = new fensano.nhacvang.trutinh.bolero.httpjob();
// The job has an empty name and this module as its event target. WaitFor("jobdone", ..., _j)
// resumes this sub only for this job's completion.
_j._initialize(processBA,"",listen_song_ser.getObject());
_j._download(_url);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_j));
this.state = 5;
return;
case 5:
this.state = 1;
_j = (fensano.nhacvang.trutinh.bolero.httpjob) result[0];
if (true) break;

case 1:
this.state = 4;
// On failure nothing is written, and control goes straight to releasing the job.
if (_j._success) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// Opens the file with append set to False, so an existing file of that name is overwritten with
// the downloaded bytes.
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_dir,_filename,Common.False);
anywheresoftware.b4a.keywords.Common.File.Copy2((java.io.InputStream)(_j._getinputstream().getObject()),(java.io.OutputStream)(_out.getObject()));
_out.Close();
 if (true) break;

case 4:
this.state = -1;
// The job is released on both the success and failure paths before the result is returned.
_j._release();
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_j._success);
return;
}
}
}
}
/**
 * Rebuilds the whole custom layout on each call: the app icon as cover, previous, next and
 * play/pause images, click targets in main, and the current title. Only the play/pause image
 * depends on _playing.
 */
public static String  _hien_thong_bao_fix(boolean _playing) throws Exception{
int _id = 0;
_ncl.Initialize("songnotification");
PackageManagerWrapper _pm = new PackageManagerWrapper();
BitmapDrawable _bd = new BitmapDrawable();
_bd = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(_bd, (android.graphics.drawable.BitmapDrawable)(_pm.GetApplicationIcon(anywheresoftware.b4a.keywords.Common.Application.getPackageName())));
_ncl.SetImage("cover",(android.graphics.Bitmap)(_bd.getBitmap()));
_ncl.SetImage("prevous_music",(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"previous.png").getObject()));
_ncl.SetImage("next_music",(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"next.png").getObject()));
// This pause image is replaced just below according to _playing, so the final image is set by that
// branch.
_ncl.SetImage("playpause",(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"pause.png").getObject()));
_ncl.setEnableClickEvent(processBA,"prevous_music",main.getObject(),"btn_prevous_Click");
_ncl.setEnableClickEvent(processBA,"next_music",main.getObject(),"btn_nextitem_Click");
_ncl.setEnableClickEvent(processBA,"playpause",main.getObject(),"btn_choidung_Click");
_ncl.SetTextField("title",_repair_title(BA.ObjectToString(_baihientai.Get((Object)("tenbai")))));
if (_playing) { 
_ncl.SetImage("playpause",(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"pause.png").getObject()));
 }else {
_ncl.SetImage("playpause",(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"play.png").getObject()));
 };
_ncl.setEnableClickEvent(processBA,"playpause",main.getObject(),"btn_choidung_Click");
_nb.Initialize(processBA);
_nb.setDefaultSound(Common.False);
_nb.setDefaultVibrate(Common.False);
// An ongoing notification cannot be swiped away by the user.
_nb.setOnGoingEvent(Common.True);
_nb.setActivity(processBA,main.getObject());
_nb.setShowTime(Common.False);
// The ID never changes, so by Android's notification rules each call replaces the previous
// notification instead of adding a new one.
_id = (int) (94512);
_nb.setSmallIcon("icon");
_nb.setCustomLayout((android.widget.RemoteViews)(_ncl.getObject()));
_nb.Notify(processBA,_id);
return "";
}
public static String  _change_volume(int _percent) throws Exception{
try { 
// Changes both players and both channels by the same amount; for example, 50 becomes 0.5.
// Exceptions are stored in processBA and are not rethrown.
_m_player1.SetVolume((float) (_percent/(double)100),(float) (_percent/(double)100));
_mp_local.SetVolume((float) (_percent/(double)100),(float) (_percent/(double)100));
 } 
       catch (Exception e) {
			processBA.setLastException(e);	};
return "";
}
/**
 * Toggles whichever player the mode selects, then updates the notification and main's button to
 * match the new state.
 */
public static String  _pause_and_play() throws Exception{
if ((_chedo).equals("taive")) { 
if (_mp_local.IsPlaying()) { 
_mp_local.Pause();
_hien_thong_bao_fix(Common.False);
Common.CallSubDelayed(processBA,(Object)(main.getObject()),"show_play_button");
 }else {
_hien_thong_bao_fix(Common.True);
_mp_local.Play();
Common.CallSubDelayed(processBA,(Object)(main.getObject()),"show_pause_button");
 };
 }else {
if (_m_player1.IsPlaying()) { 
_m_player1.Pause();
_hien_thong_bao_fix(Common.False);
Common.CallSubDelayed(processBA,(Object)(main.getObject()),"show_play_button");
 }else {
_m_player1.Play();
_hien_thong_bao_fix(Common.True);
Common.CallSubDelayed(processBA,(Object)(main.getObject()),"show_pause_button");
 };
 };
return "";
}
/**
 * Only updates main's button to match whether the active player is playing; it does not change
 * playback.
 */
public static String  _show_pause_and_play_seek() throws Exception{
if ((_chedo).equals("taive")) { 
if (_mp_local.IsPlaying()) { 
Common.CallSubDelayed(processBA,(Object)(main.getObject()),"show_pause_button");
 }else {
Common.CallSubDelayed(processBA,(Object)(main.getObject()),"show_play_button");
 };
 }else {
if (_m_player1.IsPlaying()) { 
Common.CallSubDelayed(processBA,(Object)(main.getObject()),"show_pause_button");
 }else {
Common.CallSubDelayed(processBA,(Object)(main.getObject()),"show_play_button");
 };
 };
return "";
}
/**
 * Seeks to a percentage of the duration; for example, 25 percent of 200000 ms gives a position of
 * 50000. A paused player is also started, and the button is refreshed.
 */
public static String  _change_value(int _percent) throws Exception{
if ((_chedo).equals("taive")) { 
_mp_local.setPosition((int) ((_percent/(double)100)*_mp_local.getDuration()));
if (_mp_local.IsPlaying()==Common.False) { 
_mp_local.Play();
_show_pause_and_play_seek();
 };
 }else {
_m_player1.setPosition((int) ((_percent/(double)100)*_m_player1.getDuration()));
if (_m_player1.IsPlaying()==Common.False) { 
_m_player1.Play();
_show_pause_and_play_seek();
 };
 };
return "";
}
/**
 * Turns milliseconds into m:ss. Example: 125400 ms rounds to 125 s, which gives 2 minutes and 5
 * seconds, padded to "2:05".
 */
public static String  _converttotime(int _timevalue) throws Exception{
int _temp = 0;
int _minutes = 0;
int _seconds = 0;
_temp = (int) (Common.Round(_timevalue/(double)1000));
_minutes = (int) (Common.Floor(_temp/(double)60));
_seconds = (int) (_temp%60);
return Common.NumberFormat(_minutes,(int) (1),(int) (0))+":"+Common.NumberFormat(_seconds,(int) (2),(int) (0));
}
public static String  _donothing(String _text) throws Exception{
// Removes both real line breaks and the two-character sequence backslash-n; for example, "a\nb"
// becomes "ab".
return _text.replace("\n","").replace("\\n","");
}
public static String  _getfname(String _path) throws Exception{
// Returns the text after the last "/"; for example, "a/b/123.m4a" gives "123.m4a". When there is
// no slash, lastIndexOf returns -1 and the whole string is returned.
return _path.substring(_path.lastIndexOf("/")+1);
}
// JobDone handler of the module; downloads are awaited with Wait For in DownloadAndSave.
public static void  _jobdone(fensano.nhacvang.trutinh.bolero.httpjob _j) throws Exception{
}
public static String  _repair_title(String _title) throws Exception{
// Titles can arrive with "&amp;" in place of "&", and this turns it back into "&".
return _title.replace("&amp;","&");
}
}
