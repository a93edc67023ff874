package app.pelvivex.http.entity;

/**
 * Asks the page to go to a route.
 */
public class AndroidCallJs2Web {
	public String method = "web";
	public String page = "";
	public String params = "";
}
