package com.belbeza.lucid.mobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.di.LucidApplication;
import app.imagegrid.ImageGridAdapter;
import app.lucid.util.LucidUtils;
import app.util.ListUtils;

import com.belbeza.lucid.mobile.app.database.DatabaseManager;
import com.belbeza.lucid.mobile.app.views.images.grid.ImageGridFragment;
import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.mobile.ricedoctor_assam.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/**
 * An entity's images (sample key, entity 1: two images in assets/main/images) in the image grid as
 * the entity page adds it, and the full-screen gallery a tap opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    private LucidApplication app;

    @Before
    public void loadKey() {
        app = (LucidApplication) RuntimeEnvironment.getApplication();
        app.initKey();
    }

    @After
    public void close() {
        DatabaseManager.closeHelper(app.getCurrentKey().name);
    }

    private ActivityController<AppCompatActivity> host;

    /** The grid as the entity page adds it (EntityFragment: ImageGridFragment.newInstance(images)). */
    private ImageGridFragment showGrid(List images) {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, ImageGridFragment.newInstance(images)).commitNow();
        return grid();
    }

    private ImageGridFragment grid() {
        return (ImageGridFragment) host.get().getSupportFragmentManager().getFragments().get(0);
    }

    private static ImageView cell(ImageGridFragment grid, int position) {
        return grid.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image_view);
    }

    /** Scrolls the pager to the page as a swipe does (drawn frame by frame) until it rests on another. */
    private static void swipeTo(ImageGalleryActivity gallery, int page, int restingPage) throws Exception {
        gallery.viewPager.setCurrentItem(page, true);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        Screens.await(() -> {
            gallery.getWindow().getDecorView().draw(canvas);
            return gallery.viewPager.getCurrentItem() == restingPage;
        }, 3000);
    }

    @Test
    public void gridOpensGalleryAtTheTappedImageAndPagingWraps() throws Exception {
        showGrid(ListUtils.toGalleryImages(LucidUtils.getEntityImages(1)));
        host.recreate();
        ImageGridFragment grid = grid();
        assertEquals(2, grid.mRecyclerView.getAdapter().getItemCount());
        assertEquals("Spindle-shaped lesions on a leaf", grid.getDataItemAt(0).getCaption());
        assertEquals("Neck blast", grid.getDataItemAt(1).getCaption());
        Screens.await(() -> cell(grid, 0).getDrawable() instanceof BitmapDrawable
                && cell(grid, 1).getDrawable() instanceof BitmapDrawable, 5000);

        ((View) cell(grid, 1).getParent()).performClick();
        ImageGalleryActivity gallery = (ImageGalleryActivity) Screens.next(grid.requireActivity(), 1000);
        TextView position = gallery.findViewById(R.id.position);
        TextView caption = gallery.findViewById(R.id.caption);
        assertEquals("2/2", position.getText().toString());
        assertEquals("Neck blast", caption.getText().toString());
        assertEquals(View.VISIBLE, gallery.captionLayout.getVisibility());
        Screens.await(() -> {
            for (int i = 0; i < gallery.viewPager.getChildCount(); i++) {
                ImageView page = gallery.viewPager.getChildAt(i).findViewById(R.id.image_view);
                if (!(page.getDrawable() instanceof BitmapDrawable)) return false;
            }
            return gallery.viewPager.getChildCount() > 0;
        }, 5000);

        // Paging on from the last image shows the first, then settles on the first's real page.
        swipeTo(gallery, 3, 1);
        assertEquals("1/2", position.getText().toString());
        assertEquals("Spindle-shaped lesions on a leaf", caption.getText().toString());
        swipeTo(gallery, 0, 2);
        assertEquals("2/2", position.getText().toString());
    }

    @Test
    public void missingImageShowsTheBrokenImagePlaceholder() throws Exception {
        ImageGridFragment grid = showGrid(Arrays.asList(new GalleryImage("main/images/missing.png")));
        ImageGridAdapter adapter = grid.adapter;
        Screens.await(() -> cell(grid, 0).getDrawable() == adapter.requestOptions.getErrorPlaceholder(), 5000);
    }
}
