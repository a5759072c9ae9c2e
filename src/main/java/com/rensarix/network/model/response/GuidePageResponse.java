/*
 * data lists GuidePageBean entries, each holding a picUrl, a title and a brief string.
 */
package com.rensarix.network.model.response;

import java.util.List;

public class GuidePageResponse extends BaseResponse {
    public List<GuidePageBean> data;
    public static class GuidePageBean{
        public String picUrl;
        public String title;
        public String brief;
    }
}
