/*
 * Holds one project summary as a serializable bean of eight String fields: function, investor, the
 * building, exploration, design and supervision units, and start and completion times. It has no
 * logic, so all values start null and are returned exactly as set.
 */
package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

public class ProjectProfileVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String projectFunction;// 项目功能

    private String investmentSubject;// 投资主体

    /**
     * The unit fields are plain Strings; nothing here links them to the organization records
     * carried in ProjectAggVO's orgList.
     */
    private String buildingUnit;// 建设单位

    private String explorationUnit;// 勘探单位

    private String designUnit;// 设计单位

    private String supervisionUnit;// 监理单位

    /**
     * Times are Strings with no enforced format, so comparing starttime with completiontime is
     * left to callers, and a completion earlier than the start is not rejected.
     */
    private String starttime;// 开始时间

    private String completiontime;// 完工时间

    public String getProjectFunction() {
        return projectFunction;
    }

    public void setProjectFunction(String projectFunction) {
        this.projectFunction = projectFunction;
    }

    public String getInvestmentSubject() {
        return investmentSubject;
    }

    public void setInvestmentSubject(String investmentSubject) {
        this.investmentSubject = investmentSubject;
    }

    public String getBuildingUnit() {
        return buildingUnit;
    }

    public void setBuildingUnit(String buildingUnit) {
        this.buildingUnit = buildingUnit;
    }

    public String getExplorationUnit() {
        return explorationUnit;
    }

    public void setExplorationUnit(String explorationUnit) {
        this.explorationUnit = explorationUnit;
    }

    public String getDesignUnit() {
        return designUnit;
    }

    public void setDesignUnit(String designUnit) {
        this.designUnit = designUnit;
    }

    public String getSupervisionUnit() {
        return supervisionUnit;
    }

    public void setSupervisionUnit(String supervisionUnit) {
        this.supervisionUnit = supervisionUnit;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getCompletiontime() {
        return completiontime;
    }

    public void setCompletiontime(String completiontime) {
        this.completiontime = completiontime;
    }

}
