package unnamed;

/**
 * The images an image loader shows by index.
 */
public abstract class ImageSource {

	public abstract int getCount();

	/** The image path at an index; by default the cover of that index. */
	public Object getItem(int position) {
		return getCover(position);
	}

	public Object getCover(int position) {
		return null;
	}

	public int getImageCount() {
		return getCount();
	}
}
