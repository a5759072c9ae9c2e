/*
 * InnerData, which implements Serializable, pairs a videoMap VideoBean with a typeRecord list of
 * TypeRecordBean entries; the outer class does not implement Serializable.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.TypeRecordBean;
import com.rensarix.domain.model.VideoBean;

import java.io.Serializable;
import java.util.List;

public class WatchVideoResponse extends BaseResponse {
    public InnerData data;

    public class InnerData implements Serializable {
        public VideoBean videoMap;
        public List<TypeRecordBean> typeRecord;
    }
}
