// Stand-in for the B4A runtime's BA, the link between a module and Android: subs found by name and raised
// as events, subs waiting with Wait For, and the main thread's queue. Written for this project's callers.
package anywheresoftware.b4a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class BA {
	public static Context applicationContext;
	/** The module's subs: name lower case, without the leading "_". */
	public final HashMap<String, Method> htSubs = new HashMap<>();
	public android.app.Service service;
	public Exception lastException;
	private boolean paused;
	/** Resumable subs waiting with Wait For: {event, sender or null for any, sub, BA}. */
	private static final ArrayList<Object[]> waiting = new ArrayList<>();

	public abstract static class ResumableSub {
		public int state;
		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	public BA(Context context, Object layout, Object sharedProcessBA, String packageName, String className) {
		applicationContext = context.getApplicationContext();
	}

	public static void LogInfo(String text) {
		Log.i("B4A", text);
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	/** There is no debugger shell in this build. */
	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	/** The BA of a module (its class), or null when the module has not been created. */
	public static BA of(Object module) {
		try {
			return (BA) ((Class<?>) module).getField("processBA").get(null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public static void post(Runnable r, long delayMs) {
		new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
	}

	public void loadHtSubs(Class<?> module) {
		for (Method m : module.getDeclaredMethods())
			if (m.getName().startsWith("_"))
				htSubs.put(m.getName().substring(1).toLowerCase(), m);
	}

	public void setActivityPaused(boolean value) {
		paused = value;
	}

	public void setLastException(Exception e) {
		lastException = e;
		LogInfo(String.valueOf(e));
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/** A sub waiting for this event and sender is resumed instead of the module's sub of that name. */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		event = event.toLowerCase();
		if (resumeWaiting(event, sender, params) || (paused && !allowDuringPause))
			return null;
		Method m = htSubs.get(event);
		if (m == null) {
			if (throwErrorIfMissingSub)
				throw new RuntimeException("Sub " + event + " was not found.");
			return null;
		}
		try {
			return m.invoke(null, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the module's hook sub of that name, when it has one. */
	public boolean runHook(String name, Object target, Object[] args) {
		if (!htSubs.containsKey(name))
			return false;
		raiseEvent2(target, true, name, false, args == null ? new Object[0] : args);
		return true;
	}

	private static Object unwrap(Object o) {
		return o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).getObject() : o;
	}

	public static void addWaiting(String event, BA ba, ResumableSub rsub, Object sender) {
		waiting.add(new Object[] {event.toLowerCase(), unwrap(sender), rsub, ba});
	}

	public static boolean resumeWaiting(String event, Object sender, Object[] params) {
		Object s = unwrap(sender);
		for (Object[] w : waiting) {
			if (w[0].equals(event) && (w[1] == null || w[1] == s)) {
				waiting.remove(w);
				resumeSub((BA) w[3], (ResumableSub) w[2], params);
				return true;
			}
		}
		return false;
	}

	public static void resumeSub(BA ba, ResumableSub rsub, Object[] result) {
		try {
			rsub.resume(ba, result);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
