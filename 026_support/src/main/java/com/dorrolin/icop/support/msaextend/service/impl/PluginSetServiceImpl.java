/*
 * Maintains the rows of pub_extend_org, each linking one implementation to one company, with an
 * isControl flag; control copies a company's row down to its child companies when the flag is set
 * and removes those copies when it is cleared. Assignments are listed per point and company, added
 * in bulk without duplicating existing ones, and removed by id in cancel. getPluginImplByPoint
 * joins these rows with implementations and points to give a company the non-deleted
 * implementations for a point class path. The class-level @Transactional makes each public method
 * one transaction.
 */
package com.dorrolin.icop.support.msaextend.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.vo.SuperVO;
import com.dorrolin.icop.cache.strategy.JedisCacheTool;
import com.dorrolin.icop.database.repository.EntityJdbcInsert;
import com.dorrolin.icop.database.repository.EntityJdbcPageQuery;
import com.dorrolin.icop.database.repository.EntityJdbcQuery;
import com.dorrolin.icop.database.repository.EntityJdbcUpdate;
import com.dorrolin.icop.database.repository.dao.JdbcTemplateDao;
import com.dorrolin.icop.database.util.SqlBuilder;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.pubapp.platform.util.StringUtil;
import com.dorrolin.icop.support.msaextend.entity.ExtendOrgEntity;
import com.dorrolin.icop.support.msaextend.service.IPluginSetService;
import com.dorrolin.icop.support.msaextend.vo.ExtendOrgVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Description 扩展配置
 */
@Service
@Transactional
public class PluginSetServiceImpl implements IPluginSetService {
  @Autowired
  private EntityJdbcPageQuery jdbcpagequery;
  @Autowired
  private EntityJdbcQuery jdbcquery;
  @Autowired
  private EntityJdbcInsert insert;
  @Autowired
  private EntityJdbcUpdate update;
  @Autowired
  private ICompanyService iCompanyService;
  @Autowired
  private JdbcTemplateDao jdbcTemplateDao;
  @Autowired
  private JedisCacheTool jedisCacheTool;

  @Override
  public Page<ExtendOrgVO> queryList(Pageable pageable, String pluginPointId, String companyId, String searchText) throws BusinessException {
    // A missing point or company returns null rather than an empty page, so callers must handle
    // null.
    if (StringUtil.isEmpty(pluginPointId) || StringUtil.isEmpty(companyId)) {
      return null;
    }
    SqlBuilder condition = new SqlBuilder();
    condition.append(" and plugin_id", pluginPointId);
    condition.append(" and company_id", companyId);
    // 按实现名称检索
    Object[] args = new Object[0];
    // The search text is trimmed and bound as the only parameter, wrapped for a contains match;
    // e.g. " pay " is bound as "%pay%", so args holds zero or one value for the single
    // placeholder.
    if (!StringUtil.isEmpty(searchText)) {
      condition.append(" and plugin_name like ?");
      args = new Object[] { "%" + searchText.trim() + "%" };
    }
    Page<ExtendOrgEntity> extendOrgEntitys = jdbcpagequery.query(ExtendOrgEntity.class,pageable,
            condition.toString() , null, args);
    List<ExtendOrgVO> extendOrgVOLst = new ArrayList<ExtendOrgVO>();
    extendOrgEntitys.getContent().forEach(extendOrgEntity -> {
      ExtendOrgVO orgVO = new ExtendOrgVO();
      BeanUtils.copyProperties(extendOrgEntity, orgVO);
      extendOrgVOLst.add(orgVO);
    });
    // The total comes from the entity page, so the paging counts stay consistent with the query.
    return new PageImpl<ExtendOrgVO>(extendOrgVOLst, pageable, extendOrgEntitys.getTotalElements());
  }

  @Override
  public void allot(ExtendOrgVO[] extendOrgVOs, String companyId) throws BusinessException {
    // A null or empty array does nothing.
    if(extendOrgVOs != null && extendOrgVOs.length>0){
      List<ExtendOrgVO> extendOrgVOlst = Arrays.asList(extendOrgVOs);
      //2.查出该公司下配置的扩展实现id集合
      SqlBuilder sql = new SqlBuilder();
      // The existing-row check uses the first entry's company for the whole batch, so every entry
      // is expected to belong to that one company.
      sql.append("and company_id " , extendOrgVOlst.get(0).getCompanyId());
      List<String> pluginImplIds = extendOrgVOlst.stream()
              .map(ExtendOrgEntity::getImplId).collect(Collectors.toList());
      // Existing rows are those of that company whose impl_id is among the incoming ones.
      sql.append("and impl_id ", pluginImplIds);
      List<ExtendOrgEntity>  entitys = jdbcquery.query(ExtendOrgEntity.class,sql.toString(),null);
      //过滤已存在的维护数据
      List<String> resultPluginIDs = entitys.stream()
              .map(ExtendOrgEntity::getImplId).collect(Collectors.toList());
      // Only implementations not yet assigned pass; e.g. incoming a, b and c, with b already
      // stored, leaves a and c to insert.
      List<ExtendOrgVO> resultExtendOrgVOs =  extendOrgVOlst.stream()
              .filter(extendOrgVO -> !resultPluginIDs.contains(extendOrgVO.getImplId()))
              .collect(Collectors.toList());
      //3.保存尚未配置的扩展实现
      List<ExtendOrgEntity> extendOrgEntitys = new ArrayList<>();
      resultExtendOrgVOs.forEach(extendOrgVO -> {
        ExtendOrgEntity extendOrgEntity = new ExtendOrgEntity();
        BeanUtils.copyProperties(extendOrgVO, extendOrgEntity);
        // New assignments always start uncontrolled; control turns propagation on separately.
        extendOrgEntity.setIsControl(false);
        extendOrgEntitys.add(extendOrgEntity);
      });
      insert.insert(extendOrgEntitys,ExtendOrgEntity.class);
    }

  }

  @Override
  public void control(ExtendOrgVO extendOrgVO) throws BusinessException {
    if(extendOrgVO != null){
      // The row itself is updated first, carrying the new isControl value, before any child
      // company is touched.
      update.update(Arrays.asList(new ExtendOrgEntity[]{extendOrgVO}),ExtendOrgEntity.class);
      //1.根据当前公司查出下属公司集合
      List<CompanyVO> companyVOs = iCompanyService.getChildrenCompanyById(extendOrgVO.getCompanyId());
      // Without child companies, only that update happens.
      if(companyVOs != null && !companyVOs.isEmpty()){
        //2.获取下属公司，并配置下属公司的扩展功能
        if(extendOrgVO.getIsControl()) {
          List<ExtendOrgEntity> extendOrgEntitys = new ArrayList<>();
          SqlBuilder existSql = new SqlBuilder();
          // Finds which child companies already hold this implementation; e.g. children X, Y and
          // Z, with Y holding it, give existCompanyIds [Y], so copies go to X and Z only.
          existSql.append("and impl_id ", extendOrgVO.getImplId());
          existSql.append("and company_id ", companyVOs.stream()
                  .map(SuperVO::getId).collect(Collectors.toList()));
          List<ExtendOrgEntity> existEntitys = jdbcquery.query(ExtendOrgEntity.class, existSql.toString(), null);
          List<String> existCompanyIds = existEntitys.stream()
                  .map(ExtendOrgEntity::getCompanyId).collect(Collectors.toList());
          companyVOs.forEach(companyVO -> {
            // An entry equal to the company itself is never copied to.
            if(!companyVO.getId().equals(extendOrgVO.getCompanyId())
                    && !existCompanyIds.contains(companyVO.getId())){
              ExtendOrgEntity childExtendOrg = new ExtendOrgEntity();
              BeanUtils.copyProperties(extendOrgVO, childExtendOrg);
              childExtendOrg.setCompanyId(companyVO.getId());
              // Clearing the id makes each copy a new row, and each copy starts uncontrolled.
              childExtendOrg.setId(null);
              childExtendOrg.setIsControl(false);
              extendOrgEntitys.add(childExtendOrg);
            }
          });
          // As in allot, children that already hold this implementation are filtered out above.
          insert.insert(extendOrgEntitys,ExtendOrgEntity.class);
        }else{
          //3.删除下属公司的扩展关系
          SqlBuilder sql = new SqlBuilder();
          // Withdrawal is a physical delete of this implementation's rows for every child company
          // other than the company itself; the parent's own row stays.
          sql.append(" delete from pub_extend_org" + " " + " where ");
          sql.append("  impl_id" , extendOrgVO.getImplId());
          sql.append(" and company_id" , companyVOs.stream()
                  .filter(companyVO -> !companyVO.getId().equals(extendOrgVO.getCompanyId()))
                  .map(SuperVO::getId).collect(Collectors.toList()));
          jdbcTemplateDao.execute(sql.toString());
        }
      }

    }

  }

  @Override
  public void cancel(String[] extendOrgIds) throws BusinessException {
    if(extendOrgIds != null && extendOrgIds.length>0){
      //1.取消配置时，删除取消的配置关系
      SqlBuilder sql = new SqlBuilder();
      // Cancelling physically deletes only the listed rows by id; copies made for child companies
      // are separate rows and remain.
      sql.append(" delete from pub_extend_org" + " " + " where ");
      sql.append("  id" , extendOrgIds);
      jdbcTemplateDao.execute(sql.toString());
    }
  }

  @Override
  public JSONArray getPluginImplByPoint(String pluginPointClassPath,String companyId) throws BusinessException {
    JSONArray pluginClassPaths = new JSONArray();
    SqlBuilder sql = new SqlBuilder();
    // Walks point → implementation (plugin_id) → assignment (impl_id) and keeps only rows whose dr
    // is 0 in all three tables.
    sql.append("SELECT i.class_path,i.plugin_name from pub_extend_org o, " +
            "pub_extend_pluginimpl i,pub_extend_pluginpoint t where t.dr=0 " +
            "and i.dr=0 and o.dr=0 and  t.id = i.plugin_id and i.id =o.impl_id ");
    sql.append("and t.class_path",pluginPointClassPath);
    sql.append("and o.company_id",companyId);
    // Results come back in plugin_order order.
    sql.append(" order by plugin_order");
    List<Map<String, Object>> rows = jdbcTemplateDao.queryForList(sql.toString());
    // Each row map is copied key by key into a JSONObject, so the keys are the column labels
    // returned for class_path and plugin_name; no match gives an empty array.
    rows.forEach(e->{
      JSONObject obj = new JSONObject();
      e.forEach((k,v)->obj.put(k,v));
      pluginClassPaths.add(obj);
    });

    return pluginClassPaths;
  }
}
