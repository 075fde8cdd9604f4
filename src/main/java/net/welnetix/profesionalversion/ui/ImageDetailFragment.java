package net.welnetix.profesionalversion.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.customcontrols.ScaleImageView;

import unnamed.ImageLoader;
import unnamed.ImageLoadTask;

public class ImageDetailFragment extends Fragment
{

	private int imageIndex;
	private ImageView imageView;
	private ImageLoader imageLoader;

	/**
	 * Factory method to generate a new instance of the fragment given the index
	 * of its image in the gallery.
	 * 
	 * @param imageIndex The index of the image to load
	 * @return A new instance of ImageDetailFragment with the resId argument
	 */
	public static ImageDetailFragment newInstance(int imageIndex) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		// Fragment arguments survive recreation, so the index is restored after rotation.
		args.putInt("resId", imageIndex);
		f.setArguments(args);

		return f;
	}

	/*************************
	 * PUBLIC METHODS
	 *************************/

	public final ScaleImageView getScaleImageView() {
		// This cast requires R.id.imageView in the layout to be a ScaleImageView.
		return (ScaleImageView) imageView;
	}

	public final void releaseImage() {
		// A pending load is cancelled first so a late result cannot set a bitmap after release.
		// Afterwards imageView is null, so this method and getScaleImageView need a fresh
		// onCreateView before use.
		ImageLoadTask pendingTask = ImageLoader.getLoadTask(imageView);
		if (pendingTask != null) {
			pendingTask.cancel(true);
		}
		imageView.setImageDrawable(null);
		imageView = null;
	}

	/*************************
	 * ONACTIVITYCREATED
	 *************************/

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Comprobamos quien es la actividad padre
		if (ImageGalleryActivity.class.isInstance(getActivity())) {
			imageLoader = ((ImageGalleryActivity) getActivity()).getImageLoader();
			imageLoader.loadImage(imageIndex, imageView);
		}
	}

	/*************************
	 * ONCREATE
	 *************************/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This is -1 when the fragment was built without newInstance.
		imageIndex = getArguments() != null ? getArguments().getInt("resId") : -1;
	}

	/*************************
	 * ONCREATEVIEW
	 *************************/

	@Override
	public View onCreateView(	LayoutInflater inflater, ViewGroup container,
								Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_image_detail, container, false);
		imageView = (ImageView) v.findViewById(R.id.imageView);
		return v;
	}
}
