/*
 * Adds a list of StudentBean entries in data to the inherited status and msg.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.StudentBean;

import java.util.List;

public class GetStudentResponse extends BaseResponse {
    public List<StudentBean> data;
}
