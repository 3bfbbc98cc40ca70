// Stand-in for the B4A Audio library's MediaPlayerStream: prepares a URL asynchronously, raises
// <event>_streamready when it can play, then plays like the MediaPlayer.
package anywheresoftware.b4a.audio;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;

import java.io.IOException;

public class MediaPlayerStreamWrapper extends MediaPlayerWrapper {
	public void Initialize(final BA ba, String eventName) {
		Initialize2(ba, eventName);
		final String event = eventName.toLowerCase() + "_streamready";
		getObject().setOnPreparedListener(mp -> ba.raiseEvent(this, event));
	}

	public void Load(BA ba, String url) throws IOException {
		getObject().reset();
		getObject().setDataSource(url);
		getObject().prepareAsync();
	}
}
