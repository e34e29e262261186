/*
 * Centered prompt asking the user to set a trade password. Declining, either by the "no" text or
 * the left area, stores false under "mainshwoTradepwdDialog" in preferences and closes the dialog.
 * The set button opens FragmentTraderPwdAct with FragmentTraderPwdSet's class name as the "class"
 * extra, then closes. Views are bound in onCreateView and given click listeners in onViewCreated,
 * so clicks work only after both have run.
 */
package com.lordavik.salary.view.traderpwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.module.user.tradingpwd.FragmentTraderPwdAct;
import com.lordavik.salary.module.user.tradingpwd.fragment.FragmentTraderPwdSet;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.PrefsStore;

public class TraderPwdSettingDialog extends DialogFragment implements View.OnClickListener {

    protected Context context;

    @BindView(R.id.left_lay)
    LinearLayout left_lay;
    @BindView(R.id.btn_to_set_trader_pwd)
    Button btn_to_set_trader_pwd;
    @BindView(R.id.tv_set_no)
    TextView tv_set_no;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        LogUtil.prepareLogFile(this + " onAttach");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_dialog_trader_pwd_setting, container,
                false);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * The style has to be set here, before the dialog is created, for the no-title and ContentInfo
     * styles to apply.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ContentInfo);
    }

    /**
     * The window keeps its default size and is centered with a fade animation style.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setWindowAnimations(R.style.alphaDialogStyle); //设置动画样式
        //居中显示
        dialogWindow.setGravity(Gravity.CENTER);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        left_lay.setOnClickListener(this);
        btn_to_set_trader_pwd.setOnClickListener(this);
        tv_set_no.setOnClickListener(this);
    }

    /**
     * Both decline targets share one branch, so either stores the same flag before closing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_set_no:
            case R.id.left_lay:
                new PrefsStore(context).saveBoolean("mainshwoTradepwdDialog", false);
                dismiss();
                break;
            case R.id.btn_to_set_trader_pwd:
                Intent intent = new Intent(context, FragmentTraderPwdAct.class);
                intent.putExtra("class", FragmentTraderPwdSet.class.getName());
                // The activity is started before dismiss, while the fragment is still attached and
                // can launch it.
                startActivity(intent);
                dismiss();
                break;
        }
    }


}
