/*
 * Maps one row of sm_role_pos_dic, linking a role id to a position dictionary id and storing an
 * authorizer string beside them. The id and the dr flag that RoleAndPositionDictionaryDao filters
 * and updates are inherited from AbsIdEntity, since this class declares neither.
 */
package com.dorrolin.icop.permission.role.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 角色和小组的关联关系表
 *
 */
@Entity
@Table(name = "sm_role_pos_dic")
public class RoleAndPositionDictionaryEntity extends AbsIdEntity implements Serializable {
	private static final long serialVersionUID = 8735882183216433679L;

	@Column(name = "role_id")
    private String roleId;
    
    /**
     * Holds the id as a plain string rather than a JPA relation, so no join or cascade applies.
     */
    @Column(name = "position_dictionary_id")
    private String positionDictionaryId;
    
    @Column(name = "authorizer")
    private String authorizer;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getPositionDictionaryId() {
		return positionDictionaryId;
	}

	public void setPositionDictionaryId(String positionDictionaryId) {
		this.positionDictionaryId = positionDictionaryId;
	}

	public String getAuthorizer() {
		return authorizer;
	}

	public void setAuthorizer(String authorizer) {
		this.authorizer = authorizer;
	}
}
