/*
 * Lists the jump targets and gives each the code string used in links, which getCode returns.
 */
package com.lordavik.salary.config;

/**
 * 跳转到原生页面的目标（hnczb://native?url=代码，以及H5页面的url参数）
 */
public enum RouteTarget {
    NATIVE_M("native_m"),// 首页
    NATIVE_FIND("native_find"),// 发现
    NATIVE_P("native_p"),// 我的
    NATIVE_FB("native_fb"),// 反馈
    NATIVE_FB_S("native_fb_s"),// 反馈 成功
    NATIVE_MSG("native_msg"),// 消息
    NATIVE_F("native_f"),// 理财
    NATIVE_F_M("native_f_m"),// 我的理财
    NATIVE_C("native_c"),
    NATIVE_C_B("native_c_b"),// 买入
    NATIVE_C_R("native_c_r"),// 赎回
    NATIVE_L("native_l"),// 生活
    NATIVE_L_M("native_l_m"),// 我的生活
    NATIVE_I("native_i"),// 保险
    NATIVE_I_M("native_i_m"),// 我的保险
    NATIVE_I_D("native_i_d"),// 保险订单详情
    NATIVE_PAY("native_pay"),// 支付
    NATIVE_MC("native_mc"),// 选择手机联系人
    NATIVE_U_I("native_u_i"),
    NATIVE_U_C("native_u_c"),
    NATIVE_FD("native_fd"),
    NATIVE_FD_B("native_fd_b"),
    NATIVE_FD_R("native_fd_r"),
    NATIVE_FD_L_B("native_fd_l_b"),
    NATIVE_FD_L_R("native_fd_l_r"),
    NATIVE_FD_L_P("native_fd_l_p"),
    TO_JS("to_js"),
    TO_MYLCB("to_mylcb"),
    TO_LCB("to_lcb"),
    TO_GZB("to_gzb"),
    TO_GZB_BUY("to_gzb_buy"),
    TO_MAIN("to_main"),
    TO_HOTEL("to_hotel"),
    TO_FORGET("to_forget"),
    /**
     * UNKNOWN carries its own code like the other constants; the enum itself defines no lookup
     * from a code to a constant.
     */
    UNKNOWN("unknown");

    /**
     * valueOf matches the constant name such as NATIVE_M, not the code native_m, so finding a
     * constant from a link code needs a comparison against getCode.
     */
    private final String code;

    RouteTarget(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
