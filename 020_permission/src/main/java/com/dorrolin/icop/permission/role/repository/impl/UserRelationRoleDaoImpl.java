/*
 * Reads staff-to-user links for a tenant and a user's roles with plain SQL on JdbcTemplate. The
 * list query and the count query share the same from-and-join text and append the same
 * caller-supplied tail, so a count matches its list when both receive the same lastSql and
 * tenantId.
 */
package com.dorrolin.icop.permission.role.repository.impl;

import com.dorrolin.icop.permission.role.dto.RoleUserDto;
import com.dorrolin.icop.permission.role.repository.StaffUserDao;
import com.dorrolin.icop.permission.role.vo.StaffRelationUserVO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * 员工关联用户操作
 *
 */
@Repository
public class UserRelationRoleDaoImpl implements StaffUserDao {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public List<StaffRelationUserVO> refSearchUserRelStaff(String lastSql,String tenantId) {
        // Staff are narrowed to the tenant in a derived table first; the left join keeps staff
        // with no linked user (userid and username come back null) and matches a user only when
        // is_user is 1.
        String sql = "select bu.id userid,bu.name username,bs.name staffname from (select * from bd_staff where tenant_id=?) as bs " +
                " left join bd_user as bu on bs.is_user=1 and bu.id=bs.userid";
        // lastSql is appended verbatim right after the join, so it must begin with its own space
        // and keyword; an empty string adds nothing.
        if(!"".equals(lastSql)){
            sql += lastSql;
        }
        // The StaffRelationUserVO instance is passed in the row-mapper position, and tenantId
        // fills the single placeholder.
        List<StaffRelationUserVO> query = jdbcTemplate.query(sql, new StaffRelationUserVO(), tenantId);
        return query;
    }

    @Override
    public long refCount(String lastSql,String tenantId) {
        String sql = "select count(*) from (select * from bd_staff where tenant_id=?) as bs " +
                " left join bd_user as bu on bs.is_user=1 and bu.id=bs.userid";
        if(!"".equals(lastSql)){
            sql += lastSql;
        }
        // Counts rows over the same join and tail, returned as a Long.
        return jdbcTemplate.queryForObject(sql,Long.class,tenantId);

    }

    public List<RoleUserDto> getRolesByUserId(String userId,String tenantId) {
    		// A role is returned only when both the relation row and the role row have dr = 0; the
    		// tenant filter applies to the relation table.
    		String sql ="select sr.role_name, sr.id role_id, rur.user_id from sm_role_user_relation as rur "+
    		" inner join sm_role  as sr "+ 
    		" on  rur.role_id = sr.id "+ 
    		" and rur.user_id= ?"+
    		" and rur.tenant_id=?"+
    		" and rur.dr= 0"+
    		" and sr.dr = 0;  ";
    	List<RoleUserDto> result = jdbcTemplate.query(sql, new Object[]{userId,tenantId},
				BeanPropertyRowMapper.newInstance(RoleUserDto.class));
        return result;

    }


}
