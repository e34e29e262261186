package com.lordavik.salary.module.discovery.news;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.bean.discovery.DiscoveryAfficheBean;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.DateUtils;

public class AfficheDetailFragment extends BaseTitleAppFragment {


    private TextView tvContentTitle, tvTime, tvContent;
    private DiscoveryAfficheBean affiche;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void preInit() {
        super.preInit();
        // The bean arrives as a Serializable extra under the key afficheInfo. It is null when the
        // caller did not set that extra.
        affiche = (DiscoveryAfficheBean) activity.getIntent().getSerializableExtra("afficheInfo");
    }

    @Override
    protected void initView(View root) {
        tvContentTitle = (TextView) root.findViewById(R.id.tv_content_title);
        tvTime = (TextView) root.findViewById(R.id.tv_time);
        tvContent = (TextView) root.findViewById(R.id.tv_content);
    }

    @Override
    protected void setToolbar(ToolbarHelper toolbarHelper) {
        super.setToolbar(toolbarHelper);
        toolbarHelper.setTitle(getResources().getString(R.string.tx_affiche_detail))
                     .setBackClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             goBack();
                         }
                     });
    }

    @Override
    protected void initData() {
        super.initData();
        showAffiche();
    }


    private void showAffiche() {
        // The extra is read again here rather than relying on preInit, so the bean shown always
        // comes from the current intent. When the extra is absent, nothing is filled in.
        affiche=(DiscoveryAfficheBean) activity.getIntent().getSerializableExtra("afficheInfo");
        if(affiche!=null){
            tvContentTitle.setText(affiche.getTitle());
            // releaseAt is parsed to a long before formatting. A non-numeric value makes
            // Long.valueOf throw NumberFormatException.
            tvTime.setText(DateUtils.formatDate(Long.valueOf(affiche.getReleaseAt())));
            // The content is rendered as HTML, so markup in the bean becomes styled text rather
            // than literal tags.
            tvContent.setText(Html.fromHtml(affiche.getContent()));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery_affiche_detail;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }
}
