/*
 * Declares status and msg itself rather than extending BaseResponse; data lists entries with name,
 * coin, picUrl and giftNo.
 */
package com.rensarix.network.model.response;

import java.util.List;

public class GiftBeanResponse {

    public int status;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {

        public String name;
        public int coin;
        public String picUrl;
        public int giftNo;
    }
}
