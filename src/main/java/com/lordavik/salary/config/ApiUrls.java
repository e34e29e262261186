/*
 * Holds the server base address and the request path templates used across the app, and joins them
 * into full URLs. A base set through setBaseUrl overrides the built-in default for every later
 * build; until then getBaseUrl returns the default. Templates may carry %s or %S placeholders,
 * which buildPathUrl, buildFullUrl and formatPath fill with String.format only when arguments are
 * passed. buildPathUrl cuts the last segment off the base before appending, while buildFullUrl
 * appends to the base as it stands. isTrustedHost checks a host name against a fixed list plus the
 * default host.
 */
package com.lordavik.salary.config;

import android.net.Uri;

/**
 * 用于存放和管理API地址的类
 * 维护过程中要注意<b>修改正确</b>，以及记录API地址，这样方便整体的API地址管理<br/>
 * 使用buildPathUrl方法构造完整的接口地址，
 * 如果是在paths里面使用了占位符，则在使用buildPathUrl时先通过String.format方法替换数据
 */
public class ApiUrls {

    /**
     * Shared and mutable; null means the default is used. It is read again on every build call, so
     * a change affects later URLs but not strings already built.
     */
    public static String baseUrl;
    /**
     * Fallback base, and also the source of the one extra host that isTrustedHost accepts,
     * whatever baseUrl is later set to.
     */
    private static final String defaultBaseUrl = "https://www.payroll-portal.example";

    /**
     * Takes effect for every later builder call; passing null restores the default.
     */
    public static void setBaseUrl(String baseUrl) {
        ApiUrls.baseUrl = baseUrl;
    }

    /**
     * Never returns null, because the fallback is a non-null constant.
     */
    public static String getBaseUrl() {
        return baseUrl == null ? defaultBaseUrl : baseUrl;
    }

    /**
     * 构建完成的URL全地址
     *
     * @param path
     * @param params
     * @return
     */
    public static String buildPathUrl(String path, Object... params) {
        // Formatting runs only when at least one argument is given, so a template called without
        // arguments keeps its placeholder text literally; an explicit null array also skips it.
        if (params != null && params.length > 0)
            path = String.format(path, params);
        // The local variable shadows the field, so the trimming below never changes the stored
        // base.
        String baseUrl = getBaseUrl();
        if (baseUrl.lastIndexOf("/") > baseUrl.indexOf("//") + 1)
            baseUrl = baseUrl.substring(0, baseUrl.lastIndexOf("/"));
        return baseUrl + path;
    }

    /**
     * 使用http的baseUrl
     *
     * @return
     */
    public static String getHttpBaseUrl() {
        String url = getBaseUrl();
        if (url != null && url.startsWith("https")) {
            return "http" + url.substring("https".length());
        }
        return url;
    }

    public static String buildFullUrl(String path, Object... params) {
        if (params != null && params.length > 0)
            path = String.format(path, params);
        return getBaseUrl() + path;
    }

    /**
     * Fills placeholders only and returns a path relative to whatever base the caller joins it
     * with; with no arguments the template comes back untouched.
     */
    public static String formatPath(String path, Object... params) {
        if (params != null && params.length > 0)
            path = String.format(path, params);
        return path;
    }

    // 信任的host
    public static String[] trustedHosts = {
            "www.payroll-portal.example",
            "10.211.4.111",
            "www.partner-one.example",
            "product.partner-two.example",
            "www.partner-three.example",
            "transfer.bank-partner.example"
    };

    /**
     * Matches by exact, case-sensitive string equality, so the argument must be a bare host with
     * no scheme, port or path. A null host matches nothing and the method returns false.
     */
    public static boolean isTrustedHost(String host) {
        // The public array can be reassigned or edited elsewhere; each call reads its current
        // contents.
        for (String trusted : trustedHosts) {
            if (trusted.equals(host)) {
                return true;
            }
        }
        // Also accepts the host parsed from defaultBaseUrl. A different baseUrl set through
        // setBaseUrl does not add its host here.
        Uri parsed = Uri.parse(defaultBaseUrl);
        return parsed != null && parsed.getHost() != null && parsed.getHost().equals(host);
    }

    /**
     * Most templates end in '?' so a query string can follow directly; those without it, such as
     * the readall paths and many bankplus paths, need the caller to add the '?' itself.
     */
    public static final String logoutPath = "/api2/auth/logout?";

    // ================ 注册，登录模块 ================
    public static final String signonVerificationPath = "/api2/accounts/signon/verification?";
    /**
     * Each constant is a path from the server root starting with '/', ready to pass to
     * buildPathUrl or buildFullUrl.
     */
    public static final String signonVerifyVerificationPath = "/api2/accounts/signon/verify/verification?";
    public static final String signonVerifySapPath = "/api2/accounts/signon/verify/sap?";
    public static final String signonPath = "/api2/accounts/signon?";
    public static final String signonPreparePath = "/api2/accounts/signon/prepare?";

    public static final String forgetVerificationPath = "/api2/accounts/forget/verification?";
    public static final String forgetVerifyVerificationPath = "/api2/accounts/forget/verify/verification?";
    /**
     * forgetResetAltPath further down holds this same string, so both names build identical URLs.
     */
    public static final String forgetResetPath = "/api2/accounts/forget/reset?";

    public static final String mobileVerificationPath = "/api2/accounts/mobile/verification?";
    public static final String mobileVerifyVerificationPath = "/api2/accounts/mobile/verify/verification?";
    public static final String mobileChangeVerificationPath = "/api2/accounts/mobile/change/verification?";
    public static final String mobileChangeVerifyVerificationPath = "/api2/accounts/mobile/change/verify/verification?";
    public static final String phoneUnuseablePath = "/api2/accounts/phone/unuseable?";

    //================ 首页模块 ================
    public static final String adBankPlusPath = "/api2/ad/bank-plus?";
    public static final String adPath = "/api2/ad?";
    public static final String homeV2Path = "/api2/home/v2?";
    public static final String discoveryInformationsPath = "/api2/discovery/informations?";
    public static final String discoveryInformationAdPath = "/api2/discovery/information/ad?";
    public static final String discoveryAffichesPath = "/api2/discovery/affiches?";
    /**
     * %s takes one argument, so this template with '42' becomes
     * '/api2/discovery/information/42/like?'; the comment template below works the same way.
     */
    public static final String discoveryInformationLikePath = "/api2/discovery/information/%s/like?";
    public static final String discoveryInformationCommentPath = "/api2/discovery/information/%s/comment?";
    public static final String versionLatestPath = "/api2/version/latest?";
    /**
     * The query has already begun with a fixed type, so any further parameter must be joined with
     * '&' rather than placed right after the '?'.
     */
    public static final String termsAipPath = "/api2/terms?type=aip";
    public static final String switchHttpsPath = "/api2/switch/https?";

    //================ 登录注册模块 ================
    public static final String forgetResetAltPath = "/api2/accounts/forget/reset?";// forgetResetPath
    public static final String loginPath = "/api2/auth/v4/login?";

    //================ 存钱罐模块 ================
    public static final String basicCofferPath = "/api2/coffer/basic?";
    /**
     * buildPathUrl(cofferDetailPath, "7") yields the trimmed base plus '/api2/coffer/7/detail?'.
     */
    public static final String cofferDetailPath = "/api2/coffer/%s/detail?";
    public static final String cofferRedeemPreparePath = "/api2/coffer/redeem/prepare?";
    public static final String cofferBuyPreparePath = "/api2/coffer/buy/prepare?";
    public static final String cofferBuyPath = "/api2/coffer/buy?";
    public static final String cofferDealControlPath = "/api2/coffer/deal/control?";
    public static final String cofferRedeemWaysV2Path = "/api2/coffer/redeem/ways/v2?";
    public static final String cofferRedeemPath = "/api2/coffer/redeem?";

    //================ 消息通知模块 ================
    public static final String newsPath = "/api2/news?";
    public static final String newsUnreadPath = "/api2/news/unread?";
    public static final String feedbackPath = "/api2/feedback?";
    public static final String feedbackUnreadPath = "/api2/feedback/unread?";

    //================ 我模块 ================
    public static final String resetPasswordPath = "/api2/accounts/reset/password?";
    public static final String verifyPasswordPath = "/api2/accounts/verify/password?";
    /**
     * Like termsAipPath, these templates carry a fixed type parameter, so any extra parameter
     * follows with '&'.
     */
    public static final String termsCzbPath = "/api2/terms?type=czb";
    public static final String termsServicePath = "/api2/terms?type=service";
    public static final String termsPrivacyPath = "/api2/terms?type=privacy";
    public static final String aboutHnPath = "/api2/about?type=hn";
    public static final String aboutCzbPath = "/api2/about?type=czb";

    //================ 新手理财模块 ================
    public static final String cofferAipGuidePath = "/api2/coffer/aip/guide?";
    public static final String financingMyDetailPath = "/api2/financing/my/%s/detail?";
    public static final String financingMyProductsPath = "/api2/financing/my/products?";
    /**
     * The path has a 'v3' segment but still uses the '/api2/' prefix, unlike the '/api/v3/' group
     * further down.
     */
    public static final String accountsAssetsPath = "/api2/accounts/v3/assets?";

    //================ 定投 ================
    public static final String cofferAipPath = "/api2/coffer/aip?";
    public static final String cofferAipBuyPath = "/api2/coffer/aip/buy?";
    /**
     * Ends in '/' with no '?', so the caller appends a further segment itself, unlike
     * cofferAipBuyPath two lines above.
     */
    public static final String cofferAipBuyBasePath="/api2/coffer/aip/buy/";
    public static final String cofferAipBuyPreparePath = "/api2/coffer/aip/buy/prepare?";
    public static final String accountsBankcardsPath = "/api2/accounts/v3/bankcards?";
    public static final String cofferRuleTradePath = "/api2/coffer/rule/trade?";
    public static final String crowdfundingProjectsPath = "/api2/crowdfunding/projects?";
    public static final String crowdfundingProjectPath = "/api2/crowdfunding/v2/project/%s?";
    public static final String crowdfundingOrderPreparePath = "/api2/crowdfunding/v2/order/prepare?";
    public static final String crowdfundingSuccessPath = "/api2/crowdfunding/v2/success/%s?";
    public static final String orderExpressPath = "/api2/order/express/%s?";
    public static final String crowdfundingOrderPath = "/api2/crowdfunding/order?";
    public static final String crowdfundingOrderResultPath = "/api2/crowdfunding/order/result?";
    public static final String userAddressesPath = "/api2/user/addresses?";
    public static final String userAddressPath = "/api2/user/address?";
    /**
     * The detail, edit and delete templates hold one identical string, so they build the same URL
     * for the same argument; only the constant name used by the caller tells them apart.
     */
    public static final String userAddressDetailPath = "/api2/user/address/%s?";
    public static final String userAddressEditPath = "/api2/user/address/%s?";
    public static final String userAddressDeletePath = "/api2/user/address/%s?";
    public static final String userAddressRegionPath = "/api2/user/address/region?";
    public static final String crowdfundingOrdersPath = "/api2/crowdfunding/v2/orders?";
    /**
     * Crowdfunding versions sit side by side: this detail template is v3 while the orders and
     * cards templates are v2, so editing one does not move the others.
     */
    public static final String crowdfundingOrderDetailPath = "/api2/crowdfunding/v3/order/%s?";
    public static final String crowdfundingOrderCardsPath = "/api2/crowdfunding/v2/order/cards/%s?";
    public static final String crowdfundingOrderCancelPath = "/api2/crowdfunding/order/cancel/%s?";
    public static final String crowdfundingGuidePath = "/api2/crowdfunding/guide?";

    //================ 保险产品 ================
    public static final String insuranceProductsPath = "/api2/insurance/products?";
    public static final String payUnifierPath = "/api2/pay/unifier?";
    public static final String insuranceOrderResultPath = "/api2/insurance/order/%s/result?";
    public static final String insuranceByNoPath = "/api2/insurance/insuranceNo/%s?";
    public static final String insuranceMyOrdersPath = "/api2/insurance/my/orders?";
    public static final String insuranceMyOrderDetailPath = "/api2/insurance/my/order/v3/%s/detail?";
    public static final String insuranceOrderCancelPath = "/api2/insurance/order/%s/cancel?";
    public static final String insuranceSurrenderPath = "/api2/insurance/%s/surrender?";
    public static final String insuranceHistoryOrdersPath = "/api2/insurance/history/orders?";

    //================ 赎回相关 ================
    public static final String financingPgfRedeemPath = "/api2/financing/pgf/redeem?";
    public static final String financingPgfRedeemCalcPath = "/api2/financing/pgf/redeem/calc?";
    /**
     * Same string as financingPgfRedeemPath two lines above.
     */
    public static final String financingPgfRedeemAltPath = "/api2/financing/pgf/redeem?";

    //================ 绑定微信 ================
    public static final String accountsBindingWechatPath = "/api2/accounts/binding/wechat?";
    public static final String accountsBindingVerificationPath = "/api2/accounts/binding/verification?";
    public static final String accountsBindingVerifyVerificationPath = "/api2/accounts/binding/verify/verification?";

    //================ 发票 ================
    public static final String invoiceTitlesPath = "/api2/invoice/titles?";
    /**
     * Uppercase %S makes String.format upper-case the inserted text, so 'ab12' gives
     * '/api2/invoice/title/AB12?'. The edit and delete templates share this exact string and
     * behave the same.
     */
    public static final String invoiceTitleDetailPath = "/api2/invoice/title/%S?";
    public static final String invoiceTitlePath = "/api2/invoice/title?";
    public static final String invoiceTitleEditPath = "/api2/invoice/title/%S?";
    public static final String invoiceTitleDeletePath = "/api2/invoice/title/%S?";
    public static final String invoiceListPath = "/api2/invoice/list?";
    public static final String invoiceRecordPreparePath = "/api2/invoice/record/prepare?";
    public static final String invoiceRecordPath = "/api2/invoice/record?";
    public static final String invoiceRecordsPath = "/api2/invoice/records?";
    public static final String invoiceRecordCancelPath = "/api2/invoice/record/cancel/%s?";
    public static final String invoiceRecordDetailPath = "/api2/invoice/record/v3/%s?";
    public static final String invoiceRecordResultPath = "/api2/invoice/record/result?";

    //================ 保险人管理 ================
    public static final String insuranceContactsPath = "/api2/insurance/contacts?";
    /**
     * Only the detail template takes the contact value in its path; the add and edit templates
     * need no argument.
     */
    public static final String insuranceContactDetailPath = "/api2/insurance/contacts/%s?";
    public static final String insuranceContactAddPath = "/api2/insurance/contacts/add?";
    public static final String insuranceContactEditPath = "/api2/insurance/contacts/edit?";

    //================ u-d通过h5回传给服务端的接口 ================
    public static final String analyticsUtmPath = "/api2/analytics/utm.gif?";

    //================ 上传头像 ================
    public static final String uploadAvatarPath = "/api2/upload/avatar?";

    //================ 三要素 ================
    public static final String accountsAssetsVerificationPath = "/api2/accounts/assets/verification?";
    public static final String accountsAssetsVerifyVerificationPath = "/api2/accounts/assets/verify/verification?";
    public static final String accountsAssetsVerifyPasscodePath = "/api2/accounts/assets/verify/passcode?";
    public static final String accountsInfoPath = "/api2/accounts/info?";

    //================ 众筹问答 ================
    public static final String crowdfundingQaAllPath = "/api2/crowdfunding/%s/qa/all?";
    public static final String crowdfundingQaSelfPath = "/api2/crowdfunding/%s/qa/self?";
    public static final String crowdfundingQaAllGlobalPath = "/api2/crowdfunding/qa/all?";

    //================ 安全验证 ================
    public static final String accountsSafeVerificationPath = "/api2/accounts/safe/verification?";
    /**
     * Has no trailing '?', unlike the safe verification path above it.
     */
    public static final String accountsSafeVerifyPath = "/api2/accounts/safe/verify";

    //================ 通讯录截取 ================
    public static final String contactsUnlockingPath = "/api2/contacts/unlocking?";
    /**
     * Takes one argument, while contactsUnlockingPath above takes none.
     */
    public static final String uploadUnlockingPath = "/api2/upload/unlocking/%s?";

    // ================ 酒店模块 ================
    public static final String hotelOrdersPath = "/api2/hotel/orders?";
    public static final String hotelProjectsPath = "/api2/hotel/projects?";

    //================ 优联客服 ================
    public static final String consoleTabbarPath = "/api2/console/tabbar?";
    public static final String customerUdeskPath = "/api2/customer/udesk?";

    // ================ 全部已读 ================
    public static final String newsReadAllPath = "/api2/news/readall";
    /**
     * Both readall paths end without '?'.
     */
    public static final String affichesReadAllPath = "/api2/discovery/affiches/readall";

    // ================ 设备变更 ================
    public static final String loginChangeDeviceVerificationPath = "/api2/auth/v4/login/changeDevice/verification?";
    public static final String loginChangeDeviceVerifyVerificationPath = "/api2/auth/v4/login/changeDevice/verify/verification?";

    // ================ 银行存管相关接口 ================
    public static final String tsResetMethodsPath = "/api/v3/ts/reset-methods?";
    /**
     * From here most paths use the '/api/v3/' prefix instead of '/api2/'; the builders join either
     * prefix to the same base.
     */
    public static final String bankCertificationChannelsPath = "/api/v3/bankplus/bank-accounts/certification/channels?";
    public static final String bankCertificationVerificationPath = "/api/v3/bankplus/bank-accounts/certification/verification?";
    public static final String tsTransactionPasswordInfoPath = "/api/v3/ts/transaction-passwords/info?";
    public static final String tsKeysPath = "/api/v3/ts/keys?";
    public static final String tsTransactionPasswordResetPath = "/api/v3/ts/transaction-passwords/reset?";
    public static final String tsTransactionPasswordsPath = "/api/v3/ts/transaction-passwords?";
    public static final String tsTransactionTokensPath = "/api/v3/ts/transaction-tokens?";

    // ================ bankplus相关接口 ================
    public static final String bankplusJsJumpUrlPath = "/api/v3/bankplus/js-jump-url?";
    public static final String bankplusEbankAssetsPath = "/api/v3/bankplus/bank-accounts/ebank-assets?";
    public static final String bankplusCardBinPath = "/api/v3/bankplus/bank-accounts/card-bin?";
    public static final String bankplusEbankBranchesPath = "/api/v3/bankplus/ebank-transfer/branches";
    public static final String bankplusBalancePath = "/api/v3/bankplus/bank-accounts/balance?";
    public static final String bankplusRegisterPath = "/api/v3/bankplus/bank-accounts/register";
    public static final String bankplusPreparationPath = "/api/v3/bankplus/bank-accounts/preparation";
    public static final String bankplusVerifyPath = "/api/v3/bankplus/bank-accounts/verify";
    public static final String bankplusSupportBanksPath = "/api/v3/bankplus/bank-accounts/support-banks";
    public static final String bankplusEbankInPath = "/api/v3/bankplus/ebank-transfer/in";
    /**
     * Each Alt constant in this group repeats the string on the line above it, so the two names
     * are interchangeable.
     */
    public static final String bankplusEbankInAltPath = "/api/v3/bankplus/ebank-transfer/in";
    public static final String bankplusEbankOutPath = "/api/v3/bankplus/ebank-transfer/out";
    public static final String bankplusEbankOutAltPath = "/api/v3/bankplus/ebank-transfer/out";
    public static final String bankplusBankcardsPath = "/api/v3/bankplus/bank-accounts/bankcards";
    public static final String bankplusBankcardsAltPath = "/api/v3/bankplus/bank-accounts/bankcards";
    /**
     * A placeholder with no trailing '?': the argument 'x' gives
     * '/api/v3/bankplus/bank-accounts/image/x'.
     */
    public static final String bankplusImagePath = "/api/v3/bankplus/bank-accounts/image/%s";
    public static final String bankplusCaptchaPath = "/api/v3/bankplus/bank-accounts/captcha";
    public static final String bankplusEbankTransferDetailPath = "/api/v3/bankplus/ebank-transfer/%s?";
    public static final String bankplusProductsPath = "/api/v3/bankplus/bank-products?";
    public static final String bankplusMyProductsPath = "/api/v3/bankplus/bank-products/my?";
    public static final String bankplusPreTransferInfoPath = "/api/v3/bankplus/bank-accounts/pre-transfer-info?";
    public static final String bankplusSignProtocolPath = "/api/v3/bankplus/bank-accounts/sign-protocol?";

    // ================ 首页接口 ================
    public static final String homeOperationPath = "/api/v3/operation/home?";
    /**
     * Stays on the '/api2/' prefix, although its neighbours in this section use '/api/v3/'.
     */
    public static final String homeBusinessPath = "/api2/home/v3/business?";
    public static final String financingProductsPath = "/api2/financing/v3/products?";
    public static final String operationHomeLaunchPath = "/api/v3/operation/home/launch?";

    public static final String bankplusPreSignInfoPath = "/api/v3/bankplus/bank-accounts/pre-sign-info?";

    // ================ 邀请有礼 ================
    public static final String invitationSapPath = "/api2/invitation/sap?";
    /**
     * Identical to invitationSapPath.
     */
    public static final String invitationSapAltPath = "/api2/invitation/sap?";
    public static final String invitationSapRulePath = "/api2/invitation/sap/rule?";

    //================ 退出登录，清空推送别名 ================
    public static final String pushClearAliasPath = "/api2/push/clear-alias?";

    //================ 基金购买接口 ================
    public static final String bankplusFundBasicPath = "/api/v3/bankplus/fund/basic?";
    public static final String bankplusFundTransactionControlPath = "/api/v3/bankplus/fund/transaction-control?";
    public static final String bankplusFundBuyPreparePath = "/api/v3/bankplus/fund/buy/prepare?";
    public static final String bankplusFundBuyPath = "/api/v3/bankplus/fund/buy?";
    public static final String bankplusFundRedeemPreparePath = "/api/v3/bankplus/fund/redeem/prepare?";
    public static final String bankplusFundRedeemPath = "/api/v3/bankplus/fund/redeem?";
    /**
     * Each of the %s templates here needs exactly one argument; called with none, the builders
     * leave '%s' in the URL text.
     */
    public static final String bankplusFundTransactionDetailPath = "/api/v3/bankplus/fund/transaction-detail/%s?";
    public static final String bankplusFundBuyResultPath = "/api/v3/bankplus/fund/buy/result/%s?";
    public static final String bankplusFundRedeemResultPath = "/api/v3/bankplus/fund/redeem/result/%s?";
    public static final String bankplusFundDetailPath = "/api/v3/bankplus/fund/detail/%s?";
    public static final String bankplusUserCertificationPath = "/api/v3/bankplus/bank-accounts/user/certification?";
    public static final String bankplusPreVerifyPath = "/api/v3/bankplus/bank-accounts/pre-verify?";
    public static final String bankplusFundAssetDetailPath = "/api/v3/bankplus/fund/asset/detail?";
    public static final String homeUnreadPath = "/api2/home/unread?";

}
