/*
 * A message holding only its method name, "logOffUser".
 */
package app.pelvivex.http.entity;

public class AndroidCallJsLogOffUser {
	public String method = "logOffUser";
}
