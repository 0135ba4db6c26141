/*
 * ViewPager that ignores touches for paging while swipeLocked is true: it neither intercepts nor
 * handles them, so children receive the touches and a drag never turns the page.
 */
package com.belbeza.lucid.mobile.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be locked; pages still change through setCurrentItem.
 */
public class LockableViewPager extends ViewPager {

    public boolean swipeLocked;

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeLocked(boolean locked) {
        // Takes effect from the next touch event, since both overrides below read the field on
        // each event.
        this.swipeLocked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The && short-circuits: while locked, the superclass is never asked, so the pager's drag
        // tracking never sees the event.
        return !swipeLocked && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !swipeLocked && super.onTouchEvent(event);
    }
}
