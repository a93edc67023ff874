package app.pelvivex.entity;

/**
 * Only price defaults to empty; the other fields start null, so check for both before parsing.
 */
public class PackDetail {

	//套餐ID
	public String setID;
	
	//套餐中菜品代码
	public String foodNo;
	
	//套餐中菜品中文名称
	public String foodName_Cha;
	
	//套餐中菜品英文名称
	public String foodName_Eng;
	
	//套餐中菜品数量
	public String count;
	
	//超过次数
	public String overTimes;
	
	//打印类型
	public String printType;
	
	//单位
	public String monad;
	
	//价格
	public String price = "";
	
	//保留1
	public String retain1;
	
	//保留2
	public String retain2;
}
