/*
 * JPA entity for sm_btn_group_relation, where each row ties one button (btn_id) to one button
 * group (btn_group_id) inside one app (app_id). The named query findAll loads every row with no dr
 * filter. AppBtnDao.getBtnsInBtnGroup reads the same table but keeps only rows with dr=0.
 */
package com.dorrolin.icop.permission.app.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * 按钮组与按钮关联关系
 */
@Entity
@Table(name = "sm_btn_group_relation")
@NamedQuery(name="BtnGroupRelationEntity.findAll", query="SELECT s FROM BtnGroupRelationEntity s")
public class BtnGroupRelationEntity extends AbsIdEntity implements Serializable{

	private static final long serialVersionUID = 5460655850497025224L;
	
    /**
     * id
     */
    @Override
    public String getId() {
        // Returns the id field inherited from AbsIdEntity unchanged, and the setter below assigns
        // it directly; neither override adds logic.
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }
    
    /**
     * 应用id
     */
    @Column(name="app_id")
    private String appId;
    
    /**
     * 按钮组id
     */
    @Column(name="btn_group_id")
    private String btnGroupId;
    
    /**
     * 按钮id
     */
    @Column(name="btn_id")
    private String btnId;
    
    
    
    public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getBtnGroupId() {
		return btnGroupId;
	}

	public void setBtnGroupId(String btnGroupId) {
		this.btnGroupId = btnGroupId;
	}

	public String getBtnId() {
		return btnId;
	}

	public void setBtnId(String btnId) {
		this.btnId = btnId;
	}
}
