/*
 * Declares callbacks for progress changes and for progress completion.
 */
package com.lordavik.salary.view.traderpwd;

/**
 * 交易密码进度的回调约定
 */
public class MDProgressBar {

    public interface ProgressListener {
        void onProgressFinished();

        void onProgressChanged(int progress);
    }
}
