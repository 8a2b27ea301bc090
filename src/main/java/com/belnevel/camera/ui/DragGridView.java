/*
 * The constructor's long-click listener stores the pressed position in dragPosition, and
 * onTouchEvent reads that field when the gesture ends to find the drop target with
 * pointToPosition. That field is the only state the two share. The grid does not reorder its
 * adapter itself; the listener decides what the swap means.
 */
package com.belnevel.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Grid of the video screen's function buttons. A long press picks an item up; releasing it over
 * another item reports both positions to the OnItemChangListen.
 */
public class DragGridView extends GridView {

	public OnItemChangListen onItemChangListen;
	/**
	 * INVALID_POSITION means no drag is under way; onTouchEvent resets it after every up or
	 * cancel, so each long press can report at most once.
	 */
	public int dragPosition = AdapterView.INVALID_POSITION;

	public interface OnItemChangListen {
		void onItemChangListen(int first, int last);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dragPosition = position;
				// Returning true marks the long click as handled.
				return true;
			}
		});
	}

	public void setOnItemChangListen(OnItemChangListen listen) {
		onItemChangListen = listen;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition != AdapterView.INVALID_POSITION
				&& (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
			int dropPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			// A cancel, a release outside any item, or a release on the picked item itself ends
			// the drag without a callback; e.g. picking 2 and releasing on 5 calls
			// onItemChangListen(2, 5).
			if (ev.getAction() == MotionEvent.ACTION_UP && dropPosition != AdapterView.INVALID_POSITION
					&& dropPosition != dragPosition && onItemChangListen != null) {
				onItemChangListen.onItemChangListen(dragPosition, dropPosition);
			}
			dragPosition = AdapterView.INVALID_POSITION;
		}
		// Every event still goes to GridView, so scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}
}
