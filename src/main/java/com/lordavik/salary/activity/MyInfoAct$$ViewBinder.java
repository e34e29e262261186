/*
 * Connects each @Bind field of MyInfoAct to its view in the inflated layout, and later lets go of
 * those references. bind looks up every id in source through the ButterKnife Finder, casts the
 * view to the field's declared type and stores it on the target. unbind nulls the same fields.
 * bind has to run before any code on the target touches these fields, which is why MyInfoAct calls
 * ButterKnife.bind right after setContentView.
 */
package com.lordavik.salary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

/**
 * Generic over T so one binder serves MyInfoAct and its subclasses; ButterKnife locates it by the
 * $$ViewBinder suffix on the target class name.
 */
public class MyInfoAct$$ViewBinder<T extends MyInfoAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // source is whatever holds the views (here the activity itself); the single local is
        // reused for every lookup-then-cast pair.
        View view;
        // findRequiredView throws, naming the field, when the id is absent from the layout, so a
        // layout missing any of these ids stops binding at that field instead of leaving it null.
        view = (View) finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'");
        // castView checks the found view against the field type; the quoted string in each pair
        // only serves as the description in those failure messages.
        target.ifv_left = (IconFontView) finder.castView(view, R.id.ifv_left, "field 'ifv_left'");
        view = (View) finder.findRequiredView(source, R.id.head_left_lay, "field 'lay_headLeft'");
        target.lay_headLeft = (LinearLayout) finder.castView(view, R.id.head_left_lay, "field 'lay_headLeft'");
        view = (View) finder.findRequiredView(source, R.id.head_content_tv, "field 'tv_headContent'");
        target.tv_headContent = (TextView) finder.castView(view, R.id.head_content_tv, "field 'tv_headContent'");
        view = (View) finder.findRequiredView(source, R.id.ifv_right, "field 'ifv_right'");
        target.ifv_right = (IconFontView) finder.castView(view, R.id.ifv_right, "field 'ifv_right'");
        view = (View) finder.findRequiredView(source, R.id.head_unread_tv, "field 'tv_headUnread'");
        target.tv_headUnread = (TextView) finder.castView(view, R.id.head_unread_tv, "field 'tv_headUnread'");
        view = (View) finder.findRequiredView(source, R.id.head_over_btn, "field 'btn_headOver'");
        // btn_headOver is declared as a TextView, so the cast follows the field's type, not its
        // name.
        target.btn_headOver = (TextView) finder.castView(view, R.id.head_over_btn, "field 'btn_headOver'");
        view = (View) finder.findRequiredView(source, R.id.head_right_lay, "field 'lay_headRight'");
        target.lay_headRight = (LinearLayout) finder.castView(view, R.id.head_right_lay, "field 'lay_headRight'");
        view = (View) finder.findRequiredView(source, R.id.head_lay, "field 'lay_head'");
        target.lay_head = (LinearLayout) finder.castView(view, R.id.head_lay, "field 'lay_head'");
        view = (View) finder.findRequiredView(source, R.id.img_my_head, "field 'img_MyHead'");
        target.img_MyHead = (ImageView) finder.castView(view, R.id.img_my_head, "field 'img_MyHead'");
        view = (View) finder.findRequiredView(source, R.id.tv_my_name, "field 'tv_MyName'");
        target.tv_MyName = (TextView) finder.castView(view, R.id.tv_my_name, "field 'tv_MyName'");
        view = (View) finder.findRequiredView(source, R.id.lay_my_info, "field 'lay_MyInfo'");
        target.lay_MyInfo = (LinearLayout) finder.castView(view, R.id.lay_my_info, "field 'lay_MyInfo'");
        view = (View) finder.findRequiredView(source, R.id.lay_my_bank, "field 'lay_MyBank'");
        target.lay_MyBank = (LinearLayout) finder.castView(view, R.id.lay_my_bank, "field 'lay_MyBank'");
        view = (View) finder.findRequiredView(source, R.id.lay_my_address, "field 'lay_MyAddress'");
        target.lay_MyAddress = (LinearLayout) finder.castView(view, R.id.lay_my_address, "field 'lay_MyAddress'");
        view = (View) finder.findRequiredView(source, R.id.lay_my_invoice, "field 'lay_MyInvoice'");
        target.lay_MyInvoice = (LinearLayout) finder.castView(view, R.id.lay_my_invoice, "field 'lay_MyInvoice'");
        view = (View) finder.findRequiredView(source, R.id.lay_my_contacts, "field 'lay_MyContacts'");
        target.lay_MyContacts = (LinearLayout) finder.castView(view, R.id.lay_my_contacts, "field 'lay_MyContacts'");
        view = (View) finder.findRequiredView(source, R.id.lay_name_auth, "field 'lay_NameAuth'");
        target.lay_NameAuth = (LinearLayout) finder.castView(view, R.id.lay_name_auth, "field 'lay_NameAuth'");
        view = (View) finder.findRequiredView(source, R.id.lay_bind_tel, "field 'lay_BindTel'");
        target.lay_BindTel = (LinearLayout) finder.castView(view, R.id.lay_bind_tel, "field 'lay_BindTel'");
        view = (View) finder.findRequiredView(source, R.id.lay_bind_wx, "field 'lay_BindWx'");
        target.lay_BindWx = (LinearLayout) finder.castView(view, R.id.lay_bind_wx, "field 'lay_BindWx'");
        // These three labels are the ones MyInfoAct.refreshUserInfo fills from saved preferences
        // on every resume.
        view = (View) finder.findRequiredView(source, R.id.tv_name_auth_state, "field 'tvNameAuthState'");
        target.tvNameAuthState = (TextView) finder.castView(view, R.id.tv_name_auth_state, "field 'tvNameAuthState'");
        view = (View) finder.findRequiredView(source, R.id.tv_my_phone, "field 'tvMyPhone'");
        target.tvMyPhone = (TextView) finder.castView(view, R.id.tv_my_phone, "field 'tvMyPhone'");
        view = (View) finder.findRequiredView(source, R.id.tv_my_wechat, "field 'tvMyWechat'");
        target.tvMyWechat = (TextView) finder.castView(view, R.id.tv_my_wechat, "field 'tvMyWechat'");
        view = (View) finder.findRequiredView(source, R.id.lay_security, "field 'laySecurity'");
        target.laySecurity = (LinearLayout) finder.castView(view, R.id.lay_security, "field 'laySecurity'");
    }

    @Override
    public void unbind(T target) {
        target.ifv_left = null;
        target.lay_headLeft = null;
        target.tv_headContent = null;
        target.ifv_right = null;
        target.tv_headUnread = null;
        target.btn_headOver = null;
        target.lay_headRight = null;
        target.lay_head = null;
        target.img_MyHead = null;
        target.tv_MyName = null;
        target.lay_MyInfo = null;
        target.lay_MyBank = null;
        target.lay_MyAddress = null;
        target.lay_MyInvoice = null;
        target.lay_MyContacts = null;
        target.lay_NameAuth = null;
        target.lay_BindTel = null;
        target.lay_BindWx = null;
        target.tvNameAuthState = null;
        target.tvMyPhone = null;
        target.tvMyWechat = null;
        target.laySecurity = null;
    }
}
