/*
 * Wraps one InnerData payload that holds four integer view-status flags and the indexBanner list
 * of BannerBean entries, on top of the inherited status and msg.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.BannerBean;

import java.util.List;

/**
 * 首页Banner
 */
public class BannerResponse extends BaseResponse {
    public InnerData data;

    public class InnerData {
        public int articleViewStatus;
        public int activityViewStatus;
        public int roomViewStatus;
        public int courseViewStatus;
        public List<BannerBean> indexBanner;
    }
}
