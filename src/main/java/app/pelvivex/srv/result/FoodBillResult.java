/*
 * Carries a reply's bill lines as FoodBill entries, beside the inherited code and message.
 */
package app.pelvivex.srv.result;

import app.pelvivex.entity.FoodBill;

import java.util.ArrayList;
import java.util.List;

public class FoodBillResult extends Result {
	public List<FoodBill> foodBillList = new ArrayList<FoodBill>();
}
