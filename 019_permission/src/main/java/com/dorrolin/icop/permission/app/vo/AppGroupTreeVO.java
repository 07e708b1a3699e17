/*
 * Represents an app group as a tree node carrying code, name, order, parent id and parent name,
 * tenant, and the apps in the group. It can also map a JDBC row into a new instance of itself
 * through Spring's BeanPropertyRowMapper.
 */
package com.dorrolin.icop.permission.app.vo;

import com.dorrolin.icop.base.vo.tree.SuperTreeVO;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;

/**
 * 应用分组树
 */
public class AppGroupTreeVO extends SuperTreeVO implements Serializable, RowMapper<AppGroupTreeVO> {
	/**
	 * Fixed serial version, so serialized instances stay compatible when fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String groupCode;
	private String groupName;
	private Integer groupOrder;
	/**
	 * The accessors are getpGroupId and setpGroupId, so JavaBeans introspection names the property
	 * pGroupId. BeanPropertyRowMapper then matches a column labelled pGroupId or p_group_id.
	 * Accessors named getPGroupId would instead give a property called PGroupId.
	 */
	private String pGroupId;
	private String pGroupName;
	private String tenantId;
	/**
	 * mapRow copies scalar column values, so this list of apps is attached afterwards through
	 * setAppVOS.
	 */
	private List<AppVO> appVOS;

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

	public Integer getGroupOrder() {
		return groupOrder;
	}

	public void setGroupOrder(Integer groupOrder) {
		this.groupOrder = groupOrder;
	}

	public String getpGroupId() {
		return pGroupId;
	}

	public void setpGroupId(String pGroupId) {
		this.pGroupId = pGroupId;
	}

	public String getpGroupName() {
		return pGroupName;
	}

	public void setpGroupName(String pGroupName) {
		this.pGroupName = pGroupName;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public List<AppVO> getAppVOS() {
		return appVOS;
	}

	public void setAppVOS(List<AppVO> appVOS) {
		this.appVOS = appVOS;
	}

	/** Maps a row by its column labels (id, groupCode, ...) to the properties of the same name. */
	@Override
	public AppGroupTreeVO mapRow(ResultSet rs, int rowNum) throws SQLException {
		// A new mapper and a new object are created for each row, so the instance this is called
		// on is neither filled nor changed.
		return BeanPropertyRowMapper.newInstance(AppGroupTreeVO.class).mapRow(rs, rowNum);
	}

}
