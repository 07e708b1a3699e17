/*
 * Manages layout-to-organisation grants: it saves, updates and deletes relation rows through
 * LayoutRelCompanyDao, and answers two reads with hand-built SQL over JdbcTemplate.
 * pageCompanyRelLayout pages one layout's grants joined to the granting user. It can filter by
 * user name or by org ids found through the company or party-org service, and it fills each row's
 * organisation path through getCompanyPathName, caching results per call.
 * queryLayoutIdByUserCompanies goes the other way: from a user's companies and their ancestors to
 * the grants on them. It keeps a grant only when its company_property scope covers one of the
 * user's companies.
 */
package com.dorrolin.icop.permission.layoutRealtion.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.vo.tree.SuperTreeVO;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.permission.layoutRealtion.entity.LayoutRelationCompanyEntity;
import com.dorrolin.icop.permission.layoutRealtion.repository.LayoutRelCompanyDao;
import com.dorrolin.icop.permission.layoutRelation.service.ILayoutRelCompanyService;
import com.dorrolin.icop.permission.layoutRelation.vo.LayoutRelCompanyVO;
import com.dorrolin.icop.permission.partyorg.service.IPartyOrgService;
import com.dorrolin.icop.permission.partyorg.vo.PartyOrgTreeVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("layoutRelCompanyService")
public class LayouRelCompanyServiceImpl implements ILayoutRelCompanyService {
    /**
     * Selects the company tree. In the paging search, "8001" selects party organisations instead.
     * When building paths, any code other than this one takes the party-org branch.
     */
    private static final String CODE_COMMOM_ORG = "9001";// 组织类别的编码

    @Autowired
    private LayoutRelCompanyDao layoutRelCompanyDao;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private ICompanyService companyService;
    @Autowired
    private IPartyOrgService partyOrgService;
    @Autowired
    private StaffService staffService;

    /**
     * Copies each VO into a new entity by matching property names and saves the whole list in one
     * transaction. Properties the VO lacks stay null on the new entity, and an empty list saves
     * nothing.
     */
    @Override
    @Transactional
    public void saveLayoutRelCompany(List<LayoutRelCompanyVO> bos) {
        List<LayoutRelationCompanyEntity> elist = new ArrayList<>();
        for (LayoutRelCompanyVO bo : bos) {
            LayoutRelationCompanyEntity e = new LayoutRelationCompanyEntity();
            BeanUtils.copyProperties(bo, e);
            elist.add(e);
        }
        layoutRelCompanyDao.save(elist);
    }

    /**
     * Runs a native UPDATE by id. An id that matches no row changes nothing and raises no error.
     */
    @Override
    @Transactional
    public void updateCompanyProperty(String id, Integer companyProperty) {
        layoutRelCompanyDao.updateCompanyProperty(id, companyProperty);
    }

    /**
     * Hard delete, so the rows are gone rather than flagged through dr.
     */
    @Override
    @Transactional
    public void delLayoutRelCompanyByIds(List<String> ids) {
        layoutRelCompanyDao.delLayoutRelCompanyByIds(ids);
    }

    /**
     * Answers a JSON page of one layout's live grants with the keys total, pageNumber, pageSize,
     * list, code and msg.
     */
    @Override
    public JSONObject pageCompanyRelLayout(int pageNumber, int pageSize, String layoutId, String searchText,
            String orgType) {
        JSONObject resp = new JSONObject();
        List<LayoutRelCompanyVO> list = new ArrayList<>();
        // Stays null unless searchText is non-blank and orgType is "9001" or "8001". When it is
        // null or empty, the search matches only the granting user's name.
        List<String>companyIds=null;
        if(StringUtils.isNotBlank(searchText)) {
            if(CODE_COMMOM_ORG.equals(orgType)) {
                companyIds = companyService.queryAllCompanyIdsBySearchText(searchText);
            }else if("8001".equals(orgType)) {
                companyIds = partyOrgService.queryAllOrgIdsBySearchText(searchText);
            }
        }
        Map<String, Object> params = new HashMap<>();
        StringBuffer sql  = new StringBuffer();
        StringBuffer conditionSql = new StringBuffer();// 条件语句
        sql.append(" SELECT COUNT(*) FROM pt_layout_company_relation a ");
        // Because b.dr = 0 sits in WHERE, grants whose user row is missing or deleted are dropped
        // despite the LEFT JOIN. The count query and the page query both reuse this condition and
        // the same params map, so they filter identically.
        conditionSql.append(" LEFT JOIN pub_tenant_user b ON a.user_id = b.user_id ")
                .append(" WHERE a.dr = 0 AND a.layout_id = :layoutId AND b.dr = 0 ");
        // 组装where查询sql
        params.put("layoutId", layoutId);
        if (StringUtils.isNotBlank(searchText)) {
            // The name match and the org-id match are ORed inside one parenthesised group, so they
            // cannot loosen the layout and dr filters before it.
            conditionSql.append(" and (b.user_name like concat('%', :searchText, '%') ");
            params.put("searchText", searchText);
            if(CollectionUtils.isNotEmpty(companyIds)) {
                conditionSql.append(" OR a.org_id in (:companyIds) ");
                params.put("companyIds", companyIds);
            }
            conditionSql.append(" ) ");
        }
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        sql.append(conditionSql);
        // Caches keyed by org id live for this call only. Rows that share an organisation then
        // resolve its path and code once.
        Map<String,String> nameCache = new HashMap<>();
        Map<String,String> codeCache = new HashMap<>();
        long total = namedParameterJdbcTemplate.queryForObject(sql.toString(), params, Long.class);
        // The page query runs only when the count is positive. Otherwise list stays empty and the
        // unclamped pageNumber is echoed back.
        if (total > 0){
            sql.delete(0, sql.length());
            sql.append(" SELECT a.id, a.org_id, a.user_id, a.auth_time, a.company_property, b.user_name FROM pt_layout_company_relation a")
                    .append(conditionSql)
                    .append(" ORDER BY a.creationtime LIMIT :startLine, :pageSize ");
            // Pages are 1-based, and values below 1 become 1. For example, pageNumber 3 with
            // pageSize 10 gives startLine 20, that is LIMIT 20, 10.
            pageNumber = pageNumber > 1 ? pageNumber : 1;
            params.put("startLine", (pageNumber - 1) * pageSize);
            params.put("pageSize", pageSize);
            list = namedParameterJdbcTemplate.query(sql.toString(), params, new RowMapper<LayoutRelCompanyVO>() {
                @Override
                public LayoutRelCompanyVO mapRow(ResultSet rs, int rowNum) throws SQLException {

                    LayoutRelCompanyVO vo = new LayoutRelCompanyVO();
                    vo.setId(rs.getString("id"));
                    // getInt returns 0 for a NULL company_property.
                    vo.setCompanyProperty(rs.getInt("company_property"));
                    vo.setAuthUserName(rs.getString("user_name"));
                    vo.setAuthUserId(rs.getString("user_id"));
                    vo.setCompanyId(rs.getString("org_id"));
                    vo.setAuthTime(rs.getString("auth_time"));
                    String fullCompanyName = nameCache.get(vo.getCompanyId());
                    String companyCode = codeCache.get(vo.getCompanyId());
                    // A cache hit is recognised by a non-blank name. An org whose path comes out
                    // blank is recomputed for every row that carries it.
                    if(StringUtils.isNotBlank(fullCompanyName)) {
                        vo.setCompanyFullName(fullCompanyName);
                        vo.setCompanyCode(companyCode);
                    }else {
                        // Fills the name and code on vo from the org type's lookup, then stores
                        // both for later rows of the same org.
                        getCompanyPathName(vo, orgType);
                        nameCache.put(vo.getCompanyId(), vo.getCompanyFullName());
                        codeCache.put(vo.getCompanyId(), vo.getCompanyCode());
                    }
                    return vo;
                }

            });
        }
        resp.put("total", total);
        resp.put("pageNumber", pageNumber);
        resp.put("pageSize", pageSize);
        resp.put("pageSize", pageSize);
        resp.put("list", list);
        // The code is set to SUCCESS whenever this point is reached. Query failures propagate as
        // exceptions instead.
        resp.put("code", ReturnCode.SUCCESS.getValue());
        resp.put("msg", "查询成功！");
        return resp;
    }

    /**
     * Reads through the DAO without any dr filter and copies each entity into a VO by property
     * name. It answers an empty list, not null, when nothing matches.
     */
    @Override
    public List<LayoutRelCompanyVO> findAllByLayoutIdAndCompanyIds(String layoutId, List<String> companyIds) {
        List<LayoutRelCompanyVO> resp = new ArrayList<>();
        List<LayoutRelationCompanyEntity> list = layoutRelCompanyDao.findAllByLayoutIdAndCompanyIds(layoutId, companyIds);
        if(CollectionUtils.isNotEmpty(list)) {
            for (LayoutRelationCompanyEntity e : list) {
                LayoutRelCompanyVO vo = new LayoutRelCompanyVO();
                BeanUtils.copyProperties(e, vo);
                resp.add(vo);
            }
        }
        return resp;
    }

    /**
     * 得到全路径的机构名称
     * @param vo
     * @param orgType
     */
    private void getCompanyPathName(LayoutRelCompanyVO vo, String orgType){
        // Type "9001" reads the company ancestor list. Every other type reads the party-org parent
        // tree.
        List<CompanyVO> companyVOs = null;
        List<PartyOrgTreeVO> partyOrgs = null;
        if(CODE_COMMOM_ORG.equals(orgType)) {//公共机构组织
           companyVOs = companyService.queryAllParents(vo.getCompanyId());
        }else{//党务机构组织
            partyOrgs = partyOrgService.getParentById(vo.getCompanyId());
        }
        String companyStr = "";
        String companyCode = "";
        if(CODE_COMMOM_ORG.equals(orgType)) {//公共机构组织
            CompanyVO companyVO = null;
            int size = companyVOs.size();
            // Joins the names in list order, using the short name when it is non-empty and the
            // full name otherwise, each followed by "->".
            for(int i = 0;i < size; i++){
                companyVO = companyVOs.get(i);
                companyStr+=(org.apache.commons.lang.StringUtils.isEmpty(companyVO.getCompanyShName()) ? companyVO.getCompanyName() : companyVO.getCompanyShName())+"->";
            }
            // The code comes from element 0, so the ancestor list must not be empty.
            companyCode = companyVOs.get(0).getCompanyCode();
        }else{//党务机构组织
            companyStr = getPartyOrgNamePath(partyOrgs);
            // Also takes element 0, so the party-org list must not be empty either.
            companyCode = partyOrgs.get(0).getCode();
        }
        // Trims the trailing "->" when any separator exists. For example, names A and B give
        // "A->B->", which becomes "A->B", while an empty path stays empty.
        if(companyStr.indexOf(">") > -1){
            companyStr = companyStr.substring(0,companyStr.length() - 2);
        }
        vo.setCompanyCode(companyCode);
        vo.setCompanyFullName(companyStr);
    }

    /**
     *
     * 获取所在多个组织的全路径
     * @param partyOrgs
     * @return
     */
    private String getPartyOrgNamePath(List<? extends SuperTreeVO> partyOrgs) {
        // Builds the path by inserting at the front, so later items and deeper children come
        // first. For example, item R with child C first writes "R->" and then inserts the child's
        // "C->" ahead of it, giving "C->R->".
        StringBuilder resp = new StringBuilder();
        PartyOrgTreeVO partyOrg = null;
        for(SuperTreeVO item : partyOrgs) {
            // Every item, including nested children, is cast to PartyOrgTreeVO.
            partyOrg = (PartyOrgTreeVO)item;
            resp.insert(0, "->");
            resp.insert(0, partyOrg.getName());
            if(CollectionUtils.isNotEmpty(partyOrg.getChildren())) {
                resp.insert(0, getPartyOrgNamePath(partyOrg.getChildren()));
            }
        }
        return resp.toString();
    }

    /**
     * 得到用户有权属的数据布局
     * @param userId,tenantId
     * @return
     */
    public List<LayoutRelCompanyVO> queryLayoutIdByUserCompanies(String userId, String tenantId) {
        // Collects the grants whose scope covers at least one of the user's companies in the
        // tenant. The list is empty when the user has none.
        List<LayoutRelCompanyVO> layoutRelCompanyVOS = new ArrayList<>();
        // 获取用户所在的机构
        List<CompanyVO> companies = staffService.getCompanysByUserId(userId,tenantId);
        Set<String> directCompanyIds = new HashSet<>();
        // companyIds ends up holding the user's companies plus every ancestor that queryAllParents
        // returns. companyVOMap holds only the ancestor records and supplies inner codes for the
        // scope checks.
        Set<String> companyIds = new HashSet<>();
        Map<String, CompanyVO> companyVOMap = new HashMap<>();
        //收集用户所在公司及其所有上级公司
        if (CollectionUtils.isNotEmpty(companies)) {
            for (int i = 0; i < companies.size(); i++) {
                CompanyVO companyVO = companies.get(i);
                directCompanyIds.add(companyVO.getId());
                List<CompanyVO> parents = companyService.queryAllParents(companyVO.getId(),tenantId);
                if (CollectionUtils.isNotEmpty(parents)) {
                    for (CompanyVO vo : parents) {
                        companyIds.add(vo.getId());
                        companyVOMap.put(vo.getId(), vo);
                    }
                }
            }
            // Adding the direct ids ensures that grants made on the user's own companies are
            // fetched, whether or not the ancestor lists contain them.
            companyIds.addAll(directCompanyIds);
            //各个公司及上级公司的布局
            StringBuilder sql = new StringBuilder();
            // Reads only live rows (dr = 0) of this tenant whose org is among the collected ids,
            // so grants on unrelated organisations never reach the scope checks.
            sql.append(" SELECT ")
                    .append(" \tt.id, ")
                    .append(" \tt.layout_id, ")
                    .append(" \tt.org_id, ")
                    .append(" \tt.company_property  ")
                    .append(" FROM ")
                    .append(" \tpt_layout_company_relation t  ")
                    .append(" WHERE ")
                    .append(" \tt.org_id IN ( :companyIds ) ")
                    .append(" and t.dr = 0 ")
                    .append(" and t.tenant_id = :tenantId");
            NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
            MapSqlParameterSource params = new MapSqlParameterSource();
            params.addValue("companyIds",companyIds);
            params.addValue("tenantId",tenantId);
            //获取布局和级别
            List<LayoutRelCompanyVO> relCompanyVOS = namedParameterJdbcTemplate.query(sql.toString(), params, new RowMapper<LayoutRelCompanyVO>() {
                @Override
                public LayoutRelCompanyVO mapRow(ResultSet rs, int rowNum) throws SQLException {

                    LayoutRelCompanyVO vo = new LayoutRelCompanyVO();
                    vo.setId(rs.getString("id"));
                    vo.setLayoutId(rs.getString("layout_id"));
                    vo.setCompanyId(rs.getString("org_id"));
                    vo.setCompanyProperty(rs.getInt("company_property"));
                    return vo;
                }
            });
            // Each fetched grant is tested against the user's companies. The result keeps the
            // query's row order.
            for (int i = 0; i < relCompanyVOS.size(); i++) {
                LayoutRelCompanyVO layoutRelCompanyVO = relCompanyVOS.get(i);
                //companyProperty
                //0：下级含自身、1：自身、2：所有下级（不含自身）、3：直接下级
                Integer companyProperty = layoutRelCompanyVO.getCompanyProperty();
                // Scopes 0 and 2 compare inner codes by prefix: a company lies under the granted
                // one when its innerCode starts with that company's innerCode. For example, a
                // grant on innerCode 0001 covers a user company with 00010002.
                CompanyVO layoutCompany = companyVOMap.get(layoutRelCompanyVO.getCompanyId());

                for (CompanyVO company : companies) {
                        // Scope 1 requires the user to belong directly to the granted company.
                        // This check has no break, so the loop goes on to the remaining companies.
                        if (companyProperty == 1 && company.getId().equals(layoutRelCompanyVO.getCompanyId())) {
                            //自身
                            layoutRelCompanyVOS.add(layoutRelCompanyVO);
                        }
                        // Scope 0 accepts the granted company itself or any company beneath it. It
                        // stops at the first match, so the grant is added once.
                        if (companyProperty == 0 && company.getInnerCode().startsWith(layoutCompany.getInnerCode())) {
                            //下级含自身
                            layoutRelCompanyVOS.add(layoutRelCompanyVO);
                            break;
                        }
                        // Scope 2 is scope 0 without the granted company itself.
                        if (companyProperty == 2 && !company.getId().equals(layoutRelCompanyVO.getCompanyId()) && company.getInnerCode().startsWith(layoutCompany.getInnerCode())) {
                            //所有的下级
                            layoutRelCompanyVOS.add(layoutRelCompanyVO);
                            break;
                        }
                        // Scope 3 compares only the immediate parent id, so the granted company's
                        // grandchildren do not match.
                        if (companyProperty == 3 && company.getPid() != null && company.getPid().equals(layoutRelCompanyVO.getCompanyId())) {
                            //直接下级
                            layoutRelCompanyVOS.add(layoutRelCompanyVO);
                            break;
                        }
                    }
                }

        }
        return layoutRelCompanyVOS;
    }


}
