/*
 * Pairs a package header with one detail row under string flags; both nested objects start
 * non-null, so fields can be set directly.
 */
package app.pelvivex.entity;

public class Pack {

	//是否子项,用于但该菜品是否为打包子项时使用
	public String isItems = "";
	
	//被选择的数量
	public String selectedCount = "";
	
	//是否启用
	public String openFlag = "";
	
	//是否被选择
	public String isSelected = "";
	
	//打包主项
	public PackSetItem packSetItem = new PackSetItem();
	
	//打包明细
	public PackDetail packDetail = new PackDetail();
}
