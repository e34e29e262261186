/*
 * Binds the redeem fragment's views to its fields through ButterKnife's Finder. bind looks up each
 * view by its layout id, casts it to the field's declared type and stores it on the target. unbind
 * sets every one of those fields back to null. findRequiredView is given a field description for
 * its failure message, so a layout missing any of these ids fails during bind instead of leaving a
 * null field behind. bind must run after the layout is inflated and before the fragment reads
 * these fields.
 */
package com.lordavik.salary.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.keybord.NumberKeyBordView;

/**
 * Generic on T so one binder can fill FragmentGzbRedeem or any subclass of it. The fields it
 * writes have package access on the fragment, which is why this binder sits in the same package.
 */
public class FragmentGzbRedeem$$ViewBinder<T extends FragmentGzbRedeem> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // castView checks the found view against the field's type. The id and the description are
        // passed again so that a view of the wrong type is reported under the same field name.
        target.mHeadLeftLay= finder.castView(finder.findRequiredView(source, R.id.head_left_lay,
                "field 'mHeadLeftLay'"), R.id.head_left_lay, "field 'mHeadLeftLay'");
        target.ifv_left= finder.castView(finder.findRequiredView(source, R.id.ifv_left,
                "field 'ifv_left'"), R.id.ifv_left, "field 'ifv_left'");
        target.lay_to_asset= finder.castView(finder.findRequiredView(source, R.id.lay_to_asset,
                "field 'lay_to_asset'"), R.id.lay_to_asset, "field 'lay_to_asset'");
        target.ifv_right= finder.castView(finder.findRequiredView(source, R.id.ifv_right,
                "field 'ifv_right'"), R.id.ifv_right, "field 'ifv_right'");
        target.mHeadContentTv= finder.castView(finder.findRequiredView(source, R.id.head_content_tv,
                "field 'mHeadContentTv'"), R.id.head_content_tv, "field 'mHeadContentTv'");
        target.ifv_to_asset= finder.castView(finder.findRequiredView(source, R.id.ifv_to_asset,
                "field 'ifv_to_asset'"), R.id.ifv_to_asset, "field 'ifv_to_asset'");
        target.transferTip= finder.castView(finder.findRequiredView(source, R.id.transfer_tip,
                "field 'transferTip'"), R.id.transfer_tip, "field 'transferTip'");
        target.transferOutMoney= finder.castView(finder.findRequiredView(source, R.id.transfer_out_money,
                "field 'transferOutMoney'"), R.id.transfer_out_money, "field 'transferOutMoney'");
        target.btnSubmit= finder.castView(finder.findRequiredView(source, R.id.transfer_out_submit,
                "field 'btnSubmit'"), R.id.transfer_out_submit, "field 'btnSubmit'");
        target.mShowTv= finder.castView(finder.findRequiredView(source, R.id.show_tv,
                "field 'mShowTv'"), R.id.show_tv, "field 'mShowTv'");
        // mRedeemLay is declared as a plain View, so the found view is stored directly without a
        // cast.
        target.mRedeemLay= finder.findRequiredView(source, R.id.gzb_redeem_lay,
                "field 'mRedeemLay'");
        target.mIncomeUrlTv= finder.castView(finder.findRequiredView(source, R.id.income_url_tv,
                "field 'mIncomeUrlTv'"), R.id.income_url_tv, "field 'mIncomeUrlTv'");

        // The two redeem-way rows each have a layout, a radio image, a title and body text. The
        // fragment's way-selection code relies on all eight of these being bound.
        target.redeem_first_lay= finder.castView(finder.findRequiredView(source, R.id.redeem_first_lay,
                "field 'redeem_first_lay'"), R.id.redeem_first_lay, "field 'redeem_first_lay'");
        target.redeem_first_img= finder.castView(finder.findRequiredView(source, R.id.redeem_first_img,
                "field 'redeem_first_img'"), R.id.redeem_first_img, "field 'redeem_first_img'");
        target.redeem_first_title_tv= finder.castView(finder.findRequiredView(source, R.id.redeem_first_title_tv,
                "field 'redeem_first_title_tv'"), R.id.redeem_first_title_tv, "field 'redeem_first_title_tv'");
        target.redeem_first_content_tv= finder.castView(finder.findRequiredView(source, R.id.redeem_first_content_tv,
                "field 'redeem_first_content_tv'"), R.id.redeem_first_content_tv, "field 'redeem_first_content_tv'");
        target.redeem_second_lay= finder.castView(finder.findRequiredView(source, R.id.redeem_second_lay,
                "field 'redeem_second_lay'"), R.id.redeem_second_lay, "field 'redeem_second_lay'");
        target.redeem_second_img= finder.castView(finder.findRequiredView(source, R.id.redeem_second_img,
                "field 'redeem_second_img'"), R.id.redeem_second_img, "field 'redeem_second_img'");
        target.redeem_second_title_tv= finder.castView(finder.findRequiredView(source, R.id.redeem_second_title_tv,
                "field 'redeem_second_title_tv'"), R.id.redeem_second_title_tv, "field 'redeem_second_title_tv'");
        target.redeem_second_content_tv= finder.castView(finder.findRequiredView(source, R.id.redeem_second_content_tv,
                "field 'redeem_second_content_tv'"), R.id.redeem_second_content_tv, "field 'redeem_second_content_tv'");

        // The fragment builds its KeyboardHelper from this field in onCreateView, so bind must
        // have run before that constructor.
        target.keyboard_view = finder.castView(finder.findRequiredView(source, R.id.keyboard_view,
                "field 'keyboard_view'"), R.id.keyboard_view, "field 'keyboard_view'");
    }

    @Override
    public void unbind(T target) {
        target.mHeadLeftLay=null;
        target.ifv_left=null;
        target.lay_to_asset=null;
        target.ifv_right=null;
        target.mHeadContentTv=null;
        target.ifv_to_asset=null;
        target.transferTip=null;
        target.transferOutMoney=null;
        target.btnSubmit=null;
        target.mShowTv=null;
        target.mRedeemLay=null;
        target.mIncomeUrlTv=null;

        // The way rows are cleared as well. Any selection code that runs after unbind would find
        // these fields null.
        target.redeem_first_lay=null;
        target.redeem_first_img=null;
        target.redeem_first_title_tv=null;
        target.redeem_first_content_tv=null;
        target.redeem_second_lay=null;
        target.redeem_second_img=null;
        target.redeem_second_title_tv=null;
        target.redeem_second_content_tv=null;

        // Cleared last, to match the order in bind.
        target.keyboard_view = null;
    }



}
