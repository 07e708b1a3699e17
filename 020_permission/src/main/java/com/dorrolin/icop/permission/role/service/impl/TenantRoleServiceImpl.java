/*
 * Looks up roles and user-role links in sm_role and sm_role_user_relation through JdbcTemplate,
 * reading only rows with dr=0, and adds a user-role link. addRoleUserRel first calls
 * findUserRoleByID and inserts only when that returns null, so a repeated call returns the stored
 * link instead of writing a second row. The check and the insert run inside the same
 * @Transactional method. Both lookups return null when no row matches.
 */
package com.dorrolin.icop.permission.role.service.impl;

import com.dorrolin.icop.permission.role.service.ITenantRoleService;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.permission.role.vo.UserRelationRoleVO;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service("tenantRoleService")
public class TenantRoleServiceImpl implements ITenantRoleService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Override
	public RoleVO findRoleByCode(String roleCode) {
		Assert.notNull(roleCode);
		// A null company leaves out the company filter, so this form matches role_code alone
		// across every company.
		return findRoleByCode(roleCode, null);
	}

	@Override
	public RoleVO findRoleByCode(String roleCode, String companyId) {

		Assert.notNull(roleCode);
		StringBuilder sql = new StringBuilder();
		sql.append("select id,role_name roleName ,role_code roleCode from sm_role where dr=0 ");
		sql.append(" and role_code=? ");
		Object[] obj = null;
		// A null or blank companyId drops the company condition. The parameter array is sized to
		// match the placeholders: two values with the filter, one without.
		if (StringUtils.isNotBlank(companyId)) {
			sql.append(" and company_id=? ");
			obj = new Object[] { roleCode, companyId };
		} else {
			obj = new Object[] { roleCode };
		}
		// This MySQL-style limit keeps only the first matching row, so duplicate role codes give
		// one result instead of a multiple-rows error from queryForObject.
		sql.append(" limit 0,1");
		RoleVO vo = null;
		// No match makes queryForObject throw, and that ends as a null return; other failures
		// propagate.
		try {
			vo = (RoleVO) jdbcTemplate.queryForObject(sql.toString(), obj, new BeanPropertyRowMapper(RoleVO.class));
		} catch (EmptyResultDataAccessException e) {
			e.printStackTrace();
		}
		return vo;
	}

	@Override
	public UserRelationRoleVO findUserRoleByID(String roleId, String userId) {
		StringBuilder sql = new StringBuilder();
		sql.append("select id,user_id userId,role_id roleId,source from sm_role_user_relation where dr=0 ");
		sql.append(" and role_id=? and user_id=? limit 0,1");

		UserRelationRoleVO vo = null;
		// The limit keeps duplicated links to one row. Zero rows end as null here; any other
		// failure propagates.
		try {
			vo = (UserRelationRoleVO) jdbcTemplate.queryForObject(sql.toString(), new Object[] { roleId, userId },
					new BeanPropertyRowMapper(UserRelationRoleVO.class));
		} catch (EmptyResultDataAccessException e) {
			e.printStackTrace();
		}
		return vo;
	}

	@Override
	@Transactional
	public UserRelationRoleVO addRoleUserRel(String userId, String roleId, String source, String tenantId)
			throws Exception {
		UserRelationRoleVO vo = findUserRoleByID(roleId, userId);
		if (vo == null) {
			// creationtime and lastmodifiedtime get the same local-time string, formatted to whole
			// seconds.
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			String id=UUID.randomUUID().toString();
			StringBuilder sql = new StringBuilder();
			sql.append("insert into sm_role_user_relation(id,role_id,user_id,tenant_id,source,dr,creationtime,lastmodifiedtime)");
			sql.append(" values(?,?,?,?,?,?,?,?)");
				jdbcTemplate.update(sql.toString(), new PreparedStatementSetter() {

					@Override
					public void setValues(PreparedStatement ps) throws SQLException {
						ps.setString(1, id);
						ps.setString(2, roleId);
						ps.setString(3, userId);
						ps.setString(4, tenantId);
						ps.setString(5, source);
						// dr is written as 0, the value both lookups filter on, so
						// findUserRoleByID sees the new row at once.
						ps.setInt(6, 0);
						ps.setString(7, time);
						ps.setString(8, time);
					}
				});
				// The returned object is built from the values just bound, not read back from the
				// table. tenantId is not part of it.
				vo=new UserRelationRoleVO(id,source,roleId,userId);
		}
		return vo;
	}

}
