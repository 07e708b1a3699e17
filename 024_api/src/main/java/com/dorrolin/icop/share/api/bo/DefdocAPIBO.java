/*
 * Holds the id and name of one entry as text; both stay null until set, and nothing here checks or
 * converts them.
 */
package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

/**
 * 自定义档案: one entry of a defdoc list.
 */
public class DefdocAPIBO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;// 主键

    private String name;// 名称

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
