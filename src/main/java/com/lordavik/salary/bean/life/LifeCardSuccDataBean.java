package com.lordavik.salary.bean.life;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Card texts of a paid card order. Filled from the whole response, so the list is bound to the
 * key "data".
 */
public class LifeCardSuccDataBean {
    /**
     * Renaming the field is harmless; changing this key breaks the mapping.
     */
    @SerializedName("data")
    private ArrayList<String> stringList;

    public ArrayList<String> getStringList() {
        return stringList;
    }
}
