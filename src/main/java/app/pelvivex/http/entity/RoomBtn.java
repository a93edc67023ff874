package app.pelvivex.http.entity;

/**
 * A button of the room status screen: its icon, its name and the function it runs.
 */
public class RoomBtn {
	public int icon;
	public String name;
	public String function;

	public RoomBtn(int icon, String name, String function) {
		this.icon = icon;
		this.name = name;
		this.function = function;
	}
}
