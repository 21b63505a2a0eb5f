/*
 * Feeds every touch the RecyclerView sees to a GestureDetector that uses this object as its
 * callback. Taps and long presses come back here, are matched to the row under the finger, and are
 * passed to the listener with that row's adapter position. Touches are never consumed.
 */
package com.drabenor.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on a RecyclerView's rows into item clicks and long clicks.
 */
public class ItemTouchListenerAdapter extends GestureDetector.SimpleOnGestureListener
        implements RecyclerView.OnItemTouchListener {

    public interface RecyclerViewOnItemClickListener {
        void onItemClick(RecyclerView parent, View clickedView, int position);

        void onItemLongClick(RecyclerView parent, View clickedView, int position);
    }

    private final RecyclerView recyclerView;
    private final RecyclerViewOnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public ItemTouchListenerAdapter(RecyclerView recyclerView, RecyclerViewOnItemClickListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        this.gestureDetector = new GestureDetector(recyclerView.getContext(), this);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false leaves the event to the RecyclerView and its rows, so scrolling and the
        // rows' own handling carry on while the detector only watches.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap on empty space between or after rows finds no child and gives no click. The
        // position passed may be RecyclerView.NO_POSITION when the row has no current adapter
        // position.
        View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (view == null) {
            return false;
        }
        listener.onItemClick(recyclerView, view, recyclerView.getChildAdapterPosition(view));
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // The same lookup as for a tap; a long press on empty space is ignored.
        if (view != null) {
            listener.onItemLongClick(recyclerView, view, recyclerView.getChildAdapterPosition(view));
        }
    }
}
