/*
 * Runs a two-step gesture entry that draws a new unlock pattern, asks for it a second time, and
 * stores it once both drawings match. The view starts in MODE_SET. A completed first drawing is
 * kept in gesturePassword and shown on the dot grid, and then the view switches to MODE_VERIFY,
 * whose verify callback compares each later drawing with that first one. A match saves the pattern
 * and leaves the screen, a mismatch reveals the reset link, and a reset click clears the first
 * drawing and returns to MODE_SET. The "from" argument read in setToolbar decides whether the back
 * icon appears and where the screen goes after saving.
 */
package com.lordavik.salary.module.user.gesture;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hn.xlib.widget.XGestureUnlockView;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.config.AppConstants;
import com.lordavik.salary.module.home.MainAct;
import com.lordavik.salary.module.user.bindwechat.WechatPromptAct;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.view.CustomGridView;

public class FragmentGestureSetChange extends BaseTitleAppFragment {

    @BindView(R.id.change_gesture_grid)
    CustomGridView grid_changeGesture;
    @BindView(R.id.change_gesture_alert)
    TextView tv_changeGestureAlert;
    @BindView(R.id.change_gesture_reset)
    TextView tv_changeGestureReset;
    @BindView(R.id.gesture_lay)
    LinearLayout lay_gesture;
    @BindView(R.id.xguv_gesture)
    XGestureUnlockView xguvGesture;

    /**
     * Shows the first drawing on the dot grid through setSelectedKeys; the reset passes an empty
     * string to it.
     */
    private GestureDotAdapter mAdapter;
    /**
     * Holds the "from" argument, which equals GESTURE_SET_ACTION only during first-time setup;
     * setToolbar and saveGestureAndExit both branch on it.
     */
    private String fromPage;
    /**
     * Holds the first drawing; while it is empty, verify rejects every second drawing.
     */
    private String gesturePassword = "";

    @Override
    protected void initView(View view) {
        mAdapter = new GestureDotAdapter(getActivity());
        grid_changeGesture.setAdapter(mAdapter);

        // 首次绘制模式
        xguvGesture.setMode(XGestureUnlockView.MODE_SET);
        xguvGesture.setGestureListener(new XGestureUnlockView.GestureListener() {
            @Override
            public void onGestureComplete(String gesture) {
                tv_changeGestureAlert.setText("再次绘制手势密码");
                tv_changeGestureAlert.setTextColor(getActivity().getResources().getColor(R.color.tx_33));
                // Stored before the mode switch, so that verify in MODE_VERIFY has a pattern to
                // compare against.
                gesturePassword = gesture;
                mAdapter.setSelectedKeys(gesturePassword);
                // 确认绘制模式
                xguvGesture.setMode(XGestureUnlockView.MODE_VERIFY);
            }

            @Override
            public void onGestureTooShort(String gesture) {
                // Shows the error only for strings shorter than four characters; a three-character
                // gesture fails the check and shakes the alert, while a longer one reported here
                // leaves the text unchanged.
                if (!isValidGesture(gesture)) {
                    tv_changeGestureAlert.setText("最少连续4个点，请重新绘制 ");
                    tv_changeGestureAlert.setTextColor(getActivity().getResources().getColor(R.color.tx_red));
                    //绘制失败时动画
                    Animation shakeAnimation = AnimationUtils.loadAnimation(activity,
                            R.anim.shake);
                    tv_changeGestureAlert.startAnimation(shakeAnimation);
                }
            }
        });
        xguvGesture.setOnUnlockListener(new XGestureUnlockView.UnlockListener() {
            @Override
            public boolean verify(String gesture) {
                // A match needs a non-empty first drawing that equals this one exactly; after a
                // reset has cleared gesturePassword, every drawing fails.
                return !TextUtils.isEmpty(gesturePassword) && gesturePassword.equals(gesture);
            }

            @Override
            public void onUnlocked() {
                saveGestureAndExit();
            }

            @Override
            public void onUnlockFailed() {
                tv_changeGestureAlert.setText("与首次绘制不一致，请再次绘制");
                tv_changeGestureAlert.setTextColor(getActivity().getResources().getColor(R.color.tx_red));

                //抖动动画
                Animation shakeAnimation = AnimationUtils.loadAnimation(activity,
                        R.anim.shake);
                tv_changeGestureAlert.startAnimation(shakeAnimation);

                // The reset link appears only after a mismatch, so the user can discard the first
                // drawing.
                tv_changeGestureReset.setVisibility(View.VISIBLE);
            }
        });

        tv_changeGestureReset.setOnClickListener(this);
    }


    @Override
    protected void setToolbar(ToolbarHelper helper) {
        super.setToolbar(helper);
        Bundle arguments = getArguments();
        // The arguments must be present, because getArguments() is used here without a null check.
        fromPage = arguments.getString("from");
        if (AppConstants.GESTURE_SET_ACTION.equals(fromPage)) {// 设置手势密码，限制返回键的使用
            helper.hideBackIcon();
            helper.setTitle(getString(R.string.set_gesture_password));
        } else {
            // Any other "from" value, including null, takes this branch, which keeps the back
            // action and routes it to goBack.
            helper.setTitle(getString(R.string.modify_gesture_password))
                    .setBackClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goBack();
                        }
                    });
        }

    }

    @Override
    public void onClick(View v) {
        // Delegates to the base class, which routes clicks that pass isClickAllowed to
        // onClickAccepted.
        super.onClick(v);
    }

    @Override
    protected void onClickAccepted(View v) {
        switch (v.getId()) {
            case R.id.change_gesture_reset://重置手势密码
                // Clearing the first drawing and switching back to MODE_SET restarts the two-step
                // entry.
                gesturePassword = "";
                mAdapter.setSelectedKeys(gesturePassword);
                tv_changeGestureAlert.setText("请绘制手势密码");
                tv_changeGestureAlert.setTextColor(getActivity().getResources().getColor(R.color.tx_33));
                // The reset link stays hidden until the next mismatch.
                tv_changeGestureReset.setVisibility(View.INVISIBLE);
                xguvGesture.setMode(XGestureUnlockView.MODE_SET);
                break;
            default:
                break;
        }

    }


    /**
     * Checks the length of the gesture string, and a null gesture counts as invalid.
     */
    private boolean isValidGesture(String gesture) {
        return gesture != null && gesture.length() >= 4;
    }

    private void saveGestureAndExit() {

        PrefsStore mPrefsStore = new PrefsStore(getActivity());
        // The pattern is written under GESTURE_PWD_KEY before either branch finishes the host
        // activity.
        mPrefsStore.saveEncryptedString(AppConstants.GESTURE_PWD_KEY, gesturePassword);

        CustomToast.showIconToastDefault(activity, R.mipmap.toast_icon_right,getString(R.string.tx_set_succeed));
        if (AppConstants.GESTURE_SET_ACTION.equals(fromPage)) {  // 首次设置手势密码  成功返回主页  结束向导页
            // The boolean "hasBinding" preference picks the next screen: MainAct when it is true,
            // WechatPromptAct otherwise.
            if (hasBinding()) { //已经绑定
                startActivity(new Intent(getActivity(), MainAct.class));
            } else {
                startActivity(new Intent(getActivity(), WechatPromptAct.class)); // 跳转显示绑定界面
            }
            getActivity().finish();
        } else {//修改手势密码 直接退出当前界面
            getActivity().finish();
        }
    }

    private boolean hasBinding() {
         return new PrefsStore(activity).getBoolean("hasBinding");
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gesture_set_change;
    }

}
