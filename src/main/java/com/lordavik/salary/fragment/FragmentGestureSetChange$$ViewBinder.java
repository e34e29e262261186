/*
 * Connects the fragment's view fields to the views of an inflated layout and later clears them
 * again. bind looks up each resource id in source through the finder, casts the view, and stores
 * it in the matching field of target. unbind sets the same thirteen fields back to null. The
 * fragment calls ButterKnife.bind right after inflating and ButterKnife.unbind in onDestroyView,
 * so the fields can be used only between those two calls.
 */
package com.lordavik.salary.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lordavik.salary.R;

public class FragmentGestureSetChange$$ViewBinder<T extends com.lordavik.salary.fragment.FragmentGestureSetChange> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local view is reused for every lookup, and each pair of lines below does a find
    // followed by a cast for one field.
    View view;
    // findRequiredView fails the whole bind when the id is missing from source, instead of leaving
    // the field null. The quoted string names the field in that error message.
    view = finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'");
    // castView converts the found view to the field's declared type, so a layout view of another
    // type fails here and reports the same field description.
    target.ifv_left = finder.castView(view, R.id.ifv_left, "field 'ifv_left'");
    view = finder.findRequiredView(source, R.id.head_left_lay, "field 'lay_headLeft'");
    target.lay_headLeft = finder.castView(view, R.id.head_left_lay, "field 'lay_headLeft'");
    view = finder.findRequiredView(source, R.id.head_content_tv, "field 'tv_headContent'");
    target.tv_headContent = finder.castView(view, R.id.head_content_tv, "field 'tv_headContent'");
    view = finder.findRequiredView(source, R.id.ifv_right, "field 'ifv_right'");
    target.ifv_right = finder.castView(view, R.id.ifv_right, "field 'ifv_right'");
    view = finder.findRequiredView(source, R.id.head_unread_tv, "field 'tv_headUnread'");
    target.tv_headUnread = finder.castView(view, R.id.head_unread_tv, "field 'tv_headUnread'");
    view = finder.findRequiredView(source, R.id.head_over_btn, "field 'btn_headOver'");
    target.btn_headOver = finder.castView(view, R.id.head_over_btn, "field 'btn_headOver'");
    view = finder.findRequiredView(source, R.id.head_right_lay, "field 'lay_headRight'");
    target.lay_headRight = finder.castView(view, R.id.head_right_lay, "field 'lay_headRight'");
    view = finder.findRequiredView(source, R.id.head_lay, "field 'lay_head'");
    target.lay_head = finder.castView(view, R.id.head_lay, "field 'lay_head'");
    view = finder.findRequiredView(source, R.id.change_gesture_grid, "field 'grid_changeGesture'");
    target.grid_changeGesture = finder.castView(view, R.id.change_gesture_grid, "field 'grid_changeGesture'");
    view = finder.findRequiredView(source, R.id.change_gesture_alert, "field 'tv_changeGestureAlert'");
    target.tv_changeGestureAlert = finder.castView(view, R.id.change_gesture_alert, "field 'tv_changeGestureAlert'");
    view = finder.findRequiredView(source, R.id.change_gesture_layout, "field 'lay_changeGesture'");
    target.lay_changeGesture = finder.castView(view, R.id.change_gesture_layout, "field 'lay_changeGesture'");
    view = finder.findRequiredView(source, R.id.change_gesture_reset, "field 'tv_changeGestureReset'");
    target.tv_changeGestureReset = finder.castView(view, R.id.change_gesture_reset, "field 'tv_changeGestureReset'");
    view = finder.findRequiredView(source, R.id.gesture_lay, "field 'lay_gesture'");
    target.lay_gesture = finder.castView(view, R.id.gesture_lay, "field 'lay_gesture'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the references to the destroyed view hierarchy, and any field read
    // after unbind is null. This list must match bind: a field added there must also be cleared
    // here.
    target.ifv_left = null;
    target.lay_headLeft = null;
    target.tv_headContent = null;
    target.ifv_right = null;
    target.tv_headUnread = null;
    target.btn_headOver = null;
    target.lay_headRight = null;
    target.lay_head = null;
    target.grid_changeGesture = null;
    target.tv_changeGestureAlert = null;
    target.lay_changeGesture = null;
    target.tv_changeGestureReset = null;
    target.lay_gesture = null;
  }
}
