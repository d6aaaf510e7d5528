/*
 * Holds one page of an order list as plain values: a summary OrderCount, a list of OrderInfo rows
 * and an order number string. Every method only stores or returns a field, and nothing is
 * validated or derived. The two nested classes are inner classes, not static ones, so an instance
 * can only be made through an existing OrderItemBean, as in outer.new OrderInfo().
 */
package com.evdavel.jxmanagerA.model;

import java.util.List;

public class OrderItemBean {
    /**
     * Null until setOrder_counts is called, because the bean has no default for it.
     */
    private OrderCount order_counts;
    /**
     * Null until set, unlike the empty-array defaults in the sibling beans, so check it before
     * iterating getOrder_list.
     */
    private List<OrderInfo> order_list;
    private String order_number;

    public OrderCount getOrder_counts() {
        return this.order_counts;
    }

    public List<OrderInfo> getOrder_list() {
        return this.order_list;
    }

    public String getOrder_number() {
        return this.order_number;
    }

    public void setOrder_counts(OrderCount order_counts) {
        this.order_counts = order_counts;
    }

    /**
     * Stores the caller's list itself, so later adds or removes on that list show up through
     * getOrder_list.
     */
    public void setOrder_list(List<OrderInfo> order_list) {
        this.order_list = order_list;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    /**
     * Holds totals as strings. Nothing ties amounts or numbers to the size or content of
     * order_list.
     */
    public class OrderCount {
        private String amounts;  //套餐销售额
        private String numbers;  //套餐数量

        public OrderCount() {
        }

        public String getAmounts() {
            return this.amounts;
        }

        public String getNumbers() {
            return this.numbers;
        }

        public void setAmounts(String amounts) {
            this.amounts = amounts;
        }

        public void setNumbers(String numbers) {
            this.numbers = numbers;
        }
    }

    /**
     * One order row. Because it is an inner class, each row holds a hidden reference to the
     * OrderItemBean that created it.
     */
    public class OrderInfo {
        private String address;
        /**
         * Text, so any arithmetic on it needs parsing first.
         */
        private String amount;
        private String contact_name;
        private String hope_time;
        private String order_id; //  套餐订单ID
        private String order_no;  //订单编号
        private String pay_time;  //支付时间
        private String payment_name; //支付方式
        private String phone_number; // 手机号码
        private String status; //订单状态

        public OrderInfo() {
        }

        public String getAddress() {
            return this.address;
        }

        public String getAmount() {
            return this.amount;
        }

        public String getContact_name() {
            return this.contact_name;
        }

        public String getHope_time() {
            return this.hope_time;
        }

        public String getOrder_id() {
            return this.order_id;
        }

        public String getOrder_no() {
            return this.order_no;
        }

        public String getPay_time() {
            return this.pay_time;
        }

        public String getPayment_name() {
            return this.payment_name;
        }

        public String getPhone_number() {
            return this.phone_number;
        }

        public String getStatus() {
            return this.status;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setContact_name(String contact_name) {
            this.contact_name = contact_name;
        }

        public void setHope_time(String hope_time) {
            this.hope_time = hope_time;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public void setPayment_name(String payment_name) {
            this.payment_name = payment_name;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
