package com.lordavik.salary.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lordavik.salary.R;

public class NewsActivity$$ViewBinder<T extends NewsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is the object views are looked up from. ButterKnife.bind(activity) passes the
   * activity itself, so this must run after setContentView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ifv_left, "field 'ifvLeft'");
    target.ifvLeft = finder.castView(view, R.id.ifv_left, "field 'ifvLeft'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ifv_right, "field 'ifvRight'");
    target.ifvRight = finder.castView(view, R.id.ifv_right, "field 'ifvRight'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.frame_right, "field 'frameRight'");
    target.frameRight = finder.castView(view, R.id.frame_right, "field 'frameRight'");
    view = finder.findRequiredView(source, R.id.relative_left, "field 'relativeLeft'");
    target.relativeLeft = finder.castView(view, R.id.relative_left, "field 'relativeLeft'");
    view = finder.findRequiredView(source, R.id.tv_head_line, "field 'tvHeadLine'");
    target.tvHeadLine = finder.castView(view, R.id.tv_head_line, "field 'tvHeadLine'");
    view = finder.findRequiredView(source, R.id.hf_news, "field 'hfNews'");
    target.hfNews = finder.castView(view, R.id.hf_news, "field 'hfNews'");
    view = finder.findRequiredView(source, R.id.emp_img, "field 'empImg'");
    target.empImg = finder.castView(view, R.id.emp_img, "field 'empImg'");
    view = finder.findRequiredView(source, R.id.emp_text, "field 'empText'");
    target.empText = finder.castView(view, R.id.emp_text, "field 'empText'");
    view = finder.findRequiredView(source, R.id.ifv_reload, "field 'ifvReload'");
    target.ifvReload = finder.castView(view, R.id.ifv_reload, "field 'ifvReload'");
    view = finder.findRequiredView(source, R.id.emp_lay, "field 'empLay'");
    target.empLay = finder.castView(view, R.id.emp_lay, "field 'empLay'");
  }

  /**
   * This only nulls the bound fields; header views found manually in NewsActivity are not cleared.
   * Any use of a field after unbind will see null.
   */
  @Override public void unbind(T target) {
    target.ifvLeft = null;
    target.tvTitle = null;
    target.ifvRight = null;
    target.tvRight = null;
    target.frameRight = null;
    target.relativeLeft = null;
    target.tvHeadLine = null;
    target.hfNews = null;
    target.empImg = null;
    target.empText = null;
    target.ifvReload = null;
    target.empLay = null;
  }
}
