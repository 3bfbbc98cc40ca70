package fensano.nhacvang.trutinh.bolero;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class httputils2service {
// Performs the GET on a background thread, keeps the body in the cache folder and completes the job on
// the main thread; a failed request or an HTTP error status completes it with _success false.
public static void  _submitjob(final httpjob _job,final String _link) throws Exception{
new Thread(() -> {
boolean ok = false;
try {
HttpURLConnection c = (HttpURLConnection) new URL(_link).openConnection();
if (c.getResponseCode() / 100 == 2) {
_job._tempfile = java.io.File.createTempFile("job", null, BA.applicationContext.getCacheDir());
try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(_job._tempfile)) {
Common.File.Copy2(in, out);
}
ok = true;
}
c.disconnect();
} catch (Exception e) {
_job._errormessage = e.toString();
}
final boolean success = ok;
BA.post(() -> _job._complete(success), 0);
}).start();
}
}
