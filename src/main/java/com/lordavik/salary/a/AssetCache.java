/*
 * Serializable bundle of home-screen and account-asset data that AccountManager writes and reads
 * per user key. A fresh instance leaves every field null, so readers must handle absent sections.
 */
package com.lordavik.salary.a;

import com.lordavik.salary.bean.AccountsAssetsBean;
import com.lordavik.salary.bean.CofferBasicBean;
import com.lordavik.salary.bean.HomeBean_x;
import com.lordavik.salary.module.home.entity.HomeAD;
import com.lordavik.salary.module.home.entity.HomeFinancing;
import com.lordavik.salary.module.home.entity.HomeInsurance;
import com.lordavik.salary.bean.ebank.AccountAssetEBankSection;
import com.lordavik.salary.bean.fund.FundBasicBean;
import com.lordavik.salary.module.home.entity.HomeHead;
import com.lordavik.salary.module.home.entity.HomeProduct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AssetCache implements Serializable {

    /**
     * Every referenced type, including list element types, must be serializable too, or writing
     * the whole object fails.
     */
    public HomeBean_x home;
    public HomeProduct homeProduct;
    public HomeHead homeHead;
    public FundBasicBean fundBasic;
    public AccountAssetEBankSection eBankSection;
    public ArrayList<HomeFinancing> lcbProducts;
    public ArrayList<HomeInsurance> insuranceProducts;
    public CofferBasicBean coffer;
    public AccountsAssetsBean accountsAssets;

    public List<HomeAD>     ads;
    public List<HomeAD>     topAds;

}
