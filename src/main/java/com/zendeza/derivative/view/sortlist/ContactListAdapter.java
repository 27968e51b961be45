/*
 * Builds each row as three stacked TextViews, for the letter title, the name and the number, and
 * reuses them through convertView by child index. The title shows only on the first row of its
 * letter, found through the two SectionIndexer methods. Rows with the same letter must therefore
 * be adjacent, as PinyinComparator sorting gives, and every row needs a non-empty letter.
 */
package com.zendeza.derivative.view.sortlist;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of sorted contacts (name and number); the first row of each letter carries the letter as
 * a section title. Sections are the letters' chars.
 */
public class ContactListAdapter extends BaseAdapter implements SectionIndexer {
	private final Context context;
	private List<ContactModel> list;

	public ContactListAdapter(Context context, List<ContactModel> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Takes the new list by reference and redraws; the old list is no longer read.
	 */
	public void updateListView(List<ContactModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only rows built below are expected back, so the child order 0, 1, 2 holds on reuse.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			TextView letter = new TextView(context);
			letter.setBackgroundColor(Color.parseColor("#EEEEEE"));
			letter.setPadding(padding, padding / 3, padding, padding / 3);
			row.addView(letter);
			TextView name = new TextView(context);
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			name.setTextColor(Color.parseColor("#333333"));
			name.setPadding(padding, padding, padding, 0);
			row.addView(name);
			TextView number = new TextView(context);
			number.setTextColor(Color.GRAY);
			number.setPadding(padding, 0, padding, padding);
			row.addView(number);
		}
		ContactModel contact = list.get(position);
		TextView letter = (TextView) row.getChildAt(0);
		letter.setText(contact.getSortLetters());
		// Rows B, B, C: position 1 has section 'B', whose first row is 0, not 1, so its title is
		// hidden.
		letter.setVisibility(position == getPositionForSection(getSectionForPosition(position)) ? View.VISIBLE : View.GONE);
		((TextView) row.getChildAt(1)).setText(contact.getName());
		((TextView) row.getChildAt(2)).setText(contact.getNumber());
		return row;
	}

	/** The letter char of the row. */
	@Override
	public int getSectionForPosition(int position) {
		// The first char as stored, with no case change.
		return list.get(position).getSortLetters().charAt(0);
	}

	/** First row under the given letter char, or -1. */
	@Override
	public int getPositionForSection(int section) {
		// A linear scan from the top. A letter with no rows gives -1, which callers must check
		// before scrolling to it.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section array is offered; rows are found through getPositionForSection.
		return null;
	}
}
