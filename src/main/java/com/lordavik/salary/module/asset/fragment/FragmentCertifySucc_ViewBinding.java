/*
 * Connects FragmentCertifySucc to its layout: the constructor finds the PDF view and the two
 * labels by id and assigns them, and unbind clears them. After the first unbind the target is
 * null, so a second call throws.
 */
package com.lordavik.salary.module.asset.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.lordavik.salary.R;

public class FragmentCertifySucc_ViewBinding<T extends FragmentCertifySucc> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentCertifySucc_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, with the field name in the message.
    target.mPdfView = Utils.findRequiredViewAsType(source, R.id.pdf_show, "field 'mPdfView'", PDFView.class);
    target.tvPreview = Utils.findRequiredViewAsType(source, R.id.tv_preview, "field 'tvPreview'", TextView.class);
    target.tvSavePdf = Utils.findRequiredViewAsType(source, R.id.tv_save_pdf, "field 'tvSavePdf'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice is refused instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPdfView = null;
    target.tvPreview = null;
    target.tvSavePdf = null;

    this.target = null;
  }
}
