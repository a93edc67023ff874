package app.pelvivex.srv.result;

/**
 * Code and message of a reply from the wine service; code "0" is success.
 */
public class Result {
	public String errorCode = "";
	public String errorMsg = "";
}
