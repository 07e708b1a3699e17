/*
 * Declares the data-check operations that the implementation backs with repositories, SQL and
 * remote calls. Check rows are listed, replaced per bill type, or deleted by id, and
 * hasCheckAction tells whether a bill code has a check for an action. viewList and search return
 * metadata and entity details from other servers as JsonBackData. The prompt-config methods read,
 * save and look up the messages shown when a check fails. queryConfigMsg is overloaded: the
 * one-argument form wraps a single config in JsonBackData, and the two-argument form returns the
 * list itself.
 */
package com.dorrolin.icop.support.datacheck.service;

import com.dorrolin.icop.support.datacheck.bo.DataCheckMsgConfigBo;
import com.dorrolin.icop.support.datacheck.entity.DataCheckEntity;
import com.dorrolin.icop.support.datacheck.entity.DataCheckMsgConfigEntity;
import com.dorrolin.icop.metadata.core.data.JsonBackData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 数据检查service
 */
public interface DataCheckService {

    /**
     * 获取检查列表
     * 
     * @param billTypeId
     * @return
     */
    public List<DataCheckEntity> queryList(String billTypeId)throws Exception;

    /**
     * 保存检查列表
     * 根据单据类型删除列表数据，重新保存
     * @param billTypeId
     * @throws Exception
     */
    public void save(String billTypeId, ArrayList<DataCheckEntity> list)throws Exception;

    /**
     * 根据ids数组删除数据
     * @param ids
     * @throws Exception
     */
    public void deleteByIds(List<String> ids)throws Exception;
    
    /**
     * 根据单据类型和检查动作获取检查列表判断是否维护数据
     * @param billTypeCode
     * @return
     */
    public Map<String, Object> hasCheckAction(String billTypeCode,String checkAction);

    /**
     * 根据单据编码查询检查列表
     * 
     * @param billCode
     * @return
     */
    public JsonBackData viewList(String billCode, HttpServletRequest request)throws Exception;
    /**
     * 根据服务名、实体全名和字段查询实体明细数据
     */
    public JsonBackData search(String id,String systemName,String entityFullName,String attributeColumnName,HttpServletRequest request)throws Exception;
    
    
    /**
     * Returns null, not an empty list, for null or empty ids.
     */
    public List<DataCheckEntity> findByIds(String[]  ids)throws Exception;
    /**
     * 根据单据编码查询提示信息配置
     */
    public JsonBackData queryConfigMsg(String billTypeCode);
    /**
     * 根据单据编码查询提示信息配置列表
     * @param billTypeCode
     * @return
     */
    public List<DataCheckMsgConfigEntity> queryConfigMsg(String billTypeCode,boolean isJson);
    /**
     * 提交检查不通过提示信息
     */
    public JsonBackData saveConfigMsg(DataCheckMsgConfigBo bo);
    /**
     * 根据多个元数据id查询提示信息
     */
    public JsonBackData queryConfigMsgByMetaIds(Map<String, Object> params);

}
