/*
 * Serves extension point and implementation records, using JPA repositories for saves, deletes and
 * lookups and JDBC queries for the tree and the reference list. getPluginPointTree takes the
 * product/module tree from ModuleService and hangs each point under the module whose key equals
 * the point's module id. Saves check that the class path is unique before writing, and deleting
 * points is refused while implementations reference them. Entities and VOs are converted by
 * copying same-named bean properties, either inline or through toVOList.
 */
package com.dorrolin.icop.support.msaextend.service.impl;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.repository.EntityJdbcQuery;
import com.dorrolin.icop.database.repository.dao.BaseJdbcQueryDAO;
import com.dorrolin.icop.database.repository.dao.JdbcTemplateDao;
import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.database.util.SqlBuilder;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.support.module.service.ModuleService;
import com.dorrolin.icop.support.msaextend.entity.PluginImplEntity;
import com.dorrolin.icop.support.msaextend.entity.PluginPointEntity;
import com.dorrolin.icop.support.msaextend.repository.PluginImplJpaDao;
import com.dorrolin.icop.support.msaextend.repository.PluginPointJpaDao;
import com.dorrolin.icop.support.msaextend.service.IPluginService;
import com.dorrolin.icop.support.msaextend.vo.PluginImplVO;
import com.dorrolin.icop.support.msaextend.vo.PluginPointVO;
import com.dorrolin.icop.support.pub.vo.TreeNodeVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PluginServiceImpl implements IPluginService {

  /**
   * Source of the product → module tree that getPluginPointTree decorates with points.
   */
  @Autowired
  private ModuleService productService;
  @Autowired
  private EntityJdbcQuery jdbcquery;
  @Autowired
  private PluginPointJpaDao pluginPointJpaDao;
  @Autowired
  private JdbcTemplateDao jdbcTemplateDao;
  @Autowired
  private BaseJdbcQueryDAO baseJdbcQueryDAO;
  @Autowired
  private PluginImplJpaDao pluginImplJpaDao;
  @Autowired
  private ICompanyService iCompanyService;

  @Override
  public List<TreeNodeVO> getPluginPointTree() throws BusinessException {
    List<TreeNodeVO> treeNodes = null;
    try {
      treeNodes = productService.getProductModuleTree(false);
    } catch (Exception e) {
      ExceptionUtils.wrappException(e);
    }
    // A null or empty module tree is returned unchanged, and no points are read.
    if (treeNodes != null && !treeNodes.isEmpty()) {
      List<PluginPointEntity> entitys = jdbcquery.query(PluginPointEntity.class);
      if (entitys != null && !entitys.isEmpty()) {
        // Grouping once lets each module node find its points by key without rescanning; e.g.
        // points P1 and P2 with module id m7 become m7 → [P1, P2], so the module node keyed m7
        // gets two leaf children.
        Map<String, List<PluginPointEntity>> PluginPointmap = entitys.stream()
            .collect(Collectors.groupingBy(PluginPointEntity::getModuleId));
        treeNodes.forEach(productNode -> {
          // Only product nodes that have children are walked; they are made unselectable so only
          // modules and points can be picked.
          if (productNode.getChildren() != null) {
            productNode.setSelectable(false);
            productNode.getChildren().forEach(moduleNode -> {
              List<PluginPointEntity> pluginPointEntitys = PluginPointmap.get(moduleNode.getKey());
              // Module nodes with no matching points keep their original flags and children.
              if (pluginPointEntitys != null && !pluginPointEntitys.isEmpty()) {
                List<TreeNodeVO> pointNodes = new ArrayList<>();
                pluginPointEntitys.forEach(pointEntity -> {
                  TreeNodeVO pointNode = new TreeNodeVO();
                  pointNode.setSelectable(true);
                  pointNode.setTitle(pointEntity.getPluginPointName());
                  pointNode.setKey(pointEntity.getId());
                  pointNode.setIsLeaf(true);
                  // 存扩展点信息
                  pointNode.setExtData(pointEntity);
                  pointNodes.add(pointNode);
                });
                moduleNode.setSelectable(true);
                moduleNode.setIsLeaf(false);
                // The point leaves replace the module's children rather than being appended to
                // them.
                moduleNode.setChildren(pointNodes);
              }
            });
          }
        });
      }
    }
    return treeNodes;
  }

  @Override
  public void savePoint(PluginPointVO vo) throws Exception{
    // A null VO is ignored rather than rejected.
    if(vo==null){
      return;
    }
    // Class paths are unique across points; a match on another point aborts before anything is saved.
    PluginPointEntity point=pluginPointJpaDao.queryByClassPath(vo.getClassPath());
    // A match with the same id is the record being edited, so re-saving it under its own class
    // path is allowed.
    if(point!=null && !point.getId().equals(vo.getId())){
      throw new BusinessException("该扩展点"+vo.getClassPath()+"已配置，请确认！");
    }
    PluginPointEntity entity = new PluginPointEntity();
    // Same-named properties are copied, id included, so the entity passed to save carries the VO's
    // id.
    BeanUtils.copyProperties(vo,entity);
    pluginPointJpaDao.save(entity);
  }

  @Override
  public void savePluginImpl(PluginImplVO vo)  throws Exception {
    if(vo==null){
      return;
    }
    // Another record with this class path; a new record (no id yet) is checked against every record.
    PluginImplEntity pluginImpl=pluginImplJpaDao.queryByClassPath(vo.getClassPath(),vo.getId()==null?"0":vo.getId());
    // Any record returned aborts the save, so nothing is written.
    if(pluginImpl!=null){
      throw new BusinessException("该扩展实现"+vo.getClassPath()+"已配置，请确认！");
    }
    PluginImplEntity entity = new PluginImplEntity();
    BeanUtils.copyProperties(vo,entity);
    pluginImplJpaDao.save(entity);
  }

  @Transactional
  @Override
  public void delete(List<String> ids) throws BusinessException {
    // Null or empty input is a no-op; the delete itself runs inside a transaction.
    if (ids == null || !CollectionUtils.isNotEmpty(ids)) {
      return;
    }
    pluginImplJpaDao.deleteByIds(ids);
  }

  @Transactional
  @Override
  public void deletePluginPoint(List<String> ids)  throws BusinessException {
    if (ids == null || !CollectionUtils.isNotEmpty(ids)) {
      return;
    }
    // Implementations are looked up for all given point ids at once, so a single referenced point
    // blocks the deletion of every point in the list.
    List<PluginImplEntity> implEntitys=pluginImplJpaDao.queryImplByPluginId(ids);
    if(implEntitys.size()>0){
      throw new BusinessException("该扩展点已配置扩展实现，请确认！");
    }
    pluginPointJpaDao.deleteByIds(ids);
  }

  @Override
  public RefPagableResponse listRefer(Integer pageNumber, Integer pageSize, String pluginPointId,String companyId) throws BusinessException {
    //1.查出所属公司的所有父公司id
    List<String> companyParentIds = iCompanyService.queryAllParent(companyId);
    //2.公司下的扩展和所有父公司的公开扩展
    SqlBuilder totalRowSql = new SqlBuilder();
    totalRowSql.append("select * from pub_extend_pluginimpl where dr = 0  and (scope=1  ");
    // With no parent ids the company condition is skipped, so the scope=1 branch then matches
    // every scope-1 row of the point regardless of company.
    if (companyParentIds != null && companyParentIds.size() > 0) {
      totalRowSql.append(" and company_id ", companyParentIds);
    }
    // This closes the parenthesis opened above, so the filter reads (scope=1 [and company_id …] or
    // scope=0) and plugin_id …, and the point condition applies to both branches.
    totalRowSql.append("  or scope=0 ) and plugin_id ", pluginPointId);
    // Callers pass a 1-based page number, which becomes Spring's 0-based index; 1, 0 and negative
    // numbers all map to 0, and e.g. pageNumber 3 gives index 2.
    Pageable pageable = new PageRequest(pageNumber-1 <= 0 ? 0 :pageNumber-1, pageSize);
    Page<PluginImplVO> page = baseJdbcQueryDAO.findPageBySql(PluginImplVO.class, pageable, totalRowSql.toString(), "");
    RefPagableResponse resp = new RefPagableResponse(PluginImplVO.class);
    resp.setCount(page.getTotalElements());
    resp.setList(page.getContent());
    // The response echoes the caller's 1-based number, while the size comes from the page actually
    // returned.
    resp.setPageNumber(pageNumber);
    resp.setPageSize(page.getSize());
    return resp;
  }


  @Override
  public Page<PluginImplVO> queryList(Pageable pageable, String pluginPointId)
      throws BusinessException {
    Page<PluginImplVO> result=null;
    // If the repository returns null, the method returns null as well, not an empty page.
    Page<PluginImplEntity> ret=pluginImplJpaDao.queryListByPluginId(pluginPointId,pageable);
    if(ret!=null){
      List<PluginImplEntity> entityList=ret.getContent();
      List<PluginImplVO> voList=new ArrayList<PluginImplVO>();
      for(PluginImplEntity entity:entityList){
        PluginImplVO vo=new PluginImplVO();
        BeanUtils.copyProperties(entity,vo);
        voList.add(vo);
      }
      // The entity page's total is kept so the VO page reports the same paging counts.
      result=new PageImpl<PluginImplVO>(voList,pageable,ret.getTotalElements());
    }
    return result;
  }

  @Override
  public List<PluginPointVO> queryAllPoints() {
    // This and the lookup methods below only convert repository results through toVOList, so a
    // null or empty result becomes an empty list.
    List<PluginPointEntity> entitys = pluginPointJpaDao.queryAll();
    return toVOList(PluginPointVO.class, entitys);
  }

  @Override
  public List<PluginPointVO> findPointsByIds(List<String> ids) {
    List<PluginPointEntity> entitys = pluginPointJpaDao.findByIds(ids);
    return toVOList(PluginPointVO.class, entitys);
  }

  @Override
  public List<PluginImplVO> queryAllImpls() {
    List<PluginImplEntity> entities = pluginImplJpaDao.queryAll();
    return toVOList(PluginImplVO.class, entities);
  }

  @Override
  public List<PluginImplVO> findImplsByIds(List<String> ids) {
    List<PluginImplEntity> entities = pluginImplJpaDao.findByIds(ids);
    return toVOList(PluginImplVO.class, entities);
  }

  /**
   * Builds a fresh instance of classType for each element through its no-arg constructor and
   * copies same-named properties into it; a null or empty input yields an empty list, never null.
   */
  private <T extends SuperEntity, X extends SuperEntity> List<T> toVOList(Class<T> classType,
      List<X> entitys) {
    List<T> result = new ArrayList<>();
    if (CollectionUtils.isNotEmpty(entitys)) {
      entitys.forEach(v -> {
        T vo = null;
        try {
          vo = classType.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
          ExceptionUtils.wrappException(e);
        }
        BeanUtils.copyProperties(v, vo);
        result.add(vo);
      });
    }
    return result;
  }
}
