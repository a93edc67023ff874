/*
 * Holds the checkInRoomMode string of a reply, empty until it is set.
 */
package app.pelvivex.srv.result;

public class HallBoundResult extends Result {
	public String checkInRoomMode = "";
}
