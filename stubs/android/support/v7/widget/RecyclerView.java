// Stand-in for the support library's android.support.v7.widget.RecyclerView (recyclerview-v7, not served here):
// a plain ViewGroup that creates and binds one view holder per adapter item and lets its layout manager
// measure and place them. No recycling, scrolling or item animations.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerView extends ViewGroup {
	private Adapter mAdapter;
	private LayoutManager mLayout;

	public RecyclerView(Context context) {
		this(context, null);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setLayoutManager(LayoutManager layout) {
		mLayout = layout;
		requestLayout();
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.mRecyclerView = null;
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.mRecyclerView = this;
		}
		populate();
	}

	@SuppressWarnings("unchecked")
	void populate() {
		removeAllViews();
		if (mAdapter != null) {
			int count = mAdapter.getItemCount();
			for (int i = 0; i < count; i++) {
				ViewHolder holder = mAdapter.onCreateViewHolder(this, mAdapter.getItemViewType(i));
				holder.mPosition = i;
				mAdapter.onBindViewHolder(holder, i);
				ViewGroup parent = (ViewGroup) holder.itemView.getParent();
				if (parent != null) {
					parent.removeView(holder.itemView);
				}
				addView(holder.itemView);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		if (mLayout == null) {
			setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
					getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
			return;
		}
		int[] size = mLayout.measureChildren(this, widthSpec, heightSpec);
		setMeasuredDimension(resolveSize(size[0], widthSpec), resolveSize(size[1], heightSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mLayout != null) {
			mLayout.layoutChildren(this, r - l, b - t);
		}
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}

	public abstract static class LayoutManager {
		/** Measures the children and returns the wanted {width, height} of the list. */
		abstract int[] measureChildren(RecyclerView parent, int widthSpec, int heightSpec);

		abstract void layoutChildren(RecyclerView parent, int width, int height);
	}

	public abstract static class ViewHolder {
		public final View itemView;
		int mPosition = -1;

		public ViewHolder(View itemView) {
			if (itemView == null) {
				throw new IllegalArgumentException("itemView may not be null");
			}
			this.itemView = itemView;
		}

		public final int getLayoutPosition() {
			return mPosition;
		}
	}

	public abstract static class Adapter<VH extends ViewHolder> {
		RecyclerView mRecyclerView;

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public int getItemViewType(int position) {
			return 0;
		}

		public final void notifyDataSetChanged() {
			if (mRecyclerView != null) {
				mRecyclerView.populate();
			}
		}

		public final void notifyItemInserted(int position) {
			if (mRecyclerView != null) {
				mRecyclerView.populate();
			}
		}
	}
}
