/*
 * Holds a room region as a plain id and name pair.
 */
package app.pelvivex.entity;

public class RoomRegion {

	public String id;
	
	public String name;
}
