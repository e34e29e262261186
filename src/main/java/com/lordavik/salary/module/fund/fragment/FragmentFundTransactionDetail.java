/*
 * Shows the result of one fund transaction. initData reads the order type and number from the
 * fragment arguments, and onResume calls loadData while no result is held. The request callbacks
 * either store the parsed FundResultBean and fill the detail views through showResult, or switch
 * to the empty layout through showEmptyState. Two fields are shared state: requesting blocks
 * overlapping requests, and fundResult decides whether a resume or an error may change the screen.
 * Tapping the empty layout repeats the same load.
 */
package com.lordavik.salary.module.fund.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.udesk.UdeskSDKManager;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.fund.FundResultBean;
import com.lordavik.salary.bean.fund.FundTransactionItem;
import com.lordavik.salary.module.fund.adapter.FundTransactionProgressAdapter;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.fund.ParserFundResult;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.DensityUtil;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.FontUtils;
import com.lordavik.salary.util.FormatUtil;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.StringUtils;

import java.util.List;

/**
 * 基金交易结果详情页面
 */

public class FragmentFundTransactionDetail extends BaseTitleAppFragment
{
  /**
   * Argument keys read in initData; the launching code must store the type as an int and the order
   * number as a string under these names.
   */
  public static final String TYPE_KEY = "type";
  public static final String ORDER_NO_KEY = "orderNo";

  private FundResultBean fundResult;
  private int fundType;
  private String orderNo;
  /**
   * True from the start of loadData until either callback runs. While it is set, loadData returns
   * at once, so a tap on the empty layout during a load does not start a second request.
   */
  private boolean requesting;
  private View emptyLayout;
  private TextView emptyText;
  private ImageView emptyImage;

  @BindView(R.id.tip_tv)
  TextView tip_tv;
  @BindView(R.id.value_tv)
  TextView value_tv;
  @BindView(R.id.name_tv)
  TextView name_tv;
  @BindView(R.id.type_tv)
  TextView type_tv;
  @BindView(R.id.pay_type_tv)
  TextView pay_type_tv;
  @BindView(R.id.result_lay)
  RelativeLayout result_lay;
  @BindView(R.id.order_number_tv)
  TextView order_number_tv;
  @BindView(R.id.fund_result_list)
  ListView fund_result_list;
  @BindView(R.id.detail_lay)
  LinearLayout detail_lay;

  @Override
  protected void initView(View view)
  {
    emptyLayout = (LinearLayout) view.findViewById(R.id.emp_lay);
    emptyText = (TextView) view.findViewById(R.id.emp_text);
    emptyImage = (ImageView) view.findViewById(R.id.emp_img);
    // The empty layout also acts as the retry button, handled in onClickAccepted.
    emptyLayout.setOnClickListener(this);

    // Both panels start hidden, so nothing shows until a result or an error arrives.
    emptyLayout.setVisibility(View.GONE);
    detail_lay.setVisibility(View.GONE);
  }

  @Override
  protected void setToolbar(ToolbarHelper toolbar)
  {
    super.setToolbar(toolbar);

    toolbar.setTitle(getResources().getString(R.string.tx_result_title)).setBackClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        closePage();
      }
    }).setRightIcon(R.mipmap.icon_service_black).setRightClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        openChatService();
      }
    });
  }

  @Override
  protected int getLayoutId()
  {
	  return R.layout.fragment_fund_transaction_detail;
  }

  @Override
  protected void initData()
  {
    super.initData();

    Bundle bundle = getArguments();
    // If a key is absent, Bundle.getInt yields 0 and getString yields null, and those values go to
    // the request unchanged.
    fundType = bundle.getInt(TYPE_KEY);
    orderNo = bundle.getString(ORDER_NO_KEY);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    
    // Loads only while nothing has been received. Coming back after a success keeps the shown
    // result, while after a failure every resume tries again.
    if (fundResult == null)
    {
    	loadData(fundType, orderNo);
    }
  }

  @Override
  protected boolean isShowTitle()
  {
    // 是否显示标题
    return true;
  }

  @Override
  protected void onClickAccepted(View v)
  {
    if (v.getId() == R.id.emp_lay)
    {
      loadData(fundType, orderNo);
    }
  }

  private void openChatService()
  {
    UdeskSDKManager.getInstance().entryChat(activity, SalaryApplication.getInstance().udeskConfig.build(), new PrefsStore(activity).getEncryptedString("user_udesk_token"));
  }

  private void closePage()
  {
    getActivity().finish();
  }

  private void loadData(int type, String orderNo)
  {
    if (requesting)
    {
      return;
    }
    requesting = true;

    // Both callbacks dismiss this dialog, but only when the activity is still available.
    DialogHelper.showLoadingDialog(activity);

    ParserFundResult responseData = new ParserFundResult(type, orderNo);
    errorHandler = new RequestHelper(activity, responseData, new DataRequestListener()
    {
      @Override
      public void onDataRequestSucceed(InterfaceParser parser)
      {
        // Cleared before the activity check, so a callback that arrives after the page is gone
        // still lets later loads start.
        requesting = false;

        if (isActivityUnavailable())
        {
          return;
        }

        DialogHelper.dismissLoadingDialog();

        if (parser instanceof ParserFundResult)
        {
          // A parser of any other type leaves fundResult and the views unchanged; only the dialog
          // is dismissed.
          fundResult = ((ParserFundResult) parser).fundResultBean;

          showResult();
        }
      }

      @Override
      public void onDataRequestError(RequestError error)
      {
        requesting = false;

        if (isActivityUnavailable())
        {
          return;
        }

        DialogHelper.dismissLoadingDialog();

        errorHandler.showError(error);

        // An error after a result has been shown keeps the old details on screen. Only a failure
        // before any result switches to the empty layout, using the no-network image and text for
        // state 3 and the default load-failure text for any other state.
        if (fundResult == null)
        {
          // 3 表示无网络
          if (error.errorState == 3)
          {
            showEmptyState(true, true, getString(R.string.no_network));
          }
          else
          {
            showEmptyState(true, false, null);
          }
        }
      }
    });

    errorHandler.request();
  }

  private void showResult()
  {
    // A null bean from the parser shows the bare empty layout without changing its image or text.
    if (fundResult == null)
    {
      emptyLayout.setVisibility(View.VISIBLE);
      detail_lay.setVisibility(View.GONE);
      return;
    }
    
    emptyLayout.setVisibility(View.GONE);
    detail_lay.setVisibility(View.VISIBLE);

    tip_tv.setText(fundResult.getTips());

    FontUtils.applyDefaultFont(activity, value_tv);
    // The default font is applied first, then the amount is shown as formatted by
    // FormatUtil.centsToYuanText.
    value_tv.setText(FormatUtil.centsToYuanText(fundResult.getAmount()));

    name_tv.setText(fundResult.getName());

    type_tv.setText(fundResult.getPayment());

    // Type 1 labels the payment row with tx_pay_type; every other type uses tx_redeem_to.
    if (fundType == 1)
    {
      pay_type_tv.setText(getString(R.string.tx_pay_type));
    }
    else
    {
      pay_type_tv.setText(getString(R.string.tx_redeem_to));

      // setLetterSpacing exists only from API 21 on, so older devices keep the plain label. The
      // negative left padding of 2 dp shifts the spaced text left, for example by 6 px at a
      // density of 3.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      {
        pay_type_tv.setLetterSpacing(0.4f);
        pay_type_tv.setPadding(-DensityUtil.dp2px(activity, 2.0f), 0, 0, 0);
      }
    }

    order_number_tv.setText("订单号： " + fundResult.getOrderNo());

    List<FundTransactionItem> items = fundResult.getItems();

    // INVISIBLE rather than GONE keeps the list's space in the layout when there are no items.
    if (items == null || items.size() == 0)
    {
      fund_result_list.setVisibility(View.INVISIBLE);
    }
    else
    {
      fund_result_list.setVisibility(View.VISIBLE);

      // A new adapter is built on each showResult call, so a reload replaces the previous rows.
      FundTransactionProgressAdapter adapter = new FundTransactionProgressAdapter(activity);
      fund_result_list.setAdapter(adapter);

      adapter.setItems(items);
    }
  }

  private void showEmptyState(boolean show, boolean networkFlag, String text)
  {
    if (show)
    {
      emptyLayout.setVisibility(View.VISIBLE);
      detail_lay.setVisibility(View.GONE);
      // Without the network flag the image keeps whatever background it already had.
      if (networkFlag)
      {
        emptyImage.setBackgroundResource(R.mipmap.no_net);
      }
      // A null or empty text falls back to the error_load_fail string.
      if (StringUtils.isEmpty(text))
      {
        emptyText.setText(R.string.error_load_fail);
      }
      else
      {
        emptyText.setText(text);
      }
    }
    else
    {
      // This branch shows the detail panel again without filling it.
      emptyLayout.setVisibility(View.GONE);
      detail_lay.setVisibility(View.VISIBLE);
    }
  }
}
