package com.lordavik.salary.holder;

/**
 * Groups small public data holders whose fields can be changed; Item pairs a number with text.
 */
public class Holders {

    public static class Item {
        public int number;
        public String text;
    }
}
