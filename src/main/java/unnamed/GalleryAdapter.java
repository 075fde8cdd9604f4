/*
 * Exposes the activity's list of image paths as an ImageSource. The count is the list size, and
 * each item is the path string at that position, read from the activity on every call.
 */
package unnamed;

import net.welnetix.profesionalversion.ui.ImageGalleryActivity;

public final class GalleryAdapter extends ImageSource {

    final ImageGalleryActivity activity;

    public GalleryAdapter(ImageGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return ImageGalleryActivity.getImagePaths(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return ImageGalleryActivity.getImagePaths(activity).get(position);
    }

}
