/*
 * Mutable holder for one page of customer comments: paging values, total count, result code and
 * message, and an array of nested List entries. Each entry holds a comment's text, time, star
 * value, images and any reply. Only Serializable is imported, so the name List in this file means
 * the nested entry class, not java.util.List.
 */
package com.evdavel.jxmanagerA.model;

import java.io.Serializable;

public class CommentListBean {
    private String message;
    private String pageNo;

    private String pageSize;
    private String result;
    private String totalCount;
    /**
     * Starts as a zero-length array, so looping over getList works before data arrives; the getter
     * hands back this same array, not a copy.
     */
    private List[] list = new List[0];

    public List[] getList() {
        return list;
    }

    public String getMessage() {
        return message;
    }

    public String getPageNo() {
        return pageNo;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getResult() {
        return result;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setList(List[] list) {
        this.list = list;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Serializable, unlike the page bean, so an entry can be serialized alone; apart from imgs,
     * every field starts null.
     */
    public static class List implements Serializable {
        private String commentId;
        private String commentTime;
        private String content;
        /**
         * hasReply is a plain string, and nothing here keeps it in step with replyContent and
         * replyTime; each is set on its own.
         */
        private String hasReply;
        /**
         * Starts as an empty array, so imgs.length reads 0 for an entry with no images;
         * setImgs(null) would replace it with null.
         */
        private String[] imgs = new String[0];

        private String phone;
        private String replyContent;
        private String replyTime;
        /**
         * star is text, so Integer.parseInt(getStar()) throws NumberFormatException while it is
         * still null.
         */
        private String star;
        private String userTel;

        public String getCommentId() {
            return commentId;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public String getContent() {
            return content;
        }

        public String getHasReply() {
            return hasReply;
        }

        public String[] getImgs() {
            return imgs;
        }

        public String getPhone() {
            return phone;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public String getReplyTime() {
            return replyTime;
        }

        public String getStar() {
            return star;
        }

        public String getUserTel() {
            return userTel;
        }

        public void setCommentId(String comment_id) {
            this.commentId = comment_id;
        }

        public void setCommentTime(String commentTime) {
            this.commentTime = commentTime;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setHasReply(String hasReply) {
            this.hasReply = hasReply;
        }

        public void setImgs(String[] imgs) {
            this.imgs = imgs;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setReplyContent(String replyContent) {
            this.replyContent = replyContent;
        }

        public void setReplyTime(String replyTime) {
            this.replyTime = replyTime;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public void setUserTel(String userTel) {
            this.userTel = userTel;
        }

    }
}
