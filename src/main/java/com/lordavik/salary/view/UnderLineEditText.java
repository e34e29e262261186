/*
 * Code entry field limited to six characters that paints its own content: each character sits
 * centered in one of six equal cells, with a line under every cell. The cell after the last typed
 * character gets an accent line color. highlight() turns all lines red until the next text change
 * clears it. Each change is also reported to a listener along with the new length.
 */
package com.lordavik.salary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 验证码输入框：每位一格，格下画线；highlight() 把格线标红直到内容改变
 */
public class UnderLineEditText extends EditText {

    private static final int CODE_LENGTH = 6;

    public interface TextIndexChangeListener {
        void onTextIndexChanged(CharSequence s, int length);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextIndexChangeListener indexChangeListener;
    private boolean highlighted;

    public UnderLineEditText(Context context) {
        this(context, null);
    }

    public UnderLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The length filter keeps the text within the six cells that are drawn.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setCursorVisible(false);
        // The cursor and default background are removed, since onDraw draws the cells.
        setBackgroundDrawable(null);
        linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setmTextIndexChangeListener(TextIndexChangeListener listener) {
        indexChangeListener = listener;
    }

    public void highlight() {
        highlighted = true;
        invalidate();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        highlighted = false;
        if (indexChangeListener != null) {
            indexChangeListener.onTextIndexChanged(text, text.length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw never calls super, so only these cells and characters appear. Example: a 600 px
        // wide field has 100 px cells with a 12.5 px gap at each end, so the first line runs from
        // 12.5 to 87.5.
        float cellWidth = getWidth() / (float) CODE_LENGTH;
        float gap = cellWidth / 8;
        float lineY = getHeight() - linePaint.getStrokeWidth();
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
        CharSequence text = getText();
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Highlight overrides everything. Otherwise only the cell whose index equals the text
            // length, the next one to fill, gets the accent, so no cell does once six characters
            // are entered.
            linePaint.setColor(highlighted ? 0xffff4747 : (i == text.length() ? 0xff166ce9 : 0xffcccccc));
            canvas.drawLine(cellWidth * i + gap, lineY, cellWidth * (i + 1) - gap, lineY, linePaint);
            if (i < text.length()) {
                // Subtracting half of ascent plus descent centers the glyphs vertically on the
                // view's middle.
                float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(String.valueOf(text.charAt(i)), cellWidth * i + cellWidth / 2, baseline, textPaint);
            }
        }
    }
}
