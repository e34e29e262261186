package com.lordavik.salary.bean;

/**
 * One item of the feedback list from the "data" of the feedback answer (ParserFeedback); no caller reads a member.
 */
public class FeedbackItemBean {
}
