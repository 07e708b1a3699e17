package com.dorrolin.icop.om.combo.service;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.om.combo.vo.ComboVO;

import java.util.List;
import java.util.Map;

/**
 * ComboService 接口
 *
 */
public interface IComboService {

    /**
     * 新增或编辑商品节点
     * @param combo
     * @return
     */
    JSONObject saveCombo(ComboVO combo);

    /**
     * 根据 ComboCode查询商品记录
     * @param comboCode
     * @return
     */
    ComboVO getByCode(String comboCode);

    /**
     * 根据code查询各个版本号的套餐
     * @param comboCode
     * @return
     */
    ComboVO queryByCode(String comboCode);


    /**
     * Takes the same key and filter map as the paged findAllByProperties below, so a caller can
     * get a total and one page from one set of filters.
     */
    long countByProperties(String key,Map<String, Object> params);

    List<ComboVO> findAllByProperties(String key,Map<String, Object> params,int pageNum,int pageSize);


    /**
     * 删除商品
     *
     * @param comboId
     * @return
     * @throws BusinessException
     */
    JSONObject delCombo(String comboId) throws BusinessException;

    /**
     * Separate from queryById, whose Javadoc says it leaves out structured info; nothing here
     * states what this one includes.
     */
    ComboVO getById(String comboId);

    /**
     * 返回combo(商品)信息（不包含结构化信息）
     *
     * @param comboId
     * @return
     */
    ComboVO queryById(String comboId);

    /**
     * 商品 发布/取消发布
     *
     * @param comboId
     * @return
     */
    JSONObject chagePublishState(String comboId, int isPublished);

    /**
     * 启用/禁用 商品节点
     *
     * @param comboId
     * @return
     */
    JSONObject changeComboState(String comboId, int state);


    /**
     * 修改商品节点排序
     *
     * @param comboId
     * @param sort
     * @return
     */
    JSONObject changeComboSort(String comboId, String sort);


    /**
     * 查询所有的combo
     */

    Map<Integer,String> queryComboType(String key);
    /**
     * Overload without a key or paging bounds; nothing in the signature limits how many combos
     * come back.
     */
    List<ComboVO>  findAllByProperties(Map<String, Object> params);


}
