package unnamed;

/**
 * One store position of a group.
 */
public class StoreMarker {

	public String id;
	public String lat;
	public String lon;
	public String title;
	public String description;
	public String group;
	public String color;
}
