/*
 * One click listener serving two post screen buttons, chosen by the type passed in: type 0
 * performs back navigation through the hosting activity, and any other type requests the write
 * external storage permission.
 */
package app.post.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

import androidx.core.app.ActivityCompat;

public final class BackOrStoragePermissionListener implements View.OnClickListener {
    public final int type;
    public final PostFragment fragment;

    public BackOrStoragePermissionListener(PostFragment postFragment, int i) {
        this.type = i;
        this.fragment = postFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                Fragment owner = this.fragment;
                int i = PostFragment.PLACEHOLDER_CODE;
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when the click arrives.
                owner.requireActivity().onBackPressed();
                return;
            default:
                Fragment owner2 = this.fragment;
                int i2 = PostFragment.PLACEHOLDER_CODE;
                // The answer is delivered to the activity's permission result callback with
                // request code 2003, so any handler there must check that same code.
                ActivityCompat.requestPermissions(owner2.requireActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2003);
                return;
        }
    }
}
