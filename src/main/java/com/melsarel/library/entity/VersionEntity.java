/*
 * Carries one upgrade-check result. Gson fills the private fields from the JSON keys named in each
 * @SerializedName, and other code reads them through getters. When the JSON omits a key, its int
 * field stays 0 and its String field stays null. Version numbers and the file size are kept as
 * text, and nothing here parses or compares them. lowestVersion can be reached through two getter
 * and setter pairs.
 */
package com.melsarel.library.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson builds instances through the implicit no-argument constructor, which is why absent keys
 * leave the field defaults in place.
 */
public class VersionEntity implements Serializable {

    /**文件类型*/
    @SerializedName("package_type")
    private int packageType;
    /**升级地址*/
    @SerializedName("update_url")
    private String updateUrl;
    /**最新版本*/
    @SerializedName("latest_ver")
    private String latestVersion;
    /**家长端强制升级类型*/
    @SerializedName("update_type_parent")
    private int parentMandatoryCmd;
    /**孩子端强制升级类型*/
    @SerializedName("update_type")
    private int childMandatoryCmd;
    /**最低版本*/
    @SerializedName("lowest_ver")
    private String lowestVersion;
    /**描述*/
    @SerializedName("desc")
    private String description;
    /**文件大小*/
    @SerializedName("size")
    private String upgradeFileSize;
    /**文件的MD5*/
    @SerializedName("md5")
    private String fileMd5;


    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    /**
     * 升级地址
     * @return
     */
    public String getUpdateUrl() {
        return updateUrl;
    }

    /**
     * 升级地址
     * @param updateUrl
     */
    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    /**
     * 最新版本
     * @return
     */
    public String getLatestVersion() {
        return latestVersion;
    }

    /**
     * 最新版本
     * @param latestVersion
     */
    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    /**
     * 家长端强制升级类型
     * @return
     */
    public int getParentMandatoryCmd() {
        return parentMandatoryCmd;
    }

    /**
     * 家长端强制升级类型
     * @param parentMandatoryCmd
     */
    public void setParentMandatoryCmd(int parentMandatoryCmd) {
        this.parentMandatoryCmd = parentMandatoryCmd;
    }

    /**
     * 孩子端强制升级类型
     * @return
     */
    public int getChildMandatoryCmd() {
        return childMandatoryCmd;
    }

    /**
     * 孩子端强制升级类型
     * @param childMandatoryCmd
     */
    public void setChildMandatoryCmd(int childMandatoryCmd) {
        this.childMandatoryCmd = childMandatoryCmd;
    }

    /**
     * 最低版本
     * @return
     */
    public String getLowestVersion() {
        return lowestVersion;
    }

    /**
     * 最低版本
     * @param lowestVersion
     */
    public void setLowestVersion(String lowestVersion) {
        this.lowestVersion = lowestVersion;
    }

    /**
     * 描述
     * @return
     */
    public String getDescription() {
        return description;
    }

    /**
     * 描述
     * @param description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 文件大小
     * @return
     */
    public String getUpgradeFileSize() {
        return upgradeFileSize;
    }

    /**
     * 文件大小
     * @param upgradeFileSize
     */
    public void setUpgradeFileSize(String upgradeFileSize) {
        this.upgradeFileSize = upgradeFileSize;
    }

    /**
     * 最低版本
     * @return
     */
    public String getUpgradeLowestVersion() {
        // Returns the same lowestVersion field as getLowestVersion. The two are aliases, so a
        // value set through either setter is seen by both getters.
        return lowestVersion;
    }

    /**
     * 最低版本
     * @param lowestVersion
     */
    public void setUpgradeLowestVersion(String lowestVersion) {
        // Writes the field shared with setLowestVersion; whichever setter runs last decides the
        // value.
        this.lowestVersion = lowestVersion;
    }

    /**
     * 设置文件的md5
     * @param fileMd5
     */
    public void setFileMd5(String fileMd5) {
        // Stored as received text; nothing here computes or checks a digest.
        this.fileMd5 = fileMd5;
    }

    /**
     * 获取文件的md5
     * @return
     */
    public String getFileMd5() {
        return fileMd5;
    }

    @Override
    public String toString() {
        // Includes only the URL, the latest version and the two upgrade-type codes; the lowest
        // version, size, description, package type and MD5 are left out. A null String prints as
        // "null".
        return "升级路径:" + updateUrl +
                "  最新版本:" + latestVersion + "  家长升级命令:" + parentMandatoryCmd + "  孩子升级命令:" + childMandatoryCmd;
    }

}
