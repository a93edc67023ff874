/*
 * A message holding only its method name, "mqtt".
 */
package app.pelvivex.http.entity;

public class AndroidCallJs2Mqtt {
	public String method = "mqtt";
}
