/*
 * Holds one publish date and the change log entries published under it, as a serializable value
 * object.
 */
package com.dorrolin.icop.permission.publish.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 按发布日期分组的变更日志vo
 */
public class AggDateChangeLogVO implements Serializable {
    private static final long serialVersionUID = -5030573362720123876L;
    /**
     * 发布时间
     */
    private String publishDate;
    /***
     * 发布下的变更日志
     */
    private List<ChangeLogVO> changeLogVOs = new ArrayList<>();

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    /**
     * Returns the held list itself, so changes made by the caller show up in this object.
     */
    public List<ChangeLogVO> getChangeLogVOs() {
        return changeLogVOs;
    }

    public void setChangeLogVOs(List<ChangeLogVO> changeLogVOs) {
        this.changeLogVOs = changeLogVOs;
    }

    /**
     * Appends to the current list; after setChangeLogVOs(null) this throws NullPointerException.
     */
    public void addChangeLogVO(ChangeLogVO vo){
        this.changeLogVOs.add(vo);
    }
}
