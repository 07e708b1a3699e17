/*
 * Stands in for the tenancy server's ITenantEnterpriseService (租户企业信息): reads the enterprises
 * from the table tenant_enterprise of the program's database, the table that 020_permission reads
 * too. Only the members that 028_usercenter calls are served.
 */
package com.dorrolin.icop.stubs.tenancy;

import com.dorrolin.icop.stubs.NotServed;
import com.dorrolin.icop.tenancy.api.enterprise.service.ITenantEnterpriseService;
import com.dorrolin.icop.tenancy.api.enterprise.vo.TenantEnterpriseVO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class TenantEnterpriseServiceStub implements ITenantEnterpriseService {

    private static final String SELECT = "SELECT id, tenant_id, enterprise_code, enterprise_name, enterprise_status FROM tenant_enterprise WHERE dr = 0 AND ";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public TenantEnterpriseVO getEnterpriseById(String id) {
        return first(SELECT + "id = ?", id);
    }

    @Override
    public TenantEnterpriseVO findByTenantId(String id) {
        return first(SELECT + "tenant_id = ?", id);
    }

    private TenantEnterpriseVO first(String sql, String arg) {
        List<TenantEnterpriseVO> list = jdbcTemplate.query(sql, new BeanPropertyRowMapper<>(TenantEnterpriseVO.class), arg);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<TenantEnterpriseVO> findEnterprisesByIds(List<String> ids) { throw NotServed.error(); }

    @Override
    public TenantEnterpriseVO saveTenantEnterprise(TenantEnterpriseVO enterpriseVO) { throw NotServed.error(); }
}
