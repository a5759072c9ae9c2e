/*
 * Adds a WalletBean payload in data to the inherited status and msg.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.WalletBean;

public class MyWalletResponse extends BaseResponse {
    public WalletBean data;
}
