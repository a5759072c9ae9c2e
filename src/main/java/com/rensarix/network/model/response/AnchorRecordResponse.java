/*
 * data lists InnerData entries, each carrying createTime and typeRecord strings.
 */
package com.rensarix.network.model.response;

import java.util.List;

public class AnchorRecordResponse extends BaseResponse {
    public List<InnerData> data;

    public class InnerData {
        public String createTime;
        public String typeRecord;
    }
}
