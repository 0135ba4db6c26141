/*
 * Starts ImageCropActivity with the given path under the "imagePath" extra and reads its result
 * back as a Uri.
 */
package app.crop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

import com.belbeza.lucid.mobile.app.views.images.crop.ImageCropActivity;

public class ImageCropContract extends ActivityResultContract<String, Uri> {

    @Override
    public Intent createIntent(Context context,  String obj){
        Intent intent = new Intent(context, ImageCropActivity.class);
        intent.putExtra("imagePath", obj);
        return intent;
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        Uri uri = null;
        // Null unless data came back with result code -1 (RESULT_OK); cancellation or code 1
        // yields null.
        if (intent != null && resultCode == -1) {
            uri = intent.getData();
        }
        return uri;
    }

}
