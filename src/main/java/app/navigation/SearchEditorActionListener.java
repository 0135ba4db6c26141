/*
 * Runs the search when the keyboard's action is pressed in the activity's search field, then hides
 * the keyboard.
 */
package app.navigation;

import android.view.KeyEvent;
import android.widget.TextView;

import app.state.StateRepository;

import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;

import logging.Logger;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final IntroContentActivity activity;

    public SearchEditorActionListener(IntroContentActivity introContentActivity) {
        activity = introContentActivity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        Logger.debug("onEditorAction: %d", actionId);
        // Only action id 3 triggers a search.
        if (actionId == 3) {
            // search
            activity.performSearch(activity.mSearchText.getText().toString());
            StateRepository.hideKeyboard(activity.mSearchText);
        }
        // Returns true for every id, so other editor actions are consumed with no effect.
        return true;
    }
}
