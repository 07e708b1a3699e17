/*
 * Maps one row of sm_role_auth_tpl_app, linking an authorization template to an app, a button or
 * an app group by id; the id and other shared columns come from AbsIdEntity.
 */
package com.dorrolin.icop.permission.roleauthtpl.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

//用户授权模板和应用的关系表
@Entity
@Table(name = "sm_role_auth_tpl_app")
public class RoleAuthTplAppEntity extends AbsIdEntity {
    private static final long serialVersionUID = 1L;
    @Column(name = "tpl_id")
    String tplId;
    @Column(name ="app_id")
    String appId;
    /**
     * RoleAuthTplAppDao.deleteRoleAuthTplAppByAppIdOrBtnId matches its id list against this column
     * as well as app_id and app_group_id.
     */
    @Column(name ="btn_id")
    private String btnId;
    @Column(name ="app_group_id")
    private String appGroupId;
   

    public String getAppGroupId() {
		return appGroupId;
	}

	public void setAppGroupId(String appGroupId) {
		this.appGroupId = appGroupId;
	}

	public String getBtnId() {
        return btnId;
    }

    public void setBtnId(String btnId) {
        this.btnId = btnId;
    }

    public String getTplId() {

        return tplId;
    }

    public void setTplId(String tplId) {
        this.tplId = tplId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

}
