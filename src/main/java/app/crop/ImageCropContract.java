package app.crop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belbeza.lucid.mobile.app.views.images.crop.ImageCropActivity;

/**
 * Activity result contract: the input is an image path string and the output is the cropped uri.
 */
public class ImageCropContract extends c.a_2 {

    @Override
    public Intent a(Context context,  Object obj){
        Intent intent = new Intent(context, ImageCropActivity.class);
        intent.putExtra("imagePath", (String) obj);
        return intent;
    }

    @Override
    public Object c(int resultCode, Intent intent) {
        Uri uri = null;
        // Only RESULT_OK (-1) with a non-null intent returns a uri; cancelled or error results
        // return null.
        if (intent != null && resultCode == -1) {
            uri = intent.getData();
        }
        return uri;
    }

}
