/*
 * Declares the purchase-bill operations for combos: saving a bill, counting a tenant's purchase
 * records and paging them by page number and size, auditing a bill, and a Spring Data paged search
 * by tenant name and bill state.
 */
package com.dorrolin.icop.om.comborelation.service;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.om.comborelation.vo.ComboPurchaseBillVO;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

public interface IComboPurchaseBillService {

    public JSONObject saveComboBill(ComboPurchaseBillVO comboPurchaseBill);

    /**
     * 查询购买记录总数
     * @return
     */
    Long countComboPurchaseRecords (String tenantId);


    /**
     * 获取租户商品购买记录
     * @param pageNum
     * @param pageSize
     * @return
     */
    List<ComboPurchaseBillVO> getPageComboPurchaseRecords(String tenantId, int pageNum, int pageSize);

    /**
     * ParseException is a checked exception, so every caller must catch or declare it.
     */
    public Map<String,Object> auditPurchaseBill(ComboPurchaseBillVO comboPurchaseBillVO) throws ParseException;

    Page<ComboPurchaseBillVO> findPageState(PageRequest pageRequest, String tenantName, String billState);
}
