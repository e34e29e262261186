package com.lordavik.salary.activity;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

public class PushAct$$ViewBinder<T extends PushAct> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.head_left_lay, "field 'mHeadLeftLay'");
		target.mHeadLeftLay = finder.castView(view, R.id.head_left_lay, "field 'mHeadLeftLay'");
		view = finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'");
		target.ifv_left = finder.castView(view, R.id.ifv_left, "field 'ifv_left'");
		view = finder.findRequiredView(source, R.id.head_unread_news_tv, "field 'mUnReadNewsTv'");
		target.mUnReadNewsTv = finder.castView(view, R.id.head_unread_news_tv, "field 'mUnReadNewsTv'");
		view = finder.findRequiredView(source, R.id.head_unread_feedback_tv, "field 'mUnReadFeedbackTv'");
		target.mUnReadFeedbackTv = finder.castView(view, R.id.head_unread_feedback_tv, "field 'mUnReadFeedbackTv'");
		view = finder.findRequiredView(source, R.id.tabhost, "field 'mTabHost'");
		target.mTabHost = finder.castView(view, R.id.tabhost, "field 'mTabHost'");
		view = finder.findRequiredView(source, R.id.push_head, "field 'mHeadLay'");
		target.mHeadLay = finder.castView(view, R.id.push_head, "field 'mHeadLay'");
	}
	@Override
	public void unbind(T target) {
		target.mHeadLeftLay = null;
		target.ifv_left = null;
		target.mUnReadNewsTv = null;
		target.mUnReadFeedbackTv = null;
		target.mTabHost = null;
		target.mHeadLay = null;
	}
}
