/*
 * Runs once per process before any activity: passes the application context to SystemInfo, then
 * initializes xUtils with its debug output turned off.
 */
package app.pelvivex.lssongsyfood;

import android.app.Application;

import app.pelvivex.utils.SystemInfo;

import org.xutils.x;

public class MApplication extends Application {
	
    @Override  
    public void onCreate()  
    {
		super.onCreate();
		SystemInfo.create(this);
		x.Ext.init(this);
		x.Ext.setDebug(false);
    }
}
