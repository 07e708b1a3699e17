/*
 * Spring Data JPA queries over PluginImplEntity. Each read keeps only rows whose dr is 0, and
 * deleteByIds sets dr to 1 so those reads stop returning the rows. queryByClassPath skips the row
 * with the given id: for id A and classPath X it returns another live row with X, or null if there
 * is none. With a null id the != test matches no row, and more than one match makes Spring Data
 * throw. findByIds silently drops deleted or unknown ids, so [a, b] with b deleted yields only a.
 */
package com.dorrolin.icop.support.msaextend.repository;

import com.dorrolin.icop.support.msaextend.entity.PluginImplEntity;
import com.dorrolin.icop.support.pub.repository.BaseDao;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * @description 功能描述:微服务扩展点实现基类dao
 */
public interface PluginImplJpaDao extends BaseDao<PluginImplEntity, String> {

  /**
   * Returns one page of live implementations of one point; Spring Data derives a count query to
   * fill the page total.
   */
  @Query("SELECT m FROM PluginImplEntity m WHERE m.pluginId = ?1 and m.dr = 0")
  Page<PluginImplEntity> queryListByPluginId(String pluginId, Pageable pageable);

  /**
   * @description 根据扩展点主键批量查询扩展点实现
   * @param pluginIds: 扩展点主键
   * @return java.util.List<com.dorrolin.icop.support.msaextend.entity.PluginImplEntity>
   */
  @Query("SELECT m FROM PluginImplEntity m WHERE m.pluginId in ?1 and m.dr = 0")
  List<PluginImplEntity> queryImplByPluginId(List<String> pluginIds);

  /**
   * Native bulk update that bypasses the persistence context, so entities already loaded keep
   * their old dr until refreshed. It does not test dr, so ids that are already deleted stay at 1.
   */
  @Modifying
  @Query(value = "update pub_extend_pluginimpl set dr=1 where id in ?1", nativeQuery = true)
  void deleteByIds(List<String> ids);

  /**
   * @description 根据classPath查询类路径一致但id与当前id不一致的扩展点实现
   * @param classPath:
   * @param id: 当前id
   * @return com.dorrolin.icop.support.msaextend.entity.PluginImplEntity
   */
  @Query("SELECT m FROM PluginImplEntity m WHERE m.classPath = ?1 and m.id != ?2 and m.dr = 0")
  PluginImplEntity queryByClassPath(String classPath, String id);

  /**
   * @description 获取所有的扩展点实现对象
   * @return java.util.List<com.dorrolin.icop.support.msaextend.entity.PluginImplEntity>
   */
  @Query("SELECT m FROM PluginImplEntity m WHERE m.dr = 0")
  List<PluginImplEntity> queryAll();

  /**
   * @description 根据id获取数据库中的实现类
   * @param ids:
   * @return java.util.List<com.dorrolin.icop.support.msaextend.entity.PluginImplEntity>
   */
  @Query("SELECT m FROM PluginImplEntity m WHERE m.dr = 0 and m.id in ?1")
  List<PluginImplEntity> findByIds(List<String> ids);
}
