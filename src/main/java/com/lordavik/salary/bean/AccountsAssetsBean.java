/*
 * Carries an account's asset summary as a serializable tree. The top level holds totals, profit,
 * risk level and unusable tips and URL, with nested groups for coffer, financing and points. Every
 * nested class is a static member holding plain fields behind getters and setters. AssetsValueData
 * is the shared leaf for each single amount and for the coffer's locked and unconfirmed lists, and
 * Yesterday appears at the top level and again inside FinancingAssets and CofferAssets. The only
 * logic is AssetsValueData.getAmount, which returns the stored amount truncated to two decimal
 * places.
 */
package com.lordavik.salary.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class AccountsAssetsBean implements Serializable{
	/**
	 * Fixed at 1L, so the serialized stream version changes only when this number is edited. Each
	 * nested class declares its own, because member classes do not inherit it.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Boxed Long, so it stays null until set, unlike the primitive fields, which default to zero
	 * or false.
	 */
	private Long channelId;
	
	/**
	 * The field keeps the is prefix while the accessors are isOpenGzb and setOpenGzb. JavaBeans
	 * tools therefore see a property named openGzb, while field-based mappers see isOpenGzb.
	 */
	private boolean isOpenGzb;
	
	public boolean isOpenGzb() {
		return isOpenGzb;
	}

	public void setOpenGzb(boolean isOpenGzb) {
		this.isOpenGzb = isOpenGzb;
	}

	/**
	 * 昨日收益
	 */
	private Yesterday yesterday;
	
	private String riskLevel;
	
	/**
	 * Paired with unusableTips; the bean only stores the two and does not require them to be set
	 * together.
	 */
	private String unusableUrl;
	
	private String unusableTips;
	
	/**
	 * Top-level total and profit are AssetsValueData, so their amounts read truncated to two
	 * decimals, while the yesterday amount is returned unrounded.
	 */
	private AssetsValueData total;
	
	private AssetsValueData profit;
	
	private CofferAssets coffer;
	
	private FinancingAssets financing;
	
	private PointsAccount pointsAccount;
	
	public PointsAccount getPointsAccount() {
		return pointsAccount;
	}

	public void setPointsAccount(PointsAccount pointsAccount) {
		this.pointsAccount = pointsAccount;
	}

	public String getUnusableTips() {
		return unusableTips;
	}

	public void setUnusableTips(String unusableTips) {
		this.unusableTips = unusableTips;
	}

	public String getUnusableUrl() {
		return unusableUrl;
	}

	public void setUnusableUrl(String unusableUrl) {
		this.unusableUrl = unusableUrl;
	}

	public AssetsValueData getTotal() {
		return total;
	}

	public void setTotal(AssetsValueData total) {
		this.total = total;
	}

	public AssetsValueData getProfit() {
		return profit;
	}

	public void setProfit(AssetsValueData profit) {
		this.profit = profit;
	}

	public CofferAssets getCoffer() {
		return coffer;
	}

	public void setCoffer(CofferAssets coffer) {
		this.coffer = coffer;
	}

	public FinancingAssets getFinancing() {
		return financing;
	}

	public void setFinancing(FinancingAssets financing) {
		this.financing = financing;
	}

	public String getRiskLevel() {
		return riskLevel;
	}

	public void setRiskLevel(String riskLevel) {
		this.riskLevel = riskLevel;
	}

	public Long getChannelId() {
		return channelId;
	}

	public void setChannelId(Long channelId) {
		this.channelId = channelId;
	}

	public Yesterday getYesterday() {
		return yesterday;
	}

	public void setYesterday(Yesterday yesterday) {
		this.yesterday = yesterday;
	}



	/**
	 * 积点账户
	 */
	public static class PointsAccount implements Serializable {
		private static final long serialVersionUID = 1L;
		
		/**
		 * 积点
		 */
		private double points;
		
		/**
		 * 跳转url
		 */
		private String jumpUrl;

		public String getJumpUrl() {
			return jumpUrl;
		}

		public void setJumpUrl(String jumpUrl) {
			this.jumpUrl = jumpUrl;
		}

		/**
		 * points is a primitive double, so an unset account reports 0.0, and fractional points are
		 * binary floating values rather than exact decimals like the BigDecimal amounts elsewhere.
		 */
		public double getPoints() {
			return points;
		}

		public void setPoints(double points) {
			this.points = points;
		}
	}
	
	/**
	 * Shared shape for a previous-day figure, reused by the top level, FinancingAssets and
	 * CofferAssets. Its getAmount returns the stored BigDecimal unchanged, with no two-decimal
	 * truncation.
	 */
	public static class Yesterday implements Serializable{
		private static final long serialVersionUID = 1L;
		
		private BigDecimal amount;
		private String title;
		private String tip;
		
		public BigDecimal getAmount() {
			return amount;
		}
		public void setAmount(BigDecimal amount) {
			this.amount = amount;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getTip() {
			return tip;
		}
		public void setTip(String tip) {
			this.tip = tip;
		}
	}
	
	public static class FinancingAssets implements Serializable{
		private static final long serialVersionUID = 1L;

		/**
		 * 总资产
		 */
		private AssetsValueData total;
		
		private AssetsValueData profit;
		
		private Yesterday yesterday;

		public AssetsValueData getTotal() {
			return total;
		}

		public void setTotal(AssetsValueData total) {
			this.total = total;
		}

		public AssetsValueData getProfit() {
			return profit;
		}

		public void setProfit(AssetsValueData profit) {
			this.profit = profit;
		}

		public Yesterday getYesterday() {
			return yesterday;
		}

		public void setYesterday(Yesterday yesterday) {
			this.yesterday = yesterday;
		}
	}
	
	/**
	 * Splits the coffer balance into several usable amounts, a frozen amount and two lists. Each
	 * single value is an AssetsValueData, so its amount reads truncated.
	 */
	public static class CofferAssets implements Serializable{
		private static final long serialVersionUID = 1L;
		
		private AssetsValueData realTimeUsable;
		private AssetsValueData normalUsable;
		
		private AssetsValueData total;
		
		private AssetsValueData fundUsable;
		
		private AssetsValueData usable;
		
		private AssetsValueData frozen;
		
		/**
		 * locked and unconfirmed are null until set. The getters return the stored list itself, so
		 * a caller that changes it changes this bean.
		 */
		private List<AssetsValueData> locked;
		
		private List<AssetsValueData> unconfirmed;
		
		private AssetsValueData profit;
		
		private Yesterday yesterday;

		
		
		public AssetsValueData getRealTimeUsable() {
			return realTimeUsable;
		}

		public void setRealTimeUsable(AssetsValueData realTimeUsable) {
			this.realTimeUsable = realTimeUsable;
		}

		public AssetsValueData getNormalUsable() {
			return normalUsable;
		}

		public void setNormalUsable(AssetsValueData normalUsable) {
			this.normalUsable = normalUsable;
		}

		public AssetsValueData getTotal() {
			return total;
		}

		public void setTotal(AssetsValueData total) {
			this.total = total;
		}

		public AssetsValueData getFundUsable() {
			return fundUsable;
		}

		public void setFundUsable(AssetsValueData fundUsable) {
			this.fundUsable = fundUsable;
		}

		public AssetsValueData getUsable() {
			return usable;
		}

		public void setUsable(AssetsValueData usable) {
			this.usable = usable;
		}

		public AssetsValueData getFrozen() {
			return frozen;
		}

		public void setFrozen(AssetsValueData frozen) {
			this.frozen = frozen;
		}

		public List<AssetsValueData> getLocked() {
			return locked;
		}

		public void setLocked(List<AssetsValueData> locked) {
			this.locked = locked;
		}

		public List<AssetsValueData> getUnconfirmed() {
			return unconfirmed;
		}

		public void setUnconfirmed(List<AssetsValueData> unconfirmed) {
			this.unconfirmed = unconfirmed;
		}

		public AssetsValueData getProfit() {
			return profit;
		}

		public void setProfit(AssetsValueData profit) {
			this.profit = profit;
		}

		public Yesterday getYesterday() {
			return yesterday;
		}

		public void setYesterday(Yesterday yesterday) {
			this.yesterday = yesterday;
		}
	}
	
	/**
	 * 每项的资产值数据
	 */
	public static class AssetsValueData implements Serializable {
		private static final long serialVersionUID = 1L;
		
		/**
		 * Primitive id and date default to 0 when never set, so 0 cannot be told apart from a
		 * missing value.
		 */
		private long id;
		
		/**
		 * 金额
		 */
		private BigDecimal amount;
		
		/**
		 * 日期
		 */
		private long date;
		
		/**
		 * 标题
		 */
		private String title;
		
		/**
		 * 提示
		 */
		private String tip;
		
		/**
		 * 简介
		 */
		private String intro;

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}
		
		/**
		 * Truncates toward zero at two decimals on every read, while the field keeps full
		 * precision: 12.349 reads as 12.34 and -1.239 as -1.23. A null amount reads as null.
		 */
		public BigDecimal getAmount() {
			return amount==null? null: amount.setScale(2, BigDecimal.ROUND_DOWN);
		}

		/**
		 * Stores the value unrounded; only getAmount applies the truncation.
		 */
		public void setAmount(BigDecimal amount) {
			this.amount = amount;
		}

		public long getDate() {
			return date;
		}

		public void setDate(long date) {
			this.date = date;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTip() {
			return tip;
		}

		public void setTip(String tip) {
			this.tip = tip;
		}

		public String getIntro() {
			return intro;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}
	}
	
}
