/*
 * Holds a reply's csID and csName strings, both empty until a reply fills them.
 */
package app.pelvivex.srv.result;

public class GetCSIDResult extends Result {
	public String csID = "";
	public String csName = "";
}
