/*
 * Binds the views of FragmentMy's inflated layout to the fragment's fields. FragmentMy calls
 * ButterKnife.bind in onCreateView, and ButterKnife hands the work to this binder;
 * ButterKnife.unbind in onDestroyView comes here too. bind looks up each view by resource id in
 * the source and stores it in the matching package-private field of the fragment. unbind clears
 * the same fields, so the two methods must be kept in step whenever a bound view is added or
 * removed.
 */
package com.lordavik.salary.fragment;

import butterknife.ButterKnife;

import com.lordavik.salary.R;

/**
 * The type bound ties this binder to FragmentMy or a subclass of it, because it writes straight
 * into that fragment's fields.
 */
public class FragmentMy$$ViewBinder<T extends com.lordavik.salary.fragment.FragmentMy> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView raises an error naming the field in the description string when the id is
    // absent. castView then casts to the field's declared type and uses the same description if
    // the view has another class.
    target.ifv_left = finder.castView(finder.<android.view.View>findRequiredView(source, R.id.ifv_left, "field 'ifv_left'"), R.id.ifv_left, "field 'ifv_left'");
    target.lay_headLeft = finder.castView(finder.<android.widget.LinearLayout>findRequiredView(source, R.id.head_left_lay, "field 'lay_headLeft'"), R.id.head_left_lay, "field 'lay_headLeft'");
    target.tv_headContent = finder.castView(finder.<android.widget.TextView>findRequiredView(source, R.id.head_content_tv, "field 'tv_headContent'"), R.id.head_content_tv, "field 'tv_headContent'");
    target.head_right_lay = finder.castView(finder.<android.widget.LinearLayout>findRequiredView(source, R.id.head_right_lay, "field 'head_right_lay'"), R.id.head_right_lay, "field 'head_right_lay'");
    target.ifv_right = finder.castView(finder.<android.view.View>findRequiredView(source, R.id.ifv_right, "field 'ifv_right'"), R.id.ifv_right, "field 'ifv_right'");
    target.tv_headUnread = finder.castView(finder.<android.widget.TextView>findRequiredView(source, R.id.head_unread_tv, "field 'tv_headUnread'"), R.id.head_unread_tv, "field 'tv_headUnread'");
    target.lay_head = finder.castView(finder.<android.widget.LinearLayout>findRequiredView(source, R.id.head_lay, "field 'lay_head'"), R.id.head_lay, "field 'lay_head'");
    target.lay_unRead = finder.castView(finder.<android.widget.RelativeLayout>findRequiredView(source, R.id.head_unread_lay, "field 'lay_unRead'"), R.id.head_unread_lay, "field 'lay_unRead'");
    target.img_MyHead = finder.castView(finder.<de.hdodenhof.circleimageview.CircleImageView>findRequiredView(source, R.id.img_my_head, "field 'img_MyHead'"), R.id.img_my_head, "field 'img_MyHead'");
    target.tv_MyName = finder.castView(finder.<android.widget.TextView>findRequiredView(source, R.id.tv_my_name, "field 'tv_MyName'"), R.id.tv_my_name, "field 'tv_MyName'");
    target.tv_MyPhone = finder.castView(finder.<android.widget.TextView>findRequiredView(source, R.id.tv_my_phone, "field 'tv_MyPhone'"), R.id.tv_my_phone, "field 'tv_MyPhone'");
    target.lay_MyInfo = finder.castView(finder.<android.widget.LinearLayout>findRequiredView(source, R.id.lay_my_info, "field 'lay_MyInfo'"), R.id.lay_my_info, "field 'lay_MyInfo'");
    target.tv_TotalAsset = finder.castView(finder.<android.widget.TextView>findRequiredView(source, R.id.tv_total_asset, "field 'tv_TotalAsset'"), R.id.tv_total_asset, "field 'tv_TotalAsset'");
    target.lay_TotalAsset = finder.castView(finder.<android.widget.LinearLayout>findRequiredView(source, R.id.lay_total_asset, "field 'lay_TotalAsset'"), R.id.lay_total_asset, "field 'lay_TotalAsset'");
    target.tv_GzbTotal = finder.castView(finder.<android.widget.TextView>findRequiredView(source, R.id.tv_gzb_total, "field 'tv_GzbTotal'"), R.id.tv_gzb_total, "field 'tv_GzbTotal'");
    target.tv_LcbTotal = finder.castView(finder.<android.widget.TextView>findRequiredView(source, R.id.tv_my_lcb_total, "field 'tv_LcbTotal'"), R.id.tv_my_lcb_total, "field 'tv_LcbTotal'");
    target.lay_ToGzb = finder.castView(finder.<android.widget.LinearLayout>findRequiredView(source, R.id.lay_to_gzb, "field 'lay_ToGzb'"), R.id.lay_to_gzb, "field 'lay_ToGzb'");
    target.lay_ToLcb = finder.castView(finder.<android.widget.LinearLayout>findRequiredView(source, R.id.lay_to_lcb, "field 'lay_ToLcb'"), R.id.lay_to_lcb, "field 'lay_ToLcb'");
    target.lay_MyInsurance = finder.castView(finder.<android.widget.LinearLayout>findRequiredView(source, R.id.lay_my_insurance, "field 'lay_MyInsurance'"), R.id.lay_my_insurance, "field 'lay_MyInsurance'");
    // The field lay_MyLife is bound to the crowdfunding-order id, so FragmentMy's click handling
    // matches that id and not the field name.
    target.lay_MyLife = finder.castView(finder.<android.widget.LinearLayout>findRequiredView(source, R.id.lay_to_my_crowdfunding_order, "field 'lay_MyLife'"), R.id.lay_to_my_crowdfunding_order, "field 'lay_MyLife'");
    target.lay_MyHotel = finder.castView(finder.<android.widget.LinearLayout>findRequiredView(source, R.id.lay_to_my_hotel_order, "field 'lay_MyHotel'"), R.id.lay_to_my_hotel_order, "field 'lay_MyHotel'");
    // The refresh container is a project view type, so the layout must declare exactly that class
    // for the cast to succeed.
    target.lay_myRefresh = finder.castView(finder.<com.lordavik.salary.view.refreshlayout.BGARefreshLayout>findRequiredView(source, R.id.my_refresh_lay, "field 'lay_myRefresh'"), R.id.my_refresh_lay, "field 'lay_myRefresh'");
  }

  @Override
  public void unbind(T target) {
    target.ifv_left = null;
    target.lay_headLeft = null;
    target.tv_headContent = null;
    target.head_right_lay = null;
    target.ifv_right = null;
    target.tv_headUnread = null;
    target.lay_head = null;
    target.lay_unRead = null;
    target.img_MyHead = null;
    target.tv_MyName = null;
    target.tv_MyPhone = null;
    target.lay_MyInfo = null;
    target.tv_TotalAsset = null;
    target.lay_TotalAsset = null;
    target.tv_GzbTotal = null;
    target.tv_LcbTotal = null;
    target.lay_ToGzb = null;
    target.lay_ToLcb = null;
    target.lay_MyInsurance = null;
    target.lay_MyLife = null;
    target.lay_MyHotel = null;
    target.lay_myRefresh = null;
  }
}
