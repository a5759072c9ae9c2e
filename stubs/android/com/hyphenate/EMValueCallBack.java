// Stand-in for the Hyphenate IM SDK's EMValueCallBack: an operation result carrying a value, see README.
package com.hyphenate;

/**
 * 带返回值的操作结果回调，由 stand-in 投递到主线程。
 */
public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
