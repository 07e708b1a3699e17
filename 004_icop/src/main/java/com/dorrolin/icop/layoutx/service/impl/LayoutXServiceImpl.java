/*
 * Manages layout records by combining the JPA repository with hand-written JDBC against pt_layout
 * and pt_func_org_layout. saveLayoutDesign parses design JSON into elements and wraps their HTML
 * in one div. It then inserts a new pt_layout row or updates the linked one, and stores the JSON
 * on the entity. Where no tenant is passed in, the current tenant comes from InvocationInfoProxy.
 * pageList and countByOrgId share one WHERE clause. pageList also fills each row's org path name
 * from the company or party org service, caching it per org id within a single call.
 */
package com.dorrolin.icop.layoutx.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.vo.tree.SuperTreeVO;
import com.dorrolin.icop.layoutx.bo.FuncOrgLayoutBO;
import com.dorrolin.icop.layoutx.element.ElementParser;
import com.dorrolin.icop.layoutx.element.node.Element;
import com.dorrolin.icop.layoutx.entity.FuncOrgLayoutEntity;
import com.dorrolin.icop.layoutx.repository.FuncOrgLayoutDao;
import com.dorrolin.icop.layoutx.service.LayoutXService;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.permission.partyorg.service.IPartyOrgService;
import com.dorrolin.icop.permission.partyorg.vo.PartyOrgTreeVO;

import iuap.portal.designer.model.LayoutDesignContent;
import iuap.portal.entity.LayoutVO;
import iuap.portal.layout.service.IPortalLayoutPubService;
import iuap.portal.service.ILayoutService;
import iuap.portal.util.UUIDUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class LayoutXServiceImpl implements LayoutXService {

    private Logger logger = LoggerFactory.getLogger(getClass());
    
    @Autowired
    private FuncOrgLayoutDao funcOrgLayoutDao;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    /**
     * Portal services used only by design: portalLayoutPubService publishes the layout and
     * layoutService resets it.
     */
    @Autowired
    private ILayoutService layoutService;
    @Autowired
    private IPortalLayoutPubService portalLayoutPubService;

    /**
     * Org services used by getCompanyPathName to build the org path name shown in pageList.
     */
    @Autowired
    private ICompanyService companyService;
    @Autowired
    private IPartyOrgService partyOrgService;

    @Override
    public void saveLayoutDesign(String funcLayoutId, String json) {
        // getOne gives a lazy reference to the row, and its fields load on first access, such as
        // getPtLayoutId below.
        FuncOrgLayoutEntity funcOrgLayoutEntity = funcOrgLayoutDao.getOne(funcLayoutId);
        if (funcOrgLayoutEntity == null) {
            throw new RuntimeException("没有布局信息");
        }
        String ptLayoutId = funcOrgLayoutEntity.getPtLayoutId();
        // ElementParser yields the top-level elements. Each element's html() output is
        // concatenated inside a single wrapping div, so the setting has one root. For two elements
        // the setting is "<div>" + html1 + html2 + "</div>".
        List<Element> elements = ElementParser.parse(json);
        final StringBuilder accumulation = new StringBuilder();
        accumulation.append("<div>");
        for (int i = 0; i < elements.size(); i++) {
            accumulation.append(elements.get(i).html());
        }
        accumulation.append("</div>");

        // A blank portal layout id means the record has no pt_layout row yet, so one is created
        // and linked. Otherwise the existing row is updated in place.
        if (StringUtils.isBlank(ptLayoutId)) {
            // The UUID with its hyphens removed serves as both pk_layout and id, so the two
            // columns match for rows created here.
            String id = UUIDUtils.uuid().replace("-", "");
            LayoutVO layoutVO = new LayoutVO();
            layoutVO.setTemplateid("new-home");
            layoutVO.setPkLayout(id);
            layoutVO.setId(id);
            layoutVO.setSetting(accumulation.toString());
            layoutVO.setRnd(UUIDUtils.base58Uuid());
            StringBuilder insetPTLayoutSQL = new StringBuilder();
            // The twelve placeholders bind in order to the twelve array entries below, and
            // layout_type is fixed at 3 in the SQL text. The tenant id fills both tenant and
            // tenant_id, and ctime and ts both get the current time.
            insetPTLayoutSQL.append(" INSERT INTO pt_layout")
                    .append(" ( templateid, setting, pk_layout, id, ctime, tenant, isenable, rnd, ts, dr, tenant_id, name, layout_type ) ")
                    .append(" VALUES (")
                    .append(" ?, ?, ?, ?, ?, ?, ?, ?,?, ?, ?, ?, 3")
                    .append(" )");
            jdbcTemplate.update(
                    insetPTLayoutSQL.toString(),
                    new Object[]{
                            layoutVO.getTemplateid(),
                            layoutVO.getSetting(),
                            layoutVO.getPkLayout(),
                            layoutVO.getId(),
                            new Date(),
                            InvocationInfoProxy.getTenantid(),
                            "Y",
                            layoutVO.getRnd(),
                            new Date(),
                            0,
                            InvocationInfoProxy.getTenantid(),
                            funcOrgLayoutEntity.getName()
                    }
            );

            // Linking the new row makes the next save for this record take the update branch.
            funcOrgLayoutEntity.setPtLayoutId(layoutVO.getPkLayout());
            funcOrgLayoutEntity.setDesignDetail(json);
        } else {
            StringBuilder updatePtLayoutSQL = new StringBuilder();
            // Only setting, ts, modifytime and rnd change; every other pt_layout column is left as
            // it is. rnd gets a fresh random value on every save.
            updatePtLayoutSQL.append(" UPDATE pt_layout  ")
                    .append(" SET setting = ?, ")
                    .append(" ts = ?, ")
                    .append(" modifytime = ?, ")
                    .append(" rnd = ?  ")
                    .append(" WHERE ")
                    .append(" \tpk_layout = ? ");
            jdbcTemplate.update(updatePtLayoutSQL.toString(),
                    new Object[]{
                            accumulation.toString(),
                            new Date(),
                            new Date(),
                            UUIDUtils.base58Uuid(),
                            ptLayoutId
                    });
            // The JSON is stored in both branches, so the record holds the design that produced
            // the saved HTML.
            funcOrgLayoutEntity.setDesignDetail(json);
        }

    }

    @Override
    public String saveFunOrgLayout(FuncOrgLayoutEntity entity) {
        // A non-blank id means update. Only the fields copied below move onto the loaded entity,
        // so fields such as tenant id and design detail keep their stored values.
        if (StringUtils.isNotBlank(entity.getId())) {//执行更新
            FuncOrgLayoutEntity e = funcOrgLayoutDao.getOne(entity.getId());
            e.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
            e.setOrderNum(entity.getOrderNum());
            e.setCode(entity.getCode());
            e.setName(entity.getName());
            e.setDesignType(entity.getDesignType());
            e.setTemplateUrl(entity.getTemplateUrl());
            e.setEnabled(entity.getEnabled());
            e.setMenuVisible(entity.getMenuVisible());
            e.setLayoutProperty(entity.getLayoutProperty());
            return funcOrgLayoutDao.save(e).getId();
        } else {//执行新增
            // New records get the current tenant and a ts of now. The returned id is whatever save
            // assigns.
            entity.setTenantId(InvocationInfoProxy.getTenantid());
            entity.setTs(new Date());
            return funcOrgLayoutDao.save(entity).getId();
        }
    }

    @Override
    public List<FuncOrgLayoutEntity> list(String funcId, String orgId) {
        // A blank funcId selects the overload that matches func_id IS NULL. A null funcId passed
        // to the three-argument query would match no rows, because func_id = NULL is never true in
        // SQL.
        if (StringUtils.isBlank(funcId)) {
            //如果 节点为空，说明为公司节点，只能查询通过公司Id来查询
            return funcOrgLayoutDao.queryByFuncIdAndOrgId(orgId, InvocationInfoProxy.getTenantid());
        } else {
            return funcOrgLayoutDao.queryByFuncIdAndOrgId(funcId, orgId,InvocationInfoProxy.getTenantid());
        }
    }

    @Override
    public List<FuncOrgLayoutEntity> list(String orgId) {
        return funcOrgLayoutDao.queryByOrgId(orgId, InvocationInfoProxy.getTenantid());
    }

    @Override
    public void delete(String id) {
        funcOrgLayoutDao.delete(id);
    }

    @Override
    public FuncOrgLayoutEntity findById(String funcOrgLayoutId) {
        return funcOrgLayoutDao.getOne(funcOrgLayoutId);
    }

    @Override
    public FuncOrgLayoutBO queryLayoutDesignBySrcId(String funcId, String srcId, String tenantid) {
        // The native query has no ORDER BY, so "first" is whichever matching row the database
        // returns first. It is copied into a BO by matching property names, and the method returns
        // null when no row matches.
        List<FuncOrgLayoutEntity> entityList = funcOrgLayoutDao.queryBySrcId(funcId, srcId, tenantid);
        if (entityList != null && entityList.size() > 0) {
            FuncOrgLayoutBO layoutBo = new FuncOrgLayoutBO();
            BeanUtils.copyProperties(entityList.get(0), layoutBo);
            return layoutBo;
        }
        return null;
    }

    @Override
    public List<FuncOrgLayoutBO> queryEnabledByIds(Collection<String> ids, String tenantId) {
        List<FuncOrgLayoutBO> bos = new ArrayList<>();
        // A null or empty ids collection skips the query and returns an empty list, not null.
        if (org.apache.commons.collections.CollectionUtils.isNotEmpty(ids)){
            List<FuncOrgLayoutEntity> funcOrgLayoutEntities = funcOrgLayoutDao.queryEnabledByIds(ids, tenantId);
            for (FuncOrgLayoutEntity entity:funcOrgLayoutEntities){
                FuncOrgLayoutBO bo = new FuncOrgLayoutBO();
                BeanUtils.copyProperties(entity, bo);
                bos.add(bo);
            }
        }
        return bos;
    }

    @Override
    public FuncOrgLayoutBO queryLayoutDesignByCompanyId(String companyId, String tenantid) {
        // Uses the func_id IS NULL lookup with companyId matched against org_id. As with
        // queryLayoutDesignBySrcId, the first row wins and null means no match.
        List<FuncOrgLayoutEntity> entityList = funcOrgLayoutDao.queryByFuncIdAndOrgId(companyId, tenantid);
        if (entityList != null && entityList.size() > 0) {
            FuncOrgLayoutBO layoutBo = new FuncOrgLayoutBO();
            BeanUtils.copyProperties(entityList.get(0), layoutBo);
            return layoutBo;
        }
        return null;
    }

    @Override
    public LayoutVO design(LayoutDesignContent dc, String userid) {
        LayoutVO lp = null;
        try {
            // Any exception from publishing or resetting is logged and swallowed. Callers get null
            // if publishing failed, but still get the layout if only the reset failed.
            lp = portalLayoutPubService.design(dc, userid);
            // A layout with neither a user id nor a parent id is reset by its id, with a null
            // first argument.
            if (StringUtils.isBlank(lp.getUserid()) && StringUtils.isBlank(lp.getParentid())) {
                layoutService.reset(null, lp.getId());
            }
        } catch (Exception e) {
            logger.error("保存布局设计异常,", e);
        }
        return lp;
    }

    @Override
    public long countByOrgId(String orgId,String searchText) {
        // Builds the same WHERE clause as pageList, so the count agrees with the pages. The search
        // text is bound twice, once for code and once for name, and matched as a substring. For
        // "ab" the params are [orgId, "ab", "ab"].
        StringBuffer sql = new StringBuffer();
        List<Object> params = new ArrayList<>();
        params.add(orgId);
        sql.append(" SELECT COUNT(*) FROM pt_func_org_layout a ")
                .append(" WHERE a.dr = 0 AND a.org_id = ? ");
        if (StringUtils.isNotBlank(searchText)) {
            sql.append(" AND ( a.code LIKE CONCAT('%', ?, '%') ")
                    .append(" OR ")
                    .append(" a.name LIKE CONCAT('%', ?, '%')) ");
            params.add(searchText);
            params.add(searchText);
        }
        // COUNT(*) returns one row, which is read as a Long and unboxed.
        return jdbcTemplate.queryForObject(sql.toString(), params.toArray(), Long.class);
    }

    @Override
    public List<FuncOrgLayoutBO> pageList(String orgId, int startLine, int pageSize,String searchText,String orgType) {
        StringBuffer sql = new StringBuffer();
        List<Object> params = new ArrayList<>();
        params.add(orgId);
        sql.append(" SELECT a.* FROM pt_func_org_layout a ")
                .append(" WHERE a.dr = 0 AND a.org_id = ? ");
        if (StringUtils.isNotBlank(searchText)) {
            sql.append(" AND ( a.code LIKE CONCAT('%', ?, '%') ")
                    .append(" OR ")
                    .append(" a.name LIKE CONCAT('%', ?, '%')) ");
            params.add(searchText);
            params.add(searchText);
        }
        // MySQL-style LIMIT takes the offset, then the row count, bound after any search params so
        // the positions line up. With startLine 20 and pageSize 10 the query returns rows 21 to 30
        // in order_num, creationtime order.
        sql.append(" ORDER BY a.order_num, a.creationtime LIMIT ?,? ");
        params.add(startLine);
        params.add(pageSize);
        List<FuncOrgLayoutBO> resp = new ArrayList<>();
        // Columns are mapped by hand, and layout_template_url goes to templateUrl. getInt returns
        // 0 for SQL NULL, so null flags and order numbers show as 0.
        resp = jdbcTemplate.query(sql.toString()
                , params.toArray()
                , new RowMapper<FuncOrgLayoutBO>() {
                    @Override
                    public FuncOrgLayoutBO mapRow(ResultSet rs, int rowNum) throws SQLException {
                        FuncOrgLayoutBO bo = new FuncOrgLayoutBO();
                        bo.setId(rs.getString("id"));
                        bo.setOrgId(rs.getString("org_id"));
                        bo.setCode(rs.getString("code"));
                        bo.setName(rs.getString("name"));
                        bo.setSrcId(rs.getString("src_id"));
                        bo.setPtLayoutId(rs.getString("pt_layout_id"));
                        bo.setDesignType(rs.getString("design_type"));
                        bo.setTemplateUrl(rs.getString("layout_template_url"));
                        bo.setDesignDetail(rs.getString("design_detail"));
                        bo.setMenuVisible(rs.getInt("menu_visible"));
                        bo.setEnabled(rs.getInt("enabled"));
                        bo.setOrderNum(rs.getInt("order_num"));
                        bo.setLayoutProperty(rs.getInt("layout_property"));
                        return bo;
                    }
                });

        // Every row matches the same orgId, so after the first row the cached name is normally
        // reused. A blank computed name does not count as cached and is looked up again for the
        // next row.
        Map<String, String> nameCache = new HashMap<>();
        String fullCompanyName = null;
        Map<String, String> pathNameCache = new HashMap<>();
        for (FuncOrgLayoutBO bo : resp) {
            fullCompanyName = nameCache.get(bo.getOrgId());
            if(StringUtils.isBlank(fullCompanyName)){
                getCompanyPathName(bo,orgType);
                nameCache.put(bo.getOrgId(),bo.getCompanyName());
            } else {
                bo.setCompanyName(fullCompanyName);
            }
        }
        return resp;
    }

    /**
     * 获取组织路径名称
     * @param bo
     */
    private void getCompanyPathName(FuncOrgLayoutBO bo,String orgType) {
        List<CompanyVO> companyVOs = null;
        List<PartyOrgTreeVO> partyOrgs = null;
        // The literal "9001" selects the company service's parent chain. Any other orgType,
        // including null, uses the party org service.
        if("9001".equals(orgType)){
            companyVOs = companyService.queryAllParents(bo.getOrgId());
        }else{
            partyOrgs = partyOrgService.getParentById(bo.getOrgId()  );
        }
        String companyStr = "";
        if("9001".equals(orgType)){
            CompanyVO companyVO = null;
            // Each company adds its short name, or its full name when the short name is null or
            // empty, followed by "->". The order of queryAllParents' list sets the path order.
            for (int i = 0, size = companyVOs.size(); i < size; i++) {
                companyVO = companyVOs.get(i);
                companyStr += (org.apache.commons.lang.StringUtils.isEmpty(companyVO.getCompanyShName()) ? companyVO.getCompanyName() : companyVO.getCompanyShName())+"->";
            }
        }else{
            companyStr+=this.getPartyOrgNamePath(partyOrgs);
        }
        // If any arrow was added, the last two characters are cut, so "A->B->" becomes "A->B". An
        // empty path stays empty.
        if(companyStr.indexOf(">") > -1){
            companyStr = companyStr.substring(0,companyStr.length()-2);
        }
        bo.setCompanyName(companyStr);
    }

    /**
     * Builds the path by prepending. For each org, "->" and then its name go to the front, and the
     * path of its children is prepended recursively ahead of that. For org A with child B the
     * result is "B->A->". Later list entries end up before earlier ones, and each entry must be a
     * PartyOrgTreeVO because it is cast.
     */
    private String getPartyOrgNamePath(List<? extends SuperTreeVO> partyOrgs){
        StringBuilder resp = new StringBuilder();
        PartyOrgTreeVO org = null;
        for (SuperTreeVO s:partyOrgs){
            org = (PartyOrgTreeVO)s;
            resp.insert(0, "->");
            resp.insert(0, org.getName());
            if(CollectionUtils.isNotEmpty(org.getChildren())) {
                resp.insert(0, getPartyOrgNamePath(org.getChildren()));
            }
        }
        return resp.toString();
    }


    @Override
    public void updateEnableStatus(String layoutId, Integer enableStatus) {
        // Writes enableStatus as given, with no range check. queryEnabledByIds later returns only
        // rows whose enabled value is 1.
        funcOrgLayoutDao.updateEnableStatus(layoutId, enableStatus);
    }

    @Override
    public FuncOrgLayoutBO queryByCode(String code) {
        FuncOrgLayoutBO bo = null;
        // Copies the single match into a BO by like-named properties. The result stays null when
        // no row has that code.
        FuncOrgLayoutEntity e = funcOrgLayoutDao.queryByCode(code);
        if(null != e){
            bo = new FuncOrgLayoutBO();
            BeanUtils.copyProperties(e, bo);
        }
        return bo;
    }
}
