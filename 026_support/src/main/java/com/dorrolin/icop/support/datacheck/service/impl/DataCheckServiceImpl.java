/*
 * Implements the data-check service over two JPA repositories, a JDBC DAO and HTTP calls. Check
 * rows go through DataCheckJpaDao, while hasCheckAction and queryConfigMsgByMetaIds join
 * data_check, pub_bcr_billname and data_check_msgconfig in hand-written SQL. viewList maps a bill
 * code to its metadata id through BillTypeService and then asks the metadata server for details.
 * search asks a named service under the common base URL for an entity's detail rows. Both remote
 * calls expect JSON with success, backData and backMsg, and turn any other reply into a
 * BusinessException.
 */
package com.dorrolin.icop.support.datacheck.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.database.repository.dao.JdbcTemplateDao;
import com.dorrolin.icop.database.util.SqlBuilder;
import com.dorrolin.icop.refer.utils.ReferhHttpClientUtils;
import com.dorrolin.icop.support.billtype.bo.BillTypeBO;
import com.dorrolin.icop.support.billtype.service.BillTypeService;
import com.dorrolin.icop.support.datacheck.bo.DataCheckMsgConfigBo;
import com.dorrolin.icop.support.datacheck.bo.MsgConfigBo;
import com.dorrolin.icop.support.datacheck.entity.DataCheckEntity;
import com.dorrolin.icop.support.datacheck.entity.DataCheckMsgConfigEntity;
import com.dorrolin.icop.support.datacheck.repository.DataCheckJpaDao;
import com.dorrolin.icop.support.datacheck.repository.DataCheckMsgConfigDao;
import com.dorrolin.icop.support.datacheck.service.DataCheckService;
import com.dorrolin.icop.metadata.core.data.JsonBackData;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.transaction.Transactional;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * 数据检查 service实现
 */

@Service
public class DataCheckServiceImpl implements DataCheckService {
  
  /**
   * 日志
   */
  private static Log logger = LogFactory.getLog(DataCheckService.class);

    @Autowired
    private DataCheckJpaDao dataCheckJpaDao;
    @Autowired
    private DataCheckMsgConfigDao msgConfigDao;
    @Autowired
    private BillTypeService billTypeService;
    /** jdbc 数据库操作 **/
    @Autowired
    private JdbcTemplateDao jdbcTemplateDao;
    /** 元数据服务器地址 **/
    @Value("${icop.metadata.web.serverName}")
    private String metadataServer;
    /** 基础服务器地址 **/
    @Value("${common.baseurl}")
    private String commonBaseUrl;

    /**
     * A blank id gives null; otherwise the result is the rows for that bill type, possibly empty,
     * so callers must handle both cases.
     */
    @Override
    public List<DataCheckEntity> queryList(String billTypeId) throws Exception {
        if (StringUtils.isBlank(billTypeId)) {
            return null;
        }
        List<DataCheckEntity> result = null;
        result = dataCheckJpaDao.findByBillTypeId(billTypeId);
        return result;
    }

    /**
     * Both steps share one transaction, so the native delete and the save commit or roll back
     * together. A blank id returns without changing anything.
     */
    @Transactional
    @Override
    public void save(String billTypeId, ArrayList<DataCheckEntity> list) throws Exception {
        if (StringUtils.isBlank(billTypeId)) {
            return;
        }
        // The delete runs first, so rows of this bill type that are missing from list are dropped.
        // Saving first would let the delete remove the new rows whenever they carry this bill type
        // id.
        dataCheckJpaDao.deleteByBillTypeId(billTypeId);
        dataCheckJpaDao.save(list);
    }

    @Transactional
    @Override
    public void deleteByIds(List<String> ids) throws Exception {
        // Null or empty ids skip the query, so no empty IN list is sent.
        if (ids != null && !ids.isEmpty()) {
            dataCheckJpaDao.deleteByIds(ids);
        }
    }

    /**
     * Returns the first matching row as a map keyed by column name (bill_code, meta_data_id,
     * check_name, content_). When no check has this action, the result is null. There is no ORDER
     * BY, so when several rows match, the database picks the first.
     */
    @Override
    public Map<String, Object> hasCheckAction(String billTypeCode, String checkAction) {
        SqlBuilder sql = new SqlBuilder();
        sql.append(" SELECT ");
        sql.append("   b.bill_code, ");
        sql.append("   b.meta_data_id, ");
        sql.append("   d.check_name, ");
        sql.append("   msg.content_ ");
        sql.append(" FROM ");
        sql.append("   data_check d, ");
        sql.append("   pub_bcr_billname b ");
        // The LEFT JOIN keeps a check even when its bill code has no prompt config; content_ is
        // then null.
        sql.append("   LEFT JOIN `data_check_msgconfig` msg ");
        sql.append("     ON msg.`bill_type_code` = b.`bill_code` ");
        sql.append(" WHERE d.bill_type_id = b.bill_type_id ");
        sql.append("   AND b.bill_code = ? ");
        sql.append("   AND d.check_action = ? ");
        // The order must follow the placeholders: bill code first, then check action.
        Object[] param = {billTypeCode,checkAction};
        List<Map<String,Object>> result = jdbcTemplateDao.queryForList(sql.toString(), param);
        if(CollectionUtils.isNotEmpty(result)){
          return result.get(0);
        }else{
          return null;
        }
    }

    /**
     * Bad input (a blank code, an unknown bill, or a bill without metadata) comes back as backData
     * false with a message. Once the remote call is made, every failure is thrown as
     * BusinessException instead.
     */
    @Override
    public JsonBackData viewList(String billCode, HttpServletRequest request)throws Exception {
        JsonBackData backData = new JsonBackData();
        if (StringUtils.isBlank(billCode)) {
            backData.setBackData(false);
            backData.setBackMsg("参数不能为空。");
            return backData;
        }
        BillTypeBO billType = billTypeService.findByCode(billCode);
        if (null == billType) {
            backData.setBackData(false);
            backData.setBackMsg("单据不存在。");
            return backData;
        }
        String metaDataId = billType.getMetaDataId();
        if (StringUtils.isEmpty(metaDataId)) {
            backData.setBackData(false);
            backData.setBackMsg("单据类型未配置元数据。");
            return backData;
        }
        // The path is appended with no separator, so the configured metadata server name must end
        // with a slash.
        String url = metadataServer + "metadate/check/getMetadataInfoByEntityId";
        Map<String, String> params = new HashMap<String, String>();
        params.put("metaDataId", metaDataId);
        String back = ReferhHttpClientUtils.get(url, params, request);
        JSONArray jsonArray = null;
        if (StringUtils.isNotEmpty(back)) {
            JSONObject data = new JSONObject();
            try {
                data = JSONObject.parseObject(back);
            } catch (Exception e) {
                throw new BusinessException(url+"，数据请求失败！");
            }
            // backData is read as a string and then parsed, so it may arrive either as a JSON
            // array or as a string holding one. An empty reply skips this block and reaches the
            // throw below.
            if (data.getBooleanValue("success")) {
                jsonArray =  JSONObject.parseArray(data.getString("backData"));
                backData.setBackData(jsonArray);
                return backData;
            } else {
                throw new BusinessException(data.getString("backMsg"));
            }
        }
        throw new BusinessException(url+"，数据请求失败！");
    }
  
    /**
     * Calls commonBaseUrl, then "/", then systemName, then "/commonentity/queryDetail", with id,
     * dbcolumn and entityFullName as parameters. The reply is handled as in viewList, but backData
     * is taken directly as a JSONArray and backMsg is passed on.
     */
    @Override
    public JsonBackData search(String id,String systemName,String entityFullName,String attributeColumnName,HttpServletRequest request)throws Exception {
        JsonBackData backData = new JsonBackData();
        String url = commonBaseUrl;
        if(StringUtils.isBlank(systemName)) {
        	throw new BusinessException("服务名参数不能为空");
        }
        // systemName must stay a single path segment. A name containing any of / \ ? # % ; is
        // refused, and so is one made only of dots, such as "a/b" or "..".
        if (StringUtils.containsAny(systemName, "/\\?#%;") || StringUtils.containsOnly(systemName, ".")) {
        	throw new BusinessException("服务名参数不合法");
        }
        url += "/" + systemName+"/commonentity/queryDetail";
       Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("dbcolumn", attributeColumnName);
        params.put("entityFullName", entityFullName);
        String back = ReferhHttpClientUtils.get(url, params, request);
        if (StringUtils.isNotEmpty(back)) {
            JSONObject data = new JSONObject();
            try {
                data = JSONObject.parseObject(back);
            } catch (Exception e) {
                throw new BusinessException(url+"，数据请求失败！");
            }
            if (data.getBooleanValue("success")) {
                backData.setBackData(data.getJSONArray("backData"));
                backData.setBackMsg(data.getString("backMsg"));
                return backData;
            } else {
                throw new BusinessException(data.getString("backMsg"));
            }
        }
        throw new BusinessException(url+"，数据请求失败！");
    }

	@Override
	public List<DataCheckEntity> findByIds(String[] ids) throws Exception {
		if(ids==null||ids.length==0) {
			return null;
		}
		List<DataCheckEntity> entities = dataCheckJpaDao.findByIds(ids);
		return entities;
	}

  /**
   * 根据单据编码查询不通过提示信息配置
   */
  @Override
  public JsonBackData queryConfigMsg(String billTypeCode) {
    // Any exception is logged and reported as success false, including the one thrown when a code
    // has several config rows. A code with no row still counts as success, with null backData.
    JsonBackData backData = new JsonBackData();
    try {
      DataCheckMsgConfigEntity entity = msgConfigDao.queryConfigMsg(billTypeCode);
      backData.setBackData(entity);
      backData.setBackMsg("查询成功！");
      backData.setSuccess(true);
    } catch (Exception e) {
      logger.error("查询提示信息异常", e);
      backData.setBackMsg("查询失败！");
      backData.setSuccess(false);
    }
    return backData;
  }

  /**
   * 根据单据编码查询不通过提示信息配置
   */
  @Override
  public List<DataCheckMsgConfigEntity> queryConfigMsg(String billTypeCode,boolean isJson) {
    // On a query failure the initial empty list is returned, so the caller sees the same result as
    // for a code with no configs.
    List<DataCheckMsgConfigEntity> backData = new ArrayList<DataCheckMsgConfigEntity>();
    try {
    	backData = msgConfigDao.queryConfigMsgs(billTypeCode);
    } catch (Exception e) {
      logger.error("查询提示信息异常", e);
    }
    return backData;
  }

  /**
   * 保存数据校验不通过提示信息配置
   */
  @Override
  public JsonBackData saveConfigMsg(DataCheckMsgConfigBo bo) {
    JsonBackData backData = new JsonBackData();
    try {
      // Properties are copied into a new entity, so the repository receives
      // DataCheckMsgConfigEntity itself rather than the BO subclass.
      DataCheckMsgConfigEntity entity = new DataCheckMsgConfigEntity();
      BeanUtils.copyProperties(bo, entity);
      entity = msgConfigDao.save(entity);
      backData.setBackData(entity);
      backData.setBackMsg("保存成功！");
      backData.setSuccess(true);
    } catch (BeansException e) {
      logger.error("保存提示信息异常", e);
      backData.setBackMsg("保存失败！");
      backData.setSuccess(false);
    }
    return backData;
  }
  /**
   * 根据多个元数据id查询提示信息
   */
  @SuppressWarnings("unchecked")
  @Override
  public JsonBackData queryConfigMsgByMetaIds(Map<String, Object> params) {
    JsonBackData backData = new JsonBackData();
    try {
      List<String> metadataIds = null;
      // params must hold a List<String> under metadataIds. A null map or missing key returns
      // success false, and a value of another type fails the cast and lands in the catch below.
      if(params == null || params.get("metadataIds") == null){
        backData.setBackMsg("参数为空");
        backData.setSuccess(false);
        return backData;
      }
      metadataIds = (List<String>) params.get("metadataIds");
      StringBuffer sql = new StringBuffer();
      sql.append(" SELECT ");
      sql.append("   msg.bill_type_code billTypeCode, ");
      sql.append("   msg.content_ content, ");
      sql.append("   msg.name_ name, ");
      sql.append("   bill.bill_name billTypeName, ");
      sql.append("   bill.meta_data_id metaDataId, ");
      sql.append("   bill.bill_type_id billTypeId ");
      sql.append(" FROM ");
      sql.append("   data_check_msgconfig msg ");
      sql.append("   INNER JOIN pub_bcr_billname bill ");
      sql.append("     ON msg.bill_type_code = bill.bill_code ");
      // The named parameter is spelled metedataIds here and in the map below, and the two
      // spellings must match. NamedParameterJdbcTemplate expands the list to one placeholder per
      // id.
      sql.append(" WHERE bill.meta_data_id IN (:metedataIds) ");
      NamedParameterJdbcTemplate namedJdbc = new NamedParameterJdbcTemplate(jdbcTemplateDao);
      Map<String,Object> param = new HashMap<String, Object>();
      param.put("metedataIds", metadataIds);
      // Columns are read by the aliases given in the SELECT above.
      List<MsgConfigBo> bos = namedJdbc.query(sql.toString(), param, new RowMapper<MsgConfigBo>() {
        @Override
        public MsgConfigBo mapRow(ResultSet rs, int rowNum) throws SQLException {
          MsgConfigBo bo = new MsgConfigBo();
          bo.setBillTypeCode(rs.getString("billTypeCode"));
          bo.setBillTypeId(rs.getString("billTypeId"));
          bo.setBillTypeName(rs.getString("billTypeName"));
          bo.setContent(rs.getString("content"));
          bo.setMetaDataId(rs.getString("metaDataId"));
          bo.setName(rs.getString("name"));
          return bo;
        }
      });
      // Entries are keyed by metadata id, so when rows share one, the last row wins. For example,
      // rows (M, A) then (M, B) leave M mapped to B. Ids with no bill or no config are absent from
      // the map.
      Map<String, MsgConfigBo> result = new HashMap<String, MsgConfigBo>();
      if(bos!=null){
        for (MsgConfigBo msgConfigBo : bos) {
          result.put(msgConfigBo.getMetaDataId(), msgConfigBo);
        }
      }
      backData.setBackData(result);
      backData.setBackMsg("查询成功");
      backData.setSuccess(true);
    } catch (Exception e) {
      logger.error("通过元数据查询提示信息失败",e);
      backData.setBackMsg("查询失败");
      backData.setSuccess(false);
    }
    return backData;
  }






}
