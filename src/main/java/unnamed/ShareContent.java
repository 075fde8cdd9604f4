package unnamed;

/**
 * The fields of a Facebook feed post.
 */
public class ShareContent implements FacebookSession {

	public String title;
	public String caption;
	public String description;
	public String picture;
	public String link;
}
