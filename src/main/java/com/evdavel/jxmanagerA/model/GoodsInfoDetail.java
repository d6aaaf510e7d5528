/*
 * Holds the full detail of one goods item in four parts: a list of description entries, one basic
 * goods record, a list of image entries and a single size record. Each part is a mutable holder
 * with plain getters and setters. The outer getters hand back exactly the reference last set, so a
 * caller that edits a returned list edits this object's list. The four part types are inner, not
 * static, classes, so each instance is tied to an enclosing GoodsInfoDetail and must be created
 * through one, as in detail.new SizeInfo().
 */
package com.evdavel.jxmanagerA.model;

import java.util.List;

public class GoodsInfoDetail {
    /**
     * Null until setDesc_info is called; none of the four outer fields starts with a value, so
     * callers must check each one for null before use.
     */
    private List<DescInfo> desc_info; // 描述
    private GoodsInfo goods_info; // 商品信息
    private List<ImageInfo> images_info; // 商品图片
    /**
     * One size record rather than a list, unlike the description and image parts.
     */
    private SizeInfo size_info; // 规格信息

    public List<DescInfo> getDesc_info() {
        return desc_info;
    }

    public GoodsInfo getGoods_info() {
        return goods_info;
    }

    public List<ImageInfo> getImages_info() {
        return images_info;
    }

    public SizeInfo getSize_info() {
        return size_info;
    }

    public void setDesc_info(List<DescInfo> desc_info) {
        this.desc_info = desc_info;
    }

    public void setGoods_info(GoodsInfo goods_info) {
        this.goods_info = goods_info;
    }

    public void setImages_info(List<ImageInfo> images_info) {
        this.images_info = images_info;
    }

    public void setSize_info(SizeInfo size_info) {
        this.size_info = size_info;
    }

    /**
     * Each description entry carries its own goods_id and id; nothing here checks that goods_id
     * agrees with any other part.
     */
    public class DescInfo {
        private String desc;
        private String goods_id;
        private String id;

        public String getDesc() {
            return desc;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getId() {
            return id;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    public class GoodsInfo {
        private String category_id;
        /**
         * Starts as the empty string, so getCategory_name returns "" rather than null until a
         * setter overrides it; the other three fields start null.
         */
        private String category_name = "";
        private String goods_name;
        private String img_url;

        public String getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }

    /**
     * Like DescInfo, each image entry keeps its own goods_id, and its img_url is separate from the
     * img_url on GoodsInfo.
     */
    public class ImageInfo {
        private String goods_id;
        private String id;
        private String img_url;

        public String getGoods_id() {
            return goods_id;
        }

        public String getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }

    /**
     * Every value here, including enabled, number and both prices, is stored as a String, so any
     * comparison or arithmetic needs the caller to parse it first.
     */
    public class SizeInfo {
        private String enabled;
        private String number;
        private String price;
        private String sales_price;
        private String size_id;
        private String size_name;

        public String getEnabled() {
            return enabled;
        }

        public String getNumber() {
            return number;
        }

        public String getPrice() {
            return price;
        }

        public String getSales_price() {
            return sales_price;
        }

        public String getSize_id() {
            return size_id;
        }

        public String getSize_name() {
            return size_name;
        }

        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSales_price(String sales_price) {
            this.sales_price = sales_price;
        }

        public void setSize_id(String size_id) {
            this.size_id = size_id;
        }

        public void setSize_name(String size_name) {
            this.size_name = size_name;
        }
    }
}
