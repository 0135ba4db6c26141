package com.belbeza.lucid.mobile.app.views.images.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Image grid view based on {@link BaseRecyclerView} that ignores touch events.
 */
public class ImageGridView extends RecyclerView {

    public ImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignore touch events.
     *
     * @param event touch event
     * @return always false
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means the grid never consumes touches, so they reach parent views; child
        // views still get their own events.
        return false;
    }
}
