/*
 * Holds a product statistics result as three levels of plain values. The outer bean has message
 * and result strings and an array of ProductStatistics. Each ProductStatistics has a time string
 * and an array of ProductList rows. Both arrays start as zero-length arrays, so nested loops over
 * them run zero times rather than failing on null, unless a setter stores null. Methods only store
 * and return fields, and counts and prices stay as text.
 */
package com.evdavel.jxmanagerA.model;

public class ProductCountBean {
    private String message;
    private ProductStatistics[] productStatistics = new ProductStatistics[0];
    private String result;

    public String getMessage() {
        return this.message;
    }

    public ProductStatistics[] getProductStatistics() {
        return this.productStatistics;
    }

    public String getResult() {
        return this.result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProductStatistics(ProductStatistics[] productStatistics) {
        this.productStatistics = productStatistics;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * This is a separate static class from OrderDetailsBean.ProductList despite the shared name,
     * and its fields differ, so imports and qualified names must pick the right one.
     */
    public static class ProductList {
        private String count; //商品数量
        private String iamgeUrl; //商品图片
        private String id; //商品ID
        private String name; //商品名称
        private String price; //商品价格

        public String getCount() {
            return this.count;
        }

        public String getIamgeUrl() {
            return this.iamgeUrl;
        }

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public String getPrice() {
            return this.price;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setIamgeUrl(String iamgeUrl) {
            this.iamgeUrl = iamgeUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    public static class ProductStatistics {
        private ProductList[] productList = new ProductList[0];
        private String time; //时间

        public ProductList[] getProductList() {
            return this.productList;
        }

        public String getTime() {
            return this.time;
        }

        /**
         * Stores the given array itself, with no copy and no null check.
         */
        public void setProductList(ProductList[] productList) {
            this.productList = productList;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
