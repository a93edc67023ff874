package app.pelvivex.entity;

/**
 * 酒水明细
 */
public class SelectedWine {

	//酒水代码
	public String foodNo;
	
	//酒水名称
	public String foodName;
	
	//数量
	public String quantity;
	
	//是否开瓶酒
	public String openFlag;
}
