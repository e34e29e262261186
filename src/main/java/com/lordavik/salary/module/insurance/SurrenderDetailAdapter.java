/*
 * Feeds an ExpandableListView from two lists read in parallel: group i is mGroupsList[i] and its
 * children are mChildrenList[i]. Group rows show a title and value, hide the top header strip on
 * the first group, and show an up or down arrow and a divider based on canExpand and whether the
 * group is expanded. Child rows show a title and value and hide the divider on the last child of a
 * group. Both row kinds reuse recycled views through holder objects stored as the view tag.
 */
package com.lordavik.salary.module.insurance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.bean.insurance.InsuranceOrderDetail.StatusText;
import com.lordavik.salary.view.IconFontView;

import java.util.List;

/**
 * <br>
 * <b>功能：</b>:保单信息可展开列表Adapter<br>
 */
public class SurrenderDetailAdapter extends BaseExpandableListAdapter {
	private Context mContext; // 用于取得布局解释器
	/**
	 * Not copied; the adapter reads the caller's list directly, so later changes by the caller
	 * show up on the next redraw.
	 */
	private List<StatusText> mGroupsList = null; // 用来存所有的分组信息
	/**
	 * Must hold one inner list per group, in the same order; a group with no children needs an
	 * empty list, because getChildrenCount indexes this list by group position.
	 */
	private List<List<StatusText>> mChildrenList = null; // 用来存所有子类的信息

	public SurrenderDetailAdapter(Context context, List<StatusText> groupsList, List<List<StatusText>> childrenList) {
		super();
		this.mContext = context;
		this.mGroupsList = groupsList;
		this.mChildrenList = childrenList;
	}

	public int getGroupCount() {
		return mGroupsList.size();
	}

	public int getChildrenCount(int groupPosition) {
		return mChildrenList.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return mGroupsList.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return mChildrenList.get(groupPosition).get(childPosition);
	}

	/**
	 * IDs are plain positions; child IDs repeat across groups, since only childPosition is used.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled convertView already carries its GroupHolder as its tag, so findViewById only
		// runs when a row is first inflated.
		GroupHolder holder = null;
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expandable_row, null);
			holder.keyView = (TextView) convertView.findViewById(R.id.tv_row_key);
			holder.valueView = (TextView) convertView.findViewById(R.id.tv_row_value);
			holder.headView = (TextView) convertView.findViewById(R.id.tv_line_head);
			holder.lineView = (TextView) convertView.findViewById(R.id.tv_line);
			holder.arrowView = (IconFontView) convertView.findViewById(R.id.ifv_updown);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.keyView.setText(mGroupsList.get(groupPosition).title);
		holder.valueView.setText(mGroupsList.get(groupPosition).value);
		// Visibility is set in both branches because a recycled view may come from a different
		// position.
		if (groupPosition == 0) {//隐藏第一个头部
			holder.headView.setVisibility(View.GONE);
		} else {
			holder.headView.setVisibility(View.VISIBLE);
		}

		//判断是否可展开
		if (mGroupsList.get(groupPosition).canExpand) {
			// Expandable groups are left non-clickable so the list's own tap handling can expand
			// and collapse them; a clickable row view takes the tap, so non-expandable groups do
			// nothing when tapped.
			convertView.setClickable(false);
			holder.arrowView.setVisibility(View.VISIBLE);
			// Example: an expandable group that is open shows its divider and an up arrow; when
			// closed, the divider is hidden and the arrow points down.
			if(isExpanded){//展开时显示分割线和向上箭头
				holder.lineView.setVisibility(View.VISIBLE);
				holder.arrowView.setText(R.string.iconfont_arrow_up);
			}else{
				holder.lineView.setVisibility(View.GONE);
				holder.arrowView.setText(R.string.iconfont_arrow_down);
			}
		} else {
			convertView.setClickable(true);
			// Non-expandable groups always show the divider and never show an arrow.
			holder.lineView.setVisibility(View.VISIBLE);
			holder.arrowView.setVisibility(View.GONE);
		}

		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		//取得节点下的子项信息
		ChildHolder holder = null;
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expandable_child_row, null);
			holder.keyView = (TextView) convertView.findViewById(R.id.tv_row_key);
			holder.valueView = (TextView) convertView.findViewById(R.id.tv_row_value);
			holder.lineView = (TextView) convertView.findViewById(R.id.tv_line);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		holder.keyView.setText(mChildrenList.get(groupPosition).get(childPosition).title);
		holder.valueView.setText(mChildrenList.get(groupPosition).get(childPosition).value);
		//如果是最后一条子项时，隐藏分割线
		if (isLastChild) {
			holder.lineView.setVisibility(View.GONE);
		}else{
			holder.lineView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	/**
	 * Caches the views of one group row so that rebinding a recycled view skips findViewById.
	 */
	private class GroupHolder{
		public TextView keyView;
		public TextView valueView;
		public TextView headView;
		public TextView lineView;
		public IconFontView arrowView;
	}
	private class ChildHolder{
		public TextView keyView;
		public TextView valueView;
		public TextView lineView;
	}
}
