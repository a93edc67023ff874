/*
 * Holds one node of the food-category tree, where codes, parent code and level are plain strings;
 * nothing here checks that they agree.
 */
package app.pelvivex.entity;

public class FoodType {

	//菜品类别代码(不为唯一标识,每条记录唯一标志应当由上级编号和本级编号共同确定而且后者包含前者,如:1,......1,2,......1,2,3,......)
	public String foodTypeNo;
	
	//菜品类别名称
	public String foodTypeName;
	
	//所属上一级菜品类别代码(例如,对于1,3,101这个记录上级代码就是1,3)
	public String foodType1No;
	
	//层次(用从0开始,依次连续自然数来表征它的层次,这个主要是为在TreeView点加号时做遍历查询用,注意一下)
	public String foodLevel;
	
	//保留1
	public String retain1;
	
	//保留2
	public String retain2;
	
	//保留3
	public String retain3;
}
