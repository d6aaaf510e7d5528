/*
 * Holds one order's detail as a list of goods lines plus a single order record. Both parts are
 * null until their setters run. Every value inside them is a String, including amount, price and
 * number, so totals must be parsed by the caller. OrderDetailInfo is an inner class tied to an
 * OrderDetailBean instance, while GoodsList is static and can be created on its own.
 */
package com.evdavel.jxmanagerA.model;

import java.util.List;

public class OrderDetailBean {
    /**
     * Each GoodsList element is one goods line with a name, number, price and size name; the field
     * itself stays null until setGoods_info is called.
     */
    private List<GoodsList> goods_info;

    private OrderDetailInfo order_info;

    public List<GoodsList> getGoods_info() {
        return this.goods_info;
    }

    public OrderDetailInfo getOrder_info() {
        return this.order_info;
    }

    public void setGoods_info(List<GoodsList> goods_info) {
        this.goods_info = goods_info;
    }

    public void setOrder_info(OrderDetailInfo order_info) {
        this.order_info = order_info;
    }

    /**
     * Not static, so creating one needs an enclosing instance, as in bean.new OrderDetailInfo();
     * its fields are public as well as exposed through getters and setters, so direct writes
     * bypass the setters.
     */
    public class OrderDetailInfo {
        public String address;
        public String amount;
        public String contact_name;
        public String hope_time;
        public String order_id;
        public String order_no;
        /**
         * pay_status and status are separate strings; this class neither maps their codes to text
         * nor checks that they agree.
         */
        public String pay_status;
        public String pay_time;
        public String payment_name;
        public String phone_number;
        public String status;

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

        public String getPay_status() {
            return this.pay_status;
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

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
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

    /**
     * Static, unlike OrderDetailInfo, so lines can be built with new OrderDetailBean.GoodsList()
     * and no outer instance; all four fields start null.
     */
    public static class GoodsList {
        public String goods_name;
        public String number;
        public String price;
        public String size_name;

        public String getGoods_name() {
            return this.goods_name;
        }

        public String getNumber() {
            return this.number;
        }

        public String getPrice() {
            return this.price;
        }

        public String getSize_name() {
            return this.size_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSize_name(String size_name) {
            this.size_name = size_name;
        }
    }
}
