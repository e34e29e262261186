/*
 * Draws a 3x3 pad of dots and turns a finger drag across them into a pattern string. onLayout
 * places the nine dots and builds the paths, paints and cache bitmap, so it must run before any
 * touch or draw. onTouchEvent selects each unselected dot the finger enters, extends a trail path
 * and records dot indices in order. On release the indices are joined and handed to
 * GestureListener in MODE_SET or UnlockListener in MODE_VERIFY. Input is then locked, and a
 * Handler message resets the pad 500 ms later.
 */
package com.hn.xlib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.hn.xlib.widget.util.DimenUtil;

import java.util.ArrayList;

public class XGestureUnlockView extends View {

    /**
     * Set through setMode; the default 0 matches neither MODE_SET nor MODE_VERIFY, so on release
     * neither listener is called.
     */
    @UnlockMode private int mode;

    public static final int MODE_SET = 22;
    public static final int MODE_VERIFY = 33;

    /**
     * These three sizes start in dp and are turned into pixels once in each constructor.
     */
    private int lineWidth = 2;
    private int innerRadius = 10;
    private int outerRadius = 30;

    private int normalColor = Color.parseColor("#cccccc");
    private int selectedColor = Color.parseColor("#166ce9");
    private int errorColor = Color.parseColor("#FF4747");

    private int selectedFillColor = Color.parseColor("#e8f1fd");
    private int errorFillColor = Color.parseColor("#FFEDEB");

    public static final int STATE_NORMAL = 1;
    public static final int STATE_SELECTED = 2;
    public static final int STATE_ERROR = 3;

    private int width;
    private int height;

    /**
     * Filled once in onLayout with nine dots, indices 0 to 8 row by row.
     */
    private ArrayList<Dot> dots = new ArrayList<>();
    private ArrayList<Dot> selectedDots = new ArrayList<>();
    /**
     * Dot indices in selection order without repeats; on release they are concatenated into the
     * pattern string.
     */
    private ArrayList<Integer> selectedIds = new ArrayList<>();

    /**
     * Dots are painted here by onDraw, and onDraw then copies this bitmap to the screen.
     */
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    private Paint linePaint;
    private Paint normalDotPaint;
    private Paint selectedFillPaint;
    private Paint selectedRingPaint;
    private Paint errorFillPaint;
    private Paint errorRingPaint;
    /**
     * Redrawn on each move as the trail plus a live segment from the last selected dot to the
     * finger.
     */
    private Path displayPath;
    /**
     * Holds only the committed segments joining the selected dot centres.
     */
    private Path trailPath;

    private boolean initialized;
    /**
     * True only when ACTION_DOWN landed on a dot; without it, move events are ignored.
     */
    private boolean touching;
    /**
     * Set after a release with a pattern; touches are consumed but ignored until reset clears it.
     */
    private boolean locked;

    /**
     * Centre of the last selected dot, where the live segment starts.
     */
    private int lastX;
    private int lastY;

    /**
     * Bound to the looper of the thread that builds the view; any message resets the pad and
     * redraws it.
     */
    private Handler resetHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            reset();
            invalidate();
            return true;
        }
    });

    private GestureListener gestureListener;
    private UnlockListener unlockListener;

    private Context context;

    /**
     * Each constructor converts the dp defaults; since the fields start at dp values, each
     * instance converts exactly once.
     */
    public XGestureUnlockView(Context context) {
        super(context);
        this.context = context;
        innerRadius = DimenUtil.dp2px(context, innerRadius);
        outerRadius = DimenUtil.dp2px(context, outerRadius);
        lineWidth = DimenUtil.dp2px(context, lineWidth);
    }

    public XGestureUnlockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        innerRadius = DimenUtil.dp2px(context, innerRadius);
        outerRadius = DimenUtil.dp2px(context, outerRadius);
        lineWidth = DimenUtil.dp2px(context, lineWidth);
    }

    public XGestureUnlockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        innerRadius = DimenUtil.dp2px(context, innerRadius);
        outerRadius = DimenUtil.dp2px(context, outerRadius);
        lineWidth = DimenUtil.dp2px(context, lineWidth);
    }

    /**
     * Returns the view to its idle state: flags off, paths and selection cleared, dots normal,
     * cache bitmap wiped. It also restores the selected colours on the line paint after a failure
     * set it to errorColor. Paths and paints come from onLayout, so this needs a prior layout.
     */
    private void reset() {
        locked = false;
        touching = false;
        displayPath.reset();
        trailPath.reset();
        selectedDots.clear();
        selectedIds.clear();
        for (Dot dot : dots) {
            dot.setState(STATE_NORMAL);
        }
        linePaint.setColor(selectedColor);
        selectedFillPaint.setColor(selectedFillColor);
        selectedRingPaint.setColor(selectedColor);
        clearCanvas();
    }

    /**
     * The CLEAR transfer mode makes every pixel of the cache bitmap transparent, so the next
     * onDraw repaints dots purely from their current states.
     */
    private void clearCanvas() {
        Paint eraser = new Paint();
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        cacheCanvas.drawPaint(eraser);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        displayPath.reset();
        trailPath.reset();
    }

    /**
     * The dots are painted into the cache bitmap before it is drawn, so dot changes become visible
     * in the same frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // draw dots
        for (int i = 0; i < dots.size(); i++) {
            drawDot(dots.get(i));
        }

        // draw background
        canvas.drawBitmap(cacheBitmap, 0, 0, null);

        // draw line
        canvas.drawPath(displayPath, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Keeps consuming events during the 500 ms after a release so the finished pattern stays
        // on screen unchanged.
        if (locked) {
            return true;
        }

        int touchX = (int) event.getX();
        int touchY = (int) event.getY();

        // findDotAt skips dots already selected, so dot is null both off the dots and over a dot
        // already in the pattern; a pattern cannot revisit a dot.
        Dot dot = findDotAt(touchX, touchY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Every new touch starts clean, even one that misses all dots.
                reset();
                if (dot != null) {
                    lastX = dot.getX();
                    lastY = dot.getY();
                    dot.setState(STATE_SELECTED);
                    selectedDots.add(dot);
                    trailPath.moveTo(lastX, lastY);
                    addSelectedId(dot.getIndex());
                    touching = true;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (touching) {
                    // The path is rebuilt from the trail each move instead of appended, so only
                    // one live segment, to the current finger position, is ever shown.
                    displayPath.reset();
                    displayPath.addPath(trailPath);
                    displayPath.moveTo(lastX, lastY);
                    displayPath.lineTo(touchX, touchY);
                    // If the finger has entered a new dot, the trail is extended to it and it
                    // becomes the new start of the live segment.
                    selectDot(dot);
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                touching = false;
                // A release with no dot selected does nothing else: no callback, no lock, no
                // delayed reset.
                if (selectedDots.size() > 0) {
                    // Drops the live segment so only lines between dot centres remain.
                    displayPath.reset();
                    displayPath.addPath(trailPath);
                    // Indices run 0 to 8 row by row; for example top-left, down the left column,
                    // then along the bottom gives dots 0, 3, 6, 7, 8 and the string "03678".
                    StringBuilder pass = new StringBuilder();
                    for (Integer selectedId : selectedIds) {
                        pass.append(selectedId);
                    }
                    if (mode == MODE_SET) {
                        if (gestureListener != null) {
                            // Setting needs at least four dots; with three, the listener gets
                            // onGestureTooShort and the dots and line turn to the error colours.
                            if (selectedDots.size() < 4) {
                                gestureListener.onGestureTooShort(pass.toString());
                                for (Dot selectedDot : selectedDots) {
                                    selectedDot.setState(STATE_ERROR);
                                }
                                linePaint.setColor(errorColor);
                            } else {
                                gestureListener.onGestureComplete(pass.toString());
                            }
                        }
                    } else if (mode == MODE_VERIFY) {
                        if (unlockListener != null) {
                            // The view stores no pattern; the listener alone decides whether the
                            // string is correct.
                            if (unlockListener.verify(pass.toString())) {
                                unlockListener.onUnlocked();
                            } else {
                                unlockListener.onUnlockFailed();
                                for (Dot selectedDot : selectedDots) {
                                    selectedDot.setState(STATE_ERROR);
                                }
                                linePaint.setColor(errorColor);
                            }
                        }
                    } else {
                        try {
                            throw new Exception("error");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The delayed runnable only sends an empty message to resetHandler, whose
                    // callback resets and redraws; this happens after success or failure alike.
                    locked = true;
                    resetHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetHandler.sendEmptyMessage(0);
                        }
                    }, 500);
                }
                break;
            }
        }
        // Redraws after every handled event, including moves that select nothing.
        invalidate();
        return true;
    }

    /**
     * Ignores null and already selected dots; otherwise marks the dot, appends a line to it on the
     * trail and makes its centre the new anchor.
     */
    private synchronized void selectDot(Dot dot) {
        if (dot != null && dot.getState() != STATE_SELECTED) {
            dot.setState(STATE_SELECTED);
            selectedDots.add(dot);
            lastX = dot.getX();
            lastY = dot.getY();
            trailPath.lineTo(lastX, lastY);
            addSelectedId(dot.getIndex());
        }
    }

    /**
     * The containsId check keeps indices unique even though findDotAt already filters out selected
     * dots.
     */
    private void addSelectedId(Integer index) {
        if (!containsId(index)) {
            selectedIds.add(index);
        }
    }

    private boolean containsId(int id) {
        for (Integer selectedId : selectedIds) {
            if (id == selectedId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first unselected dot whose centre is within outerRadius of the point, comparing
     * squared distances. For example with outerRadius 90 px, a touch 60 px right and 60 px below a
     * centre gives 3600 + 3600 = 7200, within 8100, so it hits.
     */
    private Dot findDotAt(int x, int y) {
        for (int i = 0; i < dots.size(); i++) {
            Dot dot = dots.get(i);
            if ((x - dot.getX()) * (x - dot.getX()) + (y - dot.getY()) * (y - dot.getY()) <= outerRadius * outerRadius) {
                if (dot.getState() != STATE_SELECTED) {
                    return dot;
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Kept for onLayout, which sizes the cache bitmap and the dot grid from these values.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (mode == MODE_VERIFY) {
            int currentMode = mode;
        }

        // Paints, paths and the cache bitmap are rebuilt on every layout pass. The bitmap uses the
        // size from onMeasure, at least one pixel in each direction.
        displayPath = new Path();
        trailPath = new Path();
        linePaint = new Paint();
        linePaint.setColor(selectedColor);
        linePaint.setDither(true);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeWidth(lineWidth);

        cacheBitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);

        normalDotPaint = new Paint();
        normalDotPaint.setAntiAlias(true);
        normalDotPaint.setDither(true);
        normalDotPaint.setColor(normalColor);

        selectedFillPaint = new Paint();
        selectedFillPaint.setAntiAlias(true);
        selectedFillPaint.setDither(true);
        selectedFillPaint.setColor(selectedFillColor);

        selectedRingPaint = new Paint();
        selectedRingPaint.setAntiAlias(true);
        selectedRingPaint.setDither(true);
        selectedRingPaint.setColor(selectedColor);

        errorFillPaint = new Paint();
        errorFillPaint.setAntiAlias(true);
        errorFillPaint.setDither(true);
        errorFillPaint.setColor(errorFillColor);

        errorRingPaint = new Paint();
        errorRingPaint.setAntiAlias(true);
        errorRingPaint.setDither(true);
        errorRingPaint.setColor(errorColor);

        // Each dot sits in the middle of one third of the view. For width 600, offsetX is 100 and
        // x = (i % 3 + 1) * 200 - 100 gives 100, 300 and 500 for columns 0, 1 and 2.
        int offsetX = width / 6;
        int offsetY = height / 6;

        // Dot coordinates come from the first layout only; later layouts with another size rebuild
        // paints and bitmap but keep the original positions.
        if (!initialized) {
            for (int i = 0; i < 9; i++) {
                int x = (i % 3 + 1) * 2 * offsetX - offsetX;
                int y = (i / 3 + 1) * 2 * offsetY - offsetY;
                Dot dot = new Dot(i, x, y, STATE_NORMAL);
                dots.add(dot);
            }
        }
        initialized = true;
    }

    /**
     * Dots are painted onto the cache bitmap, which onDraw then draws. If dots change, the bitmap
     * is only wiped by clearCanvas() inside reset().
     */
    private void drawDot(Dot dot) {
        // A state other than the three constants draws nothing.
        switch (dot.getState()) {
            case STATE_NORMAL:
                cacheCanvas.drawCircle(dot.getX(), dot.getY(), innerRadius, normalDotPaint); // inner circle
                break;
            case XGestureUnlockView.STATE_SELECTED:
                cacheCanvas.drawCircle(dot.getX(), dot.getY(), outerRadius, selectedFillPaint); // outer circle
                cacheCanvas.drawCircle(dot.getX(), dot.getY(), innerRadius, selectedRingPaint); // inner circle
                break;
            case XGestureUnlockView.STATE_ERROR:
                cacheCanvas.drawCircle(dot.getX(), dot.getY(), outerRadius, errorFillPaint); // outer circle
                cacheCanvas.drawCircle(dot.getX(), dot.getY(), innerRadius, errorRingPaint); // inner circle
                break;
        }
    }

    /**
     * Decides on release whether the pattern goes to GestureListener or UnlockListener.
     */
    public void setMode(@UnlockMode int mode) {
        this.mode = mode;
    }

    @interface UnlockMode {
    }

    public void setGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public void setOnUnlockListener(UnlockListener unlockListener) {
        this.unlockListener = unlockListener;
    }

    /**
     * A grid point: index 0 to 8 in row order, centre in view pixels, and one of the STATE_
     * constants.
     */
    class Dot {
        private int index;
        private int x;
        private int y;
        private int state;

        public Dot() {
        }

        public Dot(int index, int x, int y, int state) {
            this.index = index;
            this.x = x;
            this.y = y;
            this.state = state;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    /**
     * Used only in MODE_SET, and only when the release selected at least one dot.
     */
    public interface GestureListener {
        void onGestureTooShort(String pass);

        void onGestureComplete(String pass);
    }

    /**
     * Used only in MODE_VERIFY: verify is asked first, then onUnlocked or onUnlockFailed is called
     * depending on its answer.
     */
    public interface UnlockListener {
        boolean verify(String pass);

        void onUnlocked();

        void onUnlockFailed();
    }

}
