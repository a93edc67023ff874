/*
 * Carries a reply's list of Food entries beside the inherited code and message.
 */
package app.pelvivex.srv.result;

import app.pelvivex.entity.Food;

import java.util.ArrayList;
import java.util.List;

public class GetFoodBrowseDetailResult extends Result {
	public List<Food> foodList = new ArrayList<Food>();
}
