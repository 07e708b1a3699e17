/*
 * Serializable pairing of a staff record's id, code and name with a user id and name, a staff
 * name, the company and a property string. The class is also its own Spring RowMapper, so query
 * code can pass an instance to turn result rows into new objects of this type.
 */
package com.dorrolin.icop.permission.role.vo;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;

/**
 * 人员关联用户
 */
public class StaffRelationUserVO implements Serializable, RowMapper<StaffRelationUserVO> {
	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String name;
	private String userId;
	private String userName;
	private String staffName;
	private String companyId;
	private String companyName;
	/**
	 * Kept as a String, unlike UserRelationRoleVO, whose property setter turns any object into its
	 * text.
	 */
	private String property;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	/** Maps a row by its column labels (id, groupCode, ...) to the properties of the same name. */
	@Override
	public StaffRelationUserVO mapRow(ResultSet rs, int rowNum) throws SQLException {
		// Builds a fresh BeanPropertyRowMapper for each row, so every call returns a new object
		// and leaves the mapper instance untouched; labels such as user_name also match userName.
		return BeanPropertyRowMapper.newInstance(StaffRelationUserVO.class).mapRow(rs, rowNum);
	}

}
