/*
 * Pages full-image fragments over a fixed number of positions. It keeps an array, indexed by
 * position, of the fragments created so far, so the activity can reach a page's fragment through
 * getFragment.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import net.welnetix.profesionalversion.ui.ImageDetailFragment;
import net.welnetix.profesionalversion.ui.ImageGalleryActivity;

public final class ImagePagerAdapter extends FragmentStatePagerAdapter {

    final ImageGalleryActivity activity;
    private final int size;
    /**
     * A slot is filled in getItem and cleared in destroyItem, so getFragment returns null for a
     * page that is not currently instantiated. A position at or above size throws
     * ArrayIndexOutOfBoundsException.
     */
    ImageDetailFragment[] fragments;

    public ImagePagerAdapter(ImageGalleryActivity activity, FragmentManager fm, int size) {
        super(fm);
        this.activity = activity;
        this.size = size;
        this.fragments = new ImageDetailFragment[size];
    }

    public final ImageDetailFragment getFragment(int position) {
        return this.fragments[position];
    }


    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The slot is cleared and the image released before the base class removes the fragment.
        this.fragments[position] = null;
        ((ImageDetailFragment) object).releaseImage();
        super.destroyItem(container, position, object);
    }

    @Override
    public final int getCount() {
        return this.size;
    }

    @Override
    public final Fragment getItem(int position) {
        final ImageDetailFragment f = ImageDetailFragment.newInstance(position);
        this.fragments[position] = f;
        return f;
    }

}
