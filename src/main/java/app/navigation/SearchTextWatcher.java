/*
 * Runs the activity's search again on each text change in its search field, so results follow
 * typing one character at a time.
 */
package app.navigation;

import android.text.Editable;
import android.text.TextWatcher;

import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;

public class SearchTextWatcher implements TextWatcher {
    public final IntroContentActivity activity;

    public SearchTextWatcher(IntroContentActivity introContentActivity) {
        activity = introContentActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs after every insertion or deletion, including clearing the field, which passes an
        // empty string.
        activity.performSearch(activity.mSearchText.getText().toString());
    }

    @Override
    public void afterTextChanged(Editable s) { }
}
