package app.pelvivex.entity;

//单据结构体
public class FoodBill {
	
	//流水号
	public String folioID;
	
	//菜品名称
	public String foodName;
	
	//数量
	public String quantity;
	
	//单位
	public String monad;
	
	//价格
	public String price;
	
	//标志
	public String flag;
	
	//时间
	public String inputTime;
	
	//备注
	public String note;
	
	//操作员
	public String inputClerk;
	
	//免单员
	public String freeClerk;
	
	//结算标志
	public String settleFlag;
	
	//打折率
	public String disRate;
	
	//保留1
	public String retain1;
	
	//保留2
	public String retain2;
	
	//打包子项
	public String packChildFlag = "";
	
	//退货标志
	public String returnFlag;
	
	//本地标志，用于单据界面是否被选中，在选中按钮中点击赋值，初始值为0
	public String checked = "0";
}
