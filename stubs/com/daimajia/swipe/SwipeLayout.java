// Stand-in for AndroidSwipeLayout's SwipeLayout: the last child is the surface; a drag from right
// to left slides it aside and reveals the view given to addDrag for the right edge, which stays
// open when dragged past half its width. Clicks on the surface still reach the layout.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwipeLayout extends FrameLayout {
    public enum ShowMode {LayDown, PullOut}

    public enum DragEdge {Left, Top, Right, Bottom}

    private final Map<DragEdge, View> dragViews = new HashMap<>();
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final Map<Integer, List<OnRevealListener>> revealListeners = new HashMap<>();
    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    private boolean dragging;
    private boolean opened;
    private float downX;
    private float startOffset;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
    }

    public void addDrag(DragEdge edge, View child) {
        if (child == null) {
            dragViews.remove(edge);
            return;
        }
        dragViews.put(edge, child);
        if (!opened) child.setVisibility(INVISIBLE);
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void removeAllSwipeListener() {
        swipeListeners.clear();
    }

    public void removeAllRevealListeners(int childId) {
        revealListeners.remove(childId);
    }

    public void addRevealListener(int childId, OnRevealListener listener) {
        List<OnRevealListener> listeners = revealListeners.get(childId);
        if (listeners == null) revealListeners.put(childId, listeners = new ArrayList<>());
        listeners.add(listener);
    }

    private View dragView() {
        // Only the right edge is ever dragged here; the library also drags from the left, top and
        // bottom edges.
        return swipeEnabled ? dragViews.get(DragEdge.Right) : null;
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragView() == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging && Math.abs(ev.getX() - downX) > touchSlop) {
            startDrag();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragView() == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag();
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) moveTo(startOffset + ev.getX() - downX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return super.onTouchEvent(ev);
                dragging = false;
                // Both velocities are always 0 here, where the library passes the release velocity
                // of the finger.
                for (SwipeListener listener : new ArrayList<>(swipeListeners)) listener.onHandRelease(this, 0, 0);
                // Opening is decided by distance alone, past half the drag view's width; the
                // library also weighs the fling velocity.
                if (-surface().getTranslationX() > dragView().getWidth() / 2f) open();
                else close();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void startDrag() {
        dragging = true;
        startOffset = surface().getTranslationX();
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        dragView().setVisibility(VISIBLE);
        if (!opened) for (SwipeListener listener : new ArrayList<>(swipeListeners)) listener.onStartOpen(this);
    }

    private void moveTo(float offset) {
        View drag = dragView();
        int width = drag.getWidth();
        float clamped = Math.max(-width, Math.min(0, offset));
        surface().setTranslationX(clamped);
        drag.setTranslationX(showMode == ShowMode.PullOut ? width + clamped : 0);
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) listener.onUpdate(this, (int) clamped, 0);
        List<OnRevealListener> listeners = revealListeners.get(drag.getId());
        if (listeners != null && clamped < 0) {
            for (OnRevealListener listener : new ArrayList<>(listeners)) {
                listener.onReveal(drag, DragEdge.Right, -clamped / width, (int) -clamped);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (opened && dragView() != null) {
            surface().setTranslationX(-dragView().getWidth());
            dragView().setTranslationX(0);
        }
    }

    /** Slides the surface fully aside, showing the right edge's drag view. */
    public void open() {
        if (dragView() == null) return;
        dragView().setVisibility(VISIBLE);
        // The surface jumps straight to open; the library's open() slides there with an animation.
        moveTo(-dragView().getWidth());
        opened = true;
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) listener.onOpen(this);
        onStateChanged(true);
    }

    /** Puts the surface back over the drag view. */
    public void close() {
        if (!opened && surface().getTranslationX() == 0) return;
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) listener.onStartClose(this);
        // Likewise this snaps back, where the library's close() animates.
        surface().setTranslationX(0);
        if (dragView() != null) dragView().setVisibility(INVISIBLE);
        opened = false;
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) listener.onClose(this);
        onStateChanged(false);
    }

    /** Called after the layout has opened or closed. */
    protected void onStateChanged(boolean open) {
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    public interface OnRevealListener {
        void onReveal(View child, DragEdge edge, float fraction, int distance);
    }
}
