/*
 * Draws a 3×3 grid of points for entering a pattern and reports it as a string of cell indices 0
 * to 8. handleTouch selects each cell the finger reaches, appends its index to passwordSB, links
 * the previous cell to it and calls onPatternChanged for every addition. drawCells follows those
 * links from lastCell to draw the path. On lifting, the string goes to onPatternComplete and the
 * view resets at once, so no pattern stays on screen between attempts. Cells are laid out by
 * onMeasure once the view has a nonzero size.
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
import com.lordavik.salary.util.LogUtil;

/**
 * 登录用的九宫格手势视图
 */
public class LoginGestureView extends View {

	/**
	 * These bitmaps load at field initialisation, so all constructors have them; the
	 * one- and two-argument constructors set up paints and layout.
	 */
	Bitmap normalBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.login_gesture_big_point_n);// 正常时，点的bitamp
	/**
	 * Must stay below normalBitmap, because initialisers run top to bottom and this reads its
	 * width.
	 */
	int normalHalf = normalBitmap.getWidth() / 2;// 正常点的宽度一半
	Bitmap selectedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.login_gesture_big_point_s);// 选中后，点的bitamp
	int pointSize = selectedBitmap.getWidth();// 点的自身长度（直径）
	int pointHalf = pointSize / 2;// 点的自身长度（直径）一半，用来算点的中心

	int viewWidth;
	int viewHeight;
	int touchX;// 手指触摸的位置
	int touchY;// 手指触摸的位置
	GestureCell[] cells = new GestureCell[9];// 存放九个点的数组
	Paint outlinePaint = new Paint();// 用来画线的画笔（用于画线的外围）
	Paint linePaint = new Paint();// 用来画线的画笔
	Paint textPaint = new Paint();// 数字的画笔
	GestureCell lastCell;// 手势起始的cell
	boolean completed;// 落点完成标记，调用reset之后重置
	Context context;

	public LoginGestureView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public LoginGestureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public LoginGestureView(Context context, LoginGestureListener listener) {
		this(context);
		// The one-argument constructor runs all field initialisers, which set listener to
		// emptyListener, so this assignment has to come after it.
		this.listener = listener;
	}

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
		// Alpha 99 out of 255 gives a semi-transparent white line, 36 px wide.
		linePaint.setColor(Color.argb(99,255,255,255));
		linePaint.setStrokeWidth(36);
		linePaint.setAntiAlias(true);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each measure pass with a nonzero size replaces all nine cells with new, unselected ones.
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

		// The up event zeroes all four values, so the line to the finger shows only while dragging
		// in a gesture that began on a cell.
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
	 * No-op default so handleTouch needs no null check; declared above listener because
	 * initialisers run in textual order.
	 */
	private LoginGestureListener emptyListener = new LoginGestureListener() {
		@Override
		public void onPatternComplete(String password) {

		}

		@Override
		public void onPatternChanged(String password) {

		}

		@Override
		public void onReset() {

		}
	};

	public void setOnChangeListener(LoginGestureListener listener) {
		this.listener = listener;
	}

	private LoginGestureListener listener = emptyListener;

	public interface LoginGestureListener {
		void onReset();

		void onPatternComplete(String password);

		void onPatternChanged(String password);
	}

	private void handleTouch(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN: // 落点 ------------------------------------------------------------
				// No reset here: the previous up has already cleared the pattern, so a down on a
				// cell starts a fresh one.
				int x = (int) event.getX();
				int y = (int) event.getY();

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

						// The first cell is reported through onPatternChanged like the later ones,
						// so listeners see each growing string.
						listener.onPatternChanged(passwordSB.toString());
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
					if (cell.hitTest(touchX, touchY)) {
						// 如果已经被选中了，就不执行下面的，只执行上面的画线，这样就可以跨过
						if (cell.isSelected())
							continue;
						cell.setSelected(true);
						lineStartX = cell.getCenterX();
						lineStartY = cell.getCenterY();

						// 把上一个点连到当前点
						int length = passwordSB.length();
						if (length != 0) {
							// Subtracting 48, the code of '0', turns the last digit into its
							// index: "37" gives '7' (55), so cells[7] is linked to the new cell.
							int lastIndex = (int) passwordSB.charAt(length - 1) - 48;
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
				this.touching = false;
				touchX = touchY = lineStartY = lineStartX = 0;
				this.completed = true;
				// The string is taken before reset empties the buffer; calling reset first would
				// report an empty pattern.
				listener.onPatternComplete(passwordSB.toString());
				reset();
				invalidate();
				break;
		}
	}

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
		// Grid fills a square of side viewWidth centred vertically: width 720, height 1000 and
		// pointSize 150 give cellMargin (720-450)/4 = 67 and adj 140+67 = 207.
		int cellMargin = (viewSize - pointSize * 3) / 4;// 9个点 4个间隔
		int adj = (viewHeight -viewWidth)/2+cellMargin;// 九宫格在竖直方向的偏移
		// From the constructors both sizes are 0, so a positive pointSize makes this negative and
		// layout waits for onMeasure.
		if(viewHeight -viewWidth+cellMargin<0){
			return;
		}
		int startX = pointHalf + cellMargin - normalHalf;
		int startY = pointHalf + adj - normalHalf;
		int offsetX = cellMargin;
		int offsetY = adj;
		for (int i = 0; i < length; i++) {
			// Indices 3 and 6 start new rows, giving row i/3 and column i%3.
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
	 * Links point only to cells unselected when linked, so the recursion stops after at most eight
	 * segments.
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

	private class GestureCell {
		private boolean selected;// 是否选中
		private int normalX, normalY;// normal点的左上坐标
		private int x, y;// 选中时的点的左上坐标
		private int index;// 当前cell序号
		private int currentIndex;// 当前cell要链接的序号

		/**
		 * @param index
		 *            当前序号
		 * @param normalX
		 *            左上坐标x
		 * @param normalY
		 *            左上坐标y
		 * @param x
		 *            y 背景bitmap的左上坐标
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
		 * @param x
		 *            触摸点的x
		 * @param y
		 *            触摸点的y
		 * @return true 点中
		 */
		public boolean hitTest(int x, int y) {
			boolean inX = false;
			boolean inY = false;
			// Open box over the selected bitmap's square; a touch exactly on its edge misses.
			inX = x > this.x && x < this.x + pointSize;
			inY = y > this.y && y < this.y + pointSize;
			return inX && inY;
		}

	}

}
