/*
 * Forwards a click on one pager page to the adapter's pageListener, with the page's position
 * stored when it was built.
 */
package app.imagepager;

import android.view.View;

import app.listeners.ImageTapListener;

public class ImagePageClickListener implements View.OnClickListener {

    public final ImagePagerAdapter holder;
    public final int position;

    public ImagePageClickListener(ImagePagerAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Read at click time, so a listener set or cleared after the page was built still applies.
        ImageTapListener listener = holder.pageListener;
        if (listener != null) {
            listener.onPageClicked(position);
        }
    }
}
