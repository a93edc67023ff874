/*
 * Holds one room's status row as public strings, including money amounts, times and flags kept as
 * text. No parsing, arithmetic or validation happens in this class, so callers must convert each
 * value themselves.
 */
package app.pelvivex.entity;

//房态结构体
public class RoomState {

	//房间号
	public String roomNo;
	
	//房间名称
	public String roomFlag;
	
	//房间类型
	public String roomType;
	
	//房台状态
	public String roomState;
	
	//消费人数
	public String guestCount;
	
	//消费金额
	public String foodMoney;
	
	//低消
	public String lowLimitMoney;
	
	public String freeMoney;
	
	//多低消
	public String overLowLimitMoney;
	
	//应付款
	public String noSettleMoney;
	
	//点单号
	public String masterID;
	
	//预结标志
	public String preSettleFlag;
	
	public String arriveDateTime;
	
	public String checkInDateTime;
	
	public String vipFlag;
	
	public String checkOutDateTime;
	
	public String testFlag;
	
	public String reserveClerk;
	
	public String reserveDateTime;
	
	public String ifBad;
	
	//挂账人
	public String guestName;
	
	public String roomMoney;
	
	/**
	 * The only field given a default in this class; every other field starts null until assigned.
	 */
	public String guestPhone = "";
	
	public String serviceFlag;
	
	public String dinnerMoney;
	
	public String birthdayFlag;
	
	public String lockFlag;
}
