package com.zendeza.derivative.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with full-width header rows. Each header takes a whole row: the header itself at the
 * row's first position and empty cells for the other columns, so with 2 columns and one header
 * the first item is at position 2.
 */
public class MyHeaderGridView extends GridView {
	private final List<View> headers = new ArrayList<View>();
	private ListAdapter adapter;
	/** Columns asked for (set from the layout during construction); getNumColumns() is only known after measuring. */
	private int requestedColumns;
	private int gridWidth;

	public MyHeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setNumColumns(int numColumns) {
		requestedColumns = numColumns;
		super.setNumColumns(numColumns);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getSize(widthMeasureSpec) != gridWidth) {
			gridWidth = MeasureSpec.getSize(widthMeasureSpec);
			for (View row : headers) {
				row.forceLayout();
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void addHeaderView(View view) {
		FrameLayout row = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthSpec, int heightSpec) {
				int width = Math.max(0, gridWidth - MyHeaderGridView.this.getPaddingLeft() - MyHeaderGridView.this.getPaddingRight());
				super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
			}
		};
		row.addView(view);
		headers.add(row);
		if (adapter != null) {
			setAdapter(adapter);
		}
	}

	@Override
	public void setAdapter(ListAdapter a) {
		adapter = a;
		super.setAdapter(a == null || headers.isEmpty() ? a : new HeaderAdapter(a));
	}

	private int columns() {
		return requestedColumns > 0 ? requestedColumns : Math.max(1, getNumColumns());
	}

	private class HeaderAdapter implements ListAdapter {
		final ListAdapter inner;

		HeaderAdapter(ListAdapter inner) {
			this.inner = inner;
		}

		private int headerCells() {
			return headers.size() * columns();
		}

		@Override
		public int getCount() {
			return headerCells() + inner.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position < headerCells() ? null : inner.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCells() ? -1 : inner.getItemId(position - headerCells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= headerCells()) {
				return inner.getView(position - headerCells(), convertView, parent);
			}
			final View header = headers.get(position / columns());
			if (position % columns() == 0) {
				return header;
			}
			// Empty cell as tall as its row's header, so the next row starts below the header.
			return new View(getContext()) {
				@Override
				protected void onMeasure(int widthSpec, int heightSpec) {
					setMeasuredDimension(MeasureSpec.getSize(widthSpec), header.getMeasuredHeight());
				}
			};
		}

		@Override
		public int getItemViewType(int position) {
			return position < headerCells() ? AdapterView.ITEM_VIEW_TYPE_IGNORE : inner.getItemViewType(position - headerCells());
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount();
		}

		@Override
		public boolean hasStableIds() {
			return inner.hasStableIds();
		}

		@Override
		public boolean isEmpty() {
			return getCount() == 0;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position < headerCells() ? position % columns() == 0 : inner.isEnabled(position - headerCells());
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			inner.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			inner.unregisterDataSetObserver(observer);
		}
	}
}
