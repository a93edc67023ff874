package app.pelvivex.entity;

/**
 * countMode and notShare are codes held as strings, for example "2", not integers.
 */
public class PackSetItem {

	//套餐ID
	public String setID;
	
	//套餐名称
	public String setItemName;
	
	//套餐总数
	public String setSumCount;
	
	//统计数量类型:0-按份数,1-按总个数,2-按总金额
	public String countMode;
	
	//套餐备注
	public String setNote = "";
	
	//不参与分类统计:1-不参与,0-参与
	public String notShare;
	
	//保留1
	public String retain1;
	
	//保留2
	public String retain2;
}
