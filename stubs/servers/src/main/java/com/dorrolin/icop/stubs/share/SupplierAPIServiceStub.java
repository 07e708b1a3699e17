/*
 * Stands in for the share server's SupplierAPIService (供应商): reads the suppliers from the table
 * share_supplier of the program's database. Only querySupplierById, which 028_usercenter calls, is served.
 */
package com.dorrolin.icop.stubs.share;

import com.dorrolin.icop.share.api.bo.ExtendAggVO;
import com.dorrolin.icop.share.api.bo.SupplierAggVO;
import com.dorrolin.icop.share.api.bo.SupplierCategoryVO;
import com.dorrolin.icop.share.api.bo.SupplierVO;
import com.dorrolin.icop.share.api.service.SupplierAPIService;
import com.dorrolin.icop.stubs.NotServed;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class SupplierAPIServiceStub implements SupplierAPIService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** The aggregate carries the supplier record alone; null when no supplier has the id. */
    @Override
    public SupplierAggVO querySupplierById(String id) {
        List<SupplierVO> list = jdbcTemplate.query("SELECT id sup_id, sup_code, sup_name FROM share_supplier WHERE id = ? AND dr = 0",
                new BeanPropertyRowMapper<>(SupplierVO.class), id);
        if (list.isEmpty()) {
            return null;
        }
        SupplierAggVO agg = new SupplierAggVO();
        agg.setSupplierVO(list.get(0));
        return agg;
    }

    /**
     * This member and every member below it throw whatever NotServed.error() builds,
     * queryIdBySourceId included, so a caller fails here, where the share server's
     * SupplierAPIService answers the query.
     */
    @Override
    public String queryIdBySourceId(String sourceId) { throw NotServed.error(); }

    @Override
    public SupplierAggVO querySupplierByName(String name) { throw NotServed.error(); }

    @Override
    public Map<String, SupplierAggVO> querySupplierByNames(List<String> names) { throw NotServed.error(); }

    @Override
    public SupplierAggVO querySupplierByIdAndOrgId(String id, String orgId) { throw NotServed.error(); }

    @Override
    public Map<String, SupplierAggVO> querySupplierByIds(List<String> ids) { throw NotServed.error(); }

    @Override
    public Map<String, SupplierAggVO> querySupplierByIdsAndOrgId(List<String> ids, String orgId) { throw NotServed.error(); }

    @Override
    public boolean checkExist(String id, String orgId) { throw NotServed.error(); }

    @Override
    public Map<String, SupplierAggVO> insertBatch(SupplierAggVO[] supplierAggVOs) { throw NotServed.error(); }

    @Override
    public SupplierAggVO insert(SupplierAggVO supplierAggVO) { throw NotServed.error(); }

    @Override
    public boolean saveExtendDetail(ExtendAggVO supplierExtAgg, String csId) { throw NotServed.error(); }

    @Override
    public SupplierCategoryVO findCategoryByCode(String code) { throw NotServed.error(); }
}
