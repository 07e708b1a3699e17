/*
 * Declares the bill type operations: paged queries with optional search text, save, lookups,
 * deletion, a code-existence check, a module-code lookup and a tree build. Results are BillTypeBO,
 * which adds nothing to BillTypeEntity.
 */
package com.dorrolin.icop.support.billtype.service;

import com.dorrolin.icop.support.billtype.bo.BillTypeBO;
import com.dorrolin.icop.support.pub.vo.TreeNodeVO;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Every method declares throws Exception, so callers must catch or propagate checked exceptions.
 * checkCodeExist takes an id together with the code, which matches the repository's id-excluding
 * count.
 */
public interface BillTypeService {

    /**
     * 查询分页
     *
     * @param pageable
     * @return
     */
    Page<BillTypeBO> queryListByModule(Pageable pageable,String moduleId, String searchText) throws Exception;


    /**
     * 查询分页
     *
     * @param pageable
     * @return
     */
    Page<BillTypeBO> queryListByProduct(Pageable pageable,String productId, String searchText) throws Exception;

    /**
     * 查询分页
     *
     * @param pageable
     * @return
     */
    Page<BillTypeBO> queryAll(Pageable pageable, String searchText) throws Exception;


    /**
     * 保存单据类型
     */
    void save(BillTypeBO bo) throws Exception;

    /**
     * 根据单据类型编码获取单据类型对象。
     */
    BillTypeBO findByCode(String billTypeCode)throws Exception;

    /**
     * 根据单据类型id list获取单据类型对象。
     */
    List<BillTypeBO> findByIds(List<String> billTypeIds)throws Exception;

    /**
     * 根据组id获取单据类型对象。
     */
    List<BillTypeBO> findByModuleId(String moduleId)throws Exception;

    /**
     * 查询全部单据类型对象。
     */
    List<BillTypeBO> queryAll()throws Exception;

    /**
     * 根据单据类型ID list 删除单据类型
     * @param ids
     */
    void deleteByIds(List<String> ids) throws  Exception;

    /**
     * 校验单据类型编码是否存在
     */
    boolean checkCodeExist(String id, String billCode) throws Exception;

    /**
     * 查询出单据类型对应的组编码。
     */
    String findModuleCodeByBillType(String billTypeCode)throws Exception;

    /**
     * 单据类型树
     */
    List<TreeNodeVO> getBillTypeTree(boolean codeAsKey,boolean moduleNodeSelectable,boolean showEmptyModule) throws Exception;

}
