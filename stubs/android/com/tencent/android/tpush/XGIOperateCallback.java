// Stand-in for the XG push SDK's XGIOperateCallback: the answer to a push registration, see README.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
