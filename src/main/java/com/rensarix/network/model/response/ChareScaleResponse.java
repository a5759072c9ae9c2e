package com.rensarix.network.model.response;

import java.util.List;

/**
 * Coin charge tiers; price is in fen (分), amount is the number of coins.
 */
public class ChareScaleResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until set by parsing or by setCharge.
         */
        private List<ChargeBean> charge;

        public List<ChargeBean> getCharge() {
            return charge;
        }

        public void setCharge(List<ChargeBean> charge) {
            this.charge = charge;
        }

        /**
         * One tier: pay price fen, get amount coins.
         */
        public static class ChargeBean {

            /**
             * Fen, not yuan; divide by 100 to show yuan, e.g. 600 fen shows as 6 yuan.
             */
            private double price;
            private int amount;

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }
        }
    }
}
