// Stand-in for the Hyphenate IM SDK's EMCallBack: the result of an operation of the in-process chat service, see README.
package com.hyphenate;

/**
 * 操作结果回调，由 stand-in 投递到主线程。
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
