/*
 * Response model for a college's statistics list: the inherited status plus a list of rooms, each
 * with id, title and begin time as strings.
 */
package com.rensarix.network.model.response;

import java.util.List;

/**
 * A college's lives that have statistics; each roomId and roomTitle opens TongjiInfoActivity.
 */
public class CollegeStatisticListResponse extends BaseResponse {

    private List<DataBean> data;

    /**
     * Returns the status field inherited from BaseResponse; there is no matching setter here.
     */
    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One live room with statistics.
     */
    public static class DataBean {

        private String roomId;
        private String roomTitle;
        /**
         * Kept as the raw string from the response; no parsing happens in this class.
         */
        private String beginTime;

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getRoomTitle() {
            return roomTitle;
        }

        public void setRoomTitle(String roomTitle) {
            this.roomTitle = roomTitle;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }
    }
}
