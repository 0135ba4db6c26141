/*
 * Checked-change listener that passes a compound button's new checked state to the post fragment's
 * contact field visibility setter.
 */
package app.post.ui;

import android.widget.CompoundButton;

import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final PostFragment fragment;

    public CheckedChangeListener(PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        int i = PostFragment.PLACEHOLDER_CODE;
        // The new state goes straight through; nothing else about the button is read.
        fragment.setContactFieldsVisible(b);
    }
}
