/*
 * ViewSwitcher that repeatedly slides a content layout vertically on a timer. The constructor
 * reads direction, animation duration, switch interval and slide distance, then builds the in and
 * out animations from them. setContentLayout installs a factory that inflates the layout, shows
 * the first view and starts the timer. Each tick of SwitchRunnable calls showNextView, where the
 * SwitchListener fills the hidden view for the current switchIndex before it slides in, and then
 * schedules the next tick. Without a listener the timer keeps running but no switch happens.
 */
package com.hn.xlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ViewSwitcher;

import com.hn.xlib.R;

import java.lang.ref.WeakReference;

public class XUpDownViewSwitcher extends ViewSwitcher {

    @LayoutRes
    private int contentLayoutRes;
    /**
     * When true the incoming view enters from above and the outgoing one leaves downward; when
     * false, the reverse.
     */
    private boolean upToDown;
    private int animatorDuration;
    private int switchDuration;
    private float translateDistance;
    /**
     * Number of switches done, passed to the listener and increased after each switch; it is never
     * reset.
     */
    private int switchIndex;
    private SwitchRunnable switchTask;
    private SwitchListener switchListener;
    /**
     * The view most recently made by the factory; setFactory makes both children, so this is the
     * second one.
     */
    private View contentView;

    public XUpDownViewSwitcher(Context context) {
        this(context, null);
    }

    public XUpDownViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initSwitchTask();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Missing attributes fall back to 300 ms animation, 3000 ms interval and 40 raw pixels
            // of distance; with no attributes at all the animation is 400 ms and the distance
            // comes from the dp40 dimension.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.XUpDownViewSwitcher, 0, 0);
            upToDown = a.getBoolean(R.styleable.XUpDownViewSwitcher_up_to_down, true);
            animatorDuration = a.getInteger(R.styleable.XUpDownViewSwitcher_animator_duration, 300);
            switchDuration = a.getInteger(R.styleable.XUpDownViewSwitcher_switch_duration, 3000);
            translateDistance = a.getDimension(R.styleable.XUpDownViewSwitcher_animator_translate_distance, 40.0f);
        } else {
            upToDown = true;
            animatorDuration = 400;
            switchDuration = 3000;
            translateDistance = getResources().getDimension(R.dimen.dp40);
        }
    }

    public void setContentLayout(@LayoutRes int layoutResId) {
        // Only the first non-zero layout is accepted; later calls are ignored, since setFactory
        // adds two child views and a ViewSwitcher accepts no more than two.
        if (this.contentLayoutRes == 0) {
            this.contentLayoutRes = layoutResId;
            inflateContent();
        }
    }

    private void initSwitchTask() {
        switchTask = new SwitchRunnable(this);
        // Runs after readAttributes because the animations need its direction, duration and
        // distance.
        setupAnimations();
    }

    public void inflateContent() {
        if (contentLayoutRes != 0) {
            XUpDownViewSwitcher.super.setFactory(new ViewFactory() {
                @Override
                public View makeView() {
                    contentView = View.inflate(getContext(), contentLayoutRes, null);
                    return contentView;
                }
            });
            // Shows the first content at once, then starts the timer chain.
            showNextView();
            scheduleNextSwitch();
        }
    }

    private void setupAnimations() {
        if (upToDown) {
            // With a distance of 40 px, the incoming view starts 40 px above its place and slides
            // down to it while the outgoing view moves 40 px down.
            TranslateAnimation inAnim = new TranslateAnimation(0, 0, -translateDistance, 0);
            inAnim.setDuration(animatorDuration);
            setInAnimation(inAnim);
            TranslateAnimation outAnim = new TranslateAnimation(0, 0, 0, translateDistance);
            outAnim.setDuration(animatorDuration);
            setOutAnimation(outAnim);
        } else {
            TranslateAnimation inAnim = new TranslateAnimation(0, 0, translateDistance, 0);
            inAnim.setDuration(animatorDuration);
            setInAnimation(inAnim);
            TranslateAnimation outAnim = new TranslateAnimation(0, 0, 0, -translateDistance);
            outAnim.setDuration(animatorDuration);
            setOutAnimation(outAnim);
        }
    }

    /**
     * The listener binds the hidden child before showNext animates it in, so the data is in place
     * when it appears.
     */
    public void showNextView() {
        if (switchListener != null) {
            switchListener.onSwitchNext(getNextView(), switchIndex);
            showNext();
            switchIndex++;
        }
    }

    /**
     * Each call posts one more run; calling it while one is pending leaves two timers, so
     * cancelScheduledSwitch should come first.
     */
    public void scheduleNextSwitch() {
        postDelayed(switchTask, switchDuration);
    }

    /**
     * Removing the pending run ends the chain, because only a run schedules the next one.
     */
    public void cancelScheduledSwitch() {
        if (switchTask != null) {
            removeCallbacks(switchTask);
        }
    }

    public void setSwitcheNextViewListener(SwitchListener listener) {
        this.switchListener = listener;
    }

    public View getContentView() {
        return contentView;
    }

    public interface SwitchListener {
        void onSwitchNext(View nextView, int index);
    }

    /**
     * Static and holding the switcher through a WeakReference, so a pending callback does not keep
     * the view alive; once it is collected the run does nothing.
     */
    private static class SwitchRunnable implements Runnable {

        private final WeakReference<XUpDownViewSwitcher> switcherRef;

        private SwitchRunnable(XUpDownViewSwitcher switcher) {
            switcherRef = new WeakReference<>(switcher);
        }

        @Override
        public void run() {
            XUpDownViewSwitcher switcher = switcherRef.get();
            if (switcher != null) {
                // Showing then rescheduling makes the switch repeat every switchDuration for as
                // long as the view exists and nothing cancels it.
                switcher.showNextView();
                switcher.scheduleNextSwitch();
            }
        }
    }

}
