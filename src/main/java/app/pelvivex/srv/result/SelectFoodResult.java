/*
 * Carries a reply's SelectFood lines, the flag for several free items and two Pack lists, all of
 * which start empty.
 */
package app.pelvivex.srv.result;

import app.pelvivex.entity.Pack;
import app.pelvivex.entity.SelectFood;

import java.util.ArrayList;
import java.util.List;

public class SelectFoodResult extends Result {
	public List<SelectFood> selectFoodList = new ArrayList<SelectFood>();
	//"1": several free items to choose from
	public String hasMultFreeItems = "";
	public List<Pack> packList = new ArrayList<Pack>();
	public List<Pack> autoFreePackList = new ArrayList<Pack>();
}
