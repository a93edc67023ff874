/*
 * Carries a reply's list of FoodType entries, with the inherited error code and message.
 */
package app.pelvivex.srv.result;

import app.pelvivex.entity.FoodType;

import java.util.ArrayList;
import java.util.List;

public class FoodTypeResult extends Result {
	public List<FoodType> foodTypeList = new ArrayList<FoodType>();
}
