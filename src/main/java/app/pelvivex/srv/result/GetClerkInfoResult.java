/*
 * Holds a reply's clerk number and name, both empty until a reply fills them.
 */
package app.pelvivex.srv.result;

public class GetClerkInfoResult extends Result {
	public String clerkNo = "";
	public String clerkName = "";
}
