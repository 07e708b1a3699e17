/*
 * Reads through raw SQL which apps a role holds in a tenant, the button groups granted for each
 * app, and the app groups those apps belong to. Rows become DTOs through BeanPropertyRowMapper,
 * which matches column aliases such as appId and appName to DTO properties.
 */
package com.dorrolin.icop.permission.role.repository.impl;

import com.dorrolin.icop.permission.app.dto.AppGroupDto;
import com.dorrolin.icop.permission.role.dto.RoleAppBtnDto;
import com.dorrolin.icop.permission.role.repository.RoleAppBtnExtendDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class RoleAppBtnExtendDaoImpl implements RoleAppBtnExtendDao {
	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Override
	public List<RoleAppBtnDto> getRoleAppBtnDtoByRoleId(String roleId, String tenantId) {
		// The state column is a correlated subquery: group_concat joins the btn_group_id of every
		// non-deleted button row for this role and app into one comma-separated string, e.g.
		// "g1,g2", or null when none exist; distinct folds the duplicate rows that the left join
		// on sm_role_app_btn b produces per button row.
		String sql = " select distinct o.id as appId, o.name as appName,o.group_id as appGroupId, ";
		sql += " ( ";
		sql += "\t select group_concat(a.btn_group_id SEPARATOR ',') state ";
		sql += "\t from sm_role_app_btn a ";
		sql += "\t where a.dr=0 and a.role_id = ? and a.app_id = o.id ";
		sql += ") as state ";
		sql += "from sm_app o ";
		sql += "inner join sm_role_app a on o.id = a.app_id and a.dr = 0 ";
		sql += "left join sm_role_app_btn b on b.app_id = o.id and b.dr = 0 ";
		sql += "where o.dr = 0 and a.role_id = ? and o.tenant_id=?";
		// The arguments follow placeholder order: roleId for the subquery, roleId again for
		// a.role_id, then tenantId.
		List<RoleAppBtnDto> result = jdbcTemplate.query(sql, new Object[]{roleId,roleId,tenantId},
				BeanPropertyRowMapper.newInstance(RoleAppBtnDto.class));
		return result;
	}

	@Override
	public List<AppGroupDto> getAppGroupByRoleId(String roleId,String tenantId) {
		// The left join on sm_app_group yields a row with null id and name for an app whose group
		// is missing or deleted, and distinct gives one row per group however many apps share it.
		String sql = " select distinct c.id,c.group_name as name ";
		sql += " from sm_app o ";
		sql += "inner join sm_role_app a on o.id = a.app_id and a.dr=0 ";
		sql += "left join sm_app_group c on o.group_id = c.id and c.dr=0 ";
		sql += "where o.dr=0 and a.role_id=? and o.tenant_id=?";
		List<AppGroupDto> result= jdbcTemplate.query(sql,new Object[]{roleId,tenantId},BeanPropertyRowMapper.newInstance(AppGroupDto.class));
		return result;
	}

}
