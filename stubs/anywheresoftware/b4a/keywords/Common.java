// Stand-in for the B4A runtime's keywords (Common): the members this project calls, on Android's classes.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final float Density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
	public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
	public static final ApplicationWrapper Application = new ApplicationWrapper();

	public static class ApplicationWrapper {
		public String getPackageName() {
			return BA.applicationContext.getPackageName();
		}
	}

	public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
	}

	public static void LogImpl(String id, String text, int color) {
		BA.LogInfo(text);
	}

	public static long Round(double d) {
		return Math.round(d);
	}

	public static double Floor(double d) {
		return Math.floor(d);
	}

	public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
		java.text.NumberFormat f = java.text.NumberFormat.getInstance();
		f.setMinimumIntegerDigits(minimumIntegers);
		f.setMaximumFractionDigits(maximumFractions);
		return f.format(number);
	}

	public static void StartService(BA ba, Object module) {
		Context c = BA.applicationContext;
		c.startService(new Intent(c, (Class<?>) module));
	}

	/** Runs the module's sub after the current message; a module that is not created or is paused misses it. */
	public static void CallSubDelayed(BA ba, final Object module, final String sub) {
		// Unlike B4A, which starts a stopped service and holds the call for a paused activity
		// until it resumes, this stub drops the call in both cases.
		BA.post(() -> {
			BA target = BA.of(module);
			if (target != null)
				target.raiseEvent(null, sub);
		}, 0);
	}

	public static void Sleep(final BA ba, final BA.ResumableSub rsub, int milliseconds) {
		BA.post(() -> BA.resumeSub(ba, rsub, null), milliseconds);
	}

	public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object sender) {
		BA.addWaiting(event, ba, rsub, sender);
	}

	/** Raises "complete" for the caller waiting on this sub, after the current message. */
	public static void ReturnFromResumableSub(final BA.ResumableSub rsub, final Object value) {
		BA.post(() -> BA.resumeWaiting("complete", rsub, new Object[] {value}), 0);
	}

	public static AbsObjectWrapper<Bitmap> LoadBitmap(String dir, String file) throws IOException {
		try (InputStream in = dir.equals(File.getDirAssets()) ? BA.applicationContext.getAssets().open(file)
				: new FileInputStream(new java.io.File(dir, file))) {
			return AbsObjectWrapper.ConvertToWrapper(new AbsObjectWrapper<Bitmap>() {}, BitmapFactory.decodeStream(in));
		}
	}
}
