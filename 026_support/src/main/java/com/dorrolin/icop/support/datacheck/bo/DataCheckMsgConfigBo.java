package com.dorrolin.icop.support.datacheck.bo;

import com.dorrolin.icop.support.datacheck.entity.DataCheckMsgConfigEntity;

/**
 * 数据检查提示信息配置BO
 */
public class DataCheckMsgConfigBo extends DataCheckMsgConfigEntity {
  
}
