/*
 * Drawer row that pairs an icon resource with a label resource, plus an action string that is kept
 * on the item but never drawn.
 */
package app.drawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.text.StringUtils;
import com.belbeza.mobile.ricedoctor_assam.R;

public class IconTextItem implements DrawerItem {
    /**
     * createView never reads this; it is held for code outside this class.
     */
    public final String action;
    public final int iconRes;
    public final int textRes;
	
    public IconTextItem(String action, int iconResId, int textResId) {
        this.action = action;
        this.iconRes = iconResId;
        this.textRes = textResId;
    }
	
    @Override
    public int getViewType() {
        return 4;
    }

    @Override
    public View createView(LayoutInflater inflater, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated only when no recycled view is passed; a recycled row is refilled below, so
            // both the icon and the label are set every time to overwrite old values.
            view = inflater.inflate(R.layout.drawer_list_action_row, parent, false);
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        imageView.setImageResource(iconRes);

		TextView textView = (TextView) view.findViewById(R.id.text1);
        // The row shows its label; the action key only names what a click runs.
        textView.setText(textRes);

        return view;
    }
}
