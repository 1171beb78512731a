/*
 * Holds one node of a tree-shaped sort list: its own id, name, level, leaf flag, parent id, order
 * number, sort id, logo and parent name, all stored as Strings. The only computed member,
 * getParentIdLong, turns the String parent id into a Long and returns 0 when the id is empty.
 * toString prints the main fields as text.
 */
package com.garderio.app_sjzj.entity;

import com.garderio.app_sjzj.http.StringUtils;

import java.io.Serializable;

public class TypeInfo implements Serializable {

    /**
     * Pinned to 1L, so adding fields keeps older serialized instances readable; changing a field's
     * type still breaks them.
     */
    private static final long serialVersionUID = 1L;

    private String uuid;                  //id
    private String sortName;              //名称
    private String sortLevel;              //级别
    private String leafFlag;               //是否是末级菜单
    private String parentId;
    /**
     * orderNum is a String, so sorting nodes by it as text would put "10" before "9".
     */
    private String orderNum;
    private String sortId;
    private String logo;
    private String parentName;

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public String getSortLevel() {
        return sortLevel;
    }

    public void setSortLevel(String sortLevel) {
        this.sortLevel = sortLevel;
    }

    public String getLeafFlag() {
        return leafFlag;
    }

    public void setLeafFlag(String leafFlag) {
        this.leafFlag = leafFlag;
    }

    public String getParentId() {
        return parentId;
    }

    /**
     * Numeric form of parentId; non-digit characters are replaced by their code values.
     */
    public Long getParentIdLong() {
        // Starts at 0, and that value is returned unchanged when StringUtils.isEmpty reports
        // parentId empty.
        Long pid = 0L;
        if (!StringUtils.isEmpty(parentId)) {
            if (StringUtils.isNumeric(parentId)) {
                // Numeric ids longer than 18 characters are cut to their first 17; a 20-digit id
                // keeps digits 1 to 17. An id of exactly 18 characters is parsed whole.
                if (parentId.length() > 18) {
                    pid = (long) Double.parseDouble(parentId.substring(0, 17));
                } else {
                    // Parsed as a double and then cast to long, so "12" gives 12, and any fraction
                    // that StringUtils.isNumeric lets through is dropped.
                    pid = (long) Double.parseDouble(parentId);
                }
            } else {
                // The replacement text is built one character at a time by string concatenation.
                String id = "";
                for (int i = 0; i < parentId.length(); i++) {
                    if (StringUtils.isNumeric(parentId.charAt(i) + "")) {
                        id += parentId.charAt(i);
                    } else {
                        id += StringUtils.getCnAscii(parentId.charAt(i));
                    }
                }
                // Uses the same cut as the numeric branch: text longer than 18 characters keeps
                // its first 17.
                if (id.length() > 18) {
                    id = id.substring(0, 17);
                }
                // Long.valueOf throws NumberFormatException unless the built text is a valid long.
                // This call therefore succeeds only when every appended piece is made of digits
                // and the result fits in a long.
                pid = Long.valueOf(id);
            }

        }
        return pid;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    @Override
    public String toString() {
        // logo and parentName are not included in this text.
        return "TypeInfo{" +
                "uuid='" + uuid + '\'' +
                ", sortName='" + sortName + '\'' +
                ", sortLevel='" + sortLevel + '\'' +
                ", leafFlag='" + leafFlag + '\'' +
                ", parentId='" + parentId + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", sortId='" + sortId + '\'' +
                '}';
    }
}
