package com.lordavik.salary.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.view.HFListView;

/**
 * Requires all four views in fragment_message; any missing id throws at bind time, naming the
 * field.
 */
public class FragmentMessageNULL$$ViewBinder<T extends FragmentMessageNULL> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_info_list, "field 'mMessageInfoList'");
    target.mMessageInfoList = finder.castView(view, R.id.message_info_list, "field 'mMessageInfoList'");
    view = finder.findRequiredView(source, R.id.empty_img, "field 'img_Empty'");
    target.img_Empty = finder.castView(view, R.id.empty_img, "field 'img_Empty'");
    view = finder.findRequiredView(source, R.id.list_empty_text, "field 'tx_ListEmpty'");
    target.tx_ListEmpty = finder.castView(view, R.id.list_empty_text, "field 'tx_ListEmpty'");
    view = finder.findRequiredView(source, R.id.list_empty, "field 'lay_Empty'");
    target.lay_Empty = finder.castView(view, R.id.list_empty, "field 'lay_Empty'");
  }

  /**
   * Nulls the bound views; since FragmentMessageNULL keeps rootView, calling this leaves those
   * fields empty until binding runs again.
   */
  @Override public void unbind(T target) {
    target.mMessageInfoList = null;
    target.img_Empty = null;
    target.tx_ListEmpty = null;
    target.lay_Empty = null;
  }
}
