/*
 * Maps rows of pub_extend_org. Each row pairs a company id with an extension implementation
 * (implId, pluginName) and its extension point (pluginId, pluginPointName), plus an original
 * company id, a control flag, an order value and a soft-delete marker. Plain getters and setters
 * hold the state. The pluginId and oriCompanyId accessor pairs are also marked for refer transfer,
 * and pluginId uses pluginPoint, the same refer code that PluginPointEntity declares on its class.
 */
package com.dorrolin.icop.support.msaextend.entity;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.metadata.core.annotations.Display;
import com.dorrolin.icop.refer.annotation.ReferDeserialTransfer;
import com.dorrolin.icop.refer.annotation.ReferSerialTransfer;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * @description 功能描述:微服务扩展实现和组织关系实体
 */
@Entity
@Table(name = "pub_extend_org")
@Display(value = "微服务扩展实现和组织关系实体")
public class ExtendOrgEntity extends SuperEntity {

  /**
   * Hibernate's uuid strategy generates this string key when a new entity is persisted, so new
   * rows need no id from the caller.
   */
  @Id
  @GeneratedValue(generator = "system-uuid")
  @GenericGenerator(name = "system-uuid", strategy = "uuid")
  @Column(name = "id")
  @Display(value = "主键")
  private String id;

  @Column(name = "company_id")
  @Display(value = "组织id")
  private String companyId;

  @Column(name = "impl_id")
  @Display(value = "微服务扩展实现的主键")
  private String implId;

  @Display(value = "扩展点实现名称")
  @Column(name = "plugin_name")
  private String pluginName;

  /**
   * Boxed Boolean, so a row may hold null as well as true or false, and readers must handle all
   * three.
   */
  @Column(name = "is_control")
  @Display(value = "是否控制下级组织")
  private Boolean isControl;

  @Column(name = "plugin_id")
  @Display(value = "扩展点主键")
  private String pluginId;

  @Column(name = "plugin_point_name")
  @Display(value = "扩展点名称")
  private String pluginPointName;

  /**
   * Kept apart from companyId so a row can name two companies; nothing in this class copies one
   * into the other.
   */
  @Column(name = "ori_company_id")
  @Display(value = "原始公司id")
  private String oriCompanyId;

  /**
   * Starts at 0 so a newly built entity is saved as not deleted; the DAOs in this package treat 1
   * as deleted and read only rows with 0.
   */
  @Column(name = "dr")
  @Display(value = "删除标志")
  private Integer dr = 0;

  /**
   * Boxed Integer that may be null; this class applies no ordering of its own.
   */
  @Column(name = "plugin_order")
  @Display(value = "排序")
  private Integer pluginOrder;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getCompanyId() {
    return companyId;
  }

  public void setCompanyId(String companyId) {
    this.companyId = companyId;
  }

  public String getImplId() {
    return implId;
  }

  public void setImplId(String implId) {
    this.implId = implId;
  }

  public String getPluginName() {
    return pluginName;
  }

  public void setPluginName(String pluginName) {
    this.pluginName = pluginName;
  }

  public Boolean getIsControl() {
    return isControl;
  }

  public void setIsControl(Boolean isControl) {
    this.isControl = isControl;
  }

  @ReferSerialTransfer(referCode = "pluginPoint")
  public String getPluginId() {
    return pluginId;
  }

  @ReferDeserialTransfer
  public void setPluginId(String pluginId) {
    this.pluginId = pluginId;
  }

  public String getPluginPointName() {
    return pluginPointName;
  }

  public void setPluginPointName(String pluginPointName) {
    this.pluginPointName = pluginPointName;
  }

  /**
   * @description 获取原始公司ID
   * @return java.lang.String
   */
  @ReferSerialTransfer(referCode = "0006")
  public String getOriCompanyId() {
    return oriCompanyId;
  }

  /**
   * @description 设置原始公司ID
   * @param oriCompanyId: 原始公司ID
   */
  @ReferDeserialTransfer
  public void setOriCompanyId(String oriCompanyId) {
    this.oriCompanyId = oriCompanyId;
  }
}
