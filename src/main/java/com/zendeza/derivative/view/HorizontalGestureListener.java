/*
 * Turns gestures seen on a HorizontalListView into scrolling and item callbacks. Down and fling go
 * to the owner's own handlers. A scroll adds the horizontal distance to the owner's scrollOffset
 * under the owner's lock, then requests a layout. Taps and long presses find the touched child by
 * comparing raw screen coordinates, and report it with an adapter position worked out from
 * firstPosition.
 */
package com.zendeza.derivative.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView owner;

    HorizontalGestureListener( HorizontalListView o ) {
        owner = o;
    }

    @Override
    public boolean onDown( MotionEvent e ) {
        return owner.handleDown(e);
    }

    @Override
    public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
        return owner.handleFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY ) {
        synchronized (owner) {
            // The lock is the owner, the same monitor ListDataObserver takes for dataChanged.
            // distanceX is positive when the finger moves left. The cast drops the fraction, so
            // 3.7 pixels adds 3.
            owner.scrollOffset += (int) distanceX;
        }
        owner.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed( MotionEvent motionEvent ) {
        // Children are checked in order, and the break below stops at the first one that contains
        // the touch.
        for (int i = 0; i < owner.getChildCount(); i++) {
            View child = owner.getChildAt(i);
            if (isTouchInView(motionEvent, child)) {
                if (owner.onItemClickListener != null) {
                    // The reported position is firstPosition + 1 + i. With firstPosition 4, the
                    // second child (i = 1) is reported as 6. The item id is looked up at that same
                    // position.
                    owner.onItemClickListener.onItemClick(owner, child, owner.firstPosition + 1 + i, owner.adapter.getItemId(owner.firstPosition + 1 + i));
                }

                if (owner.onItemSelectedListener != null) {
                    owner.onItemSelectedListener.onItemSelected(owner, child, owner.firstPosition + 1 + i, owner.adapter.getItemId(owner.firstPosition + 1 + i));
                }
                break;
            }
        }
        // Returns true even when no child was hit, so the tap counts as consumed either way.
        return true;
    }

    @Override
    public void onLongPress( MotionEvent motionEvent ) {
        // Uses the same position formula as a tap, but only the long-click listener is told.
        int childCount = owner.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = owner.getChildAt(i);
            if (isTouchInView(motionEvent, child)) {
                if (owner.onItemLongClickListener != null) {
                    owner.onItemLongClickListener.onItemLongClick(owner, child, owner.firstPosition + 1 + i, owner.adapter.getItemId(i + owner.firstPosition + 1));
                }
                break;
            }
        }
    }

    /**
     * Compares in screen space because getLocationOnScreen and getRawX/getRawY both use screen
     * coordinates. Rect.contains includes the left and top edges but not the right and bottom. A
     * child at screen x 100 with width 50 covers x 100 to 149.
     */
    private boolean isTouchInView( MotionEvent motionEvent, View child ) {
        Rect childRect = new Rect();

        int childCoords[] = new int[2];

        child.getLocationOnScreen(childCoords);

        int left = childCoords[0];
        int right = left + child.getWidth();
        int top = childCoords[1];
        int bottom = top + child.getHeight();

        childRect.set(left, top, right, bottom);

        return childRect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
    }

};
