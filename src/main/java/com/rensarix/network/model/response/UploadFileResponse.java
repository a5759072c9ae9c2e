/*
 * data wraps an InnerData holding a single fileUrl string.
 */
package com.rensarix.network.model.response;

public class UploadFileResponse extends BaseResponse {
    public InnerData data;

    public class InnerData {
        public String fileUrl;
    }
}
