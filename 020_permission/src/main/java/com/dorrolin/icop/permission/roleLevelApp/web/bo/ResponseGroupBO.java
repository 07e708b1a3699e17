/*
 * Acts both as a tree node for an app group and as a Spring RowMapper that builds those nodes from
 * query rows. mapRow copies seven named columns into a fresh instance, including id and innercode
 * on the SuperTreeVO base. Because the type extends SuperTreeVO, the mapped list fits
 * TreeUtil.getTree, which nests nodes by innercode.
 */
package com.dorrolin.icop.permission.roleLevelApp.web.bo;

import com.dorrolin.icop.base.vo.tree.SuperTreeVO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 角色级别已授权的应用分组 (树节点), read from the columns appGroupName, appGroupCode, innercode,
 * appGroupOrder, userName and authTime.
 */
public class ResponseGroupBO extends SuperTreeVO implements RowMapper<ResponseGroupBO> {
	private static final long serialVersionUID = 1L;

	private String groupCode;
	private String groupName;
	private String groupOrder;
	private String userName;
	private String authTime;

	/**
	 * Returns a new object per row instead of filling this one, so one mapper instance can serve
	 * any number of rows; a missing column label makes getString throw SQLException.
	 */
	@Override
	public ResponseGroupBO mapRow(ResultSet rs, int rowNum) throws SQLException {
		ResponseGroupBO bo = new ResponseGroupBO();
		bo.setId(rs.getString("id"));
		bo.setGroupCode(rs.getString("appGroupCode"));
		bo.setGroupName(rs.getString("appGroupName"));
		bo.setInnercode(rs.getString("innercode"));
		bo.setGroupOrder(rs.getString("appGroupOrder"));
		bo.setUserName(rs.getString("userName"));
		bo.setAuthTime(rs.getString("authTime"));
		return bo;
	}

	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupOrder() {
		return groupOrder;
	}

	public void setGroupOrder(String groupOrder) {
		this.groupOrder = groupOrder;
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
}
