// Stand-in for the QQ Connect SDK (not served here): no QQ client here, so a share reports an error.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
