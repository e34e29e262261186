/*
 * Speeds up repeated child lookups in list item views by caching each found child by id, in a
 * SparseArray stored as the item view's tag.
 */
package com.lordavik.salary.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 提高listview效率
 */
public class ViewCache {

	/**
	 * 获取listview的item视图
	 * @param convertView
	 * @param id
	 * @return
	 * @param <T>
	 */
	public static <T extends View> T findViewCached(View convertView, int id) {
		// Requires the item view's tag to be either unset or a map placed here; any other tag
		// object makes this cast fail.
		@SuppressWarnings("unchecked")
		SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<>();
			convertView.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		// Only the first lookup of an id walks the view tree; later lookups return the cached
		// child.
		if (childView == null) {
			childView = convertView.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
