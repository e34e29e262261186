package com.lordavik.salary.bean;

/**
 * The HTTPS switch from the "data" of the check-https answer (ParserCheckHttps); no caller reads a member.
 */
public class HttpsSwitchBean {
}
