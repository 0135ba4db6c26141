/*
 * A map click listener for the submission view fragment. Each tap ignores the tapped point and
 * builds a geo: view intent from the submission's stored coordinates, using them both as the map
 * centre and as the query.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;

import com.belbeza.lucid.mobile.app.views.submissions.ui.view.ViewFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * A tap on the submission's map opens its location in a maps app, when one is installed.
 */
public final class ErrorConsumer implements GoogleMap.OnMapClickListener {

    public final ViewFragment fragment;
    public final int kind;

    public ErrorConsumer(ViewFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // With no submission, or a submission without a location, there is nothing to show, so the
        // tap is ignored.
        if (fragment.submission == null || !fragment.submission.hasLocation()) {
            return;
        }
        // Locale.US keeps '.' as the decimal separator, so 26.1 formats as "26.100000"; a locale
        // that writes commas would break the geo URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US, "geo:%f,%f?q=%f,%f",
                fragment.submission.latitude, fragment.submission.longitude,
                fragment.submission.latitude, fragment.submission.longitude)));
        // resolveActivity returns null when no installed app handles the intent; starting it
        // anyway would throw ActivityNotFoundException.
        if (intent.resolveActivity(fragment.requireActivity().getPackageManager()) != null) {
            fragment.startActivity(intent);
        }
    }
}
