/*
 * Requests external-storage write permission when the attached view is clicked, with the downloads
 * activity as the requesting host.
 */
package app.settings.downloads;

import android.Manifest;
import android.view.View;

import com.belbeza.lucid.mobile.app.views.settings.downloads.DownloadsActivity;

import androidx.core.app.ActivityCompat;

public class StoragePermissionClickListener implements View.OnClickListener {
    public final DownloadsActivity activity;

    public StoragePermissionClickListener(DownloadsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Request storage permissions.
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // The answer comes back to the activity's onRequestPermissionsResult with request code
        // 2001.
        ActivityCompat.requestPermissions(activity, permissions, 2001);
    }
}
