/*
 * Holds organization data for one node of a tree, on top of the tree fields inherited from
 * SuperTreeVO, and renders the node with its subtree as JSON-like text. toString joins the fields
 * inline and then recurses into the children through each child's own toString, so the nesting of
 * the output follows the tree.
 */
package com.dorrolin.icop.context.bo;

import com.dorrolin.icop.base.vo.tree.SuperTreeVO;
import com.dorrolin.icop.orgcenter.orgcenter.vo.OrgCenterVO;

import java.util.Date;

public class OrgCenterBO extends SuperTreeVO {

    private static final long serialVersionUID = -9170166734772590997L;

    private String orgFunId;
    /**
     * These two are protected while the other fields are private, so subclasses can read them
     * directly.
     */
    protected String orgCode;
    protected String orgName;
    private String orgShName;
    private String orgType;
    /**
     * Primitive, so an unset value reads 0 rather than null; toString prints it inside quotes.
     */
    private int enabled;
    private String pid;
    /**
     * venddate is a Date while vstartdate is a String, so the two print in different forms.
     */
    private Date venddate;
    private String vid;
    private String vname;
    private String vno;
    private String vstartdate;
    private String srcId;
    /**
     * Boxed, so it may be null; it is not part of the toString output.
     */
    private Integer orderNum;
    private String parent_id;
    private int levelType;
    private String pname;
    /**
     * Boxed flag that stays null until set; like pname, levelType and parent_id, toString does not
     * write it.
     */
    private Boolean isLeaf;

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public int getLevelType() {
        return levelType;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getOrgFunId() {
        return orgFunId;
    }

    public void setOrgFunId(String orgFunId) {
        this.orgFunId = orgFunId;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgShName() {
        return orgShName;
    }

    public void setOrgShName(String orgShName) {
        this.orgShName = orgShName;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public Date getVenddate() {
        return venddate;
    }

    public void setVenddate(Date venddate) {
        this.venddate = venddate;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getVno() {
        return vno;
    }

    public void setVno(String vno) {
        this.vno = vno;
    }

    public String getVstartdate() {
        return vstartdate;
    }

    public void setVstartdate(String vstartdate) {
        this.vstartdate = vstartdate;
    }

    public String getSrcId() {
        return srcId;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    @Override
    public String toString() {
        // Every value is wrapped in quotes, numbers and dates included, and is inserted as it is,
        // so a null field prints as the word null inside quotes and a Date prints in Date.toString
        // form.
        String result = "{\"key\": "
                + "\"" + id + "\"" + ", "
                + "\"orgFunId\" : \"" + orgFunId + "\", "
                + "\"orgCode\" : \"" + orgCode + "\", "
                + "\"orgName\" : \"" + orgName + "\", "
                + "\"orgShName\" : \"" + orgShName + "\", "
                + "\"orgType\" : \"" + orgType + "\"," + "\"srcId\":\"" + srcId + "\","
                + "\"enabled\" : \"" + enabled + "\", "
                + "\"innercode\" : \"" + innercode + "\", "
                + "\"vid\" : \"" + vid + "\", "
                + "\"vname\" : \"" + vname + "\", "
                + "\"creationtime\" : \"" + getCreationTimestamp() + "\", "
                + "\"vno\" : \"" + vno + "\", "
                + "\"lastmodifiedtime\" : \"" + getModificationTimestamp() + "\", "
                + "\"dr\" : \"" + dr + "\", "
                + "\"pid\" : \"" + pid + "\"," + "\"vstartdate\":\"" + vstartdate + "\","
                + "\"venddate\":\"" + venddate + "\","
                + "\"selectable\" : \"" + selectable + "\"";
        // Children are appended only when there are some, so a leaf produces no children key at
        // all.
        if(getChildren().size() != 0) {
            result+= ", \"children\" : [";
            for (int i=0; i<getChildren().size(); i++) {
                // Each child must be an OrgCenterVO or the cast throws ClassCastException; a comma
                // follows every child.
                result += ((OrgCenterVO)getChildren().get(i)).toString() + ",";
            }
            // Drops the comma after the last child, so with two children the text c1,c2, becomes
            // c1,c2 before the bracket closes.
            result = result.substring(0, result.length()-1);
            result+= "]";
        }
        result+="}";
        return result;
    }

    /**
     * @return isLeaf
     */
    public Boolean getIsLeaf() {
        return isLeaf;
    }

    /**
     * @param isLeaf 要设置的 isLeaf
     */
    public void setIsLeaf(Boolean isLeaf) {
        this.isLeaf = isLeaf;
    }


}
