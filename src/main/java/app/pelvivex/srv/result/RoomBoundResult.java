/*
 * Stands apart from Result and keeps its own capitalised ErrorCode, ErrorMsg and RoomNo fields.
 */
package app.pelvivex.srv.result;

public class RoomBoundResult {
	public String ErrorCode = "";
	public String ErrorMsg = "";
	public String RoomNo = "";
}
