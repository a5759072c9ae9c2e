/*
 * Nests the CourseFavBean list one level down, under data.collections, rather than directly in
 * data.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.CourseFavBean;

import java.util.List;

public class CourseFavResponse extends BaseResponse {
    public InnerData data;

    public class InnerData {
        public List<CourseFavBean> collections;
    }
}
