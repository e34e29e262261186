package com.lordavik.salary.bean.life;

import java.util.List;

/**
 * A page of product questions and the total count.
 */
public class LifeQABean {
    /**
     * Counts all questions, while qaDtoList holds only this page, so the list may be shorter.
     */
    private int total;
    private List<QuestionAndAnswer> qaDtoList;

    public int getTotal() {
        return total;
    }

    public List<QuestionAndAnswer> getQaDtoList() {
        return qaDtoList;
    }
}
