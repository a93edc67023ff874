package app.pelvivex.entity;

/**
 * One ordered line. groupID and the spec and name fields default to empty, the rest to null. Price
 * and quantity are strings and must be parsed before arithmetic.
 */
public class SelectFood {

	//集团ID
	public String groupID = "";
	
	//单据编号
	public String flag;
	
	//菜品代码
	public String foodNo;
	
	//菜品名称
	public String foodName;
	
	//数量
	public String quantity;
	
	//单位
	public String monad;
	
	//价格
	public String price;
	
	//是否打包
	public String ifPack;
	
	//备注
	public String note;
	
	//可否减免(用于判断哪些菜品有减免权限/哪些菜品无减免权限)
	public String limitDisRate;
	
	//规格1
	public String adds1Name = "";
	
	//规格2
	public String adds2Name = "";
	
	//用于判断是否弹出为少糖5分熟的窗口
	public String flowCXMTName = "";
	
	//用于判断是否为少糖5分熟
	public String flowCXMTNo = "";
	
	//父代码
	public String parentFoodNo;
	
	//可送礼标志
	public String canReward;
	
	//可否打折
	public String canDiscount;
	
	//打印类型
	public String printType;
	
	//多分一
	public String autoFreeCount;
	
	//多分一ID
	public String autoFreeSetIDOfMutilToOne;
	
	//超过次数
	public String overTimes;
	
	//最低限价
	public String ifLowLimitPrice;
	
	//是否已经多分一
	public String autoFreed;
	
	//保留1
	public String retain1;
	
	//保留2
	public String retain2;
	
	//保留3
	public String retain3;
	
	//保留4
	public String retain4;
	
	/**
	 * A string flag, like the field of the same name on Food.
	 */
	public String ifFlowerItem;
	
	//是否套餐子项
	public String ifPackChild;
	
	//赠送时是否发送短信
	public String sendMobileMsgWhenFree;
	
	//内部字段，标志适用VIP特价
	public String useVipSpecialPrice;
	
	//VIP价格
	public String vipPrice;
}
