/*
 * Response holding a list of items of type T beside the BaseResponse fields.
 */
package com.rensarix.network.model.request;

import com.rensarix.network.model.response.BaseResponse;

import java.util.List;

public class BaseListResponse<T> extends BaseResponse {
    public List<T> data;
}
