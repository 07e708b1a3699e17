/*
 * Stands in for the share server's DefdocAPIService (自定义档案): reads the defdoc entries from the
 * table share_defdoc of the program's database. Only getDefdoc, which 020_permission calls, is served.
 */
package com.dorrolin.icop.stubs.share;

import com.dorrolin.icop.share.api.bo.DefdocAPIBO;
import com.dorrolin.icop.share.api.service.DefdocAPIService;
import com.dorrolin.icop.stubs.NotServed;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class DefdocAPIServiceStub implements DefdocAPIService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public DefdocAPIBO getDefdoc(String id) {
        List<DefdocAPIBO> list = jdbcTemplate.query("SELECT id, name FROM share_defdoc WHERE id = ? AND dr = 0",
                new BeanPropertyRowMapper<>(DefdocAPIBO.class), id);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * This member and every member below it throw whatever NotServed.error() builds instead of
     * querying share_defdoc, so a caller of any of them fails here, where the share server's
     * DefdocAPIService answers the query.
     */
    @Override
    public List<DefdocAPIBO> queryDefDocByListCode(String listId, String domain) { throw NotServed.error(); }

    @Override
    public List<String> queryDefDocIdsByID(String id, String domain) { throw NotServed.error(); }

    @Override
    public List<DefdocAPIBO> queryDefdocByDocCode(String parentCode, String code, String domain) { throw NotServed.error(); }

    @Override
    public Map<String, DefdocAPIBO> queryDefdocBatchByIds(List<String> ids) { throw NotServed.error(); }

    @Override
    public List<DefdocAPIBO> getListByDefdocListCode(String defdocListCode, String domain) { throw NotServed.error(); }

    @Override
    public String queryDefdocIdByCode(String code, String listId) { throw NotServed.error(); }

    @Override
    public Map<String, String> queryDefdocIdsByCodes(String locationListCode, List<String> locationCodes) { throw NotServed.error(); }

    @Override
    public DefdocAPIBO queryDefdocByCode(String defdocListCode, String defdocCode) { throw NotServed.error(); }

    @Override
    public List<DefdocAPIBO> queryDefdocListByCodeAndDataparams(String defdocListCode, Map<String, Object> dataParams) { throw NotServed.error(); }

    @Override
    public Map<String, List<DefdocAPIBO>> queryDefdocByTypeCodeAndNames(String defdocTypeCode, List<String> names) { throw NotServed.error(); }
}
