/*
 * Reads, through plain JDBC, every live button group together with the comma-joined names of the
 * buttons linked to it for one app and tenant.
 */
package com.dorrolin.icop.permission.app.repository.impl;

import com.dorrolin.icop.permission.app.dto.BtnGroupRelationDto;
import com.dorrolin.icop.permission.app.repository.BtnGroupRelationExtendDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class BtnGroupRelationExtendDaoImpl implements BtnGroupRelationExtendDao {
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public List<BtnGroupRelationDto> findBtnGroupRelationDtoByAppId(String appId,String tenantId) {
        // The LEFT JOIN keeps button groups that have no relation for this app, and for those
        // groups btnNames and appId come back null. The column aliases match the property names
        // that BeanPropertyRowMapper fills. GROUP_CONCAT is MySQL-specific.
        String sql = "SELECT " +
                "t.id btnGroupId, " +
                "t.name groupName, " +
                "A.btn_name btnNames, " +
                "A.app_id appId " +
                "FROM " +
                "sm_btn_group t " +
                "LEFT JOIN ( " +
                "SELECT " +
                "GROUP_CONCAT(b.name SEPARATOR ',') btn_name, " +
                "r.app_id app_id, " +
                "r.btn_group_id group_id " +
                "FROM " +
                "sm_btn_group_relation r " +
                "LEFT JOIN sm_btn_group g ON r.btn_group_id=g.id " +
                "LEFT JOIN sm_app_btn b ON r.btn_id=b.id " +
                "where b.dr = 0 and r.dr = 0 and r.app_id = ? and r.tenant_id=? " +
                "GROUP BY " +
                "r.btn_group_id " +
                ") A ON A.group_id=t.id " +
                "where t.dr = 0 ";
        // Binds appId to the first placeholder and tenantId to the second, in that order.
        List<BtnGroupRelationDto> result = jdbcTemplate.query(sql, new Object[]{appId,tenantId},
                BeanPropertyRowMapper.newInstance(BtnGroupRelationDto.class));
        return result;
    }
}
