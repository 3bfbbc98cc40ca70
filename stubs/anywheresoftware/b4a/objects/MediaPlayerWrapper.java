// Stand-in for the B4A runtime's MediaPlayer: plays a file with android.media.MediaPlayer and raises
// <event>_complete when the song ends.
package anywheresoftware.b4a.objects;

import android.media.MediaPlayer;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.IOException;

public class MediaPlayerWrapper extends AbsObjectWrapper<MediaPlayer> {
	public void Initialize2(final BA ba, String eventName) {
		final String event = eventName.toLowerCase() + "_complete";
		setObject(new MediaPlayer());
		getObject().setOnCompletionListener(mp -> ba.raiseEvent(this, event));
	}

	/**
	 * Unlike B4A's MediaPlayer, which can load from File.DirAssets, this stub joins dir and name
	 * as a file path, so it cannot load assets.
	 */
	public void Load(String dir, String fileName) throws IOException {
		getObject().reset();
		getObject().setDataSource(new java.io.File(dir, fileName).toString());
		getObject().prepare();
	}

	public void Play() {
		getObject().start();
	}

	public void Pause() {
		getObject().pause();
	}

	public void Stop() {
		getObject().stop();
	}

	public boolean IsPlaying() {
		return getObject().isPlaying();
	}

	public int getPosition() {
		return getObject().getCurrentPosition();
	}

	public void setPosition(int milliseconds) {
		getObject().seekTo(milliseconds);
	}

	public int getDuration() {
		return getObject().getDuration();
	}

	public void SetVolume(float left, float right) {
		getObject().setVolume(left, right);
	}
}
