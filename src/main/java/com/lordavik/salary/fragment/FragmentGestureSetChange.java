/*
 * Runs a two-step gesture-password screen: the user draws a pattern, draws it again to confirm,
 * and on a match the pattern is saved to preferences and the screen closes. The "from" argument,
 * read in initHead, sets the header title, whether the back icon is shown and answers clicks, and
 * where saving leads. GestureLockView reports drawing through the three listener callbacks.
 * firstPattern holds the accepted first drawing and separates the first step from the confirm
 * step, while gridAdapter previews it in the small grid. The reset label clears firstPattern so
 * the user can start over.
 */
package com.lordavik.salary.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.MainAct;
import com.lordavik.salary.activity.WechatPromptAct;
import com.lordavik.salary.adapter.GestureGridAdapter;
import com.lordavik.salary.config.Constants;
import com.lordavik.salary.util.PrefsUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.CustomGridView;
import com.lordavik.salary.view.GestureLockView;
import com.lordavik.salary.view.IconFontView;

/**
 * 更改手势密码界面
 *
 */

public class FragmentGestureSetChange extends BaseFragment implements GestureLockView.GestureLockListener {

    @Bind(R.id.ifv_left)
    IconFontView ifv_left;

    @Bind(R.id.head_left_lay)
    LinearLayout lay_headLeft;

    @Bind(R.id.head_content_tv)
    TextView tv_headContent;

    @Bind(R.id.ifv_right)
    IconFontView ifv_right;

    @Bind(R.id.head_unread_tv)
    TextView tv_headUnread;

    @Bind(R.id.head_over_btn)
    TextView btn_headOver;

    @Bind(R.id.head_right_lay)
    LinearLayout lay_headRight;

    @Bind(R.id.head_lay)
    LinearLayout lay_head;

    @Bind(R.id.change_gesture_grid)
    CustomGridView grid_changeGesture;

    @Bind(R.id.change_gesture_alert)
    TextView tv_changeGestureAlert;

    @Bind(R.id.change_gesture_layout)
    LinearLayout lay_changeGesture;

    @Bind(R.id.change_gesture_reset)
    TextView tv_changeGestureReset;

    @Bind(R.id.gesture_lay)
    LinearLayout lay_gesture;

    /**
     * Set from the "from" argument and compared with Constants.FROM_SET_GESTURE and
     * FROM_CHANGE_GESTURE. When the key is absent it is null, which matches neither constant.
     */
    private String fromPage;

    /**
     * Empty means the first drawing is still awaited; non-empty means the next drawing is checked
     * against it. The shown code only ever assigns "" or a pattern that passed isValidPattern, so
     * it is never null.
     */
    private String firstPattern="";
    private GestureGridAdapter gridAdapter;
    private GestureLockView gestureLockView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_gesture_set_change,container,false);
        // Binding has to happen before the adapter is attached and before initHead, because both
        // use the bound fields.
        ButterKnife.bind(this,v);

        gridAdapter=new GestureGridAdapter(getActivity());
        grid_changeGesture.setAdapter(gridAdapter);

        // initHead reads getArguments(), so the fragment must be created with an arguments bundle.
        initHead();
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new GestureLockView is appended each time onStart runs, and the one added by an earlier
        // onStart is removed first. A fragment that is stopped and started again holds a single
        // lock view in lay_changeGesture.
        if(gestureLockView!=null){
            lay_changeGesture.removeView(gestureLockView);
        }
        gestureLockView = new GestureLockView(getActivity());
        gestureLockView.setOnChangeListener(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lay_changeGesture.addView(gestureLockView,layoutParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected void initView(View v) {
        // fromPage is read here, so the back listeners are attached only in change mode. In set
        // mode initHead also hides the left icon.
        tv_changeGestureReset.setOnClickListener(this);

        if(Constants.FROM_CHANGE_GESTURE.equals(fromPage)){
            ifv_left.setOnClickListener(this);
            lay_headLeft.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()){
            case R.id.head_left_lay:
            case R.id.ifv_left:
                // The mode is checked again, so a click in any other mode does nothing.
                if(Constants.FROM_CHANGE_GESTURE.equals(fromPage)){
                    getActivity().finish();
                }
                break;
            case R.id.change_gesture_reset:
                // Clearing firstPattern returns the screen to the first step. The grid preview is
                // emptied, the prompt goes back to its normal colour, and the reset label is
                // hidden until the next mismatch.
                firstPattern="";
                gridAdapter.setPattern(firstPattern);
                tv_changeGestureAlert.setText("\u7ed8\u5236\u89e3\u9501\u56fe\u6848");
                tv_changeGestureAlert.setTextColor(getActivity().getResources().getColor(R.color.tx_4a));
                tv_changeGestureReset.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onPatternStarted(String pattern) {
        // In the first step the preview is given the empty firstPattern, so it shows nothing while
        // drawing. In the confirm step it keeps showing the first pattern.
        if(StringUtil.isEmpty(firstPattern)){
            gridAdapter.setPattern(firstPattern);
        }

    }

    @Override
    public void onPatternEnded(String pattern) {
        if(StringUtil.isEmpty(firstPattern)){
            gridAdapter.setPattern(firstPattern);
        }
    }

    @Override
    public void onPatternDrawn(String pattern) {
        if(StringUtil.isEmpty(firstPattern)){

            // A drawing that is too short leaves firstPattern empty, so the screen stays in the
            // first step, and the prompt turns red and shakes.
            if(!isValidPattern(pattern)){
                tv_changeGestureAlert.setText("\u6700\u5c11\u8fde\u63a54\u4e2a\u70b9\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
                tv_changeGestureAlert.setTextColor(getActivity().getResources().getColor(R.color.tx_red));
                Animation anim = AnimationUtils.loadAnimation(activity, R.anim.shake);
                tv_changeGestureAlert.startAnimation(anim);
            }else{
                tv_changeGestureAlert.setText("\u518d\u6b21\u7ed8\u5236\u89e3\u9501\u56fe\u6848");
                tv_changeGestureAlert.setTextColor(getActivity().getResources().getColor(R.color.tx_4a));
                // Storing the drawing moves the screen to the confirm step: the next
                // onPatternDrawn takes the else branch below.
                firstPattern=pattern;
                gridAdapter.setPattern(firstPattern);
            }

        }else{
            // Exact string equality. For example, "1234" against "1234" matches, while "1234"
            // against "1243" does not.
            if(firstPattern.equals(pattern)){
                tv_changeGestureAlert.setText("\u8bbe\u7f6e\u6210\u529f");
                tv_changeGestureAlert.setTextColor(getActivity().getResources().getColor(R.color.tx_4a));
                // Despite its name, isClickAllowed saves firstPattern and closes or leaves the
                // screen.
                isClickAllowed();
            }else{
                tv_changeGestureAlert.setText("\u4e0e\u7b2c\u4e00\u6b21\u7ed8\u5236\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u7ed8\u5236");
                tv_changeGestureAlert.setTextColor(getActivity().getResources().getColor(R.color.tx_red));
                Animation anim = AnimationUtils.loadAnimation(activity, R.anim.shake);
                tv_changeGestureAlert.startAnimation(anim);

                // firstPattern is kept, so the user can try the confirmation again or tap reset to
                // redraw the first pattern.
                tv_changeGestureReset.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 手势图案不能少于4个点
     * @param userPattern 手势图案
     * @return 符合条件，返回true，否则返回false
     */
    private boolean isValidPattern(String userPattern) {
        // Only the string length counts: a four-character pattern passes, while a three-character
        // pattern or null fails.
        if(userPattern!=null&&userPattern.length()>=4){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 保存手势密码，并按来源跳转或关闭界面
     */
    private void isClickAllowed() {
        //把绘制手势密码存储起来
        PrefsUtil prefsUtil=new PrefsUtil(getActivity());
        // Saves firstPattern under GESTURE_PASSWORD_KEY through a new PrefsUtil instance, before
        // any navigation.
        prefsUtil.putString(Constants.GESTURE_PASSWORD_KEY, firstPattern);

        // The toast shows for every fromPage except FROM_SET_GESTURE, null included.
        if(!Constants.FROM_SET_GESTURE.equals(fromPage)) {
            showToast(getString(R.string.gesture_change_succ));
        }
        if(Constants.FROM_SET_GESTURE.equals(fromPage)) {
            // In set mode the next screen depends on the "hasBinding" preference: MainAct when it
            // is true, WechatPromptAct otherwise. In both modes the hosting activity is finished.
            if (isBound()) {
                startActivity(new Intent(getActivity(), MainAct.class));
            } else {
                startActivity(new Intent(getActivity(), WechatPromptAct.class));
            }
            getActivity().finish();
        }else{
            getActivity().finish();
        }
    }

    /**
     * 初始化界面
     */
    private void initHead() {
        ifv_right.setVisibility(View.INVISIBLE);
        // A missing "from" key leaves fromPage null, and the else branch then shows the
        // change-mode title and the left icon.
        fromPage=getArguments().getString("from");
        if(Constants.FROM_SET_GESTURE.equals(fromPage)){
            ifv_left.setVisibility(View.INVISIBLE);
            tv_headContent.setText(getResources().getString(R.string.set_gesture_password));
        }else{
            ifv_left.setVisibility(View.VISIBLE);
            tv_headContent.setText(getResources().getString(R.string.activity_change_gesture_pwd));
        }
        lay_head.setBackgroundColor(getResources().getColor(R.color.tx_f9));
        tv_headContent.setTextColor(getResources().getColor(R.color.tx_4a));

    }
    /**
     * 显示文字Toast消息
     *
     * @param content 内容文字
     */
    private void showToast(String content) {
        ToastUtil.show(activity, content);
    }
    /**
     * 判断是否绑定
     * @return true-已经绑定    false-没有绑定
     */
    private boolean isBound() {
        // Reads the "hasBinding" flag through a new PrefsUtil instance on each call.
        return new PrefsUtil(activity).getBoolean("hasBinding");
    }
}
