/*
 * Wraps an InnerData whose identity field keeps -1 until a value is assigned.
 */
package com.rensarix.network.model.response;

public class CollegeAuthResponse extends BaseResponse {
    public InnerData data;

    public class InnerData {
        /**
         * 未验证：-1 审核中：0 审核通过：1 审核失败：2
         */
        public int identity = -1;

    }
}
