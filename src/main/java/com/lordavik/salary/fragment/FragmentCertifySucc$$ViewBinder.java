/*
 * Fills and clears the view fields of FragmentCertifySucc for ButterKnife. bind finds each id in
 * source, casts the view to the field's type and assigns it. This covers the eight header views
 * plus the PDF view and the preview and save labels. unbind sets those eleven fields back to null.
 * The fragment's onCreateView and onDestroyView call ButterKnife.bind and ButterKnife.unbind,
 * which run these methods, so the fields are usable only between the two calls.
 */
package com.lordavik.salary.fragment;

import android.view.View;

import com.lordavik.salary.R;

public class FragmentCertifySucc$$ViewBinder<T extends com.lordavik.salary.fragment.FragmentCertifySucc> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'");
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
    // The view is cast to PDFView. If the layout puts another view type under pdf_show, the cast
    // fails with an error that names mPdfView.
    view = finder.findRequiredView(source, R.id.pdf_show, "field 'mPdfView'");
    target.mPdfView = finder.castView(view, R.id.pdf_show, "field 'mPdfView'");
    view = finder.findRequiredView(source, R.id.tv_preview, "field 'tvPreview'");
    target.tvPreview = finder.castView(view, R.id.tv_preview, "field 'tvPreview'");
    view = finder.findRequiredView(source, R.id.tv_save_pdf, "field 'tvSavePdf'");
    target.tvSavePdf = finder.castView(view, R.id.tv_save_pdf, "field 'tvSavePdf'");
  }

  @Override
  public void unbind(T target) {
    // Once these fields are null, a callback that runs after onDestroyView sees null views. The
    // download listener in FragmentCertifySucc checks mPdfView for exactly this case.
    target.ifv_left = null;
    target.lay_headLeft = null;
    target.tv_headContent = null;
    target.ifv_right = null;
    target.tv_headUnread = null;
    target.btn_headOver = null;
    target.lay_headRight = null;
    target.lay_head = null;
    target.mPdfView = null;
    target.tvPreview = null;
    target.tvSavePdf = null;
  }
}
