/*
 * Carries a reply's list of Wine entries beside the inherited code and message.
 */
package app.pelvivex.srv.result;

import app.pelvivex.entity.Wine;

import java.util.ArrayList;
import java.util.List;

public class WineListResult extends Result {
	public List<Wine> wineList = new ArrayList<Wine>();
}
