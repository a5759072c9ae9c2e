/*
 * InnerData carries two separate lists under data: pushMsg of MessageBean entries and shareMsg of
 * ShareHistoryBean entries.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.MessageBean;
import com.rensarix.domain.model.ShareHistoryBean;

import java.util.List;

public class MsgResponse extends BaseResponse {
    public InnerData data;

    public class InnerData {
        public List<MessageBean> pushMsg;
        public List<ShareHistoryBean> shareMsg;
    }
}
