/*
 * Receives a gallery request from page JavaScript and turns two JSON arrays, image sources and
 * caption HTML, into GalleryImage objects. It then opens them with CaptionFormatter.openGallery,
 * starting at the given index, using the context supplied at construction.
 */
package app.gallery2;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import app.text.StringUtils;
import app.util.ListUtils;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import captions.CaptionFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GalleryBridge {

    public Context context;

    public GalleryBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void open(String dataSrcArray, String dataSubHtmlArray, int index) {

        Log.d("a", "imageGallery, dataSrcArray: " + dataSrcArray);
        Log.d("a", "imageGallery, dataSubHtmlArray: " + dataSubHtmlArray);
        Log.d("a", "imageGallery, index: " + index);
        List<GalleryImage> images = new ArrayList<>();

        try {
            JSONArray srcArray = new JSONArray(dataSrcArray);
            JSONArray subHtmlArray = new JSONArray(dataSubHtmlArray);

            // Captions are matched to images by position only when both arrays have the same
            // length; otherwise every image gets an empty caption instead of a mismatched one.
            boolean hasSubHar = srcArray.length() == subHtmlArray.length();
            if(!hasSubHar) {
                Log.w("a", "srcArray.len != subHtmlArray.len");
            }

            for(int i = 0; i < srcArray.length(); i++) {

                GalleryImage image = new GalleryImage(ListUtils.stripAssetPrefix(srcArray.getString(i)));
                String caption = "";

                if(hasSubHar && StringUtils.isNotEmpty(subHtmlArray.getString(i))) {
                    caption = subHtmlArray.getString(i).trim();
                    Log.v("a", "caption: " + caption);

                    if(ListUtils.isParagraph(caption)) {
                        caption = ListUtils.cleanHtmlFragment(caption);
                        Log.v("a", "caption: " + caption);
                    }

                    caption = ListUtils.capitalizeFirst(caption);

                    // Only one trailing full stop is removed, so "Stage 2.." keeps one dot.
                    if(caption.endsWith(".")) {
                        caption = caption.substring(0, caption.length() - 1);
                    }

                }

                image.setCaption(caption);
                images.add(image);
            }

        } catch (JSONException e) {

        }

        // Also runs after a JSON parse error, with whatever images were built before the failure,
        // which may be none.
        CaptionFormatter.openGallery(context, images, -1, index);
    }

}
