/*
 * Drawer section header whose text is either its stored title or, when a boolean resource is set,
 * the title of the application's current key, read again on each bind.
 */
package app.drawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.di.AppConfig;
import app.di.LucidApplication;
import com.belbeza.mobile.ricedoctor_assam.R;

public class HeaderItem implements DrawerItem {
	public String title;

    public HeaderItem(String title) {
        this.title = title;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public View createView(LayoutInflater inflater, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.drawer_list_header_row, parent, false);
        }

        TextView textView = (TextView) view.findViewById(R.id.text1);

        // In this branch the stored title is ignored, so it is shown only when the flag is false.
        if (AppConfig.getBoolResource(R.bool.display_key_title_in_status_bar)) {
            // load key name
            LucidApplication application = LucidApplication.getInstance();
            textView.setText(application.getCurrentKey().title);
        } else {
            textView.setText(title);
        }
        return view;
    }

}
