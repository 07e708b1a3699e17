/*
 * Holds a project's id and name as two text fields, both null until set; it is a plain holder with
 * no validation, so callers must check for null themselves.
 */
package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

/**
 * 项目: a project of the share server.
 */
public class ProjectBO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String projectId;// 项目pk

    private String projectName;// 项目名称

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

}
