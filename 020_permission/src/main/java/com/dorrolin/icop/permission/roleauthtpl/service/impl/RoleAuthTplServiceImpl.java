/*
 * Keeps role authorization templates for the current tenant. It reads one template together with
 * its role dictionary name, saves and deletes templates, looks up a template by name and code, and
 * pages through templates with optional filters. Deleting a template, or changing its property on
 * save, also clears the widget, position and app rows tied to that template id. Paging builds one
 * SQL text in joinSql: count wraps it without a limit to get the total, and ref runs the paged
 * form only when that total is above zero.
 */
package com.dorrolin.icop.permission.roleauthtpl.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.permission.roleDictionary.entity.RoleDictionaryEntity;
import com.dorrolin.icop.permission.roleDictionary.repository.RoleDictDao;
import com.dorrolin.icop.permission.roleauthtpl.entity.RoleAuthTplEntity;
import com.dorrolin.icop.permission.roleauthtpl.repository.RoleAuthTplAppDao;
import com.dorrolin.icop.permission.roleauthtpl.repository.RoleAuthTplDao;
import com.dorrolin.icop.permission.roleauthtpl.repository.RoleAuthTplPositionDao;
import com.dorrolin.icop.permission.roleauthtpl.repository.RoleAuthTplWidgetDao;
import com.dorrolin.icop.permission.roleauthtpl.service.IRoleAuthTplService;
import com.dorrolin.icop.permission.roleauthtpl.web.bo.RoleAuthTplBO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.transaction.Transactional;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * @Description: 角色授权模板Service实现类
 */
@Service
public class RoleAuthTplServiceImpl  implements  IRoleAuthTplService {

    @Autowired
    private RoleAuthTplDao dao;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private RoleDictDao dictDao;

    @Autowired
    private RoleAuthTplWidgetDao widgetDao;

    @Autowired
    private RoleAuthTplPositionDao positionDao;

    @Autowired
    private RoleAuthTplAppDao appDao;


    @Override
    public RoleAuthTplBO get(String id) {
        // Returns null when no template has this id; otherwise the entity's properties are copied
        // onto a new BO by matching property names.
        RoleAuthTplEntity e = dao.findOne(id);
        if (e == null)
            return null;
        RoleAuthTplBO bo = new RoleAuthTplBO();
        BeanUtils.copyProperties(e, bo);
        // The dictionary name is filled in only when the template has a non-blank dictionary id
        // and that dictionary row exists; otherwise it is not set here.
        if (StringUtils.isNotBlank(e.getRoleDictId())) {
            RoleDictionaryEntity rd = dictDao.findOne(e.getRoleDictId());
            if (rd != null)
                bo.setRoleDictName(rd.getRoleDictName());
        }
        return bo;
    }

    @Override
    @Transactional
    public void delete(List<String> ids) {
        // Ids with no stored template are skipped. A null list throws before anything is deleted.
        for (int i = 0; i < ids.size(); i++) {
            RoleAuthTplEntity e = dao.findOne(ids.get(i));
            if (e == null)
                continue;
            // The template row and its widget, position and app rows are all removed within the
            // method's transaction.
            dao.delete(e);
            widgetDao.deleteByTplId(e.getId(), InvocationInfoProxy.getTenantid());
            positionDao.deletePosition(e.getId(), InvocationInfoProxy.getTenantid());
            appDao.deleteRoleAuthTplAppByTplId(e.getId(), InvocationInfoProxy.getTenantid());
        }
    }

    @Override
    @Transactional
    public RoleAuthTplBO save(RoleAuthTplBO bo) {
        // The entity to write is chosen in three ways: a blank id gives a new entity, an id with
        // no stored row also gives a new entity, and an existing row is reused.
        RoleAuthTplEntity re = null;
        if (StringUtils.isNotBlank(bo.getId())) {
            re = dao.findOne(bo.getId());
            if (re == null) {
                re = new RoleAuthTplEntity();
            } else if (!Objects.equals(bo.getProperty(), re.getProperty())) {
                appDao.deleteRoleAuthTplAppByTplId(bo.getId(), InvocationInfoProxy.getTenantid());
                widgetDao.deleteByTplId(bo.getId(), InvocationInfoProxy.getTenantid());
                positionDao.deletePosition(bo.getId(), InvocationInfoProxy.getTenantid());
            }
        } else {
            re = new RoleAuthTplEntity();
        }
        // Every BO property, including the id, overwrites the entity before the save. The saved
        // entity is then copied back, so whatever the save produced, such as an assigned id, comes
        // back in the same BO.
        BeanUtils.copyProperties(bo, re);
        re = dao.save(re);
        BeanUtils.copyProperties(re, bo);
        return bo;
    }

    @Override
    public RoleAuthTplBO findByNameAndCode(String name, String code) {
        // Scoped to the current tenant; the controller's save treats a non-null result as a clash
        // unless it is the template being edited.
        RoleAuthTplEntity re = dao.findByNameAndCode(name, code, InvocationInfoProxy.getTenantid());
        if (re == null)
            return null;
        RoleAuthTplBO bo = new RoleAuthTplBO();
        BeanUtils.copyProperties(re, bo);
        return bo;
    }

    @Override
    public Page<RoleAuthTplBO> ref(PageRequest page, String searchText, String dictId, String property) {
        // The total uses the same filters as the page query, so the list and the count agree. When
        // it is zero no page query runs and an empty page is returned.
        Long count = count(searchText, dictId, property);
        List<RoleAuthTplBO> rs = new ArrayList();
        if (count > 0) {
            try {
                String sql = joinSql(searchText, dictId, page, property);
                // Each parameter is bound only under the same isNotBlank check that makes joinSql
                // add its placeholder. A blank filter therefore adds neither the condition nor the
                // value.
                Map<String, Object> values = new HashMap<>();
                values.put("tenantId", InvocationInfoProxy.getTenantid());
                if (StringUtils.isNotBlank(searchText))
                    values.put("searchText", searchText);
                if (StringUtils.isNotBlank(dictId))
                    values.put("dictId", dictId);
                if (StringUtils.isNotBlank(property))
                    values.put("property", property);
                if (page != null) {
                    values.put("offset", page.getOffset());
                    values.put("pageSize", page.getPageSize());
                }
                List<Map<String, Object>> bos = new NamedParameterJdbcTemplate(jdbcTemplate).queryForList(sql, values);
                for (int i = 0; i < bos.size(); i++) {
                    RoleAuthTplBO bo = new RoleAuthTplBO();
                    // Each row map is copied into a BO by key, which is why joinSql aliases
                    // columns such as role_dict_id to roleDictId.
                    org.apache.commons.beanutils.BeanUtils.populate(bo, bos.get(i));
                    rs.add(bo);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a BO population error, is rethrown unchecked so the
                // caller sees it.
                throw new RuntimeException(e);
            }
        }
        return new PageImpl(rs, page, count);
    }

    /**
     * Builds the SELECT shared by ref and count. The derived table joins each template to its role
     * dictionary to pick up the dictionary name and the category name, and the outer left join
     * keeps templates that have no dictionary. Filter values go in as named placeholders, not as
     * text.
     */
    String joinSql(String searchText, String dictId, PageRequest page, String property) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT t.property,t.id,t.code,t.name,t.role_dict_id roleDictId,d.roleDictName,d.category from ");
        sql.append("  sm_role_auth_tpl t left JOIN ");
        sql.append("(SELECT a.id,b.name roleDictName ");
        sql.append(",(select name from sm_role_dictionary_category where id=b.category_id) category ");
        sql.append("FROM sm_role_auth_tpl a CROSS join sm_role_dictionary b on a.role_dict_id=b.id ");
        sql.append(") d on t.id=d.id");
        sql.append(" where dr=0  and tenant_id=:tenantId");
        if (StringUtils.isNotBlank(searchText)) {
            sql.append(" and (name like concat('%',:searchText,'%') or code like concat('%',:searchText,'%')) ");
        }
        if (StringUtils.isNotBlank(dictId)) {
            // A dictionary filter also keeps templates whose dictionary id is null or empty. For
            // example, dictId A returns A's templates plus the unassigned ones.
            sql.append(" and (role_dict_id=:dictId or role_dict_id is null or role_dict_id='')");
        }
        if (StringUtils.isNotBlank(property)){
            sql.append(" and  property=:property");
        }
        // With a page, rows come newest-modified first and are cut with MySQL-style LIMIT
        // offset,size. For example, page index 2 with size 10 binds offset 20.
        if (page != null) {
            sql.append(" ORDER BY lastmodifiedtime DESC limit :offset,:pageSize ");
        }
        return sql.toString();
    }

    /**
     * Counts the rows of the unpaged query by wrapping it as a subquery. It binds the same filter
     * values as ref but no offset or pageSize, because joinSql gets a null page here.
     */
    Long count(String searchText, String dictId, String property) {
        StringBuilder sb = new StringBuilder();
        sb.append("select count(*) from  ( ");
        sb.append(joinSql(searchText, dictId, null,property));
        sb.append(") r");
        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", InvocationInfoProxy.getTenantid());
        if (StringUtils.isNotBlank(searchText)) {
            params.put("searchText", searchText);
        }
        if (StringUtils.isNotBlank(dictId)) {
            params.put("dictId", dictId);
        }
        if (StringUtils.isNotBlank(property)) {
            params.put("property", property);
        }
        Long total = new NamedParameterJdbcTemplate(jdbcTemplate).queryForObject(sb.toString(), params, Long.class);
        return total;
    }
}
