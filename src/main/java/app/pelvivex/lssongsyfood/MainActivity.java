/*
 * Hosts a web app bundled in the assets inside an AgentWeb view and bridges it with native code.
 * The page calls the @JavascriptInterface methods registered under the name "android" for device
 * info, scanning, route tracking and login. Native events are posted to mHandler, which turns each
 * into a call of the page's androidCallJs function with a method name and a JSON string. A login
 * success starts a chain on DataCenter: connect, room bound, hall bound, then CSID, each step run
 * only after the previous one reports "0", ending in RoomStatusActivity. On failure the chain
 * dismisses the progress dialog and opens BoundActivity or shows an alert, and connectIng keeps
 * attempts from overlapping.
 */
package app.pelvivex.lssongsyfood;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.pelvivex.http.entity.AndroidCallJs2Mqtt;
import app.pelvivex.http.entity.AndroidCallJs2ScanQrCode;
import app.pelvivex.http.entity.AndroidCallJs2Web;
import app.pelvivex.http.entity.AndroidCallJsLogOffUser;
import app.pelvivex.http.entity.AndroidCallJsObject;
import app.pelvivex.srv.DataCenter;
import app.pelvivex.srv.result.GetCSIDResult;
import app.pelvivex.srv.result.HallBoundResult;
import app.pelvivex.srv.result.RoomBoundResult;
import app.pelvivex.srv.utils.ConnectListener;
import app.pelvivex.utils.PubVariable;
import app.pelvivex.utils.SystemInfo;
import app.pelvivex.utils.Tools;
import app.pelvivex.utils.Utils;
import app.pelvivex.widget.LoadingProgress;

import com.alibaba.fastjson.JSON;
import com.just.agentweb.AgentWeb;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.mina.core.session.IoSession;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import zxing.android.CaptureActivity;

public class MainActivity extends BaseActivity implements ConnectListener, View.OnClickListener {

	/**
	 * Set in onCreate and cleared in onDestroy; exitApp and the DianGeHome case post through it,
	 * so they need a live activity.
	 */
	public static MainActivity INSTANCE = null;
	/**
	 * Stays null until initLoginPage runs; androidCallJs drops calls while it is null.
	 */
	private AgentWeb mAgentWeb;
	private LinearLayout layoutAgentWeb;
	private LinearLayout loading;
	GifDrawable gifDrawable = null;
	private LoadingProgress mProDialog = null;
	/**
	 * Saved by scanQrCode and sent back with the scan result, so the page can match the result to
	 * its request.
	 */
	private String scanType = "";

	/**
	 * The last route the page reported through onWebPageChange; it starts empty, so no visible
	 * call is sent until the page has reported "/".
	 */
	private String mWebPage = "";
	/**
	 * True from the start of a connection attempt until any outcome or the close button;
	 * connectServer does nothing while it is set.
	 */
	private boolean connectIng = false;

	/**
	 * Set by goScan so that the pause and resume caused by the scanner screen are not reported to
	 * the page; onResume clears it.
	 */
	private boolean bGoScanPage = false;

	//异步消息处理
	private final static int CheckWebRoute = 0;
	public final static int ExitApp = 1;
	public final static int NetWorkStateChange = 10;  //网络状态改变
	private final static int AndroidCallJs_ScanQrCode = 15;  //webapp调用结果返回
	private final static int AndroidCallJs_Mqtt = 16;  //webapp mqtt
	public final static int AndroidCallJs_Web = 17;  //webapp js方法调用
	public final static int AndroidCallJs_Visible = 18;  //APP切前台，WEBAPP调用
	private final static int AndroidCallJs_OnPause = 19;  //APP切后台，WEBAPP调用
	public final static int AndroidCallJs_LogOffUser = 20;  //注销用户
	public final static int DianGeHome = 22;  	//点歌系统返回首页
	public final static int DisConnectSrv = 23;

	/**
	 * Set by onConnected and never reset in this class; once true, connectServer skips the socket
	 * step and goes straight to getBoundRoom.
	 */
	public static boolean hasConnectedSrv = false;
	
	/**
	 * Built without a Looper, so it binds to the thread that creates the activity (the main
	 * thread); bridge threads and network callbacks post here to run page calls on that thread.
	 */
	public Handler mHandler = new Handler() {
		
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

			switch (msg.what)
			{
				case CheckWebRoute:
				{
					// Drops any further queued CheckWebRoute, so several quick resumes produce one
					// check.
					mHandler.removeMessages(CheckWebRoute);
					// Only the root route gets the visible notice on resume; any other route gets
					// nothing.
					if(mWebPage.equals("/")) {
						mHandler.sendEmptyMessage(AndroidCallJs_Visible);
					}
				}break;

				case NetWorkStateChange:
				{
					// msg.obj must be an Integer or the cast throws; the value is only logged.
					int netState = (Integer)msg.obj;
					System.out.println("---NetWorkStateChange:"+netState);
				}break;

				case AndroidCallJs_Mqtt:
				{
					AndroidCallJs2Mqtt androidCallJs2Mqtt = (AndroidCallJs2Mqtt)msg.obj;
					AndroidCallJsObject androidCallJsObjectMqtt = new AndroidCallJsObject();
					androidCallJsObjectMqtt.method = androidCallJs2Mqtt.method;
					// The whole payload is serialized, including its own method field.
					androidCallJsObjectMqtt.androidParams = JSON.toJSONString(androidCallJs2Mqtt);
					androidCallJs(androidCallJsObjectMqtt);
				}break;

				case AndroidCallJs_Web:  //web调用
				{
					AndroidCallJs2Web androidCallJs2Web = (AndroidCallJs2Web)msg.obj;
					AndroidCallJsObject androidCallJsObjectWeb = new AndroidCallJsObject();
					androidCallJsObjectWeb.method = androidCallJs2Web.method;
					androidCallJsObjectWeb.androidParams = JSON.toJSONString(androidCallJs2Web);
					androidCallJs(androidCallJsObjectWeb);
				}break;
				case ExitApp:  //退出App
				{
					// The connection is closed before activities are finished and the process
					// exits.
					DataCenter.getInstance().destroyConnect();
					AtyContainer.getInstance().finishAllActivity();
					// finish is overridden below to move the task back, so the process actually
					// ends through System.exit.
					MainActivity.this.finish();
					System.exit(0);
				}break;

				case AndroidCallJs_Visible:  //前台显示
				{
					AndroidCallJsObject androidCallJsObjectVisible = new AndroidCallJsObject();
					androidCallJsObjectVisible.method = "visible";
					androidCallJsObjectVisible.androidParams = "";
					androidCallJs(androidCallJsObjectVisible);
				}break;
				case AndroidCallJs_OnPause:  //WebApp onPause
				{
					AndroidCallJsObject androidCallJsObjectPause = new AndroidCallJsObject();
					androidCallJsObjectPause.method = "pause";
					androidCallJsObjectPause.androidParams = "";
					androidCallJs(androidCallJsObjectPause);
				}break;
				case AndroidCallJs_ScanQrCode:  //扫码结果
				{
					AndroidCallJs2ScanQrCode androidCallJs2ScanQrCode = (AndroidCallJs2ScanQrCode)msg.obj;
					AndroidCallJsObject androidCallJsObjectScanQrCode = new AndroidCallJsObject();
					androidCallJsObjectScanQrCode.method = androidCallJs2ScanQrCode.method;
					androidCallJsObjectScanQrCode.androidParams = JSON.toJSONString(androidCallJs2ScanQrCode);
					androidCallJs(androidCallJsObjectScanQrCode);
				}break;
				case AndroidCallJs_LogOffUser:  //注销用户
				{
					AndroidCallJsLogOffUser androidCallJsLogOffUser = (AndroidCallJsLogOffUser)msg.obj;
					AndroidCallJsObject androidCallJsObjectLogOffUser = new AndroidCallJsObject();
					androidCallJsObjectLogOffUser.method = androidCallJsLogOffUser.method;
					androidCallJsObjectLogOffUser.androidParams = JSON.toJSONString(androidCallJsLogOffUser);
					androidCallJs(androidCallJsObjectLogOffUser);
				}break;
				case DianGeHome:  //点歌系统返回首页
				{
					// Builds a web call to the "/home" route with empty JSON params and reposts it
					// as AndroidCallJs_Web, so it takes the same serialization path; method is not
					// set here.
					AndroidCallJs2Web androidCallJs2Home = new AndroidCallJs2Web();
					androidCallJs2Home.page = "/home";
					androidCallJs2Home.params = "{}";
					INSTANCE.mHandler.sendMessage(INSTANCE.mHandler.obtainMessage(MainActivity.AndroidCallJs_Web,  androidCallJs2Home));
					AtyContainer.getInstance().keepFirstActivity();
				}break;
				case DisConnectSrv:
				{
					// onResume posts this every time the activity comes to the front.
					DataCenter.getInstance().destroyConnect();
				}break;
			}
        }
    };

	/**
	 * Calls the page's global androidCallJs(method, params) through AgentWeb; the returned value
	 * is ignored.
	 */
	private void androidCallJs(AndroidCallJsObject androidCallJsObject)
	{
		if(mAgentWeb != null){
			mAgentWeb.getJsAccessEntrace().quickCallJs("androidCallJs", new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String value) {

						}
					}, androidCallJsObject.method, androidCallJsObject.androidParams);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK is handled, so a cancelled scan sends nothing to the page.
		if (resultCode == RESULT_OK)
		{
			Bundle bundle = data.getExtras();
			// 11002 is the request code goScan uses.
			if (requestCode == 11002)  //webapp二维码扫描
			{
				String scanResult = bundle.getString("result");
				AndroidCallJs2ScanQrCode androidCallJs2ScanQrCode = new AndroidCallJs2ScanQrCode();
				androidCallJs2ScanQrCode.scanType = scanType;
				androidCallJs2ScanQrCode.scanResult = scanResult;
				// Delivered through the handler like every other page call.
				mHandler.sendMessage( mHandler.obtainMessage(MainActivity.AndroidCallJs_ScanQrCode,  androidCallJs2ScanQrCode));

			}
		}
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
		
        INSTANCE = MainActivity.this;

		//查询工行Smartpos设备
		PubVariable.DeviceIsICBC_A90POS = Tools.isServiceRunning(this, "com.icbc.smartpos.transservice.TransService");
		PubVariable.DeviceIsSaoBei_A8POS = Tools.isHasPackage(this, "cn.lcsw.lcpos");

		System.out.println("---DeviceIsICBC_A90POS:"+PubVariable.DeviceIsICBC_A90POS);
		System.out.println("---DeviceIsSaoBei_A8POS:"+PubVariable.DeviceIsSaoBei_A8POS);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        PubVariable.screenWidth = dm.widthPixels;
        PubVariable.screenHeight = dm.heightPixels;


		System.out.println("---分辨率:"+PubVariable.screenWidth +"*"+PubVariable.screenHeight);
		System.out.println("---尺寸(英寸):"+ Utils.getPhysicsScreenSize(MainActivity.this));

		// The isPad result is stored inverted in bIsMobileDevice, which getIsMobileDevice reports
		// to the page.
		if (Utils.isPad(MainActivity.this)) {
			System.out.println("---当前为Ipad设备");
			PubVariable.bIsMobileDevice = false;

		} else {
			System.out.println("---当前为手机设备");
			PubVariable.bIsMobileDevice = true;
		}


		  loading = (LinearLayout)findViewById(R.id.loading);
		  layoutAgentWeb = (LinearLayout)findViewById(R.id.layoutAgentWeb);
		  // The loading view is shown first, but initLoginPage swaps it for the web view at the
		  // end of onCreate.
		  loading.setVisibility(View.VISIBLE);
    	  layoutAgentWeb.setVisibility(View.GONE);

		  final GifImageView gif = (GifImageView)findViewById(R.id.gif);
		  gifDrawable = (GifDrawable) gif.getDrawable();
		  gifDrawable.setLoopCount(100);

		 try {
            // On failure softVer keeps its earlier value and the error is only logged.
            PackageInfo pkgVer = getPackageManager().getPackageInfo(getPackageName(), 0);
			 PubVariable.softVer = pkgVer.versionName;  //版本号
        } catch (Exception e) {
            e.printStackTrace();
        }

		initLoginPage();
    }

	@Override
	protected void onResume()
	{
		// After the scanner, skip the route check and clear the flag; otherwise check the route
		// 500 ms after resuming.
		if (bGoScanPage == false)
		{
			mHandler.sendEmptyMessageDelayed(CheckWebRoute, 500);
		}
		else
		{
			bGoScanPage = false;
		}

		super.onResume();

		// Closes the DataCenter connection each time the activity returns to the foreground.
		mHandler.sendEmptyMessage(DisConnectSrv);
	}

	@Override
	protected void onPause()
	{
		// Same flag as onResume, so opening the scanner does not send pause to the page.
		if(!bGoScanPage) {
			mHandler.sendEmptyMessage(AndroidCallJs_OnPause);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Clears the static reference so it does not point at a destroyed activity.
		INSTANCE = null;
		
		super.onDestroy();
	}

	private void initLoginPage(){
		loading.setVisibility(View.GONE);
    	layoutAgentWeb.setVisibility(View.VISIBLE);
		if(gifDrawable!=null) gifDrawable.stop();
		String webAppName = "dist";

		// Loads the web app from the dist folder of the assets.
		String url = "file:///android_asset/" + webAppName +"/index.html";

		layoutAgentWeb = (LinearLayout)findViewById(R.id.layoutAgentWeb);
    	// -1 is MATCH_PARENT for both sides; the page reaches the @JavascriptInterface methods
    	// through the "android" object.
    	mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(layoutAgentWeb, new LinearLayout.LayoutParams(-1, -1))
                .closeIndicator()
				.addJavascriptInterface("android", this)
                .createAgentWeb()
                .ready()
                .go(url);
		mAgentWeb.getAgentWebSettings().getWebSettings().setAllowUniversalAccessFromFileURLs(true);
	}

	@Override
	public void finish() {
        // Moves the task to the background instead of finishing; with false this only happens when
        // this activity is the task's root.
        moveTaskToBack(false);
    }

	@JavascriptInterface
	public String getIsMobileDevice()  //是否移动设备
	{
		// Returns "1" on a phone and an empty string otherwise.
		return PubVariable.bIsMobileDevice ? "1":"";
	}

	@JavascriptInterface
	public String getMac()  //获取MAC地址
	{
		return PubVariable.deviceMac;
	}

	@JavascriptInterface
	public String getVer()  //获取软件版本号
	{
		return PubVariable.softVer;
	}

	@JavascriptInterface
	public void exitApp() //退出App
	{
		// Bridge methods run on a WebView background thread, so exit is posted to the main-thread
		// handler.
		INSTANCE.mHandler.sendEmptyMessage(ExitApp);
	}

	@JavascriptInterface
	public void back() //打开房态页面
	{
		Intent intent = new Intent(this, RoomStatusActivity.class);
		startActivity(intent);
	}

	@JavascriptInterface
	public void scanQrCode(String scanType){  //二维码扫描
		// Saved before the permission check so that it survives the permission round trip.
		this.scanType = scanType;

		if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			// Request code 1 is the one onRequestPermissionsResult handles.
			ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
		} else {
			goScan();
		}
	}
	
	private void goScan()
	{
		// Set before launching, so the onPause the scanner causes skips the page notice.
		bGoScanPage = true;
		CaptureActivity.title = "扫码";
		Intent openCameraIntent = new Intent(this, CaptureActivity.class);
		startActivityForResult(openCameraIntent, 11002);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch(requestCode){
			case 1:
				// An empty grantResults, as from an interrupted request, counts as denied: a toast
				// shows, no scan starts and the page gets no result.
				if(grantResults.length>0&&grantResults[0]== PackageManager.PERMISSION_GRANTED){
					goScan();
				} else{
					Toast.makeText(this, "你拒绝了权限申请，可能无法打开相机扫码！", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
		}
	}

	@JavascriptInterface
	public void onWebPageChange(String webPage) { //当前页面改变
		System.out.println("---onWebPageChange:"+webPage);
		// Written on a bridge thread and read on the main thread by the CheckWebRoute case.
		mWebPage = webPage;
    }

	@JavascriptInterface
	public void loginSuccess(){  //WebApp登录验证成功
		connectServer();
	}

	@Override
    public void onClick(View v) {
        // Only clears the flag and the dialog so a new attempt can start; the background connect
        // is not stopped here and its callbacks can still arrive.
        if (v.getId() == R.id.closeBtn){
			connectIng = false;
			mProDialog.dismiss();
        } 
    }

	private void connectServer(){
		// Repeated loginSuccess calls during an attempt start no parallel connection.
		if(connectIng) return;

		if(hasConnectedSrv) {
			getBoundRoom();
		}
		else {
			connectIng = true;

			// The dialog cannot be cancelled by back or outside touch; only the close button
			// dismisses it.
			mProDialog = new LoadingProgress(this, R.style.dialog);
			mProDialog.show();
			mProDialog.setMessage("正在连接服务器...");
			mProDialog.setCancelable(false);
			mProDialog.setCanceledOnTouchOutside(false);
			mProDialog.closeBtn.setVisibility(View.VISIBLE);
			mProDialog.closeBtn.setOnClickListener(this);

			// The connect runs on its own thread and reports through the ConnectListener
			// callbacks; a non-numeric port makes Integer.valueOf throw in that thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					DataCenter.getInstance().connectServer(SystemInfo.getServerIp(), Integer.valueOf(SystemInfo.getServerPort()), MainActivity.this);
				}
			}).start();
		}
	}

	@Override
	public void onConnected(IoSession session) {

		// Stores the session first, then connectSuccess moves the next step to the UI thread.
		connectIng = false;
		hasConnectedSrv = true;

		DataCenter.getInstance().setServerIoSession(session);
		connectSuccess();
	}

	@Override
	public void sessionClosed() {
		// Only clears the attempt flag; hasConnectedSrv stays as it is.
		connectIng = false;
	}

	@Override
	public void onConnectTimeOut() {
		// BoundActivity opens only when no connection ever succeeded; otherwise the timeout just
		// shows a toast and closes the dialog.
		connectIng = false;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainActivity.this,"酒水服务连接失败!",Toast.LENGTH_SHORT).show();
				mProDialog.dismiss();
				if(!hasConnectedSrv) {
					Intent intent = new Intent(MainActivity.this, BoundActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	private void connectSuccess() {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The PC name is the first field of the room-bound request, so an empty one, say
				// "", stops the chain and opens BoundActivity.
				if (SystemInfo.getPCName().equals("")) {
					connectIng = false;
					Toast.makeText(MainActivity.this, "房台计算机名不允许为空!", Toast.LENGTH_SHORT).show();
					mProDialog.dismiss();
					Intent intent = new Intent(MainActivity.this, BoundActivity.class);
					startActivity(intent);
				} else {
					getBoundRoom();
				}
			}
		});
	}

	/**
	 * Sends seven strings: the PC name, then "", "4" and four more "". The result is stored in
	 * PubVariable before it is checked.
	 */
	private void getBoundRoom() {

		mProDialog.setMessage("数据加载中...");
		DataCenter.getInstance().getRoomBound(new DataCenter.RoomBoundListener(){

			@Override
			public void onResult(final RoomBoundResult result) {

				PubVariable.roomBoundResult = result;
				// "0" means success; the callback may run off the UI thread, so the failure path
				// moves to it for the toast, dialog and BoundActivity.
				if(result.ErrorCode.equals("0")){
					hallBound();
				}
				else{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							connectIng = false;
							Toast.makeText(MainActivity.this,"房间绑定失败:"+result.ErrorMsg,Toast.LENGTH_SHORT).show();
							mProDialog.dismiss();
							Intent intent = new Intent(MainActivity.this, BoundActivity.class);
							startActivity(intent);
						}
					});
				}

			}
		}, Arrays.asList(SystemInfo.getPCName(),"","4", "", "", "", ""));
	}

	private void hallBound() {

		// Sends the UUID string, "", "0" and "". A failure shows an alert and does not open
		// BoundActivity.
		DataCenter.getInstance().hallBound(new DataCenter.HallBoundListener(){

			@Override
			public void onResult(final HallBoundResult result) {
				PubVariable.hallBoundResult = result;

				// Success moves to the UI thread before the CSID request.
				if(result.errorCode.equals("0")){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							getCSID();
						}
					});
				}
				else{
					connectIng = false;

					mProDialog.dismiss();
					Tools.alert(MainActivity.this, result.errorMsg);
				}
			}

		}, new ArrayList<String>(Arrays.asList(SystemInfo.getUuid().toString(),"", "0", "")));
	}

	private void getCSID() {

		// Sends one empty string. Either outcome clears connectIng; only "0" opens
		// RoomStatusActivity, anything else shows errorMsg.
		DataCenter.getInstance().getCSID(new DataCenter.GetCSIDListener(){

			@Override
			public void onResult(final GetCSIDResult result) {
				PubVariable.getCSIDResult = result;
				mProDialog.dismiss();
				if(result.errorCode.equals("0")){
					connectIng = false;

					mProDialog.dismiss();
					Intent intent = new Intent(MainActivity.this, RoomStatusActivity.class);
					startActivity(intent);
				}
				else{
					connectIng = false;

					mProDialog.dismiss();
					Tools.alert(MainActivity.this, result.errorMsg);
				}
			}

		}, new ArrayList<String>(Arrays.asList("")));
	}
}
