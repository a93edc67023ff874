/*
 * Shows the state of one bound room with a clock, a user popup and a grid of action buttons
 * rebuilt from that state. onCreate starts two self-rescheduling handler loops: a 30-second clock
 * tick and a 10-second room poll, whose callback posts RefreshRoomState to rebuild the button
 * list. A grid click goes through ClickBtn and stores the button's function key in
 * PubVariable.funBtnID. Password-guarded actions open PassActivity; onActivityResult verifies the
 * password, then either opens the scanner or calls the server. Server replies come back to
 * mHandler as messages 96, 97 or 162, and a successful reply triggers an immediate re-poll.
 */
package app.pelvivex.lssongsyfood;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.pelvivex.adapter.RoomBtnAdapter;
import app.pelvivex.dialog.PassActivity;
import app.pelvivex.entity.CunJiuErCode;
import app.pelvivex.entity.QuJiuErCode;
import app.pelvivex.http.entity.RoomBtn;
import app.pelvivex.srv.DataCenter;
import app.pelvivex.srv.result.GetClerkInfoResult;
import app.pelvivex.srv.result.GetStoreWineMainByOpenidResult;
import app.pelvivex.srv.result.RoomStateAndInfoResult;
import app.pelvivex.utils.PubVariable;
import app.pelvivex.utils.SystemInfo;
import app.pelvivex.utils.Tools;
import app.pelvivex.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import zxing.android.CaptureActivity;

public class RoomStatusActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Set in onCreate and cleared at the end of onDestroy, so it is non-null only while this
	 * activity exists.
	 */
	public static RoomStatusActivity INSTANCE = null;
	private ImageView imgLogo;
	private TextView txtClockDate;
	private TextView txtClockTime;
	/**
	 * Handler message codes, together with the literal codes 96, 97 and 162, must stay distinct
	 * from one another. They may share values with the request codes, as 2 does here, because
	 * those are matched only in onActivityResult.
	 */
	private static final int RefClockDateTime = 2;
	
	private LinearLayout layoutUser;
	private TextView txtCSName;
	
	private TextView txtRoomBtnRoomName;
	private GridView gridViewRoomBtn;
	private RoomBtnAdapter roomBtnAdapter;
    /**
     * Matched against requestCode in onActivityResult to tell a password result from a scan
     * result.
     */
    private final int RequestCode_PassActivity = 2;
    private final int RequestCode_CaptureActivity = 3;
	private static final int ClickBtn = 4;
	private static final int RefreshRoomState = 5;
	private static final int ROOMSTATE_AND_INFO = 6;
	/**
	 * This same list instance is given to the adapter, and RefreshRoomState refills it in place
	 * and then calls notifyDataSetChanged.
	 */
	private List<RoomBtn> roomBtnList = new ArrayList<RoomBtn>();
	/**
	 * The third constructor argument is the function key that ClickBtn, onActivityResult and
	 * checkScanChangSuoID compare against. These instances are reused on every refresh.
	 */
	RoomBtn dianDanBtn = new RoomBtn(R.mipmap.roombtn_diandan, "点单", "dianDan");
	RoomBtn fangTaiXinXiBtn = new RoomBtn(R.mipmap.roombtn_info, "房台信息", "fangTaiXinXi");
	RoomBtn chaKanZhangDanBtn = new RoomBtn(R.mipmap.roombtn_xiaofei, "查看账单", "chaKanZhangDan");
	RoomBtn shenQingQingTaiBtn = new RoomBtn(R.mipmap.roombtn_qingtai, "申请清台", "shenQingQingTai");
	RoomBtn saoMaCunJiuBtn = new RoomBtn(R.mipmap.roombtn_cunjiu, "扫码存酒", "saoMaCunJiu");
	RoomBtn saoMaQuJiuBtn = new RoomBtn(R.mipmap.roombtn_qujiu, "扫码取酒", "saoMaQuJiu");
	RoomBtn fangTaiDaiWeiBtn = new RoomBtn(R.mipmap.roombtn_daiwei, "房台带位", "fangTaiDaiWei");
	RoomBtn quXiaoDaiWeiBtn = new RoomBtn(R.mipmap.roombtn_canceldaiwei, "取消带位", "quXiaoDaiWei");
	private PopupWindow popUser;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_roomstatus);
		INSTANCE = this;
		imgLogo = (ImageView)findViewById(R.id.imgLogo);
		imgLogo.setOnClickListener(this);
		txtClockDate = (TextView)findViewById(R.id.txtClockDate);
		txtClockTime = (TextView)findViewById(R.id.txtClockTime);
		// Starts the clock loop, which sets both text views and reschedules itself.
		mHandler.sendEmptyMessage(RefClockDateTime);
		
		layoutUser = (LinearLayout)findViewById(R.id.layoutUser);
		layoutUser.setOnClickListener(this);
		txtCSName = (TextView)findViewById(R.id.txtCSName);
		// On mobile devices the name is hidden but its text is still set.
		if (PubVariable.bIsMobileDevice)
			txtCSName.setVisibility(View.GONE);
		txtCSName.setText(PubVariable.CSName);
		
		txtRoomBtnRoomName = (TextView)findViewById(R.id.txtRoomBtnRoomName);
		gridViewRoomBtn = (GridView)findViewById(R.id.gridViewRoomBtn);
		roomBtnAdapter = new RoomBtnAdapter(this, roomBtnList);
		gridViewRoomBtn.setAdapter(roomBtnAdapter);
		gridViewRoomBtn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int position, long id) {
				// position indexes roomBtnList, which is changed only inside the handler, so the
				// button is taken at click time and passed along as the message object.
				mHandler.sendMessage(mHandler.obtainMessage(ClickBtn, roomBtnList.get(position)));
			}
		});
		
		//判断前置条件
		mHandler.sendEmptyMessage(ROOMSTATE_AND_INFO);
	}
	
    /**
     * Queries by the bound room number, an empty second field and "0". The result object is not
     * used here: RefreshRoomState reads PubVariable.mRoom instead.
     */
    private void getRoomState() {
    	DataCenter.getInstance().roomStateAndInfo(new DataCenter.RoomStateAndInfoListener() {
			public void onResult(RoomStateAndInfoResult roomStateAndInfoResult) {
				mHandler.sendEmptyMessage(RefreshRoomState);
			}
		}, new ArrayList<String>(Arrays.asList(PubVariable.roomBoundResult.RoomNo, "", "0")));
	}
	
	
	@Override
	protected void onDestroy() {
		// Only the two self-rescheduling loops are cancelled here, so neither the clock nor the
		// poll restarts itself after destruction.
		this.mHandler.removeMessages(RefClockDateTime);
		this.mHandler.removeMessages(ROOMSTATE_AND_INFO);
		System.out.println("---RoomStatusActivity onDestroy");
		super.onDestroy();
		INSTANCE = null;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutUser:
			showPopUser();
			break;
		case R.id.btnFoodSet:
			// The server flag is reset and DisConnectSrv is sent to MainActivity before
			// BoundActivity opens and this activity finishes, with its popup closed first.
			popUser.dismiss();
			// The connection flag is cleared before MainActivity is asked to disconnect.
			MainActivity.hasConnectedSrv = false;
			MainActivity.INSTANCE.mHandler.sendEmptyMessage(MainActivity.DisConnectSrv);
			Intent intent = new Intent(RoomStatusActivity.this, BoundActivity.class);
	        startActivity(intent);
	        this.finish();
			break;
		case R.id.imgLogo:
			// Passing false leaves the user logged on.
			dianGeHome(false);
			break;
			case R.id.btnTuiChuChengXu:
			popUser.dismiss();
			MainActivity.INSTANCE.mHandler.sendEmptyMessage(MainActivity.ExitApp);
			break;
		default:
			break;
		}
	}
	
    private void showPopUser() {
        if (popUser == null) {
            View view = getLayoutInflater().inflate(R.layout.pop_user, null);
            view.findViewById(R.id.btnFoodSet).setOnClickListener(this);
            view.findViewById(R.id.btnTuiChuChengXu).setOnClickListener(this);
            TextView txtVer = (TextView)view.findViewById(R.id.txtVer);
            txtVer.setText("软件版本 v" + PubVariable.softVer);
            // Built once and reused. It is focusable, so the outside touch that dismisses it is
            // not also a click on the user area that would show it again. The clear background lets
            // an outside touch dismiss it before API 23 too.
            popUser = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popUser.setBackgroundDrawable(new ColorDrawable());
            popUser.setOutsideTouchable(true);
            popUser.setTouchable(true);
        }
        // A second tap on the user area closes the open popup instead of showing it again.
        if (popUser.isShowing()) {
            popUser.dismiss();
        } else {
        	popUser.showAsDropDown(layoutUser, 0, 0, Gravity.TOP | Gravity.RIGHT);
        }
    }
    
    /**
     * Posts DianGeHome with LogOffUser as the message object, and does nothing when MainActivity
     * is not alive.
     */
    private void dianGeHome(boolean LogOffUser)
    {
    	if (MainActivity.INSTANCE != null)
    		MainActivity.INSTANCE.mHandler.sendMessage(MainActivity.INSTANCE.mHandler.obtainMessage(MainActivity.DianGeHome, LogOffUser));	
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理密码输入和扫码结果
		if (resultCode == RESULT_OK) {
			// A successful result without extras is ignored entirely.
			Bundle bundle = data.getExtras();
			if (bundle == null)
				return;
			switch (requestCode) {
			case RequestCode_PassActivity:
				if (bundle.getString("input") != null)
				{
					final String password = bundle.getString("input");
					DataCenter.getInstance().getClerkInfo(new DataCenter.GetClerkInfoListener() {
						@Override
						public void onResult(GetClerkInfoResult getClerkInfoResult) {
							// Only errorCode "0" counts as a verified clerk. The result is then
							// kept in PubVariable, and any other code only shows errorMsg.
							if (getClerkInfoResult.errorCode.equals("0"))
							{				
								PubVariable.getClerkInfoResult = getClerkInfoResult;
								
								// Maps the function key chosen before PassActivity opened to a
								// branch. For example, "fangTaiDaiWei" gives 2 and a daiWei call;
								// an unknown key leaves -1 and nothing happens.
								int btnIndex = -1;
								switch (PubVariable.funBtnID) {
								case "saoMaCunJiu":
									btnIndex = 0;
									break;
								case "saoMaQuJiu":
									btnIndex = 1;
									break;
								case "fangTaiDaiWei":
									btnIndex = 2;
									break;
								case "quXiaoDaiWei":
									btnIndex = 3;
									break;
								case "shenQingQingTai":
									btnIndex = 4;
									break;
								default:
									break;
								}
								switch(btnIndex)
								{
								case 0:
								case 1:
						        	if (PubVariable.funBtnID.equals("saoMaCunJiu"))
										CaptureActivity.title = "扫码存酒";
						        	else if (PubVariable.funBtnID.equals("saoMaQuJiu"))
										CaptureActivity.title = "扫码取酒";
									// When the camera permission is not yet held, only the request
									// (code 1) is made here. The scanner opens directly only when
									// the permission is already granted.
									PubVariable.activity = "CaptureActivity";
									//检查权限
									if (ContextCompat.checkSelfPermission(RoomStatusActivity.this,
											Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
										ActivityCompat.requestPermissions(RoomStatusActivity.this, new String[] { Manifest.permission.CAMERA },1);
									}
									else
									{
										//直接启动扫码功能
										Intent openCameraIntent = new Intent(RoomStatusActivity.this, CaptureActivity.class);
										startActivityForResult(openCameraIntent, RequestCode_CaptureActivity);
									}
									break;
								case 2://带位
									// Sends "3", the clerk number, the password just entered and
									// the room number. The reply goes to mHandler as message 96,
									// so the result is handled in one place with the other two
									// actions.
									DataCenter.getInstance().daiWei(new DataCenter.DaiWeiListener() {
										@Override
										public void onResult(List<String> daiWeiResult) {
											Message msg = new Message();
											msg.what = 96;
											msg.obj = daiWeiResult;
											mHandler.sendMessage(msg);
										}
									}, Arrays.asList("3", PubVariable.clerkNo, password, PubVariable.mRoom.roomNo));
									break;
								case 3://取消带位
									DataCenter.getInstance().cancelDaiWei(new DataCenter.CancelDaiWeiListener() {
										@Override
										public void onResult(List<String> cancelDaiWeiResult) {
											Message msg = new Message();
											msg.what = 97;
											msg.obj = cancelDaiWeiResult;
											mHandler.sendMessage(msg);
										}
									}, Arrays.asList("3", PubVariable.clerkNo, password, PubVariable.mRoom.roomNo));
									break;
								case 4://申请清台
									DataCenter.getInstance().clearRoom(new DataCenter.ClearRoomListener() {
										@Override
										public void onResult(List<String> clearRoomResult) {
											Message msg = new Message();
											msg.what = 162;
											msg.obj = clearRoomResult;
											mHandler.sendMessage(msg);
										}
									}, Arrays.asList("3", PubVariable.clerkNo, password, PubVariable.mRoom.roomNo));
									break;
								default:
									break;
								}
							}
							else
							{
								Tools.alert(RoomStatusActivity.this, getClerkInfoResult.errorMsg);
							}
						}
					}, new ArrayList<String>(Arrays.asList("0", SystemInfo.getUuid().toString(), "1", password)));
				}
				break;
			case RequestCode_CaptureActivity:
				// The scan text is split on '|'. A store code needs ktvID|openID|nickName and a
				// take code needs ktvID|swID; extra fields are ignored. Java's split drops
				// trailing empty fields, so "A|B|" yields only 2 parts and fails the store check.
				String scanResult = bundle.getString("result");
				//存酒
				switch(PubVariable.funBtnID)
				{
				case "saoMaCunJiu":
					String[] cunJiuAry = scanResult.split("\\|");  
					if (cunJiuAry.length < 3) {
						Tools.alert(this, "请扫描存酒二维码!");
					}
					else 
					{
						CunJiuErCode cunJiu = new CunJiuErCode();
						cunJiu.ktvID = cunJiuAry[0];
						cunJiu.openID = cunJiuAry[1];
						cunJiu.nickName = cunJiuAry[2];
						//判断是否本场所
						PubVariable.mCunJiuErCode = cunJiu;
						checkScanChangSuoID(cunJiu.ktvID);
					}
					break;
				case "saoMaQuJiu":
					String[] quJiuAry = scanResult.split("\\|");  
					if (quJiuAry.length < 2) {
						Tools.alert(this, "请扫描取酒二维码!");
					}
					else 
					{
						QuJiuErCode qu = new QuJiuErCode();
						qu.ktvID = quJiuAry[0];
						qu.swID = quJiuAry[1];
						//判断是否本场所
						PubVariable.mQuJiuErCode = qu;
						checkScanChangSuoID(qu.ktvID);
					}
					break;
				}
				
				break;
			}//switch(requestCode)
		}
	}
	
	private void checkScanChangSuoID(String ktvID) {
		// A code from another venue stops the flow with an alert. A matching ktvID continues
		// according to the current funBtnID.
		if (!ktvID.equals(PubVariable.getCSIDResult.csID)) {
			Tools.alert(this, "不是本场所二维码!");
		}
		else
		{
			switch (PubVariable.funBtnID) {
			case "saoMaCunJiu":
				//通过openID获取微信客户
				DataCenter.getInstance().getStoreWineMainByOpenid(new DataCenter.GetStoreWineMainByOpenidListener() {
					@Override
					public void onResult(GetStoreWineMainByOpenidResult getStoreWineMainByOpenidResult) {
						// An empty guest name from the server is replaced with the scanned
						// nickname before the result is stored. It is stored whether or not
						// errorCode is "0".
						if (getStoreWineMainByOpenidResult.guestName.equals(""))
							getStoreWineMainByOpenidResult.guestName = PubVariable.mCunJiuErCode.nickName;
						PubVariable.getStoreWineMainByOpenidResult = getStoreWineMainByOpenidResult; 
						if (getStoreWineMainByOpenidResult.errorCode.equals("0")) {//找到
							//启动存酒Activity
							Intent intent = new Intent(RoomStatusActivity.this, StoreWineActivity.class);
					        RoomStatusActivity.this.startActivity(intent);
						}
						else
						{
							Tools.alert(RoomStatusActivity.this, getStoreWineMainByOpenidResult.errorMsg);
						}
					}
				}, new ArrayList<String>(Arrays.asList(PubVariable.mCunJiuErCode.openID)));
				
				break;
			case "saoMaQuJiu":
				// Captured at call time, so the success message names the room the request was
				// sent for even if PubVariable.mRoom changes before the reply.
				final String roomNo = PubVariable.mRoom.roomNo;
				DataCenter.getInstance().resumeWine(new DataCenter.ResumeWineListener() {
					@Override
					public void onResult(List<String> resumeWineResult) {
						if (resumeWineResult.get(0).equals("0"))
						{
							// The success alert uses MainActivity as its context, while failures
							// use this activity.
							Tools.alert(MainActivity.INSTANCE, "<房台:" + roomNo + ">请求取酒成功，等待吧台确认!");
						}
						else
						{
							Tools.alert(RoomStatusActivity.this, resumeWineResult.get(1));
						}
					}
				}, new ArrayList<String>(Arrays.asList(PubVariable.mQuJiuErCode.swID, PubVariable.clerkNo,PubVariable.clerkName, PubVariable.mRoom.roomNo, PubVariable.mRoom.masterID)));
				
				break;
			}
		}
	}
	
	/**
	 * Handles the clock tick, grid clicks, the room poll, the list rebuild and the three server
	 * replies. It is created with the thread that builds this activity.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RefClockDateTime:
				// Clearing pending ticks first keeps at most one tick queued, even when this case
				// is reached while one is still waiting.
				mHandler.removeMessages(RefClockDateTime);
				String curDate = Utils.dateToTime(new Date(), "yyyy-MM-dd");
				String curTime = Utils.dateToTime(new Date(), "HH:mm");
				String curWeek = Utils.getWeekOfDate(new Date());
				txtClockDate.setText(curDate);
				txtClockTime.setText(curWeek + " " + curTime);
				// 30*1000 = 30000 ms, so the displayed minute can lag by up to 30 seconds.
				mHandler.sendEmptyMessageDelayed(RefClockDateTime, 30*1000);
				break;
			case ClickBtn:
				RoomBtn roomBtn = (RoomBtn)msg.obj;
				// This stored key is the state that onActivityResult and checkScanChangSuoID read
				// later. A further grid click before they run would change which branch they take.
				PubVariable.funBtnID = roomBtn.function;
				switch (PubVariable.funBtnID) {
				case "saoMaCunJiu":
				case "saoMaQuJiu":
				case "fangTaiDaiWei":
				case "quXiaoDaiWei":
				case "shenQingQingTai":
			        Intent intentPass = new Intent(RoomStatusActivity.this, PassActivity.class);
					String title = "";
					if (PubVariable.funBtnID.equals("saoMaCunJiu")) {
						title = "请输入密码后扫描存酒二维码";
					}
					else if (PubVariable.funBtnID.equals("saoMaQuJiu")) {
						title = "请输入密码后扫码取酒二维码";
					}
					else if (PubVariable.funBtnID.equals("fangTaiDaiWei")) {
						title = "请输入密码(房台带位)";
					}
					else if (PubVariable.funBtnID.equals("quXiaoDaiWei")) {
						title = "请输入密码(取消带位)";
					}
					else if (PubVariable.funBtnID.equals("shenQingQingTai")) {
						title = "请输入密码(申请清台)";
					}
					intentPass.putExtra("title", title);
					RoomStatusActivity.this.startActivityForResult(intentPass, RequestCode_PassActivity);
					break;
				case "dianDan":
				case "fangTaiXinXi":
					// Clears earlier selections before fetching fresh room data for the next
					// screen.
					PubVariable.selectedFoodList.clear();
					DataCenter.getInstance().roomStateAndInfo(new DataCenter.RoomStateAndInfoListener() {
						@Override
						public void onResult(RoomStateAndInfoResult roomStateAndInfoResult) {
							PubVariable.roomStateAndInfoResult = roomStateAndInfoResult;
					        Class clazz = null;
							if (PubVariable.funBtnID.equals("dianDan"))
								clazz = FoodActivity.class;
							else
								clazz = RoomInfoActivity.class;
					        Intent intent = new Intent(RoomStatusActivity.this, clazz);
					        RoomStatusActivity.this.startActivity(intent);
						}
					}, new ArrayList<String>(Arrays.asList(PubVariable.mRoom.roomNo, PubVariable.mRoom.masterID, "0")));
					break;
				case "chaKanZhangDan":
					//打开账单
					Intent intent1 = new Intent(RoomStatusActivity.this, BillActivitiy.class);
			        RoomStatusActivity.this.startActivity(intent1);
					break;
				}				
				break;
			case ROOMSTATE_AND_INFO://刷新状态
				// As with the clock, a poll triggered early by a server reply cancels the pending
				// one so only one loop stays alive.
				mHandler.removeMessages(ROOMSTATE_AND_INFO);
				getRoomState();
				mHandler.sendEmptyMessageDelayed(ROOMSTATE_AND_INFO, 1000 * 10);
				break;
			// Rebuilds the buttons from the state name. For example, "已开房" gives 点单, 房台信息, 查看账单,
			// 申请清台, 扫码存酒 and 扫码取酒, which is six buttons.
			case RefreshRoomState://刷新房台状态，前置条件：RoomStateAndInfo已执行过！
	    		String roomState = PubVariable.getRoomStateName(PubVariable.mRoom);
	    		txtRoomBtnRoomName.setText(PubVariable.roomBoundResult.RoomNo + "(" + roomState + ")");
				// removeAll on the list itself empties it while keeping the instance the adapter
				// holds.
				roomBtnList.removeAll(roomBtnList);
				
				// 点单 depends on checkInRoomMode: "可用房" needs mode "2", "预定房" accepts "1" or "2",
				// and "已开房" always gets it.
				if (roomState.equals("可用房") && PubVariable.hallBoundResult.checkInRoomMode.equals("2"))
					roomBtnList.add(dianDanBtn);
				else if (roomState.equals("预定房") && (PubVariable.hallBoundResult.checkInRoomMode.equals("1") || PubVariable.hallBoundResult.checkInRoomMode.equals("2")))
					roomBtnList.add(dianDanBtn);
				else if (roomState.equals("已开房"))
					roomBtnList.add(dianDanBtn);
				
				// 房台信息 and the two scan buttons are added in every state, so the list always has
				// at least three entries.
				roomBtnList.add(fangTaiXinXiBtn);
				if (roomState.equals("已开房") || roomState.equals("结账房") || roomState.equals("并台房") )
					roomBtnList.add(chaKanZhangDanBtn);
				if (roomState.equals("预定房") || roomState.equals("已开房") || roomState.equals("结账房") || roomState.equals("清洁房"))
					roomBtnList.add(shenQingQingTaiBtn);
				
				roomBtnList.add(saoMaCunJiuBtn);
				roomBtnList.add(saoMaQuJiuBtn);	
				
				if (roomState.equals("可用房") || roomState.equals("预定房"))
					roomBtnList.add(fangTaiDaiWeiBtn);
				if (roomState.equals("带位房"))
					roomBtnList.add(quXiaoDaiWeiBtn);	
				
		    	// Columns are the button count, capped at 3 on mobile and 5 otherwise. Six buttons
		    	// give 3 columns in 2 rows on mobile, or 5 columns with one button on a second row
		    	// elsewhere. The count is never below three, so the column count is never zero.
		    	if (PubVariable.bIsMobileDevice)
					gridViewRoomBtn.setNumColumns(roomBtnList.size()<3?roomBtnList.size():3);
		    	else
					gridViewRoomBtn.setNumColumns(roomBtnList.size()<5?roomBtnList.size():5);
		    	
		    	roomBtnAdapter.notifyDataSetChanged();
				break;
			case 96://带位
			case 97://取消带位
			case 162://清台
				List<String> resultList = (List<String>)msg.obj;
				// "0" means success: for a clear-room reply a non-empty second element is shown as
				// an alert, and then the room is polled at once. "1" shows the server's message
				// from the second element, and any other value gives no feedback.
				if (resultList.get(0).equals("0"))//操作成功
				{
					if (msg.what == 162 && resultList.size() > 1)//清台返回的提示信息
					{
						if (!resultList.get(1).equals(""))
						{
							Tools.alert(RoomStatusActivity.this, resultList.get(1));
						}
					}
					
					mHandler.sendEmptyMessage(ROOMSTATE_AND_INFO);
				}
				else if (resultList.get(0).equals("1"))
				{
					Tools.alert(RoomStatusActivity.this, resultList.get(1));
				}
				break;
			}
		}
	};

}
