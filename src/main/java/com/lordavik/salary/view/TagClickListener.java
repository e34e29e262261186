/*
 * Wraps a click callback so it also carries integer tags. For each key given to the constructor,
 * in order, onClick reads that tag from the stored view and passes the values to onTaggedClick.
 */
package com.lordavik.salary.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * 带有Tag功能的OnClickListener
 * 继承并使用{@link #onTaggedClick(View, int...)}方法
 */
public abstract class TagClickListener implements View.OnClickListener{

	/**
	 * 用于获取cTag的View对象
	 */
	private View view;
	/**
	 * 用于获取cTag的key数组
	 */
	private int[] tagKeys;

	public TagClickListener(View view, int... tagKeys) {
		this.view = view;
		this.tagKeys = tagKeys;
	}

	@TargetApi(Build.VERSION_CODES.DONUT)
	@Override
	public void onClick(View v) {
		int num = tagKeys.length;
		int[] cTag = new int[num];
		for (int i = 0; i < num; i++) {
			// Reads from the stored view, not from v; a null or non-Integer tag fails on the cast
			// or unboxing.
			cTag[i] = (Integer)view.getTag(tagKeys[i]);
		}
		onTaggedClick(v, cTag);
	}

	public abstract void onTaggedClick(View v, int... cTag);
}
