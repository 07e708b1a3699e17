/*
 * Serializable record of a role granted to a company, extending SuperVO with the role, the
 * company's code, name, property and organization type, a layout flag, the granting user and time,
 * and the tenant. The class also acts as a Spring JDBC RowMapper for its own type, so an instance
 * can be passed as the mapper and each mapped row becomes a fresh object.
 */
package com.dorrolin.icop.permission.role.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;

/**
 * 角色与组织关系
 */
public class CompanyRelationRoleVO extends SuperVO implements Serializable, RowMapper<CompanyRelationRoleVO> {
	private static final long serialVersionUID = 1L;

	private String roleId;
	private String roleName;
	private String companyId;
	private String companyCode;
	private String companyName;
	private Integer companyProperty;
	/**
	 * An Integer here, whereas LayoutRelCompanyVO keeps orgType as a String, so values moving
	 * between the two types need conversion.
	 */
	private Integer orgType;
	private String isUsedForLayout;
	private String userId;
	private String userName;
	private String authTime;
	private String tenantId;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public Integer getCompanyProperty() {
		return companyProperty;
	}

	public void setCompanyProperty(Integer companyProperty) {
		this.companyProperty = companyProperty;
	}

	public Integer getOrgType() {
		return orgType;
	}

	public void setOrgType(Integer orgType) {
		this.orgType = orgType;
	}

	public String getIsUsedForLayout() {
		return isUsedForLayout;
	}

	public void setIsUsedForLayout(String isUsedForLayout) {
		this.isUsedForLayout = isUsedForLayout;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAuthTime() {
		return authTime;
	}

	public void setAuthTime(String authTime) {
		this.authTime = authTime;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	/** Maps a row by its column labels (id, groupCode, ...) to the properties of the same name. */
	@Override
	public CompanyRelationRoleVO mapRow(ResultSet rs, int rowNum) throws SQLException {
		// A new BeanPropertyRowMapper is built on every call and returns a new
		// CompanyRelationRoleVO, so the instance used as the mapper is never filled. Column labels
		// such as company_id also match companyId through underscore conversion, and columns with
		// no matching property are skipped.
		return BeanPropertyRowMapper.newInstance(CompanyRelationRoleVO.class).mapRow(rs, rowNum);
	}

}
