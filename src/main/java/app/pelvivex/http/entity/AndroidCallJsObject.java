package app.pelvivex.http.entity;

/**
 * One call of the page's androidCallJs(method, androidParams).
 */
public class AndroidCallJsObject {
	public String method = "";
	public String androidParams = "";
}
