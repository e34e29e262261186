package com.lordavik.salary;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Generated from the app manifest; change permissions there, not in this class.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.lordavik.salary.permission.JPUSH_MESSAGE";
    }
}
