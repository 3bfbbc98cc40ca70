// Stand-in for the B4A runtime's IntentWrapper: holds an android.content.Intent.
package anywheresoftware.b4a.objects;

public class IntentWrapper extends anywheresoftware.b4a.AbsObjectWrapper<android.content.Intent> {
}
