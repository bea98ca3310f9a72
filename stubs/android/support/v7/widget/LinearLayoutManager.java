// Stand-in for the support library's android.support.v7.widget.LinearLayoutManager (recyclerview-v7, not served
// here): stacks the RecyclerView's item views one under the other, each as wide as the list (less margins).
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

	public LinearLayoutManager(Context context) {
	}

	@Override
	int[] measureChildren(RecyclerView parent, int widthSpec, int heightSpec) {
		int padH = parent.getPaddingLeft() + parent.getPaddingRight();
		int height = parent.getPaddingTop() + parent.getPaddingBottom();
		int width = 0;
		int unbounded = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
			int margH = lp.leftMargin + lp.rightMargin;
			child.measure(ViewGroup.getChildMeasureSpec(widthSpec, padH + margH, lp.width),
					ViewGroup.getChildMeasureSpec(unbounded, 0, lp.height));
			width = Math.max(width, child.getMeasuredWidth() + margH);
			height += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
		}
		return new int[]{width + padH, height};
	}

	@Override
	void layoutChildren(RecyclerView parent, int width, int height) {
		int top = parent.getPaddingTop();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
			int left = parent.getPaddingLeft() + lp.leftMargin;
			top += lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			top += child.getMeasuredHeight() + lp.bottomMargin;
		}
	}
}
