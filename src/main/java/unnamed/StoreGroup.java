package unnamed;

/**
 * One store group of the map.
 */
public class StoreGroup {

	public String id;
	public String title;
	public String description;
	public String color;
	public String idAdvertiser;
}
