/*
 * Creates, edits, deletes and pages the role-level authorization templates of a company. save
 * either creates a template, after checking that its code and name are unused among the company's
 * active templates, or edits the name and role dictionary of an existing one. querySlice and
 * queryRef both go through doQuery, which runs count first with matching filters and skips the
 * page query when nothing matches. remove deletes templates together with their app, position and
 * widget links, and saveRoleTplData copies links from role templates through the three link
 * services.
 */
package com.dorrolin.icop.permission.roleleveltpl.service.impl;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.permission.roleleveltpl.entity.RoleLevelAuthTplEntity;
import com.dorrolin.icop.permission.roleleveltpl.respository.RoleLevelAuthTplAppDAO;
import com.dorrolin.icop.permission.roleleveltpl.respository.RoleLevelAuthTplDAO;
import com.dorrolin.icop.permission.roleleveltpl.respository.RoleLevelAuthTplPositionDAO;
import com.dorrolin.icop.permission.roleleveltpl.respository.RoleLevelAuthTplWidgetDAO;
import com.dorrolin.icop.permission.roleleveltpl.service.RoleLevelAuthTplAppService;
import com.dorrolin.icop.permission.roleleveltpl.service.RoleLevelAuthTplPositionService;
import com.dorrolin.icop.permission.roleleveltpl.service.RoleLevelAuthTplService;
import com.dorrolin.icop.permission.roleleveltpl.service.RoleLevelAuthTplWidgetService;
import com.dorrolin.icop.permission.roleleveltpl.vo.RoleLevelAuthTplVO;
import com.dorrolin.icop.permission.roleleveltpl.web.bo.PageBO;
import com.dorrolin.icop.permission.roleleveltpl.web.bo.RoleLevelAuthTplBO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.transaction.Transactional;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class RoleLevelAuthTplServiceImpl implements RoleLevelAuthTplService {

    @Autowired
    private RoleLevelAuthTplDAO roleLevelAuthTplDAO;

    @Autowired
    private RoleLevelAuthTplAppDAO tplAppDAO;

    @Autowired
    private RoleLevelAuthTplPositionDAO tplPositionDAO;

    @Autowired
    private RoleLevelAuthTplWidgetDAO tplWidgetDAO;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private RoleLevelAuthTplWidgetService levelAuthTplWidgetService;

    @Autowired
    private RoleLevelAuthTplPositionService levelAuthTplPositionService;

    @Autowired
    private RoleLevelAuthTplAppService levelAuthTplAppService;

    @Override
    public String save(RoleLevelAuthTplVO vo) throws BusinessException {
        String id = vo.getId();
        RoleLevelAuthTplEntity entity ;
        // A non-blank id means edit: only the name and role dictionary change, the code and
        // company stay as stored, and the uniqueness checks are skipped.
        if(StringUtils.isNotBlank(id)){
            //修改功能
            entity = this.roleLevelAuthTplDAO.findOne(id);
            entity.setTplName(vo.getTplName());
            entity.setRoleDictId(vo.getRoleDictId());
        }else{
            //新增功能
            long codeCount = this.roleLevelAuthTplDAO.countByTplCodeAndCompanyIdAndDr(vo.getTplCode(),vo.getCompanyId(),0);
            if(codeCount>0){
                throw new BusinessException("模板编码已存在");
            }
            long nameCount = this.roleLevelAuthTplDAO.countByTplNameAndCompanyIdAndDr(vo.getTplName(),vo.getCompanyId(),0);
            if(nameCount>0){
                throw new BusinessException("模板名称已存在");
            }
            entity = new RoleLevelAuthTplEntity();
            BeanUtils.copyProperties(vo,entity);
        }
        this.roleLevelAuthTplDAO.save(entity);
        // Returns the id of the saved entity for both the edit and the create path.
        return entity.getId();
    }

    @Override
    public void remove(String[] ids) {
        // Null or empty ids do nothing. Otherwise the template rows and their app, position and
        // widget links are deleted by the same template ids.
        if(ids!=null&&ids.length>0){
           this.roleLevelAuthTplDAO.deleteAllByIds(ids);
           this.tplAppDAO.deleteByTplIds(ids);
           this.tplPositionDAO.deleteByTplIds(ids);
           this.tplWidgetDAO.deleteByTplIds(ids);
        }
    }

    @Override
    public PageBO<RoleLevelAuthTplBO> querySlice(Integer page, Integer pageSize, String companyId, String word) {
        // Passes no role dictionary and no ref type, so only the company and the optional word
        // restrict the list.
        return doQuery(page,pageSize,companyId,null,word,null);
    }

    @Override
    public PageBO<RoleLevelAuthTplBO> queryRef(Integer page, Integer pageSize, String companyId, String roleDicId) {
        // In a reference lookup, a template qualifies when its role dictionary is roleDicId or
        // unset. With a blank roleDicId, only templates that have no role dictionary qualify.
        return doQuery(page,pageSize,companyId,roleDicId,null,"ref");
    }

    private PageBO<RoleLevelAuthTplBO> doQuery(Integer page, Integer pageSize, String companyId,String roleDicId,String word,String queryType) {
        long total = this.count(companyId,roleDicId,word,queryType);
        List<RoleLevelAuthTplBO> roleLevelAuthTplBOS = new ArrayList<>();
        List<Object> params = new ArrayList<>();
        if(total>0){
            // Page is 1-based: page 3 with pageSize 10 gives start 20 and LIMIT 20, 10.
            int start = (page-1)*pageSize;
            // Parameters are added in the order their placeholders appear: company, the optional
            // role dictionary, the word twice, then start and page size.
            params.add(companyId);
            StringBuilder sql = new StringBuilder();
            // The inner query filters, orders and limits the templates, taking the role dictionary
            // name and category id by left join so that templates without a role dictionary still
            // appear. The outer query then adds the category name for the page rows only.
            sql
                    .append(" SELECT ")
                    .append(" 	t.id, ")
                    .append(" 	t.tpl_code, ")
                    .append(" 	t.tpl_name, ")
                    .append(" 	t.role_dict_id, ")
                    .append(" 	t.company_id, ")
                    .append(" 	t.ts, ")
                    .append(" 	t.dr, ")
                    .append(" 	t.creationtime, ")
                    .append(" 	t.lastmodifiedtime, ")
                    .append(" 	t.tenant_id, ")
                    .append(" 	t.role_dic_name, ")
                    .append(" 	rdc.`name` role_cat_name ")
                    .append(" FROM ")
                    .append(" 	( ")
                    .append(" 		SELECT ")
                    .append(" 			rat.id, ")
                    .append(" 			rat.tpl_code, ")
                    .append(" 			rat.tpl_name, ")
                    .append(" 			rat.role_dict_id, ")
                    .append(" 			rat.company_id, ")
                    .append(" 			rat.ts, ")
                    .append(" 			rat.dr, ")
                    .append(" 			rat.creationtime, ")
                    .append(" 			rat.lastmodifiedtime, ")
                    .append(" 			rat.tenant_id, ")
                    .append(" 			rd.`name` role_dic_name, ")
                    .append(" rd.category_id role_dic_category_id ")
                    .append(" 		FROM ")
                    .append(" 			sm_rolelevel_auth_tpl rat ")
                    .append(" 		LEFT JOIN sm_role_dictionary rd ON rd.id = rat.role_dict_id ")
                    .append(" WHERE rat.dr = 0 and rat.company_id = ? ");
            // Here the role dictionary filter applies only to ref queries, while count applies it
            // to any non-blank roleDicId. Both give the same rows because querySlice passes a null
            // roleDicId.
            if(("ref").equals(queryType)){
                if(StringUtils.isNotBlank(roleDicId)){
                    sql.append(" AND ( rat.role_dict_id = ? OR  rat.role_dict_id is null ) ");
                    params.add(roleDicId);
                }else{
                    sql.append(" AND rat.role_dict_id is null ");
                }
            }
            // Matches the word as a substring of the code or the name, so the word is bound twice,
            // once for each LIKE.
            if(StringUtils.isNotBlank(word)){
                sql.append(" and ( ")
                        .append(" rat.tpl_code like concat('%', ? , '%') ")
                        .append(" or ")
                        .append(" rat.tpl_name like concat('%', ? , '%')  ")
                        .append(" ) ");
                params.add(word);
                params.add(word);
            }
            sql
                    .append(" 		ORDER BY ")
                    .append(" 			rat.creationtime DESC ")
                    .append(" 		LIMIT ?, ")
                    .append(" 		? ")
                    .append(" 	) t ")
                    .append(" LEFT JOIN sm_role_dictionary_category rdc ON rdc.id = t.role_dic_category_id ");
            params.add(start);
            params.add(pageSize);
            roleLevelAuthTplBOS = this.jdbcTemplate.query(sql.toString(), new RowMapper<RoleLevelAuthTplBO>() {
                @Override
                public RoleLevelAuthTplBO mapRow(ResultSet rs, int rowNum) throws SQLException {
                    RoleLevelAuthTplBO bo = new RoleLevelAuthTplBO();
                    bo.setId(rs.getString("id"));
                    bo.setTplCode(rs.getString("tpl_code"));
                    bo.setTplName(rs.getString("tpl_name"));
                    bo.setRoleDictId(rs.getString("role_dict_id"));
                    bo.setCompanyId(rs.getString("company_id"));
                    // Only these columns reach the BO: ts, dr, lastmodifiedtime and tenant_id are
                    // selected but never read.
                    bo.setCreationTimestamp(rs.getTimestamp("creationtime"));
                    bo.setRoleDicName(rs.getString("role_dic_name"));
                    bo.setRoleDicCateName(rs.getString("role_cat_name"));
                    return bo;
                }
            }, params.toArray());

        }
        PageBO<RoleLevelAuthTplBO> pageBO = new PageBO<>();
        pageBO.setCurrent(page);
        pageBO.setPageSize(pageSize);
        pageBO.setTotal(total);
        pageBO.setRows(roleLevelAuthTplBOS);
        return pageBO;
    }

    /**
     * Counts active templates of a company. A non-blank roleDicId also admits templates with no
     * role dictionary, and word matches code or name as a substring. With queryType "ref" and a
     * blank roleDicId, only templates with no role dictionary are counted, matching the list query.
     */
    private long count(String companyId,String roleDicId,String word,String queryType) {
        StringBuilder sql = new StringBuilder();
        List<Object> params = new ArrayList<>();
        params.add(companyId);
        sql.append("select count(*) FROM sm_rolelevel_auth_tpl rap WHERE rap.dr = 0 and rap.company_id = ?");
        if(StringUtils.isNotBlank(roleDicId)){
            sql.append(" AND ( rap.role_dict_id=? or  rap.role_dict_id is null) ");
            params.add(roleDicId);
        }else if(("ref").equals(queryType)){
            sql.append(" AND rap.role_dict_id is null ");
        }
        if(StringUtils.isNotBlank(word)){
            sql.append(" and ( ")
                    .append(" rap.tpl_code like concat('%', ? , '%') ")
                    .append(" or ")
                    .append(" rap.tpl_name like concat('%', ? , '%')  ")
                    .append(" ) ");
            params.add(word);
            params.add(word);
        }
        Long aLong = this.jdbcTemplate.queryForObject(sql.toString(), Long.class, params.toArray());
        return aLong;
    }

    @Override
    public void saveRoleTplData(String[] roleTplIds, String roleLevelTplId) {
        // Copies links from the role templates into the level template in this order: positions,
        // then widgets, then apps, each call taking the same role template ids.
        this.levelAuthTplPositionService.saveRoleTplPositions(roleTplIds,roleLevelTplId);
        this.levelAuthTplWidgetService.saveRoleTplWidgets(roleTplIds,roleLevelTplId);
        this.levelAuthTplAppService.saveRoleTplApps(roleTplIds,roleLevelTplId);
    }
}
