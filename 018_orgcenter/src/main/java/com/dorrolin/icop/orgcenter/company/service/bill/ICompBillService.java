/*
 * Declares list, fetch, save, update and delete operations for company bill records by string id,
 * plus a lookup by company id.
 */
package com.dorrolin.icop.orgcenter.company.service.bill;

import com.dorrolin.icop.orgcenter.company.vo.bill.CompBillVO;

import java.util.List;

public interface ICompBillService {
    List<CompBillVO> getAllCompBill();

    CompBillVO getCompBill(String id);

    CompBillVO save(CompBillVO compBillVO);

    void del(String id);

    CompBillVO updateCompBill(CompBillVO compBillVO);

    CompBillVO getCompBillByCompanyId(String companyId);
}
