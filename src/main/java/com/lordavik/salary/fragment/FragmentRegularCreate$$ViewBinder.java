/*
 * Wires the views of FragmentRegularCreate's layout into the fragment's package-private fields,
 * and releases them again. bind looks up each view by resource id in the given source, casts it to
 * the field's declared type and assigns it. unbind sets the same nineteen fields back to null.
 * ButterKnife.bind in the fragment's onCreateView drives bind, and ButterKnife.unbind in
 * onDestroyView drives unbind, so the fields hold views only between those two calls.
 */
package com.lordavik.salary.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.keybord.NumberKeyBordView;

/**
 * The bound T lets this binder fill a subclass of the fragment as well. Every field it writes must
 * stay non-private and must keep the view type this code casts to.
 */
public class FragmentRegularCreate$$ViewBinder<T extends FragmentRegularCreate> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView fails with the quoted field description when the id is absent from
        // source. castView fails with it when the found view is not of the expected class, so a
        // layout change shows up on the first bind instead of as a later null.
        target.ifv_left = (IconFontView) finder.castView((View) finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'"), R.id.ifv_left, "field 'ifv_left'");
        target.lay_headLeft= (LinearLayout) finder.castView((View) finder.findRequiredView(source,R.id.head_left_lay,"field 'lay_headLeft'"),R.id.head_left_lay,"field 'lay_headLeft'");
        target.tv_headContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.head_content_tv,"field 'tv_headContent'"),R.id.head_content_tv,"field 'tv_headContent'");
        target.ifv_right = (IconFontView) finder.castView((View) finder.findRequiredView(source,R.id.ifv_right,"field 'ifv_right'"),R.id.ifv_right,"field 'ifv_right'");
        target.tv_headUnread = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.head_unread_tv,"field 'tv_headUnread'"),R.id.head_unread_tv,"field 'tv_headUnread'");
        target.btn_headOver = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.head_over_btn, "field 'btn_headOver'"),R.id.head_over_btn,"field 'btn_headOver'");
        target.lay_headRight = (LinearLayout) finder.castView((View) finder.findRequiredView(source,R.id.head_right_lay,"field 'lay_headRight'"),R.id.head_right_lay,"field 'lay_headRight'");
        target.lay_head = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.head_lay,"field 'lay_head'"),R.id.head_lay,"field 'lay_head'");
        // Ids and field names differ here, as money_edit feeds mContentEdt. When renaming either
        // side, the id and the quoted description must be changed together with the fragment's
        // @Bind annotation.
        target.mContentEdt = (CustomerCleanableEditText) finder.castView((View) finder.findRequiredView(source, R.id.money_edit, "field 'mContentEdt'"),
                R.id.money_edit, "field 'mContentEdt'");
        target.mSelectTimeLay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.select_time_lay, "field 'mSelectTimeLay'"),
                R.id.select_time_lay, "field 'mSelectTimeLay'");
        target.mSelectTimeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.select_time_tv, "field 'mSelectTimeTv'"),
                R.id.select_time_tv, "field 'mSelectTimeTv'");
        target.bankImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.bank_item_icon, "field 'bankImg'"),
                R.id.bank_item_icon, "field 'bankImg'");
        target.bankName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bank_item_name, "field 'bankName'"),
                R.id.bank_item_name, "field 'bankName'");
        target.bankInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bank_item_info, "field 'bankInfo'"),
                R.id.bank_item_info, "field 'bankInfo'");
        target.mShowTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.show_tv, "field 'mShowTv'"),
                R.id.show_tv, "field 'mShowTv'");
        // emptyView is declared as plain View, so no cast is made and any view type under
        // list_empty is accepted.
        target.emptyView = (View) finder.findRequiredView(source, R.id.list_empty, "field 'emptyView'");
        target.mCreateLay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.create_lay, "field 'mCreateLay'"),
                R.id.create_lay, "field 'mCreateLay'");
        target.mDeleteLay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.lay_delete, "field 'mDeleteLay'"),
                R.id.lay_delete, "field 'mDeleteLay'");
        target.keyboard_view= (NumberKeyBordView) finder.castView((View) finder.findRequiredView(source,R.id.keyboard_view,"field 'keyboard_view'"),R.id.keyboard_view,"field 'keyboard_view'");

    }

    /**
     * Runs from ButterKnife.unbind in onDestroyView. After it, the fragment must not read these
     * fields until the next onCreateView binds them again.
     */
    @Override
    public void unbind(T target) {
        // Clearing every field drops the fragment's references to the destroyed view tree, so they
        // are not kept alive with the fragment.
        target.ifv_left = null;
        target.lay_headLeft = null;
        target.tv_headContent = null;
        target.ifv_right = null;
        target.tv_headUnread=null;
        target.btn_headOver=null;
        target.lay_headRight=null;
        target.lay_head=null;


        target.mContentEdt = null;
        target.mSelectTimeLay = null;
        target.mSelectTimeTv = null;
        target.bankImg = null;
        target.bankName = null;
        target.bankInfo = null;
        target.mShowTv = null;
        target.emptyView = null;
        target.mCreateLay = null;
        target.mDeleteLay = null;
        target.keyboard_view=null;

    }
}
