package fensano.nhacvang.trutinh.bolero;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

public class httpjob {
public String _jobname = "";
public boolean _success = false;
public Object _target = null;
public String _errormessage = "";
// The downloaded body, kept by httputils2service in the app's cache folder.
public java.io.File _tempfile = null;

public String  _initialize(BA _ba,String _name,Object _target) throws Exception{
_jobname = _name;
this._target = _target;
return "";
}
public String  _download(String _link) throws Exception{
httputils2service._submitjob(this,_link);
return "";
}
public File.InputStreamWrapper  _getinputstream() throws Exception{
return AbsObjectWrapper.ConvertToWrapper(new File.InputStreamWrapper(), new java.io.FileInputStream(_tempfile));
}
public String  _release() throws Exception{
if (_tempfile != null) _tempfile.delete();
return "";
}
// Called on the main thread when the transfer ends: JobDone is raised on the target with this job as sender.
public String  _complete(boolean _ok) {
_success = _ok;
BA.of(_target).raiseEvent(this, "jobdone", this);
return "";
}
}
