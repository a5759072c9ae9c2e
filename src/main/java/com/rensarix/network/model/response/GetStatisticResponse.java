/*
 * Declares its own status and msg instead of extending BaseResponse, and exposes data both as a
 * public field and through getData and setData. DataBean combines an InfoBean with columns and
 * roomTitle strings and a statisticData list whose entries hold head, data and name strings plus
 * an integer userId.
 */
package com.rensarix.network.model.response;

import java.util.List;

public class GetStatisticResponse {

    public int status;
    public String msg;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        public InfoBean info;
        public List<StatisticDataBean> statisticData;

        public static class InfoBean {

            public String columns;
            public String roomTitle;
        }

        public static class StatisticDataBean {

            public String head;
            public String data;
            public String name;
            public int userId;
        }
    }
}
