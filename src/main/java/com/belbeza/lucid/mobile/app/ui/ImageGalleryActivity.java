/*
 * Full-screen image pager that gets its image list, start index and light or dark mode from Intent
 * extras. The activity is the DataSource the GalleryAdapter reads images from, and it also handles
 * clicks on the pages. Page changes go from the ViewPager through PageChangeListener into
 * showPage, which updates the "n/count" label, the HTML caption and an analytics event. startIndex
 * and overlaysHidden carry the shown image and the overlay fade across onResume and instance-state
 * save/restore. PageChangeListener jumps between the edge items so that paging wraps around.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.di.LucidApplication;
import app.text.StringUtils;

import app.gallery.GalleryAdapter;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.mobile.ricedoctor_assam.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import data.DataSource;

import analytics.Analytics;

import app.listeners.ViewClickListener;

public class ImageGalleryActivity extends AppCompatActivity
        implements DataSource<GalleryImage>, ViewClickListener {

    /**
     * Null when the Intent has no "_gallery_images" extra; the DataSource methods then report zero
     * items and return null items.
     */
    public List<GalleryImage> images;
    public boolean overlaysHidden;

    /**
     * Flags for the two-argument Html.fromHtml, combining compact mode with line-break separators
     * for paragraphs, headings, divs and list items.
     */
    public int htmlFlags;

    // UI
    public ViewPager viewPager;
    public GalleryAdapter adapter;
    public TextView positionView;
    public TextView captionView;
    public View navigationLayout;
    public View captionLayout;

    /**
     * Real image index, not pager item, to show at the next onResume; it is set from the Intent,
     * from saved state and on each page selection.
     */
    public int startIndex;
    /**
     * Last real index passed to showPage; starting at -1 means the first call is never skipped as
     * a repeat.
     */
    public int currentPosition = -1;

    @Override
    public int getDataCount() {
        return images != null ? images.size() : 0;
    }

    @Override
    public GalleryImage getDataItemAt(int position) {
        return images != null ? images.get(position) : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra value 1 selects the light layout; a missing extra (-1) or any other value uses
        // the default layout.
        int mode = getIntent().getIntExtra("_gallery_mode", -1);
        setContentView(mode == 1 ? R.layout.image_gallery_light : R.layout.image_gallery);

        htmlFlags = Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
                | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING | Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV
                | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM;

        images = getIntent().getParcelableArrayListExtra("_gallery_images");
        startIndex = getIntent().getIntExtra("_gallery_index", 0);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        positionView = (TextView) findViewById(R.id.position);
        captionView = (TextView) findViewById(R.id.caption);
        navigationLayout = findViewById(R.id.navigation_layout);
        captionLayout = findViewById(R.id.caption_layout);

        adapter = new GalleryAdapter(this, com.bumptech.glide.Glide.with(this));
        adapter.images = this;
        adapter.clickListener = this;

        viewPager.setAdapter(adapter);
        // Keeps three pages on each side of the current one alive, so nearby images stay loaded
        // while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new PageChangeListener());

        View closeButton = (ViewGroup) findViewById(R.id.close_container);
        closeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                Log.d("ImageGalleryActivity", "closeButton.onClick...");
                finish();
            }
        });

        // Stays hidden until showPage finds a non-empty caption for the current image.
        captionLayout.setVisibility(View.GONE);

        overlaysHidden = false;
    }

    @Override
    public void onResume() {
        Log.d("ImageGalleryActivity", "onResume...");

        super.onResume();

        // An out-of-range start index, for example 7 with five images, leaves the pager where it
        // is.
        if (startIndex >= 0 && startIndex < getDataCount()) {

            int index = startIndex;
            // Example: startIndex 2 with five images selects pager item 3.
            if (adapter.getImageCount() > 1) {
                // the first pager item is a virtual copy of the last item, so the index is shifted by 1
                index += 1;
            }

            viewPager.setCurrentItem(index);
        }

        // Works because currentPosition starts at -1, so this call is not dropped as a repeat.
        if (startIndex <= 0) {

            // not guaranteed to be called for index zero, so force it to be called
            showPage(0);
        }

        // Applies the overlay state restored in onRestoreInstanceState after a recreation.
        setOverlaysHidden(overlaysHidden);
    }

    /**
     * Only animates alpha over 300 ms and leaves visibility alone, so showPage's GONE/VISIBLE
     * choice for the caption is independent of this fade.
     */
    public final void setOverlaysHidden(boolean hidden) {
        Log.d("ImageGalleryActivity", "hideOverlays: " + hidden);

        overlaysHidden = hidden;

        ViewPropertyAnimator navAnim = hidden ?
                navigationLayout.animate().alpha(0f) :
                navigationLayout.animate().alpha(1f);
        navAnim.setDuration(300);

        ViewPropertyAnimator captAnim = hidden ?
                captionLayout.animate().alpha(0f) :
                captionLayout.animate().alpha(1f);
        captAnim.setDuration(300);
    }

    /**
     * Example: position 2 of 5 images shows "3/5". A repeat call for the same position returns at
     * once, so the caption and the analytics event update once per change.
     */
    public void showPage(int position) {
        if (position == currentPosition) {
            return;
        }
        currentPosition = position;

        int count = getDataCount();
        String text = String.format("%s/%s", position + 1, count);
        positionView.setText(text);

        String caption = null;

        if (count > 0) {
            // Position must be within the image list, since the count check only rules out an
            // empty list.
            GalleryImage image = getDataItemAt(position);
            caption = image.getCaption();
        }

        if (StringUtils.isNotEmpty(caption)) {
            Log.d("ImageGalleryActivity", "caption: " + caption);

            // Only above API level N is the flagged form used; older levels fall back to the
            // single-argument form.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {

                captionView.setText(Html.fromHtml(caption, htmlFlags));
            } else {
                captionView.setText(Html.fromHtml(caption));
            }

            captionLayout.setVisibility(View.VISIBLE);
        } else {
            captionLayout.setVisibility(View.GONE);
        }

        // The event records the filename of the image now on screen.
        if (count > 0 && Analytics.isEnabled()) {

            Bundle bundle = new Bundle();
            bundle.putString("content_path", getDataItemAt(position).getFilename());
            LucidApplication.getInstance().getComponent().logEvent
                    ("view_image", bundle);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs before onResume, so the values restored here drive onResume's positioning.
        super.onRestoreInstanceState(savedInstanceState);

        // -1 means no saved index, so the start index from the Intent is kept.
        int index = savedInstanceState.getInt("_gallery_index", -1);
        if (index != -1) {
            startIndex = index;
        }

        boolean zoomed = savedInstanceState.getBoolean("_hide_overlays", false);
        overlaysHidden = zoomed;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // The pager item is converted to a real index before saving because onResume adds the
        // one-item offset again.
        int pageIndex = this.viewPager.getCurrentItem();

        // save additional values in outState
        outState.putInt("_gallery_index", adapter.getRealPosition(pageIndex));
        outState.putBoolean("_hide_overlays", overlaysHidden);

        super.onSaveInstanceState(outState);
    }

    /**
     * Its own currentPosition holds the pager item, separate from the activity's field of the same
     * name, which holds the real index.
     */
    public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        public int currentPosition;
        public int scrollState;

        @Override
        public void onPageSelected(int position) {

            this.currentPosition = position;

            // Updating startIndex here makes a later onResume return to this image rather than the
            // first one opened.
            startIndex = adapter.getRealPosition(position);
            showPage(adapter.getRealPosition(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

            // Acts only when a settle animation has just ended, comparing with the previous state
            // stored at the end of this method.
            if (state == ViewPager.SCROLL_STATE_IDLE && ViewPager.SCROLL_STATE_SETTLING == scrollState) {

                // move from pseudo end to pseudo start
                int count = adapter.getCount();

                // Example with a pager count of 5: landing on item 0 jumps to item 3 and landing
                // on item 4 jumps to item 1, both without animation.
                if (currentPosition == 0) {

                    // move to virtual last
                    viewPager.setCurrentItem(count - 2, false);
                } else if (currentPosition == count - 1) {

                    // move to virtual first
                    viewPager.setCurrentItem(1, false);
                }
            }
            // Stored after the check so the next call compares against this state.
            this.scrollState = state;
        }
    }

    @Override
    public void onViewClicked(View v) {

        switch (v.getId()) {

            // Tapping an image toggles the fade of the navigation and caption overlays.
            case R.id.image_view:

                boolean hide = !overlaysHidden;
                setOverlaysHidden(hide);
                break;
        }
    }
}
