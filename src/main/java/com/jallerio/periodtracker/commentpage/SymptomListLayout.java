/*
 * Fills a LinearLayout with views produced by a SymptomListLayoutAdapter. Each child is created
 * once when setAdapter binds the adapter, and the final item view loses its last child.
 */
package com.jallerio.periodtracker.commentpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SymptomListLayout extends LinearLayout {

	private SymptomListLayoutAdapter adapter;

	public SymptomListLayout(Context context) {
		super(context);
	}

	public SymptomListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SymptomListLayoutAdapter getAdpater() {
		return adapter;
	}

	public void setAdapter(SymptomListLayoutAdapter adpater) {
		this.adapter = adpater;
		bindLinearLayout();
	}

	/**
	 * Needs a non-null adapter. Each getView result is cast to ViewGroup, and the final one must
	 * have at least one child. Example: with three items, items 0 and 1 are added whole and item 2
	 * loses its last child.
	 */
	public void bindLinearLayout() {
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			ViewGroup v = (ViewGroup) adapter.getView(i, null, null);
			// The last item drops its trailing child (the separator)
			if (i == count - 1) {
				v.removeViewAt(v.getChildCount() - 1);
			}
			addView(v, i);
		}
	}
}
