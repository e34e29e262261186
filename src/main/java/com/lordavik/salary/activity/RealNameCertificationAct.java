/*
 * Shows the stored real-name certification result. On creation it inflates the layout, binds the
 * title bar and result views, then fills them from values read through PrefsUtil. The certified
 * flag picks the passed or failed image and text, and the name and ID number are shown only when
 * stored.
 */
package com.lordavik.salary.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.util.PrefsUtil;
import com.lordavik.salary.view.IconFontView;

/**
 * 实名认证结果页面
 */
public class RealNameCertificationAct extends BaseFragmentAct {
    private Context context;
    private IconFontView backIcon;
    private TextView titleText;
    private ImageView statusImage;
    private TextView statusText;
    private TextView nameText;
    private TextView idText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_realname_certfication);
        // Runs after setContentView so findViewById can find the views, and before
        // loadCertificationStatus, which writes into the fields bound here.
        setCrashHandler();
        loadCertificationStatus();
    }

    /**
     * Makes the back icon close the page, sets the title, and keeps the result views in fields for
     * later filling.
     */
    private void setCrashHandler() {
        backIcon = (IconFontView) findViewById(R.id.ifv_left);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleText = (TextView)findViewById(R.id.tv_title);
        titleText.setText(getString(R.string.tx_realname_certification));
        statusImage = (ImageView) findViewById(R.id.iv_certification);
        statusText = (TextView) findViewById(R.id.tv_certification);
        nameText = (TextView) findViewById(R.id.tv_realname);
        idText = (TextView) findViewById(R.id.tv_userid);
    }

    private void loadCertificationStatus() {
        PrefsUtil prefs = new PrefsUtil(context);
        // The certified flag picks the passed or failed image and text as a pair.
        if(prefs.getBoolean("certified")) {
            statusImage.setImageResource(R.mipmap.es_realname_passed);
            statusText.setText(getString(R.string.tx_realname_passed));
        } else {
            statusImage.setImageResource(R.mipmap.es_realname_false);
            statusText.setText(getString(R.string.tx_realname_false));
        }
        String name = prefs.getString("name");
        String identification = prefs.getString("identification");
        // A null or empty value leaves the layout's own text in place instead of blanking the
        // field.
        if(!TextUtils.isEmpty(name)) {
            nameText.setText(name);
        }
        if(!TextUtils.isEmpty(identification)) {
            idText.setText(identification);
        }

    }
}
