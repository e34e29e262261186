package com.lordavik.salary.bean;

import java.io.Serializable;

/**
 * 包装一个对象（如银行列表），以便作为 Serializable 放进 Intent / Bundle
 */
public class ShellBean<T> implements Serializable {
    /**
     * ShellBean is Serializable, but data must be too, or writing it into the Intent or Bundle
     * fails.
     */
    public T data;
}
