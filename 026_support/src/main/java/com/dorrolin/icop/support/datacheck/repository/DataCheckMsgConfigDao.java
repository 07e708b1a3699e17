/*
 * Spring Data repository for prompt configs in data_check_msgconfig, looked up by bill_type_code
 * through native SQL.
 */
package com.dorrolin.icop.support.datacheck.repository;

import com.dorrolin.icop.support.datacheck.entity.DataCheckMsgConfigEntity;
import com.dorrolin.icop.support.pub.repository.BaseDao;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

/**
 * 数据校验提示信息 jpa操作接口
 */
public interface DataCheckMsgConfigDao extends BaseDao<DataCheckMsgConfigEntity, String> {
  /**
   * Single-result form: no row gives null, and more than one row for the code makes the call
   * throw.
   */
  @Query(value = "select * from data_check_msgconfig where bill_type_code =?1",nativeQuery = true)
  DataCheckMsgConfigEntity queryConfigMsg(String billTypeCode);
  /**
   * Same query, but every row for the code is returned.
   */
  @Query(value = "select * from data_check_msgconfig where bill_type_code =?1",nativeQuery = true)
  List<DataCheckMsgConfigEntity> queryConfigMsgs(String billTypeCode);
}
