/*
 * Holds one financing order's detail for display. It has ids and types, title and content string
 * pairs for apply time, creation time and order number, a redeem button description, and lists of
 * coloured tips, status reminders and detail rows. RedeemButton and StatusText are inner classes
 * tied to an enclosing FinancingOrderDetail, while ColorText is static and stands alone.
 */
package com.lordavik.salary.bean;

import java.io.Serializable;
import java.util.List;

public class FinancingOrderDetail implements Serializable{

	private static final long serialVersionUID = 160979115997455788L;

	/**
	 * Primitive ids and types default to 0 when unset, so 0 reads the same as a missing value.
	 */
	private long id;

	private long projectId;

	private int projectType;

	/** 申请时间-标题 */
	private String applyTimeTitle;
	/** 申请时间-内容 */
	private String applyTime;

	/** 下单时间-标题 */
	private String createTimeTitle;
	/** 下单时间-内容 */
	private String createTime;

	/** 订单编号-标题 */
	private String orderNoTitle;
	/** 订单编号-内容 */
	private String orderNo;

	/** 类型 */
	private int type;

	/** 名称 */
	private String name;

	/**
	 * profitRate is kept as display text, not as a number.
	 */
	private String profitRate;

	private String introductionUrl;
	/** 赎回按钮 */
	private RedeemButton redeemButton;
	/** 提示 */
	private List<ColorText> reminderTips;
	/** 状态提示信息 */
	private List<StatusText> reminders;

	/** 明细 */
	private List<StatusText> details;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getProjectId() {
		return projectId;
	}
	public void setProjectId(long projectId) {
		this.projectId = projectId;
	}
	public int getProjectType() {
		return projectType;
	}
	public void setProjectType(int projectType) {
		this.projectType = projectType;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getProfitRate() {
		return profitRate;
	}
	public void setProfitRate(String profitRate) {
		this.profitRate = profitRate;
	}
	public String getIntroductionUrl() {
		return introductionUrl;
	}
	public void setIntroductionUrl(String introductionUrl) {
		this.introductionUrl = introductionUrl;
	}
	public RedeemButton getRedeemButton() {
		return redeemButton;
	}
	public void setRedeemButton(RedeemButton redeemButton) {
		this.redeemButton = redeemButton;
	}
	public List<ColorText> getReminderTips() {
		return reminderTips;
	}
	public void setReminderTips(List<ColorText> reminderTips) {
		this.reminderTips = reminderTips;
	}
	public List<StatusText> getReminders() {
		return reminders;
	}
	public void setReminders(List<StatusText> reminders) {
		this.reminders = reminders;
	}
	public List<StatusText> getDetails() {
		return details;
	}
	public void setDetails(List<StatusText> details) {
		this.details = details;
	}

	/**
	 * Non-static inner class: each instance holds a hidden reference to an enclosing
	 * FinancingOrderDetail and cannot be created without one. Java serialization of it also writes
	 * that enclosing object.
	 */
	public class RedeemButton implements Serializable {
		/** 显示内容 */
		public String text;
		/** 文字颜色 */
		public String textColor;
        /** 背景颜色 */
		public String bgColor;
		/** true可点击 */
		public boolean canClick;
		/** 点击跳转链接 */
		public String url;
	}

    /**
     * Static, so it needs no enclosing instance. Here color is a long, unlike
     * HomeBean_x.ColorText, which keeps colour as a String.
     */
    public static class ColorText implements Serializable {
		public String text;
		public long color;
	}
	
	/**
	 * Also non-static, with the same enclosing-instance rule as RedeemButton. isHtml is a String
	 * rather than a boolean, so callers compare its text.
	 */
	public class StatusText implements Serializable {
		/** 标题 */
		public String title;
		/** 内容 */
		public String value;
		/** 值颜色 */
		public String color;
		/** 链接 */
		public String url;
		/** 是否为富文本 */
		public String isHtml;
	}
	
	/**
	 * Each display item comes as a title string paired with a content string, such as orderNoTitle
	 * with orderNo, and the two halves are set separately.
	 */
	public String getOrderNoTitle() {
		return orderNoTitle;
	}
	public void setOrderNoTitle(String orderNoTitle) {
		this.orderNoTitle = orderNoTitle;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getCreateTimeTitle() {
		return createTimeTitle;
	}
	public void setCreateTimeTitle(String createTimeTitle) {
		this.createTimeTitle = createTimeTitle;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getApplyTimeTitle() {
		return applyTimeTitle;
	}
	public void setApplyTimeTitle(String applyTimeTitle) {
		this.applyTimeTitle = applyTimeTitle;
	}
	public String getApplyTime() {
		return applyTime;
	}
	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}
	
}
