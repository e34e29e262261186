/*
 * Turns a list of ColorText pieces into one styled string for a TextView, giving each piece its
 * own size, color and optional number-font style. The pieces are appended in list order. The
 * TextView is updated only after every piece has been built.
 */
package com.lordavik.salary.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.common.ColorText;

import java.util.List;

public class ColorTextFormatter {

	/**
	 * 根据ColorText集合装填文本颜色
	 * 
	 * @param colorTextList
	 * @param textView
	 */
	public static void applyColorTexts(List<ColorText> colorTextList,
			TextView textView) {
		// Any exception, such as a null list, a non-numeric size or an unparseable color, is
		// swallowed and leaves the TextView's text unchanged.
		try {

			SpannableStringBuilder spannable = new SpannableStringBuilder();

			for (int i = 0; i < colorTextList.size(); i++) {

				String content = colorTextList.get(i).text;
				SpannableString ss = new SpannableString(content);

				// 字体大小处理
				int sp = Integer.valueOf(colorTextList.get(i).fontSize);
				// Converts the sp size to pixels by screen density, e.g. size "14" at density 3.0
				// gives 42 px.
				int px = (int) (sp * DensityUtil.getDensity(SalaryApplication
						.getInstance()));

				// Each span covers the whole piece, so the styles never spill into the pieces
				// appended after it.
				ss.setSpan(new AbsoluteSizeSpan(px), 0, ss.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				// 字体颜色处理
				String color = colorTextList.get(i).color;

				// Accepts colors with or without the leading '#', so "FF0000" is parsed as
				// "#FF0000".
				if (!color.contains("#")) {
					color = "#" + color;
				}

				int intColor = Color.parseColor(color);

				ss.setSpan(new ForegroundColorSpan(intColor), 0, ss.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				// 字体样式(数字)
				if (!TextUtils.isEmpty(colorTextList.get(i).fontFamily)) {

					Typeface typeface = Typeface.createFromAsset(
							SalaryApplication.getInstance().getAssets(),
							"fonts/DIN.otf");

					StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
					ss.setSpan(styleSpan, 0, ss.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}

				spannable.append(ss);
			}

			textView.setText(spannable);
		} catch (Exception e) {
		}
	}

	/**
	 * 金额展示
	 * 
	 * @param textView
	 * @param text
	 *            如:0.10
	 */
	public static void setYuanAmount(TextView textView, String text) {
		// Prefixes the text with the yuan sign and a space, e.g. "0.10" shows as "¥ 0.10".
		textView.setText("¥ " + text);
	}
	
	public static void setPlaceholderText(TextView editText, String content) {
    }
}
