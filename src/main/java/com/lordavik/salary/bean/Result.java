/*
 * A generic wrapper whose type parameter fixes the class of data; error can be replaced through
 * setError.
 */
package com.lordavik.salary.bean;

import com.lordavik.salary.error.ErrorMsgCode;

/**
 * 接口返回的最外层结果：成功时有 data，失败时有 error
 */
public class Result<T> {
    public T data;
    public ErrorMsgCode error;

    public void setError(ErrorMsgCode error) {
        this.error = error;
    }
}
