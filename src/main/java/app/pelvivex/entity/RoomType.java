/*
 * Holds a room type as a plain id and name pair.
 */
package app.pelvivex.entity;

public class RoomType {

	public String id;
	
	public String name;
}
