/*
 * Carries one row of the message-config and bill-type join as six flat string fields, filled
 * column by column by the row mapper in queryConfigMsgByMetaIds.
 */
package com.dorrolin.icop.support.datacheck.bo;

/**
 * 数据检查前端提示BO
 */
public class MsgConfigBo {
  /** 单据类型编码 **/
  private String billTypeCode;
  /** 提示信息 **/
  private String content;
  /** 提示配置名称 **/
  private String name;
  /** 单据类型名称 **/
  private String billTypeName;
  /** 元数据ID **/
  private String metaDataId;
  /** 单据类型ID **/
  private String billTypeId;

  public String getBillTypeCode() {
    return billTypeCode;
  }

  public void setBillTypeCode(String billTypeCode) {
    this.billTypeCode = billTypeCode;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getBillTypeName() {
    return billTypeName;
  }

  public void setBillTypeName(String billTypeName) {
    this.billTypeName = billTypeName;
  }

  /**
   * This value becomes the key under which queryConfigMsgByMetaIds stores the object in its result
   * map, so two objects with equal metaDataId end up as a single entry.
   */
  public String getMetaDataId() {
    return metaDataId;
  }


  public void setMetaDataId(String metaDataId) {
    this.metaDataId = metaDataId;
  }

  public String getBillTypeId() {
    return billTypeId;
  }

  public void setBillTypeId(String billTypeId) {
    this.billTypeId = billTypeId;
  }


}
