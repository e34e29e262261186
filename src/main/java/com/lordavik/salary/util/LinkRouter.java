/*
 * Turns a link string into a screen launch: http and https links open an in-app web view, and
 * links with the scheme hnczb and the host native pick a native screen from their "url" query
 * parameter. navigateIfLoggedIn is the guarded entry point. It checks the stored token and gesture
 * password and may pass the link through GesturePwdCheckAct as "nextAction" before handing it to
 * routeUrl. routeUrl dispatches the link and reads and writes the gesture and route-request flags
 * on the SalaryApplication singleton. When no activity is current, it starts MainAct with the
 * whole link as nextAction instead of opening the target itself.
 */
package com.lordavik.salary.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.udesk.UdeskSDKManager;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.config.AppConstants;
import com.lordavik.salary.config.RouteTarget;
import com.lordavik.salary.module.common.FragmentContainerAct;
import com.lordavik.salary.module.common.SinglePageWebViewAct;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.discovery.news.NewsActivity;
import com.lordavik.salary.module.financing.FinancingAct;
import com.lordavik.salary.module.financing.MyFinancingAct;
import com.lordavik.salary.module.fund.FragmentFundAct;
import com.lordavik.salary.module.fund.FundAct;
import com.lordavik.salary.module.fund.fragment.FragmentFundBuy;
import com.lordavik.salary.module.fund.fragment.FragmentFundRedeem;
import com.lordavik.salary.module.fund.fragment.FragmentFundTransaction;
import com.lordavik.salary.module.gzb.GzbAct;
import com.lordavik.salary.module.gzb.fragment.FragmentGzbBuy;
import com.lordavik.salary.module.gzb.fragment.FragmentGzbRedeem;
import com.lordavik.salary.module.home.MainAct;
import com.lordavik.salary.module.hotel.HotelAct;
import com.lordavik.salary.module.insurance.InsuranceAct;
import com.lordavik.salary.module.insurance.MyInsuranceAct;
import com.lordavik.salary.module.life.LifeAct;
import com.lordavik.salary.module.life.MyLifeAct;
import com.lordavik.salary.module.login.GuideActivity;
import com.lordavik.salary.module.user.RealNameCertificationAct;
import com.lordavik.salary.module.user.gesture.GesturePwdCheckAct;
import com.lordavik.salary.module.user.invitation.FragmentInvitation;
import com.lordavik.salary.module.user.invitation.FragmentInvitationAct;
import com.lordavik.salary.module.user.topcontact.SelectContactsAct;
import com.lordavik.salary.module.user.tradingpwd.FragmentTraderPwdDealAct;
import com.lordavik.salary.module.user.tradingpwd.fragment.FragmentTraderPwdForget;

public class LinkRouter {

    /**
     * Holds the dialog shown for an unrecognised native target. The click listeners dismiss it
     * through this field because the listeners are built before DialogHelper returns the dialog,
     * so no local variable could reach it.
     */
    private static Dialog updateDialog;

    /**
     * Returns false on every path, including after a successful route. An empty or null url
     * returns before any stored value is read. goDirect skips the gesture check even when the
     * application says one is due.
     */
    public static boolean navigateIfLoggedIn(Context context, String url, boolean goDirect) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        // The token and the gesture password are both read through the encrypted getter. Either
        // one missing counts as not logged in.
        PrefsStore prefs = new PrefsStore(context);
        String token = prefs.getEncryptedString("token");
        if (StringUtils.isEmpty(token) || StringUtils.isEmpty(prefs.getEncryptedString(AppConstants.GESTURE_PWD_KEY))) {
            // The url is dropped here. The guide screen gets no extras, so the user lands on it
            // without the requested link.
            Intent intent = new Intent().setClass(context, GuideActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context,
            // start the screen. CLEAR_TOP removes activities stacked above an existing instance of
            // the target.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            return false;
        }
        // A direct route always uses the normal WebViewAct for web links, because openInSinglePage
        // is passed as false.
        if (goDirect || !SalaryApplication.getInstance().isGestureRequired()) {
            routeUrl(context, url, false);
        } else {
            // The required flag is cleared and needGesture is set before the check screen starts.
            // The check screen receives the url as nextAction and tab 0, so the link travels with
            // it instead of being routed now.
            SalaryApplication.getInstance().setGestureRequired(false);
            SalaryApplication.getInstance().setNeedGesture(true);
            Intent intent = new Intent().setClass(context, GesturePwdCheckAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle extras = new Bundle();
            extras.putString("nextAction", url);
            extras.putInt("tabIndex", 0);
            intent.putExtras(extras);
            context.startActivity(intent);
        }
        return false;
    }

    /**
     * The url must not be null, since startsWith is called on it before any check. The current
     * activity comes from the application, while every launch goes through the given context. That
     * is why each intent carries NEW_TASK.
     */
    public static void routeUrl(Context context, String url, boolean openInSinglePage) {
        Activity activity = SalaryApplication.getInstance().getCurrentActivity();
        Bundle extras = new Bundle();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            if (activity == null) {
                // 应用没有激活, 要从首页开始
                LogUtil.logObject("###next  currentact == null");
                // With no current activity, the gesture flag is cleared and the route-request flag
                // is set. MainAct then opens on tab 0 with the web link as nextAction, not as a
                // url extra.
                SalaryApplication.getInstance().setGestureRequired(false);
                SalaryApplication.getInstance().setRouteRequested(true);
                Intent intent = new Intent().setClass(context, MainAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("tabIndex", 0);
                intent.putExtra("nextAction", url);
                extras.putBoolean("needGesture", true);
                intent.putExtras(extras);
                context.startActivity(intent);
            } else {
                LogUtil.logObject("###next  currentact != null");
                // With an activity in front, gesture-required is set to true before the web view
                // opens. needGesture is sent as an extra alongside the url.
                SalaryApplication.getInstance().setGestureRequired(true);
                extras.putString("url", url);
                extras.putBoolean("needGesture", true);

                Intent intent = new Intent(context, WebViewAct.class);
                // The two web view screens get identical extras and flags; only the target class
                // differs.
                if(openInSinglePage) {
                    intent = new Intent(context, SinglePageWebViewAct.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(extras);
                context.startActivity(intent);
            }
        } else {
            // Every link that is not http or https clears gesture-required, including links that
            // are rejected just below.
            SalaryApplication.getInstance().setGestureRequired(false);
            Uri parsedUri = Uri.parse(url);
            if (parsedUri == null || parsedUri.getScheme() == null || !parsedUri.getScheme().toLowerCase().equals("hnczb")
                    || parsedUri.getHost() == null || !parsedUri.getHost().equals("native")) {
                return;
            }

            // 获得跳转目标
            String target = parsedUri.getQueryParameter("url");
            if (StringUtils.isEmpty(target)) {
                return;
            }

            // This check runs before any target is matched. So with no current activity, every
            // target, even an unknown one or TO_JS, starts MainAct on tab 0 with the full link as
            // nextAction and route-requested set.
            if (activity == null) {
                // 应用没有激活, 从主页开始跳转
                SalaryApplication.getInstance().setRouteRequested(true);
                Intent intent = new Intent().setClass(context, MainAct.class);
                intent.putExtra("tabIndex", 0);
                intent.putExtra("nextAction", url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                extras.putBoolean("needGesture", true);
                intent.putExtras(extras);
                context.startActivity(intent);
            } else if (RouteTarget.NATIVE_M.getCode().equals(target)) {
                // 底部导航 - 首页
                Intent intent = new Intent().setClass(context, MainAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // tabIndex picks the bottom tab of MainAct: 0 here, then 1 and 2 in the next two
                // branches. All three also pass the link as nextAction.
                intent.putExtra("tabIndex", 0);
                intent.putExtra("nextAction", url);
                extras.putBoolean("needGesture", true);
                intent.putExtras(extras);
                context.startActivity(intent);
            } else if (RouteTarget.NATIVE_FIND.getCode().equals(target)) {
                // 底部导航 - 发现
                Intent intent = new Intent().setClass(context, MainAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("tabIndex", 1);
                intent.putExtra("nextAction", url);
                extras.putBoolean("needGesture", true);
                intent.putExtras(extras);
                context.startActivity(intent);
            } else if (RouteTarget.NATIVE_P.getCode().equals(target)) {
                // 底部导航 - 我的
                Intent intent = new Intent().setClass(context, MainAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("tabIndex", 2);
                intent.putExtra("nextAction", url);
                extras.putBoolean("needGesture", true);
                intent.putExtras(extras);
                context.startActivity(intent);
            } else if (RouteTarget.NATIVE_C.getCode().equals(target)) {
                // The product screens below GzbAct (FinancingAct, LifeAct, MyLifeAct,
                // InsuranceAct, MyInsuranceAct) all get the same pattern: the link as nextAction
                // plus needGesture, and no tab index.
                Intent intent = new Intent().setClass(context, GzbAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("nextAction", url);
                extras.putBoolean("needGesture", true);
                intent.putExtras(extras);
                context.startActivity(intent);
            } else if (RouteTarget.NATIVE_F.getCode().equals(target)) {
                // 金融超市
                Intent intent = new Intent().setClass(context, FinancingAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("nextAction", url);
                extras.putBoolean("needGesture", true);
                intent.putExtras(extras);
                context.startActivity(intent);
            } else if (RouteTarget.NATIVE_L.getCode().equals(target)) {
                // 生活超市
                Intent intent = new Intent().setClass(context, LifeAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("nextAction", url);
                extras.putBoolean("needGesture", true);
                intent.putExtras(extras);
                context.startActivity(intent);
            } else if (RouteTarget.NATIVE_L_M.getCode().equals(target)) {
                // 我的生活超市
                Intent intent = new Intent().setClass(context, MyLifeAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("nextAction", url);
                extras.putBoolean("needGesture", true);
                intent.putExtras(extras);
                context.startActivity(intent);
            } else if (RouteTarget.NATIVE_I.getCode().equals(target)) {
                // 保险超市
                Intent intent = new Intent().setClass(context, InsuranceAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("nextAction", url);
                extras.putBoolean("needGesture", true);
                intent.putExtras(extras);
                context.startActivity(intent);
            } else if (RouteTarget.NATIVE_I_M.getCode().equals(target)) {
                // 我的保险
                Intent intent = new Intent().setClass(context, MyInsuranceAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("nextAction", url);
                extras.putBoolean("needGesture", true);
                intent.putExtras(extras);
                context.startActivity(intent);
            } else if (RouteTarget.NATIVE_FB.getCode().equals(target) || RouteTarget.NATIVE_FB_S.getCode().equals(target)) {
                // 客服
                UdeskSDKManager.getInstance().entryChat(context, SalaryApplication.getInstance().udeskConfig.build(), new PrefsStore(context).getEncryptedString("user_udesk_token"));
            } else if (RouteTarget.NATIVE_MSG.getCode().equals(target)) {
                // 消息
                Intent intent = new Intent(context, NewsActivity.class);
                // NewsActivity is opened with type 0. Here the extras go in before the flags,
                // which makes no difference to the launched intent.
                extras.putInt("type", 0);
                extras.putBoolean("needGesture", true);
                intent.putExtras(extras);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else if (RouteTarget.NATIVE_C_B.getCode().equals(target)) {
                // 认购
                Intent intent = new Intent(context, FragmentContainerAct.class);
                // The fragment to show is named in the "class" extra as a fully qualified class
                // name. The container screen itself stays the same across the buy and redeem
                // branches.
                intent.putExtra("class", FragmentGzbBuy.class.getName());
                extras.putBoolean("needGesture", true);
                intent.putExtras(extras);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else if (RouteTarget.NATIVE_C_R.getCode().equals(target)) {
                // 赎回
                Intent intent = new Intent(context, FragmentContainerAct.class);
                intent.putExtra("class", FragmentGzbRedeem.class.getName());
                // totalAmount is put with a null value, so the key is present in the bundle but
                // carries no amount.
                extras.putString("totalAmount", null);
                extras.putBoolean("needGesture", true);
                intent.putExtras(extras);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else if (RouteTarget.NATIVE_F_M.getCode().equals(target)) {
                // 我的-金融产品
                Intent intent = new Intent(context, MyFinancingAct.class);
                // This screen and SelectContactsAct below receive only needGesture, with no link
                // or tab.
                extras.putBoolean("needGesture", true);
                intent.putExtras(extras);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else if (RouteTarget.NATIVE_MC.getCode().equals(target)) {
                // 我的-选择联系人
                Intent intent = new Intent(context, SelectContactsAct.class);
                extras.putBoolean("needGesture", true);
                intent.putExtras(extras);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else if (RouteTarget.TO_JS.getCode().equals(target)) {
                // 什么也不做，直接返回
            } else if (RouteTarget.TO_HOTEL.getCode().equals(target)) {
                // 酒店
                Intent intent = new Intent(context, HotelAct.class);
                // The hotel screen gets needGesture but no nextAction.
                extras.putBoolean("needGesture", true);
                intent.putExtras(extras);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else if (RouteTarget.TO_FORGET.getCode().equals(target)) {
                // 忘记密码
                Intent intent = new Intent(context, FragmentTraderPwdDealAct.class);
                // This branch and the invitation, fund-market and real-name branches send no
                // needGesture extra, unlike the screens above.
                intent.putExtra("class", FragmentTraderPwdForget.class.getName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else if (RouteTarget.NATIVE_U_I.getCode().equals(target)) {
                // 邀请
                Intent intent = new Intent(context, FragmentInvitationAct.class);
                intent.putExtra("class", FragmentInvitation.class.getName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else if (RouteTarget.NATIVE_FD.getCode().equals(target)) {
                // 基金超市
                Intent intent = new Intent(context, FundAct.class);
                // The fund market screen is started with no extras at all.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else if (RouteTarget.NATIVE_FD_B.getCode().equals(target)) {
                // 基金买入
                Intent intent = new Intent(context, FragmentFundAct.class);
                // FragmentFundAct hosts the fund buy fragment here and the fund redeem fragment in
                // the next branch, again named through "class".
                intent.putExtra("class", FragmentFundBuy.class.getName());
                extras.putBoolean("needGesture", true);
                intent.putExtras(extras);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else if (RouteTarget.NATIVE_FD_R.getCode().equals(target)) {
                // 基金赎回
                Intent intent = new Intent(context, FragmentFundAct.class);
                intent.putExtra("class", FragmentFundRedeem.class.getName());
                // As with the other redeem branch, totalAmount is present but null.
                extras.putString("totalAmount", null);
                extras.putBoolean("needGesture", true);
                intent.putExtras(extras);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else if (RouteTarget.NATIVE_FD_L_B.getCode().equals(target)) {
                // 我的基金买入列表
                openFundTransaction(context, 1);
            } else if (RouteTarget.NATIVE_FD_L_R.getCode().equals(target)) {
                // 我的基金赎回列表
                openFundTransaction(context, 2);
            } else if (RouteTarget.NATIVE_FD_L_P.getCode().equals(target)) {
                // 我的基金交易列表
                openFundTransaction(context, 3);
            } else if (RouteTarget.NATIVE_U_C.getCode().equals(target)) {
                // 我的实名认证
                Intent intent = new Intent(context, RealNameCertificationAct.class);
                // This is the last known target. Any other code reaches the fallback dialog, which
                // requires both a current activity and an Activity context; otherwise an unknown
                // target does nothing.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else if (activity != null && context instanceof Activity) {
                // 未知跳转路径
                updateDialog = DialogHelper.showIconDialog(activity,
                        activity.getString(R.string.about_check_version),
                        activity.getString(R.string.dialog_no_scheme),
                        R.mipmap.dialog_icon_update,
                        activity.getString(R.string.dialog_update),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The update button opens a fixed page in WebViewAct, launched
                                // from the current activity. Because an Activity starts it, no
                                // NEW_TASK flag is set here.
                                Intent download = new Intent(activity, WebViewAct.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("url", "https://app.example/m");
                                download.putExtras(bundle);
                                activity.startActivity(download);
                                // The dialog is dismissed only after the web view has been
                                // started.
                                updateDialog.dismiss();
                            }
                        },
                        activity.getString(R.string.tx_cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancel only closes the dialog; the unknown link is not retried.
                                updateDialog.dismiss();
                            }
                        });
            }
        }
    }

    /**
     * Opens the transaction list fragment inside FragmentContainerAct. transactionTypeIndex is 1
     * for the buy list, 2 for the redeem list and 3 for the full trade list, going by the calling
     * branches. A fresh Bundle is used, so no needGesture flag is sent.
     */
    private static void openFundTransaction(Context context, int transactionTypeIndex) {
        Intent intent = new Intent(context, FragmentContainerAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("class", FragmentFundTransaction.class.getName());
        Bundle extras = new Bundle();
        extras.putInt("transactionTypeIndex", transactionTypeIndex);
        intent.putExtras(extras);
        context.startActivity(intent);
    }
}
