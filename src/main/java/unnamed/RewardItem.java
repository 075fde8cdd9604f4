package unnamed;

/**
 * A gift of the points catalogue.
 */
public class RewardItem {

	public String id;
	public String title;
	public String stock;
	public String points;
	public String description;
	public String advertiserId;
	public String imageUrl;
}
