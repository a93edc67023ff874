/*
 * Holds one add-on information entry as a single public name field.
 */
package app.pelvivex.entity;

public class AddInfo {

	//名称
	public String name;
}
