/*
 * Besides data, adds a top-level isCreator int; InnerData splits LiveBean entries into separate
 * lives and videos lists.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.LiveBean;

import java.util.List;

public class LiveListResponse extends BaseResponse {
    public int isCreator;
    public InnerData data;

    public class InnerData {
        public List<LiveBean> lives;
        public List<LiveBean> videos;
    }
}
