/*
 * Builds new lists of blank home-page entries that serve as placeholders for each section while it
 * loads. Each call creates fresh lists and objects, so callers may modify them freely. Most text
 * fields are set to empty strings rather than left null, so code reading them gets no null
 * strings. The only non-empty text is the loading label in createLoadingAds.
 */
package com.lordavik.salary.placeholder;

import com.lordavik.salary.bean.HomeBean_x;
import com.lordavik.salary.bean.common.ColorText;
import com.lordavik.salary.module.home.entity.HomeAD;
import com.lordavik.salary.module.home.entity.HomeFinancing;
import com.lordavik.salary.module.home.entity.HomeInsurance;
import com.lordavik.salary.module.home.entity.HomeLife;
import com.lordavik.salary.module.home.entity.HomeShortcut;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页各个模块的占位符
 */
public class HomePlaceholders {

    private static HomeBean_x homeBean = null;

    /**
     * 首页的快捷键
     */
    public static List<HomeShortcut> createShortcuts() {
        List<HomeShortcut> list = new ArrayList<>();
        // Produces four entries, each with only an empty name set.
        for (int i = 0;i < 4;i++) {
            HomeShortcut homeShortcut = new HomeShortcut();
            homeShortcut.setName("");
            list.add(homeShortcut);
        }
        return list;
    }

    public static List<HomeFinancing> createEmptyFinancings() {
        // Returns a new empty list, unlike createFinancings, which returns one blank entry.
        return new ArrayList<>();
    }

    /**
     * 理财加载中
     */
    public static List<HomeFinancing> createFinancings() {
        List<HomeFinancing> list = new ArrayList<>();
        // The loop runs once, so the list holds a single entry with id 0.
        for (int i = 0;i < 1;i++) {
            HomeFinancing financing = new HomeFinancing();
            financing.setId(i);
            financing.setName("");
            financing.setAppointAnnualProfitRateTitle("");
            financing.setRange("");
            financing.setMiniAmountDescribe("");
            financing.setDetailUrl("");
            list.add(financing);
        }
        return list;
    }

    /**
     * 保险
     */
    public static List<HomeInsurance> createInsurances() {
        List<HomeInsurance> list = new ArrayList<>();
        // Two entries, with ids 0 and 1 taken from the loop index.
        for (int i = 0;i < 2;i++) {
            HomeInsurance homeInsurance = new HomeInsurance();
            homeInsurance.setId(i);
            homeInsurance.setTips("");
            homeInsurance.setName("");
            homeInsurance.setImage("");
            homeInsurance.setUrl("");
            list.add(homeInsurance);
        }
        return list;
    }

    /**
     * 生活
     */
    public static List<HomeLife> createLives() {
        List<HomeLife> list = new ArrayList<>();
        for (int i = 0;i < 2;i++) {
            HomeLife homeLife = new HomeLife();
            homeLife.setId(i);
            // Type also mirrors the index, so the two entries get types 0 and 1.
            homeLife.setType(i);
            homeLife.setIntroduction("");
            homeLife.setName("");
            homeLife.setImage("");
            homeLife.setUrl("");
            // Each entry gets its own one-element tip list holding an empty, colourless text at
            // font size 14. Code iterating the tips therefore finds one item instead of an empty
            // list.
            ColorText colorText = new ColorText();
            colorText.text = "";
            colorText.color = "";
            colorText.fontSize = "14";
            List<ColorText> colorTextList = new ArrayList<>();
            colorTextList.add(colorText);
            homeLife.setMinAmountTips(colorTextList);
            list.add(homeLife);
        }
        return list;
    }


    /**
     * 广告
     */
    public static List<HomeAD> createAdImages() {
        List<HomeAD> list = new ArrayList<>();
        // A single ad whose only set field is an empty image.
        HomeAD homeAD = new HomeAD();
        homeAD.setImage("");
        list.add(homeAD);
        return list;
    }

    /**
     * 加载过程中的文字
     */
    public static List<HomeAD> createLoadingAds() {
        List<HomeAD> list = new ArrayList<>();
        HomeAD homeAD = new HomeAD();
        // Unlike createAdImages, this sets the text to the loading label and leaves the image
        // unset.
        homeAD.setText("加载中");
        list.add(homeAD);
        return list;
    }

}
