/*
 * Tests image display over the sample key: the thumbnails in the remaining list, the entity page's
 * image grid, the full-screen gallery that both of these and a fact sheet's bridge call open, and
 * a grid restored after recreation. Images arrive from background loading, so each check polls
 * with Screens.await, which idles the main looper in step with real time until a drawable becomes
 * a BitmapDrawable or the timeout passes. Gallery checks read the position and caption views after
 * Screens.next starts the activity the tap requested. swipeTo draws the window repeatedly so the
 * pager's smooth scroll advances frame by frame.
 */
package com.belbeza.lucid.mobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.di.LoadedKey;
import app.di.LucidApplication;
import app.gallery2.ContentFragment;
import app.gallery2.GalleryBridge;
import app.imagegrid.ImageGridAdapter;
import app.lucid.util.LucidUtils;
import app.util.ListUtils;

import com.belbeza.lucid.mobile.app.views.images.grid.ImageGridFragment;
import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.mobile.ricedoctor_assam.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import imageserver.ImageFileServer;
import views.DatabaseHolder;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Images of the sample key (entity 1 Rice blast: two images in assets/main/images): the entity
 * page's image grid, the full-screen gallery it and a fact sheet's gallery.open(...) open; the
 * remaining list's thumbnails (assets/main/thumbs).
 */
@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    /**
     * JUnit applies this rule around every test; the image counts and captions below assume the
     * sample key it provides.
     */
    @Rule
    public final LoadedKey loaded = new LoadedKey();
    /**
     * The application singleton, used for intents, assets, the cache directory and string
     * resources.
     */
    private final LucidApplication app = LucidApplication.getInstance();

    private EntityActivity entityPage(int entityId) throws Exception {
        EntityActivity activity = Robolectric.buildActivity(EntityActivity.class,
                new Intent(app, EntityActivity.class).putExtra("_item_id", entityId)).setup().get();
        // The condition holds at once, so this runs the main looper for one 20 ms step and
        // returns.
        Screens.await(() -> true, 0);
        return activity;
    }

    private static ImageView cell(ImageGridFragment grid, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // would throw here inside a poll.
        return grid.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image_view);
    }

    /** Waits until every page the gallery holds shows its image. */
    private static void awaitImages(ImageGalleryActivity gallery) throws Exception {
        Screens.await(() -> {
            for (int i = 0; i < gallery.viewPager.getChildCount(); i++) {
                ImageView page = gallery.viewPager.getChildAt(i).findViewById(R.id.image_view);
                // Until an image has decoded, its ImageView holds no BitmapDrawable, so a single
                // page still loading keeps the wait going.
                if (!(page.getDrawable() instanceof BitmapDrawable)) return false;
            }
            // An empty pager would pass the loop trivially, so at least one page is required.
            return gallery.viewPager.getChildCount() > 0;
        }, 5000);
    }

    /** Scrolls the pager to the page as a swipe does (drawn frame by frame) until it rests on another. */
    private static void swipeTo(ImageGalleryActivity gallery, int page, int restingPage) throws Exception {
        // A smooth scroll advances only while the pager is drawn, so each poll draws the decor
        // view into a throwaway 1x1 canvas.
        gallery.viewPager.setCurrentItem(page, true);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        Screens.await(() -> {
            gallery.getWindow().getDecorView().draw(canvas);
            // The wait is on restingPage, not on page, because the pager moves from the requested
            // page on to another one; e.g. requesting 3 settles on 1.
            return gallery.viewPager.getCurrentItem() == restingPage;
        }, 3000);
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void remainingListShowsTheEntitiesThumbnailsAndATapOpensTheirImages() throws Exception {
        MainActivity main = StartScreensTest.loadedMain();
        // The remaining list is taken from the main screen's page at index 2.
        ViewGroup list = (ViewGroup) IdentifyTest.page(main, 2);
        // entities 1 to 4 have thumbnails (assets/main/thumbs)
        Screens.await(() -> {
            int shown = 0;
            for (int i = 0; i < list.getChildCount(); i++) {
                ImageView thumb = list.getChildAt(i).findViewById(R.id.image_view);
                if (thumb != null && thumb.isShown() && thumb.getDrawable() instanceof BitmapDrawable) shown++;
            }
            // Exactly four shown thumbnails with bitmaps, one for each of entities 1 to 4.
            return shown == 4;
        }, 5000);

        // Bacterial leaf blight's thumbnail opens its one image
        for (int i = 0; i < list.getChildCount(); i++) {
            View thumb = list.getChildAt(i).findViewById(R.id.image_layout);
            // Rows carry their entity id as a tag; id 3 is Bacterial leaf blight.
            if (thumb != null && DatabaseHolder.getIntTag(thumb, R.id.item_id) == 3) thumb.performClick();
        }
        ImageGalleryActivity gallery = (ImageGalleryActivity) Screens.next(main, 1000);
        // The position reads "index/total", so one image gives "1/1".
        assertEquals("1/1", ((TextView) gallery.findViewById(R.id.position)).getText().toString());
        assertEquals("Yellow, wavy leaf edges", ((TextView) gallery.findViewById(R.id.caption)).getText().toString());
        awaitImages(gallery);
    }

    @Test
    public void entityPageGridOpensGalleryAtTheTappedImageAndPagingWraps() throws Exception {
        EntityActivity page = entityPage(1);
        EntityFragment entity = (EntityFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ImageGridFragment grid = (ImageGridFragment) entity.getChildFragmentManager().findFragmentById(R.id.gallery_container);
        // Entity 1 has two images, in the order their captions are checked here.
        assertEquals(2, grid.mRecyclerView.getAdapter().getItemCount());
        assertEquals("Spindle-shaped lesions on a leaf", grid.getDataItemAt(0).getCaption());
        assertEquals("Neck blast", grid.getDataItemAt(1).getCaption());
        Screens.await(() -> cell(grid, 0).getDrawable() instanceof BitmapDrawable
                && cell(grid, 1).getDrawable() instanceof BitmapDrawable, 5000);

        ((View) cell(grid, 1).getParent()).performClick();
        ImageGalleryActivity gallery = (ImageGalleryActivity) Screens.next(page, 1000);
        TextView position = gallery.findViewById(R.id.position);
        TextView caption = gallery.findViewById(R.id.caption);
        // Tapping the second cell opens the gallery at index 1, shown as "2/2".
        assertEquals("2/2", position.getText().toString());
        assertEquals("Neck blast", caption.getText().toString());
        assertEquals(View.VISIBLE, gallery.captionLayout.getVisibility());
        awaitImages(gallery);

        // Paging on from the last image shows the first, then settles on the first's real page.
        swipeTo(gallery, 3, 1);
        assertEquals("1/2", position.getText().toString());
        assertEquals("Spindle-shaped lesions on a leaf", caption.getText().toString());
        // Paging back from the first image goes to the last, resting on page 2 with "2/2".
        swipeTo(gallery, 0, 2);
        assertEquals("2/2", position.getText().toString());
    }

    @Test
    public void factSheetGalleryOpensAtItsIndexWithItsImages() throws Exception {
        EntityActivity page = entityPage(1);
        page.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, ContentFragment.newInstance("main/text/blast.htm")).commitNow();
        WebView view = ((ContentFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).webView;
        // the call the fact sheet's script makes, with its own arguments
        String html = new Scanner(app.getAssets().open("main/text/blast.htm"), "UTF-8").useDelimiter("\\A").next();
        // Groups 1 and 2 are the two JSON.stringify arguments, matched lazily up to the first "),
        // "; group 3 is the start index.
        Matcher call = Pattern.compile("gallery\\.open\\(JSON\\.stringify\\((.*?)\\), JSON\\.stringify\\((.*?)\\), (\\d+)\\)").matcher(html);
        // find() is not checked, so a page without the call makes group() throw
        // IllegalStateException.
        call.find();
        ((GalleryBridge) shadowOf(view).getJavascriptInterface("gallery")).open(call.group(1), call.group(2), 1);

        ImageGalleryActivity gallery = (ImageGalleryActivity) Screens.next(page, 1000);
        assertEquals("2/2", ((TextView) gallery.findViewById(R.id.position)).getText().toString());
        assertEquals("Neck blast", ((TextView) gallery.findViewById(R.id.caption)).getText().toString());
        awaitImages(gallery);
    }

    @Test
    public void gridKeepsItsImagesWhenRecreatedAndTakesThemFromTheImageServerElseShowsThemBroken() throws Exception {
        // one image only on the image server (remote_path_prefix), by its file name as DownloadService
        // fetches it, one nowhere
        File served = new File(app.getCacheDir(), "served");
        Files.createDirectories(served.toPath());
        try (InputStream in = app.getAssets().open("main/images/leaves.png")) {
            Files.copy(in, new File(served, "remote.png").toPath());
        }
        // The server listens on the port of remote_path_prefix, the address the app fetches
        // missing images from.
        ImageFileServer server = new ImageFileServer(served, URI.create(app.getString(R.string.remote_path_prefix)).getPort());
        // The finally block stops the server even when the wait times out.
        try {
            // Two asset images for entity 1, then one only on the server and one found nowhere,
            // four in all.
            ArrayList<GalleryImage> images = ListUtils.toGalleryImages(LucidUtils.getEntityImages(1));
            images.add(new GalleryImage("main/images/remote.png"));
            images.add(new GalleryImage("main/images/missing.png"));
            ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, ImageGridFragment.newInstance(images)).commitNow();
            // recreate destroys the activity and builds a new one, which restores the grid
            // fragment from saved state.
            host.recreate();
            // The restored grid is the first fragment in the new activity's manager; a count of 4
            // shows the image list survived recreation.
            ImageGridFragment grid = (ImageGridFragment) host.get().getSupportFragmentManager().getFragments().get(0);
            assertEquals(4, grid.mRecyclerView.getAdapter().getItemCount());
            ImageGridAdapter adapter = grid.adapter;
            // Cell 0 loads from assets, cell 2 from the server, and cell 3 must show the adapter's
            // error placeholder, compared by identity.
            Screens.await(() -> cell(grid, 0).getDrawable() instanceof BitmapDrawable
                    && cell(grid, 2).getDrawable() instanceof BitmapDrawable
                    && cell(grid, 3).getDrawable() == adapter.requestOptions.getErrorPlaceholder(), 5000);
        } finally {
            server.stop();
        }
    }
}
