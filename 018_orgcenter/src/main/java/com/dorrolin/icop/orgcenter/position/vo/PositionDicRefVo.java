/*
 * Flat, serializable view of a position dictionary entry whose seven fields are mapped by @Column
 * to same-named columns; id and positionType are marked @Hidden, and the other five carry a
 * @DisplayText label. positionType is held as an int code. The label in positionTypeName is either
 * set directly as text or derived from a code through the Integer overload of setPositionTypeName.
 * The caller must invoke that overload itself, because setting the code does not update the label.
 */
package com.dorrolin.icop.orgcenter.position.vo;

import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.base.response.annotation.Hidden;

import java.io.Serializable;

import javax.persistence.Column;

public class PositionDicRefVo implements Serializable{

    private static final long serialVersionUID = -7379410702223741496L;

    /**
     * 岗位字典表主键
     */
    @Hidden
    @Column(name = "id")
    private String id;

    /**
     * 岗位编码
     */
    @Column(name = "positionCode")
    @DisplayText("编码")
    private String positionCode;

    /**
     * 岗位名称
     */
    @Column(name = "positionName")
    @DisplayText("岗位名称")
    private String positionName;

    /**
     * 岗位描述
     */
    @Column(name = "positionDescription")
    @DisplayText("岗位描述")
    private String positionDescription;

    /**
     * 岗位类型
     */
    @Hidden
    @Column(name = "positionType")
    private int positionType;

    /**
     * 岗位序列
     */
    @Column(name = "positionTypeName")
    @DisplayText("岗位序列")
    private String positionTypeName;

    /**
     * 岗位类型
     */
    @Column(name = "levelName")
    @DisplayText("岗位类型")
    private String levelName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPositionDescription() {
        return positionDescription;
    }

    public void setPositionDescription(String positionDescription) {
        this.positionDescription = positionDescription;
    }

    /**
     * Autoboxes the primitive field, so it never returns null and returns 0 on a fresh instance.
     */
    public Integer getPositionType() {
        return positionType;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException instead of clearing the
     * field; changing the code leaves positionTypeName as it was.
     */
    public void setPositionType(Integer positionType) {
        this.positionType = positionType;
    }

    public String getPositionTypeName() {
        return positionTypeName;
    }

    public void setPositionTypeName(String positionTypeName) {
        this.positionTypeName = positionTypeName;
    }

    /**
     * Overload of the String setter that derives the label from a type code. Each code from 0 to
     * 16 maps to a fixed category label: setPositionTypeName(3) stores 财务类 and 16 stores 综合类,
     * while any other value such as -1 or 17 stores the empty string. It writes only
     * positionTypeName, not positionType. A null Integer throws NullPointerException when the
     * switch unboxes it, and a bare null literal does not compile because both overloads accept
     * it.
     */
    public void setPositionTypeName(Integer positionType) {
        switch (positionType) {
            case 0:
                this.positionTypeName = "建造类";
                break;
            case 1:
                this.positionTypeName = "技术类";
                break;
            case 2:
                this.positionTypeName = "商务类";
                break;
            case 3:
                this.positionTypeName = "财务类";
                break;
            case 4:
                this.positionTypeName = "物资类";
                break;
            case 5:
                this.positionTypeName = "质检类";
                break;
            case 6:
                this.positionTypeName = "安全类";
                break;
            case 7:
                this.positionTypeName = "设备类";
                break;
            case 8:
                this.positionTypeName = "企划类";
                break;
            case 9:
                this.positionTypeName = "人力资源类";
                break;
            case 10:
                this.positionTypeName = "投资类";
                break;
            case 11:
                this.positionTypeName = "营销类";
                break;
            case 12:
                this.positionTypeName = "法务类";
                break;
            case 13:
                this.positionTypeName = "审计类";
                break;
            case 14:
                this.positionTypeName = "政工类";
                break;
            case 15:
                this.positionTypeName = "设计类";
                break;
            case 16:
                this.positionTypeName = "综合类";
                break;
            // Overwrites rather than keeps any previous label, so an out-of-range code leaves no
            // stale text behind.
            default:
                this.positionTypeName = "";
        }
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }
}
