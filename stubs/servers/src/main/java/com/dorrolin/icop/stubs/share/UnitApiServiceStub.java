/*
 * Stands in for the share server's UnitApiService (计量单位): reads the units from the table
 * share_unit of the program's database. Only findIdsByCnNames, which 008_dataexchange calls, is served.
 */
package com.dorrolin.icop.stubs.share;

import com.dorrolin.icop.share.api.bo.UnitVO;
import com.dorrolin.icop.share.api.service.UnitApiService;
import com.dorrolin.icop.stubs.NotServed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class UnitApiServiceStub implements UnitApiService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** Each Chinese name maps to the id of the unit bearing it; a name no unit bears is left out. */
    @Override
    public Map<String, String> findIdsByCnNames(List<String> cnNameList) {
        Map<String, String> result = new HashMap<>();
        for (String cnName : cnNameList) {
            List<String> ids = jdbcTemplate.queryForList("SELECT id FROM share_unit WHERE cn_name = ? AND dr = 0", String.class, cnName);
            if (!ids.isEmpty()) {
                result.put(cnName, ids.get(0));
            }
        }
        return result;
    }

    @Override
    public UnitVO getById(String id) { throw NotServed.error(); }

    @Override
    public Map<String, UnitVO> getBatchByIds(List<String> identities) { throw NotServed.error(); }

    @Override
    public UnitVO findById(String id) { throw NotServed.error(); }

    @Override
    public List<UnitVO> findByIds(List<String> identities) { throw NotServed.error(); }

    @Override
    public Map<String, UnitVO> findUnitsByIds(List<String> identities) { throw NotServed.error(); }
}
