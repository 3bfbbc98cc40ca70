/*
 * Pauses listen_song_ser's music when a call rings or is answered. While this service exists, its
 * receiver gets phone state broadcasts and passes the state to _pe_phonestatechanged.
 */
package fensano.nhacvang.trutinh.bolero;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

public class pause_on_phone extends android.app.Service {
	// Listens for phone state changes while the service runs.
	private final BroadcastReceiver _pe = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				_pe_phonestatechanged(intent.getStringExtra(TelephonyManager.EXTRA_STATE));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	};

	public static Class<?> getObject() {
		return pause_on_phone.class;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Exported so the system's phone state broadcasts reach it; onDestroy unregisters the same
		// receiver.
		registerReceiver(_pe, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED), Context.RECEIVER_EXPORTED);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(_pe);
	}

	@Override
	public android.os.IBinder onBind(Intent intent) {
		return null;
	}

/**
 * An idle state does nothing, so music paused for a call stays paused after the call ends.
 */
public static String  _pe_phonestatechanged(String _state) throws Exception{
// A ringing or answered call pauses the music.
if ((_state).equals(TelephonyManager.EXTRA_STATE_RINGING) || (_state).equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) { 
listen_song_ser._pause_music();
 };
return "";
}
}
