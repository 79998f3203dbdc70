/*
 * Read-only holder of the update data the server returns: the version code and name, release notes
 * and the package download address.
 */
package com.zenbenor.app.entity;

/**
 * 版本更新
 */
public class AppVersionBean {
    private int VersionCode;
    private String VersionName;
    private String Content;//更新说明
    private String DownloadUrl;//安装包地址

    public int getVersionCode() {
        return VersionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public String getContent() {
        return Content;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }
}
