/*
 * Carries a clerk list in a reply, beside the inherited code and message.
 */
package app.pelvivex.srv.result;

import app.pelvivex.entity.Clerk;

import java.util.ArrayList;
import java.util.List;

public class ClerkListResult extends Result {
	public List<Clerk> clerkList = new ArrayList<Clerk>();
}
