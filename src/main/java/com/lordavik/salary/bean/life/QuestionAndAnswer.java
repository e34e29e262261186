package com.lordavik.salary.bean.life;

/**
 * One question of a product with its answer, the asker's (masked) mobile and the time.
 */
public class QuestionAndAnswer {
    private String question;
    private String answer;
    /**
     * Comes already masked.
     */
    private String mobile;
    /**
     * A string, not a parsed time.
     */
    private String createdTime;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCreatedTime() {
        return createdTime;
    }
}
