/*
 * Reads the organization tree of the current tenant and returns it either as flat CompanyVO lists
 * or as ReferTreeData forests that mix companies and departments. Most methods take the tenant id
 * from InvocationInfoProxy and throw when it is empty; queryAllChildren falls back to the tenant
 * of the given company, and the two pid-based company-and-department queries never read it. An
 * enabled value of 0 or 1 selects the filtering DAO overload or SQL clause, and any other value
 * drops that filter. The tree builders link each node to the node whose inner code is its own
 * minus the last four characters, so a link succeeds only if that parent was processed earlier.
 */
package com.dorrolin.icop.orgcenter.company.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.service.ICompanyEnabledService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.dept.entity.DeptEntity;
import com.dorrolin.icop.orgcenter.dept.respository.DeptDao;
import com.dorrolin.icop.util.ReferTreeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import com.dorrolin.icop.orgcenter.company.service.ExtReferTreeData;

/**
 * Registered as the Spring bean named "companyEnableService"; the injected collaborators are its
 * only fields, so calls share no per-request state.
 */
@Service("companyEnableService")
public class CompanyEnabledServiceImpl implements ICompanyEnabledService {

    /**
     * Company DAO; nearly every read comes in a pair of overloads, one taking enabled and one
     * without it, and the 0-or-1 checks below choose between them.
     */
    @Autowired
    private CompanyDao dao;
    
    /**
     * Department DAO, used by the tree builders and by the department branch of
     * queryCompanyAndDeptByPid.
     */
    @Autowired
    private DeptDao deptDao;

    /**
     * Shared template that queryCompanyByPid and queryCompanyAndDeptByPid wrap in a
     * NamedParameterJdbcTemplate on each call, so their SQL can use :name placeholders.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;
    
    private static final Logger log = LoggerFactory.getLogger(CompanyServiceImpl.class);
    /**
     * BeanUtils.copyProperties copies properties whose names match, and the entity's innerCode and
     * the VO's innercode differ in case, so innercode is set by hand after the copy, here and in
     * every other entity-to-VO conversion.
     */
    @Override
    public List<CompanyVO> getAllCompany(int enabled) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        List<CompanyEntity> list;
        // Only 0 and 1 are treated as filters; for example enabled=2 or -1 returns the tenant's
        // companies in any enabled state.
        if (enabled == 0 || enabled == 1){
            list = dao.findAll(tenantId,enabled);
        }else {
            list = dao.findAll(tenantId);
        }
        List<CompanyVO> companyVOs = new ArrayList<>();
        for (CompanyEntity entity : list) {
            CompanyVO vo = new CompanyVO();
            BeanUtils.copyProperties(entity, vo);
            vo.setInnercode(entity.getInnerCode());
            companyVOs.add(vo);
        }
        return companyVOs;
    }

    /**
     * Finds the inner codes of the companies that match key, then loads each match's chain of
     * parents, so the result holds the matches together with their ancestors.
     */
    @Override
    public List<CompanyVO> getCompanysByName(String key, int enabled) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        List<CompanyVO> returnList = new ArrayList<>();
        // A HashSet gathers the parent chains, so an ancestor shared by several matches is kept
        // once, as far as CompanyEntity's equals and hashCode treat the copies as equal; the
        // returned list follows the set's iteration order, not the query order.
        Set<CompanyEntity> companySet = new HashSet<CompanyEntity>();
        List<String> innercodeList = null;
        if (enabled == 0 || enabled == 1){
            innercodeList = dao.getInnercodeByName(key, tenantId,enabled);
        }else {
            innercodeList = dao.getInnercodeByName(key, tenantId);
        }
        // An empty inner-code list returns null rather than an empty list, and callers must handle
        // both.
        if (null != innercodeList && innercodeList.size() == 0) {
            return null;
        }
        for (String innercode : innercodeList) {
            List<CompanyEntity> parentList = null;
            if (enabled == 0 || enabled == 1){
                parentList = dao.queryParentList(innercode, tenantId,enabled);
            }else {
                parentList = dao.queryParentList(innercode, tenantId);
            }
            for (CompanyEntity entity : parentList) {
                companySet.add(entity);
            }
        }
        for (CompanyEntity companyEntity : companySet) {
            CompanyVO vo = new CompanyVO();
            BeanUtils.copyProperties(companyEntity, vo);
            vo.setInnercode(companyEntity.getInnerCode());
            returnList.add(vo);
        }
        return returnList;
    }

    /**
     * Returns null when the DAO finds no root; otherwise the root is converted to a single VO.
     */
    @Override
    public CompanyVO queryRootCompany(int enabled) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        CompanyEntity companyEntity;
        if (enabled == 0 || enabled == 1){
            companyEntity = dao.queryRootCompany(tenantId,enabled);
        }else {
            companyEntity = dao.queryRootCompany(tenantId);
        }
        if (companyEntity == null) {
            return null;
        }
        CompanyVO vo = new CompanyVO();
        BeanUtils.copyProperties(companyEntity, vo);
        vo.setInnercode(companyEntity.getInnerCode());
        return vo;
    }

    /**
     * Unlike its neighbours, this method does not throw on a missing tenant: it loads the company
     * by id and uses that company's tenant, and if the id is unknown too, the empty tenant id is
     * passed to the DAO as it is.
     */
    @Override
    public List<CompanyVO> queryAllChildren(String id, int enabled) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            CompanyEntity company = dao.findOne(id);
            if (company != null) {
                tenantId = company.getTenantId();
            }
        }
        List<CompanyEntity> list = null;
        // A null, empty or whitespace-only id returns every company of the tenant instead of the
        // descendants of a single company.
        if (StringUtils.isBlank(id)) {
            if (enabled == 0 || enabled == 1){
                list = dao.findAll(tenantId,enabled);
            }else {
                list = dao.findAll(tenantId);
            }
        } else {
            if (enabled == 0 || enabled == 1){
                list = dao.queryAllChildren(id, tenantId,enabled);
            }else {
                list = dao.queryAllChildren(id, tenantId);
            }
        }
        List<CompanyVO> companyVOs = new ArrayList<>();
        covertCompanyEntityToVo(list, companyVOs);
        return companyVOs;
    }

    /**
     * Returns the direct children of companyId as reported by getNextCompany, converted by
     * covertCompanyEntityToVo.
     */
    @Override
    public List<CompanyVO> queryNextChildren(String companyId, int enabled) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        List<CompanyEntity> list;
        if (enabled == 0 || enabled == 1){
            list = dao.getNextCompany(companyId, tenantId,enabled);
        }else {
            list = dao.getNextCompany(companyId, tenantId);
        }
        List<CompanyVO> companyVOs = new ArrayList<>();
        covertCompanyEntityToVo(list, companyVOs);
        return companyVOs;
    }

    /**
     * Builds SQL by hand so that each child of pid also carries is_leaf; BeanPropertyRowMapper
     * maps columns such as is_leaf onto the VO properties whose names match after underscores are
     * removed.
     */
    @Override
    public List<CompanyVO> queryCompanyByPid(String pid, int enabled) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        Map<String, Object> params = new HashMap<>(3);
        // The subquery lists every pid used by a live company other than the requested pid. A
        // result row t is a child of :pid, so its own children have pid = t.id and stay in the
        // list. Example: A has child B, and B has child C; C.pid is B, which is not A, so B joins
        // and gets is_leaf 0.
        StringBuilder sql = new StringBuilder("SELECT  t.*,CASE WHEN s.pid IS NULL THEN  1 ELSE 0 END AS is_leaf FROM  " +
                "bd_company t LEFT JOIN (SELECT DISTINCT  pid  FROM bd_company WHERE  pid <> :pid and dr=0");
        // The same enabled value filters both the subquery and the outer rows, so with enabled=1 a
        // child whose only children are disabled is reported with is_leaf 1.
        if (enabled == 0 || enabled == 1){
            sql.append(" and enabled= :enabled");
            params.put("enabled",enabled);
        }
        sql.append(") s ON t.id = s.pid  WHERE t.dr = 0");
        if (enabled == 0 || enabled == 1){
            sql.append(" and t.enabled= :enabled");
        }
        // Only direct children of pid are returned, ordered by order_num.
        sql.append(" and tenant_id= :tenantId AND t.pid = :pid order by order_num");

        params.put("pid", pid);
        params.put("tenantId", tenantId);
        // The NamedParameterJdbcTemplate resolves :pid, :tenantId and, when it was added, :enabled
        // from params; the enabled key is put only when the clause was appended.
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(this.jdbcTemplate);
        List<CompanyVO> list = namedParameterJdbcTemplate.query(sql.toString(), params, BeanPropertyRowMapper.newInstance(CompanyVO.class));
        return list;
    }

    /**
     * Returns the ancestors of companyId from getCompanyParentsById, converted one by one into
     * VOs.
     */
    @Override
    public List<CompanyVO> queryAllParents(String companyId, int enabled) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        List<CompanyEntity> list;
        if (enabled == 0 || enabled == 1){
            list = dao.getCompanyParentsById(companyId, tenantId,enabled);
        }else {
            list = dao.getCompanyParentsById(companyId, tenantId);
        }
        List<CompanyVO> companyVOs = new ArrayList<>();
        covertCompanyEntityToVo(list, companyVOs);
        return companyVOs;
    }

    /**
     * Returns null when no company of the tenant has the given code.
     */
    @Override
    public CompanyVO findCompanyByCode(String companyCode, int enabled) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        CompanyEntity companyEntity;
        if (enabled == 0 || enabled == 1){
            companyEntity = dao.findCompanyByCode(companyCode, tenantId,enabled);
        }else {
            companyEntity = dao.findCompanyByCode(companyCode, tenantId);
        }
        if (companyEntity != null) {
            CompanyVO vo = new CompanyVO();
            BeanUtils.copyProperties(companyEntity, vo);
            vo.setInnercode(companyEntity.getInnerCode());
            return vo;
        }
        return null;
    }

    /**
     * Has two modes. When isDept is true, pid is a department id and the result is that
     * department's sub-departments. When isDept is false, pid is a company id and the result is
     * the company's top departments followed by its child companies. Each row carries id, code,
     * name and is_leaf.
     */
    @Override
    public List<ReferTreeData> queryCompanyAndDeptByPid(String pid, boolean isDept, int enabled) {
        List<ReferTreeData> list = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        Map<String, Object> params = new HashMap<>();
        if (isDept) {
            // When the department is missing or has no company id, no SQL is built, and the length
            // check below returns the empty list.
            DeptEntity dept = deptDao.getDept(pid);
            if (dept != null && dept.getCompanyId() != null && !dept.getCompanyId().equals("")) {
                sql.append(" SELECT id,d.dept_code code,d.dept_name name,case WHEN t.pid IS NULL THEN 1 ELSE 0 END AS is_leaf FROM  bd_dept d " +
                "LEFT JOIN (SELECT DISTINCT pid FROM bd_dept WHERE company_id = :companyId and dr=0 ");
                if (enabled == 0 || enabled == 1){
                    sql.append(" and enabled= :enabled");
                    params.put("enabled",enabled);
                }
                sql.append(") t ON d.id = t.pid WHERE d.dr = 0 AND d.pid = :pid");
                if (enabled == 0 || enabled == 1){
                    sql.append(" and enabled= :enabled");
                }
                params.put("pid", pid);
                params.put("companyId", dept.getCompanyId());
            }
        } else {
            // This first half selects departments of company :pid that have no parent department.
            // is_leaf is 0 when another live department of the same company names the row as its
            // parent.
            sql.append("SELECT id,dept_code CODE, dept_name NAME,CASE WHEN s.pid IS NULL THEN 1 ELSE 0 END AS " +
                    "is_leaf FROM bd_dept dept LEFT JOIN (SELECT DISTINCT pid FROM bd_dept WHERE company_id = :pid AND dr = 0");
            if (enabled == 0 || enabled == 1){
                sql.append(" and enabled= :enabled");
                params.put("enabled",enabled);
            }
            sql.append(") s  ON dept.id = s.pid  " +
                    "WHERE dept.dr = 0 AND dept.company_id = :pid ");
            if (enabled == 0 || enabled == 1){
                sql.append(" and enabled= :enabled");
            }
            // In the company half, s combines the pids of companies outside the direct children of
            // :pid with the company ids of departments not in :pid. A child company is therefore
            // non-leaf if it has sub-companies or departments. Example: child B has one department
            // and no sub-companies; bd_dept yields B's id, so is_leaf is 0.
            sql.append(" AND dept.pid IS NULL union all " +
                    "SELECT id, t.company_code CODE, t.company_name NAME," +
                    "CASE WHEN s.pid IS NULL THEN 1 ELSE 0 END AS is_leaf FROM " +
                    "bd_company t LEFT JOIN  (SELECT DISTINCT pid FROM " +
                    "bd_company WHERE pid <> :pid and dr=0");
            if (enabled == 0 || enabled == 1){
                sql.append(" and enabled= :enabled");
            }
            // UNION, unlike UNION ALL, removes duplicate ids from s, so a company that has both
            // sub-companies and departments joins once instead of appearing twice in the result.
            sql.append(" UNION SELECT DISTINCT company_id pid FROM " +
                    "bd_dept WHERE company_id <> :pid and dr=0");
            if (enabled == 0 || enabled == 1){
                sql.append(" and enabled= :enabled");
            }
            sql.append( ") s ON t.id = s.pid WHERE t.dr = 0 AND t.pid = :pid");
            if (enabled == 0 || enabled == 1) {
                sql.append(" and enabled= :enabled");
            }
            params.put("pid", pid);
        }
        // The length is zero only when the department branch found no usable department.
        if (sql.length() == 0) {
            return list;
        }
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(this.jdbcTemplate);
        // Each row is mapped by name onto the id, code, name and is_leaf properties of
        // ReferTreeData.
        list = namedParameterJdbcTemplate.query(sql.toString(), params, BeanPropertyRowMapper.newInstance(ReferTreeData.class));
        return list;
    }

    /**
     * Builds a forest of companies with their departments nested inside them. Companies come from
     * the subtree of companyid or, when it is null, from the whole tenant; departments come from
     * the whole tenant. Departments are indexed first, so each company can receive its top
     * departments as it is built. Returns null when no company is found.
     */
    @Override
    public List<ReferTreeData> getObjectCompanysAndDepts(String companyid, String selectable, int enabled)
            throws BusinessException {
        List<ReferTreeData> result = new ArrayList<>();
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        List<CompanyEntity> listCompany = null;
        if (companyid != null) {
            if (enabled == 0 || enabled == 1){
                listCompany = dao.getAllOrgCompany(companyid, tenantId,enabled);
            }else {
                listCompany = dao.getAllOrgCompany(companyid, tenantId);
            }
        } else {
            if (enabled == 0 || enabled == 1){
                listCompany = dao.getAllCompanyList(tenantId,enabled);
            }else {
                listCompany = dao.getAllCompanyList(tenantId);
            }
        }
        if (null != listCompany && listCompany.size() >= 1) {
            // The first company's inner-code length defines the top level of the result, so that
            // code is checked before its length is used; the loops below check every code again.
            if (!ReferTreeData.judgeInnerCode(listCompany.get(0).getInnerCode())) {
                throw new BusinessException("组织内码错误");
            }
            // Example: the first company has code "0001", so the top length is 4, and "00010002"
            // attaches under "0001". A code shorter than the top length is neither a root nor
            // linked, so it is left out of the result.
            int innerrCodeLength = listCompany.get(0).getInnerCode().length();
            List<DeptEntity> listDept;
            if (enabled == 0 || enabled == 1){
                listDept = deptDao.getAllDept(tenantId,enabled);
            }else {
                listDept = deptDao.getAllDept(tenantId);
            }
            Map<String, List<ReferTreeData>> mapRootDeptByCompanyId = new HashMap<>();

            // key:组织id,部门内码,value:部门
            Map<String, ReferTreeData> mapDeptByCompanyId = new HashMap<>();

            if (null != listDept && listDept.size() > 0) {
                for (DeptEntity po : listDept) {
                    String innerCode = po.getInnerCode();
                    if (!ReferTreeData.judgeInnerCode(innerCode)) {
                        throw new BusinessException("部门内码错误");
                    }
                    String companyId = po.getCompanyId();
                    // The key joins the company id with the inner code, so equal department codes
                    // under different companies don't overwrite each other in the map.
                    String ci = companyId + "," + innerCode;
                    ReferTreeData vo = new ReferTreeData();
                    vo.setCode(po.getDeptCode());
                    vo.setId(po.getId());
                    vo.setName(po.getDeptName());

                    // For departments, a null selectable or "1" gives true, and any other value
                    // gives false; the company block below uses the opposite mapping.
                    if (selectable != null)
                        if (!"1".equals(selectable))
                            vo.setSelectable(false);
                        else
                            vo.setSelectable(true);
                    else
                        vo.setSelectable(true);

                    // extdata holds the owning company id for a department and the parent company
                    // id for a company.
                    vo.setExtdata(companyId);
                    mapDeptByCompanyId.put(ci, vo);

                    // A four-character code marks a top department, which is collected per company
                    // and attached to that company in the second loop.
                    if (innerCode.length() == 4) {
                        if (null != mapRootDeptByCompanyId.get(companyId)) {

                            mapRootDeptByCompanyId.get(companyId).add(vo);
                        }
                        else {
                            List<ReferTreeData> listTemp = new ArrayList<>();
                            listTemp.add(vo);
                            mapRootDeptByCompanyId.put(companyId, listTemp);
                        }
                    }
                    else if (innerCode.length() > 4) {
                        // Example: code "00010003" in company X looks for the key "X,0001". If
                        // that parent has not been indexed yet, the child is silently dropped from
                        // the tree.
                        String key = companyId + "," + innerCode.substring(0, innerCode.length() - 4);
                        if (null != mapDeptByCompanyId.get(key))
                            mapDeptByCompanyId.get(key).addChild(vo);
                    }
                }
            }

            Map<String, ReferTreeData> mapCompany = new HashMap<>();

            for (CompanyEntity po : listCompany) {
                String innerCode = po.getInnerCode();
                if (!ReferTreeData.judgeInnerCode(innerCode)) {
                    throw new BusinessException("组织内码错误");
                }
                // Companies coded "SupplierOrg" are skipped and never enter mapCompany, so their
                // descendants find no parent and are left out as well.
                if (po.getCompanyCode().equals("SupplierOrg")){
                    continue;
                }
                String companyId = po.getId();
                ReferTreeData vo = new ReferTreeData();
                vo.setCode(po.getCompanyCode());
                vo.setId(companyId);
                vo.setName(po.getCompanyName());
                vo.setExtdata(po.getPid());

                // For companies, a null selectable or "1" gives false, and any other value gives
                // true; for example "0" makes companies selectable and departments not.
                if (selectable != null)
                    if (!"1".equals(selectable))
                        vo.setSelectable(true);
                    else
                        vo.setSelectable(false);
                else
                    vo.setSelectable(false);

                // Receives the top departments gathered in the first loop, which is why
                // departments must be indexed before companies.
                vo.addChildren(mapRootDeptByCompanyId.get(companyId));
                mapCompany.put(innerCode, vo);

                if (innerCode.length() == innerrCodeLength) {
                    result.add(vo);
                }
                else if (innerCode.length() > innerrCodeLength) {
                    // The parent key drops the last four characters; a company whose parent was
                    // not yet added, or was skipped, is left out.
                    String key = innerCode.substring(0, innerCode.length() - 4);
                    if (null != mapCompany.get(key)) {
                    }
                    if (mapCompany.get(key) != null) {
                        mapCompany.get(key).addChild(vo);
                    }

                }

            }
            return result;
        }
        return null;
    }

    /**
     * Same construction as getObjectCompanysAndDepts, but companies are limited to the subtree of
     * companyCode and departments to those under it. Every node is selectable. A department whose
     * parent is missing raises an error, while a company whose parent is missing is skipped.
     */
    @Override
    public List<ReferTreeData> getObjectCompanysAndDeptsByCompanyCode(String companyCode, int enabled) throws BusinessException {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        List<ReferTreeData> result = new ArrayList<>();
        List<CompanyEntity> listCompany;
        if (enabled == 0 || enabled == 1){
            listCompany = dao.queryAllChildrenByCode(companyCode, tenantId,enabled);
        }else {
            listCompany = dao.queryAllChildrenByCode(companyCode, tenantId);
        }

        if (null != listCompany && listCompany.size() >= 1) {
            if (!ReferTreeData.judgeInnerCode(listCompany.get(0).getInnerCode())) {
                throw new BusinessException("组织内码错误");
            }
            int innerrCodeLength = listCompany.get(0).getInnerCode().length();
            List<DeptEntity> listDept;
            if (enabled == 0 || enabled == 1){
                listDept = deptDao.getAllDeptByCompanyCode(companyCode, tenantId,enabled);
            }else {
                listDept = deptDao.getAllDeptByCompanyCode(companyCode, tenantId);
            }
            Map<String, List<ReferTreeData>> mapRootDeptByCompanyId = new HashMap<>();

            // key:组织id,部门内码,value:部门
            Map<String, ReferTreeData> mapDeptByCompanyId = new HashMap<>();

            // Unlike getObjectCompanysAndDepts, the department list is iterated here without a
            // null check.
            for (DeptEntity po : listDept) {
                String innerCode = po.getInnerCode();
                if (!ReferTreeData.judgeInnerCode(innerCode)) {
                    throw new BusinessException("部门内码错误");
                }
                String companyId = po.getCompanyId();
                String ci = companyId + "," + innerCode;
                ReferTreeData vo = new ReferTreeData();
                vo.setCode(po.getDeptCode());
                vo.setId(po.getId());
                vo.setName(po.getDeptName());

                vo.setSelectable(true);

                vo.setExtdata(companyId);
                mapDeptByCompanyId.put(ci, vo);

                if (innerCode.length() == 4) {
                    if (null != mapRootDeptByCompanyId.get(companyId)) {

                        mapRootDeptByCompanyId.get(companyId).add(vo);
                    }
                    else {
                        List<ReferTreeData> listTemp = new ArrayList<>();
                        listTemp.add(vo);
                        mapRootDeptByCompanyId.put(companyId, listTemp);
                    }
                }
                else if (innerCode.length() > 4) {
                    String key = companyId + "," + innerCode.substring(0, innerCode.length() - 4);
                    if (null != mapDeptByCompanyId.get(key))
                        mapDeptByCompanyId.get(key).addChild(vo);
                    else {
                        // The message names the missing key, for example "X,0001" for department
                        // code "00010003".
                        throw new BusinessException("部门层级结构错误，内码节点： " + key + " 为空");
                    }
                }
            }

            Map<String, ReferTreeData> mapCompany = new HashMap<>();

            for (CompanyEntity po : listCompany) {
                String innerCode = po.getInnerCode();
                if (!ReferTreeData.judgeInnerCode(innerCode)) {
                    throw new BusinessException("组织内码错误");
                }
                // "SupplierOrg" companies are skipped, and any company under them is then dropped
                // by the missing-parent branch below.
                if (po.getCompanyCode().equals("SupplierOrg")){
                    System.out.println("a");
                    continue;
                }

                String companyId = po.getId();
                ReferTreeData vo = new ReferTreeData();
                vo.setCode(po.getCompanyCode());
                vo.setId(companyId);
                vo.setName(po.getCompanyName());
                vo.setExtdata(po.getPid());

                vo.setSelectable(true);
                vo.addChildren(mapRootDeptByCompanyId.get(companyId));
                mapCompany.put(innerCode, vo);

                if (innerCode.length() == innerrCodeLength) {
                    result.add(vo);
                }
                else if (innerCode.length() > innerrCodeLength) {
                    // A missing parent is skipped rather than treated as an error, because the
                    // parent of a subtree root can lie outside the queried subtree.
                    String key = innerCode.substring(0, innerCode.length() - 4);
                    if (null != mapCompany.get(key)) {
                    }
                    else {
                        // the parent organization is outside this subtree
                        continue;
                    }

                    mapCompany.get(key).addChild(vo);

                }

            }
            return result;
        }
        return null;
    }

    /**
     * Builds the full tenant forest like getObjectCompanysAndDepts. It does not skip
     * "SupplierOrg", and it sets selectability from one code for both node kinds. Nodes whose
     * parent is missing are dropped silently. Returns null when the tenant has no companies.
     */
    @Override
    public List<ReferTreeData> getObjectCompanysAndDeptsNew(String selectable, int enabled)
            throws BusinessException {
        List<ReferTreeData> result = new ArrayList<>();
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        List<CompanyEntity> listCompany;
        if (enabled == 0 || enabled == 1){
            listCompany = dao.getAllCompanyList(tenantId,enabled);
        }else {
            listCompany = dao.getAllCompanyList(tenantId);
        }
        if (null != listCompany && listCompany.size() >= 1) {
            if (!ReferTreeData.judgeInnerCode(listCompany.get(0).getInnerCode())) {
                throw new BusinessException("组织内码错误");
            }
            int innerrCodeLength = listCompany.get(0).getInnerCode().length();
            List<DeptEntity> listDept;
            if (enabled == 0 || enabled == 1){
                listDept = deptDao.getAllDept(tenantId,enabled);
            }else {
                listDept = deptDao.getAllDept(tenantId);
            }
            // "0" makes only departments selectable, "1" only companies, and "2" both; null or any
            // other value makes neither selectable.
            boolean deptSelectable = "0".equals(selectable) || "2".equals(selectable);
            boolean compSelectable = "1".equals(selectable) || "2".equals(selectable);
            Map<String, List<ReferTreeData>> mapRootDeptByCompanyId = new HashMap<>();
            // key:组织id,部门内码,value:部门
            Map<String, ReferTreeData> mapDeptByCompanyId = new HashMap<>();
            if (null != listDept && listDept.size() > 0) {
                for (DeptEntity po : listDept) {
                    String innerCode = po.getInnerCode();
                    if (!ReferTreeData.judgeInnerCode(innerCode)) {
                        throw new BusinessException("部门内码错误");
                    }
                    String companyId = po.getCompanyId();
                    String ci = companyId + "," + innerCode;
                    ReferTreeData vo = new ReferTreeData();
                    vo.setCode(po.getDeptCode());
                    vo.setId(po.getId());
                    vo.setName(po.getDeptName());
                    vo.setSelectable(deptSelectable);
                    vo.setExtdata(companyId);
                    mapDeptByCompanyId.put(ci, vo);
                    if (innerCode.length() == 4) {
                        if (null != mapRootDeptByCompanyId.get(companyId)) {
                            mapRootDeptByCompanyId.get(companyId).add(vo);
                        }
                        else {
                            List<ReferTreeData> listTemp = new ArrayList<>();
                            listTemp.add(vo);
                            mapRootDeptByCompanyId.put(companyId, listTemp);
                        }
                    }
                    else if (innerCode.length() > 4) {
                        String key = companyId + "," + innerCode.substring(0, innerCode.length() - 4);
                        if (null != mapDeptByCompanyId.get(key)) {
                            mapDeptByCompanyId.get(key).addChild(vo);
                        }
                    }
                }
            }

            Map<String, ReferTreeData> mapCompany = new HashMap<>();

            for (CompanyEntity po : listCompany) {
                String innerCode = po.getInnerCode();
                if (!ReferTreeData.judgeInnerCode(innerCode)) {
                    throw new BusinessException("组织内码错误");
                }
                String companyId = po.getId();
                ReferTreeData vo = new ReferTreeData();
                vo.setCode(po.getCompanyCode());
                vo.setId(companyId);
                vo.setName(po.getCompanyName());
                vo.setExtdata(po.getPid());

                vo.setSelectable(compSelectable);
                vo.addChildren(mapRootDeptByCompanyId.get(companyId));
                mapCompany.put(innerCode, vo);

                if (innerCode.length() == innerrCodeLength) {
                    result.add(vo);
                }
                else if (innerCode.length() > innerrCodeLength) {
                    String key = innerCode.substring(0, innerCode.length() - 4);
                    if (null != mapCompany.get(key)) {
                        mapCompany.get(key).addChild(vo);
                    }
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Builds the same subtree as the two-argument overload, with selectability set as in
     * getObjectCompanysAndDeptsNew. "SupplierOrg" is not skipped here, and a company whose parent
     * is missing throws instead of being skipped.
     */
    @Override
    public List<ReferTreeData> getObjectCompanysAndDeptsByCompanyCode(String companyCode, String selectable, int enabled)
            throws BusinessException {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        List<ReferTreeData> result = new ArrayList<>();
        List<CompanyEntity> listCompany;
        if (enabled == 0 || enabled == 1){
            listCompany = dao.queryAllChildrenByCode(companyCode, tenantId,enabled);
        }else {
            listCompany = dao.queryAllChildrenByCode(companyCode, tenantId);
        }

        if (null != listCompany && listCompany.size() >= 1) {
            if (!ReferTreeData.judgeInnerCode(listCompany.get(0).getInnerCode())) {
                throw new BusinessException("组织内码错误");
            }
            int innerrCodeLength = listCompany.get(0).getInnerCode().length();
            List<DeptEntity> listDept;
            if (enabled == 0 || enabled == 1){
                listDept = deptDao.getAllDeptByCompanyCode(companyCode, tenantId,enabled);
            }else {
                listDept = deptDao.getAllDeptByCompanyCode(companyCode, tenantId);
            }
            Map<String, List<ReferTreeData>> mapRootDeptByCompanyId = new HashMap<>();
            // key:组织id,部门内码,value:部门
            Map<String, ReferTreeData> mapDeptByCompanyId = new HashMap<>();
            boolean deptSelectAble = "2".equals(selectable) || "0".equals(selectable);
            boolean compSelectAble = "2".equals(selectable) || "1".equals(selectable);
            // Department linking is strict here: any sub-department whose parent key is absent
            // throws.
            for (DeptEntity po : listDept) {
                String innerCode = po.getInnerCode();
                if (!ReferTreeData.judgeInnerCode(innerCode)) {
                    throw new BusinessException("部门内码错误");
                }
                String companyId = po.getCompanyId();
                String ci = companyId + "," + innerCode;
                ReferTreeData vo = new ReferTreeData();
                vo.setCode(po.getDeptCode());
                vo.setId(po.getId());
                vo.setName(po.getDeptName());

               vo.setSelectable(deptSelectAble);

                vo.setExtdata(companyId);
                mapDeptByCompanyId.put(ci, vo);

                if (innerCode.length() == 4) {
                    if (null != mapRootDeptByCompanyId.get(companyId)) {

                        mapRootDeptByCompanyId.get(companyId).add(vo);
                    }
                    else {
                        List<ReferTreeData> listTemp = new ArrayList<>();
                        listTemp.add(vo);
                        mapRootDeptByCompanyId.put(companyId, listTemp);
                    }
                }
                else if (innerCode.length() > 4) {
                    String key = companyId + "," + innerCode.substring(0, innerCode.length() - 4);
                    if (null != mapDeptByCompanyId.get(key))
                        mapDeptByCompanyId.get(key).addChild(vo);
                    else {
                        // The message names the missing key, for example "X,0001" for department
                        // code "00010003" in company X.
                        throw new BusinessException("部门层级结构错误，内码节点： " + key + " 为空");
                    }
                }
            }

            Map<String, ReferTreeData> mapCompany = new HashMap<>();
            if (null != listCompany && listCompany.size() > 0) {
                for (CompanyEntity po : listCompany) {
                    String innerCode = po.getInnerCode();
                    if (!ReferTreeData.judgeInnerCode(innerCode)) {
                        throw new BusinessException("组织内码错误");
                    }
                    String companyId = po.getId();
                    ReferTreeData vo = new ReferTreeData();
                    vo.setCode(po.getCompanyCode());
                    vo.setId(companyId);
                    vo.setName(po.getCompanyName());
                    vo.setExtdata(po.getPid());

                    vo.setSelectable(compSelectAble);
                    vo.addChildren(mapRootDeptByCompanyId.get(companyId));
                    mapCompany.put(innerCode, vo);

                    // Only codes of the same length as the first company's code become roots;
                    // every longer code must find its parent.
                    if (innerCode.length() == innerrCodeLength) {
                        result.add(vo);
                    }
                    else if (innerCode.length() > innerrCodeLength) {
                        String key = innerCode.substring(0, innerCode.length() - 4);
                        if (null != mapCompany.get(key)) {
                        }
                        else {
                            // Example: if "00010002" arrives before "0001" has been mapped, the
                            // error names "0001".
                            throw new BusinessException("组织层级结构错误，内码节点： " + key + " 为空");
                        }

                        mapCompany.get(key).addChild(vo);

                    }

                }
            }
            return result;
        }
        return null;

    }

    /**
     * Appends to the caller's list rather than returning a new one; each caller passes a freshly
     * created list.
     */
    private void covertCompanyEntityToVo(List<CompanyEntity> list, List<CompanyVO> companyVOs) {
        for (CompanyEntity entity : list) {
            CompanyVO vo = new CompanyVO();
            BeanUtils.copyProperties(entity, vo);
            vo.setInnercode(entity.getInnerCode());
            companyVOs.add(vo);
        }
    }

    /**
     * The children of pid (of companyId when pid is blank) as queryCompanyAndDeptByPid finds them.
     */
    @Override
    public List<ExtReferTreeData> searchCompanyAndDeptByPid(String pid, boolean isDept, int enabled, String companyId) {
        // A null, empty or whitespace-only pid falls back to companyId, and isDept is passed
        // through unchanged with whichever id is chosen.
        String parent = pid == null || pid.trim().isEmpty() ? companyId : pid;
        List<ExtReferTreeData> list = new ArrayList<>();
        for (ReferTreeData data : queryCompanyAndDeptByPid(parent, isDept, enabled)) {
            ExtReferTreeData ext = new ExtReferTreeData();
            // Copies only the properties that ExtReferTreeData shares by name with ReferTreeData
            // into a fresh object for each row.
            org.springframework.beans.BeanUtils.copyProperties(data, ext);
            list.add(ext);
        }
        return list;
    }
}
