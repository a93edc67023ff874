/*
 * Holds one browse entry's ID, name and image modification time as strings.
 */
package app.pelvivex.entity;

public class FoodBrowseItem {

	//浏览项ID
	public String FBI_ID;
	
	//浏览项名称
	public String FBI_Name;
	
	//图片修改时间
	public String FBI_ImageModifTime;
}
