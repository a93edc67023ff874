/*
 * Carries a reply's FoodBrowseItem list, which starts empty, beside the inherited code and
 * message.
 */
package app.pelvivex.srv.result;

import app.pelvivex.entity.FoodBrowseItem;

import java.util.ArrayList;
import java.util.List;

public class GetFoodBrowseItemResult extends Result {
	public List<FoodBrowseItem> foodBrowseItemList = new ArrayList<FoodBrowseItem>();
}
