/*
 * Wraps a checked-change callback so it also carries integer tags. For each key passed to the
 * constructor, in order, onCheckedChanged reads that tag from the stored view and hands the values
 * to onTaggedCheckedChanged.
 */
package com.lordavik.salary.view;

import android.view.View;
import android.widget.CompoundButton;

/**
 * 带有Tag功能的OnCheckedChangeListener
 * 继承并使用{@link #onTaggedCheckedChanged(CompoundButton, boolean, int...)}方法
 */
public abstract class TagCheckedListener implements CompoundButton.OnCheckedChangeListener{

	/**
	 * 用于获取cTag的View对象
	 */
	private View view;
	/**
	 * 用于获取cTag的key数组
	 */
	private int[] tagKeys;

	public TagCheckedListener(View view, int ... tagKeys) {
		this.view = view;
		this.tagKeys = tagKeys;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int num = tagKeys.length;
		int[] cTag = new int[num];
		for (int i = 0; i < num; i++) {
			// Tags come from the view given at construction, not from buttonView; a null or
			// non-Integer tag fails on the cast or unboxing.
			cTag[i] = (Integer)view.getTag(tagKeys[i]);
		}
		onTaggedCheckedChanged(buttonView, isChecked, cTag);
	}

	public abstract void onTaggedCheckedChanged(CompoundButton buttonView, boolean isChecked, int ... cTag);

}
