/*
 * Holds a result code, a message and an array of nested List nodes. Each node can hold its own
 * array of nodes, so the data forms a tree of entries with id, name and pcount strings. The file
 * imports nothing, so List here always means the nested GroupDataBean.List, not java.util.List.
 */
package com.evdavel.jxmanagerA.model;

public class GroupDataBean {
    private String message;
    private String result;
    /**
     * Starts as an empty array, so getList returns a zero-length array rather than null until
     * setList replaces it; each node's own list follows the same rule.
     */
    private List[] list = new List[0];

    public List[] getList() {
        return this.list;
    }

    public String getMessage() {
        return this.message;
    }

    public String getResult() {
        return this.result;
    }

    public void setList(List[] list) {
        this.list = list;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public static class List {
        private String id;
        private List[] list = new List[0];
        private String name;
        private String pcount;

        public String getId() {
            return this.id;
        }

        public List[] getList() {
            return this.list;
        }

        public String getName() {
            return this.name;
        }

        public String getPcount() {
            return this.pcount;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setList(List[] list) {
            this.list = list;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPcount(String pcount) {
            this.pcount = pcount;
        }
    }
}
