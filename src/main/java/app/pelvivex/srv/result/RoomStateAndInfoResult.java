/*
 * Holds a reply's priceID and a RoomState, beside the inherited code and message.
 */
package app.pelvivex.srv.result;

import app.pelvivex.entity.RoomState;

public class RoomStateAndInfoResult extends Result {
	public String priceID = "";
	public RoomState room = new RoomState();
}
