// Stand-in for SwipeRevealLayout: the first child is the secondary view (e.g. Delete) and the
// second the main view; a drag from right to left reveals the secondary view. The dragging is
// the SwipeLayout stand-in's.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;

import com.daimajia.swipe.SwipeLayout;

public class SwipeRevealLayout extends SwipeLayout {
    interface StateListener {
        void onStateChanged(boolean open);
    }

    StateListener stateListener;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addDrag(DragEdge.Right, getChildAt(0));
    }

    @Override
    protected void onStateChanged(boolean open) {
        if (stateListener != null) stateListener.onStateChanged(open);
    }
}
