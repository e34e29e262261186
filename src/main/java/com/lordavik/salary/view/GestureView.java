/*
 * Draws a 3×3 grid of touch points and records the order a finger passes through them as a string
 * of cell indices 0 to 8. handleTouch selects each cell the finger reaches, appends its index to
 * passwordSB, links the previous cell to the new one through currentIndex and reports each step to
 * the listener. onDraw follows those links from lastCell to draw the path, then draws each cell's
 * bitmap on top. Cells exist only once onMeasure supplies a nonzero size. A down event clears the
 * previous pattern, while lifting leaves it on screen.
 */
package com.lordavik.salary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lordavik.salary.R;
import com.lordavik.salary.util.DensityUtil;
import com.lordavik.salary.util.LogUtil;

/**
 * 九宫格手势密码视图
 */
public class GestureView extends View {

    /**
     * The one-argument and AttributeSet constructors both load this bitmap and lay out cells.
     */
    Bitmap normalBitmap;// 正常时，点的bitamp
    Bitmap selectedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.gesture_big_point_s);// 选中后，点的bitamp
    int pointSize = selectedBitmap.getWidth();// 点的自身长度（直径）
    int pointHalf = pointSize / 2;// 点的自身长度（直径）一半，用来算点的中心
    int normalHalf;// 正常点的宽度一半
    int viewWidth;
    int viewHeight;
    int touchX;// 手指触摸的位置
    int touchY;// 手指触摸的位置
    /**
     * Slots stay null until layoutCells fills them, so every loop over cells checks for null.
     */
    GestureCell[] cells = new GestureCell[9];// 存放九个点的数组
    Paint outlinePaint = new Paint();// 用来画线的画笔（用于画线的外围）
    Paint linePaint = new Paint();// 用来画线的画笔
    Paint textPaint = new Paint();// 数字的画笔
    GestureCell lastCell;// 手势起始的cell
    boolean completed;// 落点完成标记，调用reset之后重置
    Context context;

    public GestureView(Context context) {
        super(context);
        this.context = context;
        // normalHalf must be computed after this decode; layoutCells uses it to centre the normal
        // bitmap.
        normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_dialog_login);
        normalHalf = normalBitmap.getWidth() / 2;
        init();
    }

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_dialog_login);
        normalHalf = normalBitmap.getWidth() / 2;
        init();
    }

    /**
     * The one-argument constructor runs all field initialisers, including listener =
     * emptyListener, so the given listener has to be assigned afterwards to stick.
     */
    public GestureView(Context context, GestureListener listener) {
        this(context);
        this.listener = listener;
    }

    /**
     * One decimal digit per cell index, e.g. "0148"; handleTouch reads the last char back to find
     * the previous cell.
     */
    StringBuffer passwordSB = new StringBuffer();

    public String getPwd() {
        return passwordSB.toString();
    }

    private void initTextPaint(Paint textPaint) {
        textPaint.setTextSize(30);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.MONOSPACE);

    }

    private void initLinePaint(Paint outlinePaint) {
        outlinePaint.setColor(Color.TRANSPARENT);
        outlinePaint.setStrokeWidth(40);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void initCellPaint(Paint linePaint) {
        linePaint.setColor(getResources().getColor(R.color.tx_166ce9));
        linePaint.setStrokeWidth(DensityUtil.dp2px(context, 2.0F));
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each measure pass with a nonzero size replaces all nine cells with new, unselected ones
        // placed for that size.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (viewWidth != 0 && viewHeight != 0)
            layoutCells(cells);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Zero in any of the four values means no line to the finger. The down event clears them
        // all, lineStart is set only on a hit, and touch is set only on a move, so the line
        // appears once a gesture that began on a cell starts moving. After lifting, the last
        // values remain, so the line stays until the next down.
        if (touchX != 0x00 && touchY != 0x00 && lineStartX != 0 && lineStartY != 0) {
            drawLine(canvas, lineStartX, lineStartY, touchX, touchY);
        }
        drawCells(canvas);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);

        return true;
    }

    private int lineStartX = 0, lineStartY = 0;
    private boolean touching;
    /**
     * Default no-op listener so handleTouch needs no null check; it must be declared above
     * listener, because field initialisers run in textual order.
     */
    private GestureListener emptyListener = new GestureListener() {
        @Override
        public void onPatternComplete(String password) {

        }

        @Override
        public void onPatternChanged(String password) {

        }

        @Override
        public void onPatternStart(String password) {

        }
    };

    public void setOnChangeListener(GestureListener listener) {
        this.listener = listener;
    }

    private GestureListener listener = emptyListener;

    public interface GestureListener {
        void onPatternStart(String password);

        void onPatternComplete(String password);

        void onPatternChanged(String password);
    }

    private void handleTouch(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: // 落点 ------------------------------------------------------------
                touchY = touchX = lineStartY = lineStartX = 0;

                reset();
                int x = (int) event.getX();
                int y = (int) event.getY();

                // The first cell whose box holds the point starts the pattern. A miss does not set
                // touching, so after an earlier up the moves of this gesture are ignored.
                for (GestureCell cell : cells) {
                    if (cell == null)
                        return;

                    if (cell.hitTest(x, y)) {
                        touching = true;

                        cell.setSelected(true);
                        lastCell = cell;

                        lineStartX = cell.getCenterX();
                        lineStartY = cell.getCenterY();
                        passwordSB.append(cell.getIndex());
                        listener.onPatternStart(passwordSB.toString());
                        break;
                    }
                }
                invalidate();

                break;
            case MotionEvent.ACTION_MOVE:// MOVE ----------------------------------------------------------------
                if (!this.touching)// 必须在落点处才会继续处理
                    return;
                touchX = (int) event.getX();
                touchY = (int) event.getY();

                for (GestureCell cell : cells) {
                    if (cell == null)
                        return;
                    // Each cell can join the pattern once, so the string never exceeds nine
                    // digits.
                    if (cell.hitTest(touchX, touchY)) {
                        // 如果已经被选中了，就不执行下面的，只执行上面的画线，这样就可以跨过
                        if (cell.isSelected())
                            continue;
                        cell.setSelected(true);
                        lineStartX = cell.getCenterX();
                        lineStartY = cell.getCenterY();

                        // 把上一个点连到当前点
                        if (passwordSB.length() != 0) {
                            // Subtracting 48, the code of '0', turns the last digit back into an
                            // index: for "04" the char '4' (52) gives 4, so cells[4] is linked to
                            // the new cell. This relies on every index being one digit.
                            int lastIndex = (int) passwordSB.charAt(passwordSB.length() - 1) - 48;
                            cells[lastIndex].setCurrentIndex(cell.getIndex());
                        }
                        passwordSB.append(cell.getIndex());

                        listener.onPatternChanged(passwordSB.toString());

                        break;
                    }
                }

                invalidate();

                break;
            case MotionEvent.ACTION_UP:// UP -----------------------------------------------------------------
                // Lifting stops tracking but keeps selection, links and buffer, so getPwd still
                // returns the pattern until the next down calls reset.
                this.touching = false;
                this.completed = true;
                listener.onPatternComplete(passwordSB.toString());
                break;
        }
    }

    /**
     * A link equal to the cell's own index means no link, which is what isChanged tests.
     */
    private void reset() {
        for (GestureCell cell : cells) {
            if (cell == null)
                return;
            cell.setSelected(false);
            cell.setCurrentIndex(cell.getIndex());
        }

        passwordSB.delete(0, passwordSB.length());
        this.completed = false;
        invalidate();
    }

    int cellCount = 0;

    private void layoutCells(GestureCell[] cells) {
    	LogUtil.prepareLogFile("width = "+viewWidth+" , height ="+viewHeight);
        int viewSize = viewWidth;
        int length = cells.length;
        // The grid fills a square of side viewWidth, centred vertically. With width 600, height
        // 800 and pointSize 120, cellMargin is (600-360)/4 = 60 and adj is 100+60 = 160, so
        // selected corners fall at x 60, 240, 420 and y 160, 340, 520.
        int cellMargin = (viewSize - pointSize * 3) / 4;// 9个点 4个间隔
        int adj = (viewHeight -viewWidth)/2+cellMargin;// 九宫格在竖直方向的偏移
        // Returns without layout when the height falls short of the width by more than one margin.
        // From the constructors both sizes are 0, so with pointSize 120 the margin is -90 and the
        // method returns here.
        if(viewHeight -viewWidth+cellMargin<0){
            return;
        }
        // The normal bitmap is placed so it shares the selected bitmap's centre: 60 + 60 - 40 = 80
        // for a normal bitmap 80 wide.
        int startX = pointHalf + cellMargin - normalHalf;
        int startY = pointHalf + adj - normalHalf;
        int offsetX = cellMargin;
        int offsetY = adj;
        for (int i = 0; i < length; i++) {
            // Indices 3 and 6 start new rows, so index i sits at row i/3, column i%3.
            if (i == 3 || i == 6) {
                offsetY += pointSize + cellMargin;
                startX = pointHalf + cellMargin - normalHalf;
                startY += pointSize + cellMargin;
                offsetX = cellMargin;
            }
            cells[i] = new GestureCell(i, startX, startY, offsetX, offsetY);
            offsetX += pointSize + cellMargin;
            startX += pointSize + cellMargin;
        }
    }

    private void init() {
        initLinePaint(outlinePaint);
        initTextPaint(textPaint);
        initCellPaint(linePaint);

        layoutCells(cells);
    }

    private void drawCells(Canvas canvas) {
        if (lastCell != null)
            drawConnection(canvas, lastCell);
        for (GestureCell cell : cells) {
            if (cell == null)
                continue;
            if (cell.isSelected())
                canvas.drawBitmap(selectedBitmap, cell.getX(), cell.getY(), null);
            else
                canvas.drawBitmap(normalBitmap, cell.getNormalX(), cell.getNormalY(), null);
        }
    }

    /**
     * Each link points to a cell that was unselected when linked, so the recursion ends after at
     * most eight segments, at the newest cell.
     */
    private void drawConnection(Canvas canvas, GestureCell cell) {
        if (cell.isChanged()) {
            int currentIndex = cell.getCurrentIndex();
            drawLine(canvas, cell.getCenterX(), cell.getCenterY(), cells[currentIndex].getCenterX(), cells[currentIndex].getCenterY());
            // 递归画出后续的连线
            this.drawConnection(canvas, cells[currentIndex]);
        }
    }

    private void drawLine(Canvas canvas, float startX, float startY, float stopX, float stopY) {
        canvas.drawLine(startX, startY, stopX, stopY, outlinePaint);
        canvas.drawLine(startX, startY, stopX, stopY, linePaint);
    }

    /**
     * Non-static so it can read the view's pointSize and pointHalf; x and y, the selected bitmap's
     * corner, define both the hit box and the centre used for lines.
     */
    private class GestureCell {
        private boolean selected;// 是否选中
        private int normalX, normalY;// normal点的左上坐标
        private int x, y;// 选中时的点的左上坐标
        private int index;// 当前cell序号
        private int currentIndex;// 当前cell要链接的序号

        /**
         * @param index 当前序号
         * @param normalX 左上坐标x
         * @param normalY 左上坐标y
         * @param x y 背景bitmap的左上坐标
         */
        public GestureCell(int index, int normalX, int normalY, int x, int y) {
            this.index = index;
            this.currentIndex = index;
            this.normalX = normalX;
            this.normalY = normalY;
            this.x = x;
            this.y = y;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getIndex() {
            return index;
        }

        public int getNormalX() {
            return this.normalX;
        }

        public int getNormalY() {
            return this.normalY;
        }

        public int getX() {
            return this.x;
        }

        public int getY() {
            return this.y;
        }

        public int getCenterX() {
            return x + pointHalf;
        }

        public int getCenterY() {
            return y + pointHalf;
        }

        public boolean isChanged() {
            return currentIndex != index;
        }

        public int getCurrentIndex() {
            return currentIndex;
        }

        public void setCurrentIndex(int currentIndex) {
            this.currentIndex = currentIndex;
        }

        /**
         * 测试当前坐标是否为选中的点的坐标
         *
         * @param x 触摸点的x
         * @param y 触摸点的y
         * @return true 点中
         */
        public boolean hitTest(int x, int y) {
            boolean inX = false;
            boolean inY = false;
            // Strict comparisons make the box open, so a touch exactly on its edge misses; the box
            // is the selected bitmap's square whatever the cell's state.
            inX = x > this.x && x < this.x + pointSize;
            inY = y > this.y && y < this.y + pointSize;
            return inX && inY;
        }

    }   // end class

}   // end view
