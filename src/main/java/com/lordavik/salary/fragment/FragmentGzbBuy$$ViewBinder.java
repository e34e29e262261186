/*
 * Wires the thirteen view fields of FragmentGzbBuy to their layout ids for ButterKnife. bind looks
 * up each id under source and casts the found view to the declared field type, so the fragment's
 * annotated fields are filled in one pass before it uses them. unbind nulls the same thirteen
 * fields, so a binding must be followed by an unbind with the same target before the views are
 * discarded.
 */
package com.lordavik.salary.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lordavik.salary.R;

public class FragmentGzbBuy$$ViewBinder<T extends com.lordavik.salary.fragment.FragmentGzbBuy>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// Each lookup is "required": when the id is absent from source, findRequiredView raises an
		// error whose message carries the quoted field name, so a layout lacking any of these ids
		// fails at bind time.
		target.mHeadLeftLay = finder
				.castView(
						(View) finder
								.findRequiredView(source, R.id.head_left_lay,
										"field 'mHeadLeftLay'"),
						R.id.head_left_lay, "field 'mHeadLeftLay'");
		target.ifv_left = finder
				.castView(
						(View) finder.findRequiredView(source, R.id.ifv_left,
								"field 'ifv_left'"), R.id.ifv_left,
						"field 'ifv_left'");

		target.mHeadContentTv = finder.castView((View) finder
				.findRequiredView(source, R.id.head_content_tv,
						"field 'mHeadContentTv'"), R.id.head_content_tv,
				"field 'mHeadContentTv'");
		target.bankImg = finder.castView((View) finder.findRequiredView(source,
				R.id.bank_item_icon, "field 'bankImg'"), R.id.bank_item_icon,
				"field 'bankImg'");

		target.bankName = finder.castView((View) finder.findRequiredView(
				source, R.id.bank_item_name, "field 'bankName'"),
				R.id.bank_item_name, "field 'bankName'");

		target.bankInfo = finder.castView(
				(View) finder.findRequiredView(source, R.id.bank_item_info,
						"field 'bankInfo'"), R.id.bank_item_info,
				"field 'bankInfo'");
		target.mCalculateTv = finder.castView((View) finder.findRequiredView(
				source, R.id.calculate_tv, "field 'mCalculateTv'"),
				R.id.calculate_tv, "field 'mCalculateTv'");
		target.mShowTv = finder.castView(
				(View) finder.findRequiredView(source, R.id.show_tv,
						"field 'mShowTv'"), R.id.show_tv, "field 'mShowTv'");
		// No castView here because the field is declared as a plain View, so the found view is
		// assigned as is.
		target.mGzbBuyLay = (View) finder.findRequiredView(source,
				R.id.gzb_buy_lay, "field 'mGzbBuyLay'");
		target.transferOutMoneyEdt = finder.castView(
				(View) finder.findRequiredView(source, R.id.transfer_out_money,
						"field 'transferOutMoneyEdt'"),
				R.id.transfer_out_money, "field 'transferOutMoneyEdt'");
		target.btnSubmit = finder.castView(
				(View) finder.findRequiredView(source,
						R.id.transfer_out_submit, "field 'btnSubmit'"),
				R.id.transfer_out_submit, "field 'btnSubmit'");
		target.mIncomeUrlTv = finder.castView(
				(View) finder.findRequiredView(source, R.id.income_url_tv,
						"field 'mIncomeUrlTv'"), R.id.income_url_tv,
				"field 'mIncomeUrlTv'");
		target.keyboard_view = finder.castView(
				(View) finder.findRequiredView(source, R.id.keyboard_view,
						"field 'keyboard_view'"), R.id.keyboard_view,
				"field 'keyboard_view'");

	}

	@Override
	public void unbind(T target) {
		// Clearing every field drops the fragment's references to the inflated views, so they can
		// be collected while the fragment object itself lives on.
		target.mHeadLeftLay = null;
		target.ifv_left = null;
		target.mHeadContentTv = null;
		target.bankImg = null;
		target.bankName = null;
		target.bankInfo = null;
		target.mCalculateTv = null;
		target.mShowTv = null;
		target.mGzbBuyLay = null;
		target.transferOutMoneyEdt = null;
		target.btnSubmit = null;
		target.mIncomeUrlTv = null;
		target.keyboard_view = null;
	}
}
