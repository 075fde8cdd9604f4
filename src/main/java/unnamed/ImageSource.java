package unnamed;

/**
 * The images an image loader shows by index.
 */
public abstract class ImageSource {

	public abstract int getCount();

	/** The image path at an index. */
	public abstract Object getItem(int position);
}
