/*
 * Extends RoleLevelAuthTplPositionVO with the position dictionary code and name as plain
 * getter/setter pairs; unlike the role fields in the sibling template objects, these carry no
 * @Column or @DisplayText.
 */
package com.dorrolin.icop.permission.roleleveltpl.web.bo;

import com.dorrolin.icop.permission.roleleveltpl.vo.RoleLevelAuthTplPositionVO;

public class RoleLevelAuthTplPositionBO extends RoleLevelAuthTplPositionVO {

    private static final long serialVersionUID = 5565333101795885937L;

    /**
     *岗位编码
     */
    private String positionDicCode;
    /**
     *岗位名称
     */
    private String positionDicName;

    public String getPositionDicCode() {
        return positionDicCode;
    }

    public void setPositionDicCode(String positionDicCode) {
        this.positionDicCode = positionDicCode;
    }

    public String getPositionDicName() {
        return positionDicName;
    }

    public void setPositionDicName(String positionDicName) {
        this.positionDicName = positionDicName;
    }
}
