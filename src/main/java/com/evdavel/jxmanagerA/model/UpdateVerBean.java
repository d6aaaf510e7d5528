/*
 * Carries a version-check result: a message and result string plus a nested VersionInfo holding
 * the current and newest version, whether an update is needed, the update message, update type and
 * update URL. Every field is a String with a plain getter and setter and no checks, and each
 * starts as null until set.
 */
package com.evdavel.jxmanagerA.model;

/**
 * 更新版本bean
 */
public class UpdateVerBean {

    private String message;
    private String result;
    /**
     * Stays null until setVersionInfo is called, so readers must check it before reading any
     * version details.
     */
    private VersionInfo versionInfo;

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public static class VersionInfo {

        private String currentVersion;
        /**
         * Held as text rather than a boolean, so callers compare its string value; the accessor
         * names mirror the field, giving getIsNeedUpdate.
         */
        private String isNeedUpdate;
        private String newestVersion;
        private String updateMessage;
        private String updateType;
        private String updateUrl;

        public String getCurrentVersion() {
            return currentVersion;
        }

        public String getIsNeedUpdate() {
            return isNeedUpdate;
        }

        public String getNewestVersion() {
            return newestVersion;
        }

        public String getUpdateMessage() {
            return updateMessage;
        }

        public String getUpdateType() {
            return updateType;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }

        public void setCurrentVersion(String currentVersion) {
            this.currentVersion = currentVersion;
        }

        public void setIsNeedUpdate(String isNeedUpdate) {
            this.isNeedUpdate = isNeedUpdate;
        }

        public void setNewestVersion(String newestVersion) {
            this.newestVersion = newestVersion;
        }

        public void setUpdateMessage(String updateMessage) {
            this.updateMessage = updateMessage;
        }

        public void setUpdateType(String updateType) {
            this.updateType = updateType;
        }

        public void setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
        }
    }
}
