/*
 * Drawer row with a title and subtitle plus a fixed integer code. The text fields are mutable, so
 * each bind shows whatever values they hold at that moment.
 */
package app.drawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbeza.mobile.ricedoctor_assam.R;

public class TwoLineItem implements DrawerItem {
    /**
     * Final, unlike title and subtitle, and not used when rendering.
     */
    public final int code;
	public String title;
    public String subtitle;

    public TwoLineItem(int code, String title, String subtitle) {
        this.code = code;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public View createView(LayoutInflater inflater, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.drawer_list_view_row, parent, false);
        }

        TextView titleText = (TextView) view.findViewById(R.id.text1);
        TextView subtitleText = (TextView) view.findViewById(R.id.text2);

        // Goes through the getters rather than the fields, so a subclass that overrides them
        // changes what is shown.
        titleText.setText(getTitle());
        subtitleText.setText(getSubtitle());

        return view;
    }

    public String getSubtitle() {
        return subtitle;
    }
    public String getTitle() {
        return title;
    }
}
