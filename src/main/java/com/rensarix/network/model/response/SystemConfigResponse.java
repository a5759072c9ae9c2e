/*
 * Holds the system configuration behind private fields with getters and setters: one DataBean with
 * disjunctor, version_name and must. MainActivity.checkUpdate reads the cached copy from
 * SharePreManager and uses version_name and must to decide on an update prompt.
 */
package com.rensarix.network.model.response;

/**
 * 系统接口
 */
public class SystemConfigResponse extends BaseResponse {

    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int disjunctor;
        private String version_name;
        /**
         * In MainActivity.checkUpdate, 0 means no prompt and any other value shows the update
         * dialog.
         */
        private int must;

        public int getDisjunctor() {
            return disjunctor;
        }

        public void setDisjunctor(int disjunctor) {
            this.disjunctor = disjunctor;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public int getMust() {
            return must;
        }

        public void setMust(int must) {
            this.must = must;
        }
    }
}
