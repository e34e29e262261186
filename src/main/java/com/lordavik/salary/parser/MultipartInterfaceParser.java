package com.lordavik.salary.parser;

import com.lordavik.salary.multipart.MultipartParams;

/**
 * 多媒体 Multipart 形式请求接口类
 */

public abstract class MultipartInterfaceParser implements com.lordavik.salary.parser.InterfaceParser {

    /**
     * 获取 Multipart 请求参数
     */
    public abstract MultipartParams getMultipartParam();
}
