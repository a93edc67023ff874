/*
 * Base activity that hides the system navigation, swallows the Back key and registers itself with
 * AtyContainer and PubVariable. On resume it becomes DataCenter's connection listener and toasts
 * each connect, close or timeout on the UI thread. It also binds two payment-terminal services
 * whose interfaces live in static fields shared by all activities of this type. bindDeviceService
 * must run before those fields can fill in, and unbindDeviceService releases both bindings.
 */
package app.pelvivex.lssongsyfood;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import app.pelvivex.srv.DataCenter;
import app.pelvivex.srv.utils.ConnectListener;
import app.pelvivex.utils.PubVariable;

import com.icbc.smartpos.deviceservice.aidl.IDeviceService;
import com.icbc.smartpos.deviceservice.aidl.IPrinter;
import com.icbc.smartpos.transservice.aidl.ITransService;

import org.apache.mina.core.session.IoSession;

/**
 * Activity基类，所有的Activity是这个类的子类
 */

public class BaseActivity extends AppCompatActivity implements ConnectListener {

	Bundle baseResult;

	//trans数据
	Bundle transResult;
	boolean hasTransResult;

	//附加的支付数据
	Bundle extraInfo;
	boolean hasExtraInfo;

	//AIDL接口版本
	static final String AIDL_VER = "V0.0.10";

	//app名称
	static final String APP_NAME = "点单支付";

	//相关服务接口
	static ITransService itransService;
	/**
	 * Static, so a binding made from one activity serves the others. iPrinter stays null until the
	 * device service connects and getPrinter succeeds.
	 */
	static IDeviceService ideviceService;
	static IPrinter iPrinter;

	//是否成功绑定服务
	static boolean isBind = false;

	//绑定交易相关接口服务
	ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Toast.makeText(BaseActivity.this, "支付服务中断", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is only converted and stored here. Android delivers this callback after
			// bindService returns, so the field can still be null right after binding.
			itransService = ITransService.Stub.asInterface(service);
		}
	};

	//绑定功能相关接口服务
	ServiceConnection connection2 = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Toast.makeText(BaseActivity.this, "设备服务中断", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			ideviceService = IDeviceService.Stub.asInterface(service);
			// The printer is fetched only when the binder converted to an interface. If getPrinter
			// fails, iPrinter keeps its previous value and a toast shows the error.
			if (ideviceService != null) {
				try {
					iPrinter = ideviceService.getPrinter();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(BaseActivity.this, "获取设备打印接口异常:" + e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		hideNavigation();

		//将Activity放入栈中
		PubVariable.curActivity = this;
		// Paired with removeActivity in onDestroy, so the container holds each activity until it
		// is destroyed.
		AtyContainer.getInstance().addActivity(this);
	}

	public void hideNavigation(){
		View decorView = getWindow().getDecorView();
		// With the sticky immersive flag, a swipe shows the bars briefly and they hide again on
		// their own.
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		decorView.setSystemUiVisibility(uiOptions);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming Back here means a subclass cannot be left with the Back key unless it
		// overrides onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//将activity移出栈
		AtyContainer.getInstance().removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// For example, a local name "pay.PayActivity" gives "PayActivity". That short form is what
		// the field holds while changeConnectListener runs, and the last line then replaces it
		// with the full local name.
		String[] name = this.getLocalClassName().split("\\.");
		PubVariable.activity = name[name.length - 1];
		// Makes the resumed activity the receiver of DataCenter's connection callbacks below.
		DataCenter.getInstance().changeConnectListener(BaseActivity.this);
		PubVariable.activity = this.getLocalClassName();
	}

	@Override
	public void onConnected(IoSession session) {
		// These callbacks can come from a network thread, so each toast is posted to the UI
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, "酒水服务连接成功!", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void sessionClosed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, "酒水服务连接断开!", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onConnectTimeOut() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, "酒水服务连接失败!", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void bindDeviceService() {
		try {
			Intent intent = new Intent();
			// An action plus an explicit package targets the transaction service. Binding through
			// the application context ties the binding to the app rather than to this activity.
			intent.setAction("com.icbc.smartpos.transservice.TransService");
			intent.setPackage("com.icbc.smartpos.bankpay");
			getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);

			//绑定功能相关接口服务
			Intent intent2 = new Intent();
			intent2.setAction("com.icbc.smartpos.device_service");
			intent2.setPackage("com.icbc.smartpos.deviceservice");
			getApplicationContext().bindService(intent2, connection2, Context.BIND_AUTO_CREATE);
			// Set once both bindService calls return without throwing, whether or not either
			// connection has completed yet.
			isBind = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void unbindDeviceService() {
		try {
			// Unbinds only after a bind attempt has set the flag. If the first unbind throws, the
			// second is skipped and the exception is only printed.
			if (isBind) {
				getApplicationContext().unbindService(connection);
				getApplicationContext().unbindService(connection2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
