/*
 * Holds the guest name of a reply, empty until a reply sets it.
 */
package app.pelvivex.srv.result;

public class GetStoreWineMainByOpenidResult extends Result {
	public String guestName = "";
}
