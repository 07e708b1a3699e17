/*
 * Spring Data JPA queries over PluginPointEntity, each read keeping only rows whose dr is 0, plus
 * a bulk soft delete by id. queryByClassPath returns one entity or null, and Spring Data throws if
 * two live rows share a class path.
 */
package com.dorrolin.icop.support.msaextend.repository;

import com.dorrolin.icop.support.msaextend.entity.PluginPointEntity;
import com.dorrolin.icop.support.pub.repository.BaseDao;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * @description 功能描述:微服务扩展点基类dao
 */
public interface PluginPointJpaDao extends BaseDao<PluginPointEntity, String> {

  /**
   * Native bulk update setting dr to 1. Loaded entities in the current persistence context are not
   * updated, and the rows stay in the table for the dr = 0 filters to hide.
   */
  @Modifying
  @Query(value = "update pub_extend_pluginpoint set dr=1 where id in ?1", nativeQuery = true)
  void deleteByIds(List<String> ids);

  /**
   * @description 根据类路径获取实体对象
   * @param classPath:类路径
   * @return com.dorrolin.icop.support.msaextend.entity.PluginPointEntity
   */
  @Query("SELECT m FROM PluginPointEntity m WHERE m.classPath = ?1 and m.dr = 0")
  PluginPointEntity queryByClassPath(String classPath);

  /**
   * @description 获取所有的实体对象
   * @return java.util.List<com.dorrolin.icop.support.msaextend.entity.PluginPointEntity>
   */
  @Query("SELECT m FROM PluginPointEntity m WHERE m.dr = 0")
  List<PluginPointEntity> queryAll();

  /**
   * @description 根据id查询所有的扩展点数据
   * @param ids:
   * @return java.util.List<com.dorrolin.icop.support.msaextend.entity.PluginPointEntity>
   */
  @Query("SELECT m FROM PluginPointEntity m WHERE m.dr = 0 and m.id in ?1")
  List<PluginPointEntity> findByIds(List<String> ids);
}
