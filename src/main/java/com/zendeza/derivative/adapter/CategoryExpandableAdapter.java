/*
 * Backs a two-level expandable list from parallel arrays: groups holds the group labels and
 * children[g] holds the labels under group g. Group rows show the label and an arrow image chosen
 * by whether the group is expanded; child rows show only the label. Both kinds of row share one
 * holder class, filling only the fields their layout has, and take their text through getGroup and
 * getChild.
 */
package com.zendeza.derivative.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendeza.derivative.R;

/**
 * 用于弹出层列表加载分类数据
 *
 */
public class CategoryExpandableAdapter extends BaseExpandableListAdapter {
	private Context context = null;
	private String[] groups;
	/**
	 * Must have at least one row per group, since getChildrenCount indexes it with the group
	 * position. A shorter array throws ArrayIndexOutOfBoundsException.
	 */
	private String[][] children;
	
	public CategoryExpandableAdapter(Context context, String[] groups, String[][] children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}
	
	@Override
	public int getGroupCount() {
		return groups.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children[groupPosition][childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child reports id 0, whatever its position.
		return 0L;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ExpandableViewHolder holder;
		if (convertView == null) {
			holder = new ExpandableViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.popup_window_fenlei_parent, null);
			holder.groupText = (TextView) convertView.findViewById(R.id.popup_window_fenlei_parent_textview);
			holder.arrow = (ImageView) convertView.findViewById(R.id.popup_window_fenlei_parent_imageview);
			convertView.setTag(holder);
		}else{
			holder = (ExpandableViewHolder) convertView.getTag();
		}
		// Text comes from getGroup, so it matches the array slot being shown.
		holder.groupText.setText(getGroup(groupPosition).toString());
		// The arrow is set on every bind because a recycled group row may have been expanded
		// before.
		if(isExpanded){
			holder.arrow.setImageResource(R.drawable.shang);
		}else{
			holder.arrow.setImageResource(R.drawable.xia);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ExpandableViewHolder holder;
		if (convertView == null) {
			holder = new ExpandableViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.popup_window_fenlei_child, null);
			holder.childText = (TextView) convertView.findViewById(R.id.popup_window_fenlei_child_textview);
			// This holder sets only childText; groupText and arrow stay null for child rows.
			convertView.setTag(holder);
		}else{
			holder = (ExpandableViewHolder) convertView.getTag();
		}
		holder.childText.setText(getChild(groupPosition, childPosition).toString());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	public class ExpandableViewHolder{
		public TextView groupText;
		public TextView childText;
		public ImageView arrow;
	}

}
