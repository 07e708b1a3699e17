/*
 * Gathers a project's main record, its extension aggregate and three lists of child records into
 * one serializable object with no logic. Each part is set independently and may be null; no setter
 * checks that the child lists belong to the same project as projectBO, and lists are kept by
 * reference.
 */
package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;
import java.util.List;

public class ProjectAggVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private ProjectBO projectBO;// 主表

    private ExtendAggVO extendAggVO;// 扩展表

    private List<ProjectOrgVO> orgList;// 参建组织

    /**
     * A list even though one ProjectProfileVO already holds a whole summary; nothing here limits
     * it to a single entry.
     */
    private List<ProjectProfileVO> profileList;// 项目简介

    private List<ProjectInfoVO> infoList;// 项目信息

    public ProjectBO getProjectBO() {
        return projectBO;
    }

    public void setProjectBO(ProjectBO projectBO) {
        this.projectBO = projectBO;
    }

    public ExtendAggVO getExtendAggVO() {
        return extendAggVO;
    }

    public void setExtendAggVO(ExtendAggVO extendAggVO) {
        this.extendAggVO = extendAggVO;
    }

    public List<ProjectOrgVO> getOrgList() {
        return orgList;
    }

    public void setOrgList(List<ProjectOrgVO> orgList) {
        this.orgList = orgList;
    }

    public List<ProjectProfileVO> getProfileList() {
        return profileList;
    }

    public void setProfileList(List<ProjectProfileVO> profileList) {
        this.profileList = profileList;
    }

    public List<ProjectInfoVO> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<ProjectInfoVO> infoList) {
        this.infoList = infoList;
    }

}
