package com.evdavel.jxmanagerA.model;

/**
 * Holds a store's takeout settings: delivery range, minimum or delivery amount, delivery fee,
 * packing fee, discount, sale start and end times, and a support flag. All are snake_case string
 * fields. Every field is null until its setter runs. Fees, amounts and the discount must be parsed
 * before any price calculation, and the sale times are kept as raw text with no format enforced
 * here.
 */
public class TakeoutSettings {
        /**
         * The range is a string, so the caller decides its unit and parses it.
         */
        private String deliver_range;
        /**
         * discount, pack_fee, deliver_amount and deliver_fee are text. Parse them, for example as
         * BigDecimal, before adding them into an order total, and treat null as missing.
         */
        private String discount;
        private String pack_fee;
        private String deliver_amount;
        /**
         * sale_start_time and sale_end_time are separate strings with no check that the start
         * comes before the end.
         */
        private String sale_end_time;
        /**
         * A string flag, compared as text rather than as a boolean.
         */
        private String takeout_support;
        private String sale_start_time;
        private String deliver_fee;


        public String getDeliver_amount() {
            return deliver_amount;
        }

        public String getDeliver_fee() {
            return deliver_fee;
        }

        public String getDeliver_range() {
            return deliver_range;
        }

        public String getDiscount() {
            return discount;
        }

        public String getPack_fee() {
            return pack_fee;
        }

        public String getSale_end_time() {
            return sale_end_time;
        }

        public String getSale_start_time() {
            return sale_start_time;
        }

        public String getTakeout_support() {
            return takeout_support;
        }

        public void setDeliver_amount(String deliver_amount) {
            this.deliver_amount = deliver_amount;
        }

        public void setDeliver_fee(String deliver_fee) {
            this.deliver_fee = deliver_fee;
        }

        public void setDeliver_range(String deliver_range) {
            this.deliver_range = deliver_range;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setPack_fee(String pack_fee) {
            this.pack_fee = pack_fee;
        }

        public void setSale_end_time(String sale_end_time) {
            this.sale_end_time = sale_end_time;
        }

        public void setSale_start_time(String sale_start_time) {
            this.sale_start_time = sale_start_time;
        }

        public void setTakeout_support(String takeout_support) {
            this.takeout_support = takeout_support;
        }
}
