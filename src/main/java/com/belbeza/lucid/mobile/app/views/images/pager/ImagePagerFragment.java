package com.belbeza.lucid.mobile.app.views.images.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import captions.CaptionFormatter;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import com.belbeza.mobile.ricedoctor_assam.R;

import app.imagepager.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ImageTapListener;

import gallery.ImageDataSource;
import gallery.ImageSelectionListener;

/**
 * Fragment for navigating images from a collection of
 * {@link com.belbeza.lucid.mobile.app.views.images.model.GalleryImage} objects using a
 * ViewPager.
 */
public class ImagePagerFragment
    extends Fragment
    implements ImageDataSource, ImageSelectionListener, ImageTapListener {

  @BindView(R.id.view_pager)
  public ViewPager mViewPager;

  @BindView(R.id.text_view)
  public TextView mTextView;

  public PageCounterListener pageListener;

  public ArrayList<GalleryImage> images;

  /**
   * Create the view layout and connect the image pager adapter.
   *
   * @param inflater  layout inflater
   * @param container view group container
   * @param savedInstanceState saved state
   * @return Fragment view
   */
  @Override
  public View onCreateView(LayoutInflater inflater,
                 ViewGroup container,
                 Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.image_pager_fragment, container, false);
    ButterKnife.bind(this, rootView);

    // Glide request manager is bound to this fragment, so image loads follow the fragment's
    // lifecycle.
    ImagePagerAdapter adapter = new ImagePagerAdapter(getActivity(), com.bumptech.glide.Glide.with(this));
    adapter.images = this;
    adapter.pageListener = this;

    // Created after the adapter so the pager can register it below; R0 depends on it being
    // non-null.
    pageListener = new PageCounterListener();

    mViewPager.setAdapter(adapter);
    // Keeps one page on each side alive, so neighbouring images are ready when swiping.
    mViewPager.setOffscreenPageLimit(1);
    mViewPager.addOnPageChangeListener(pageListener);

    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Called on resume so the counter text is shown for the current page even before any page
    // change.
    pageListener.onPageSelected(mViewPager.getCurrentItem());
  }

  @Override
  public Object getDataItemAt(int position) {
    // Only the upper bound is checked; a negative position is passed straight to the list.
    if (images != null && position < images.size()) {
      return this.images.get(position);
    } else {
      return null;
    }
  }

  /**
   * Create a new fragment instance and set the list of images for the dataset.
   *
   * @param images collection of gallery images
   * @return fragment instance
   */
  public static ImagePagerFragment newInstance(List<GalleryImage> images) {
    Bundle b = new Bundle();
    b.putParcelableArrayList("_images", new ArrayList<>(images));
    ImagePagerFragment f = new ImagePagerFragment();
    f.setArguments(b);
    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    //  Read the image list from the fragment arguments
    Bundle args = getArguments();

    if (args != null) {
      this.images = args.getParcelableArrayList("_images");
    }
  }

  /** Keeps the images for a recreated fragment, which reads them back below. */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelableArrayList("_images", images);
  }

  /**
   * Load the image data from the saved state, falling back to an empty list.
   *
   * @param savedInstanceState saved instance state
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    if (savedInstanceState != null) {
      this.images = savedInstanceState.getParcelableArrayList("_images");
    }

    //  Fall back to an empty image list
    if (images == null) {
      this.images = new ArrayList<>();
    }
  }

  /**
   * Return the number of images in the dataset.
   *
   * @return image count
   */
  @Override
  public int getDataCount() {
    if (this.images != null) {
      return images.size();
    } else {
      return 0;
    }
  }

  /**
   * Image selected - open the image viewer.
   *
   * @param position position to open
   */
  @Override
  public void onImageSelected(int position) {
    // The full list is passed with the position so the viewer can page across all images; -1 is
    // passed as given.
    CaptionFormatter.openViewer(getActivity(), images, -1, position);
  }

  /**
   * A ViewPager listener that tracks the active page and updates the text view.
   */
  public class PageCounterListener extends ViewPager.SimpleOnPageChangeListener {

    /**
     * Display the number of the current page.
     *
     * @param position index position
     */
    @Override
    public void onPageSelected(int position) {
      // Positions are zero-based, so one is added for display: page index 0 of 5 shows as 1 of 5.
      String pagePosition = String.format(
          ImagePagerFragment.this.getResources().getString(R.string.pager_position),
          position + 1, ImagePagerFragment.this.images.size());
      mTextView.setText(pagePosition);
    }
  }
}
