package com.dorrolin.icop.orgcenter.company.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.entity.bill.CompBillEntity;
import com.dorrolin.icop.orgcenter.company.entity.corporate.CorporateEntity;
import com.dorrolin.icop.orgcenter.company.entity.discipline.DisciplineEntity;
import com.dorrolin.icop.orgcenter.company.entity.finance.FinanceEntity;
import com.dorrolin.icop.orgcenter.company.entity.financeaudit.FinanceAuditEntity;
import com.dorrolin.icop.orgcenter.company.entity.hr.HREntity;
import com.dorrolin.icop.orgcenter.company.entity.investment.InvestmentEntity;
import com.dorrolin.icop.orgcenter.company.entity.isFinance.IsFinanceEntity;
import com.dorrolin.icop.orgcenter.company.entity.procurement.ProcurementEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.respositoy.bill.CompBillDao;
import com.dorrolin.icop.orgcenter.company.respositoy.corporate.CorporateDao;
import com.dorrolin.icop.orgcenter.company.respositoy.discipline.DisciplineDao;
import com.dorrolin.icop.orgcenter.company.respositoy.finance.IFinanceDao;
import com.dorrolin.icop.orgcenter.company.respositoy.financeaudit.IFinanceAuditDao;
import com.dorrolin.icop.orgcenter.company.respositoy.hr.IHRDao;
import com.dorrolin.icop.orgcenter.company.respositoy.investment.IInvestmentDao;
import com.dorrolin.icop.orgcenter.company.respositoy.isfinance.IIsFinanceDao;
import com.dorrolin.icop.orgcenter.company.respositoy.procurement.IProcurementDao;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.company.vo.HR.HRVO;
import com.dorrolin.icop.orgcenter.company.vo.bill.CompBillVO;
import com.dorrolin.icop.orgcenter.company.vo.corporate.CorporateVO;
import com.dorrolin.icop.orgcenter.company.vo.discipline.DisciplineVO;
import com.dorrolin.icop.orgcenter.company.vo.finance.FinanceVO;
import com.dorrolin.icop.orgcenter.company.vo.financeaudit.FinanceAuditVO;
import com.dorrolin.icop.orgcenter.company.vo.investment.InvestmentVO;
import com.dorrolin.icop.orgcenter.company.vo.isfinance.IsFinanceVO;
import com.dorrolin.icop.orgcenter.company.vo.procurement.ProcurementVO;
import com.dorrolin.icop.orgcenter.dept.entity.DeptEntity;
import com.dorrolin.icop.orgcenter.dept.respository.DeptDao;
import com.dorrolin.icop.util.ReferTreeData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Service("companyService")
public class CompanyServiceImpl implements ICompanyService {
    @Autowired
    private CompanyDao dao;

    @Autowired
    private DeptDao deptDao;

    @Autowired
    private CompBillDao companyBillDao;

    @Autowired
    private IInvestmentDao investmentDao;

    @Autowired
    private IHRDao hRDao;

    @Autowired
    private CorporateDao corporateDao;

    @Autowired
    private IFinanceDao financeDao;
    @Autowired
    private IProcurementDao procurementDao;

    @Autowired
    private DisciplineDao disciplinedao;

    @Autowired
    private IFinanceAuditDao iFinanceAuditDao;

    @Autowired
    private IIsFinanceDao isfinanceDao;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public CompanyVO findCompanyByCode(String companyCode) {
        // Every lookup in this method is scoped to the tenant from the invocation context, and a
        // null or empty tenant is rejected before any query runs.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        CompanyEntity companyEntity = this.dao.findCompanyByCode(companyCode, tenantId);
        if (companyEntity != null) {
            CompanyVO vo = new CompanyVO();
            BeanUtils.copyProperties(companyEntity, vo);
            // innerCode and innercode are different bean property names, so copyProperties does
            // not carry this field and it is set by hand. Every entity-to-VO conversion in this
            // class repeats this step.
            vo.setInnercode(companyEntity.getInnerCode());
            return vo;
        }
        // Returns null, not an exception, when the tenant has no company with this code.
        return null;
    }

    /**
     * 查询虚拟节点
     * @return
     */
    public List<CompanyVO> findCompanysByVirtual() {
        // isBlank here also rejects a whitespace-only tenant id, which the isEmpty checks
        // elsewhere in this class let through.
        if (StringUtils.isBlank(InvocationInfoProxy.getTenantid())) {
            throw new RuntimeException("tenantId is null");
        }

        // Company type "4" is what this class treats as a virtual node throughout.
        List<CompanyEntity> list = dao.findCompanysByType(InvocationInfoProxy.getTenantid(), "4");
        List<CompanyVO> vos = new ArrayList<CompanyVO>();

        for (CompanyEntity c : list) {
            CompanyVO vo = new CompanyVO();
            BeanUtils.copyProperties(c, vo);
            vo.setInnercode(c.getInnerCode());
            vos.add(vo);
        }

        return vos;
    }

    /**
     * 查询指定节点下级
     * @param companyId
     * @return
     */
    public List<CompanyVO> findCompanyChildByType(String companyId) {
        if (StringUtils.isBlank(InvocationInfoProxy.getTenantid())) {
            throw new RuntimeException("tenantId is null");
        }

        // The node is looked up by id alone; only the child query below is scoped to the tenant.
        // If the lookup returns null, this throws instead of returning an empty list.
        CompanyEntity e = dao.findOne(companyId);
        if (e == null) {
            throw new RuntimeException(companyId + "  不存在或被删除");
        }
        List<CompanyEntity> list = dao.queryChildList(e.getInnerCode(), InvocationInfoProxy.getTenantid());
        List<CompanyVO> vos = new ArrayList<CompanyVO>();

        for (CompanyEntity c : list) {
            CompanyVO vo = new CompanyVO();
            BeanUtils.copyProperties(c, vo);
            vo.setInnercode(c.getInnerCode());
            vos.add(vo);
        }

        return vos;
    }

    /**
     * 获取当前组织的上级虚拟节点,取第一个
     * @param companyId
     * @return
     */
    public CompanyVO findCompanyVirtualParent(String companyId) {
        if (StringUtils.isBlank(InvocationInfoProxy.getTenantid())) {
            throw new RuntimeException("tenantId is null");
        }
        // Only the first match is used, so the result depends on the order the DAO returns.
        // Returns null when there is no match.
        List<CompanyEntity> list = dao.getCompanyParentsByType(InvocationInfoProxy.getTenantid(), "4", companyId);
        if (list != null && list.size() > 0) {
            CompanyVO vo = new CompanyVO();
            BeanUtils.copyProperties(list.get(0), vo);
            vo.setInnercode(list.get(0).getInnerCode());
            return vo;
        }

        return null;
    }

    /**
     * 获取当前组织的上级和下级
     * @param companyId
     * @param directOrAll 1:直接上下级 2:全部上下级
     * @return
     */
    public List<CompanyVO> findCompanyParentAndChild(String companyId, int directOrAll) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        CompanyEntity e = dao.findOne(companyId);
        if (e == null) {
            throw new RuntimeException(companyId + "  不存在或被删除");
        }
        // Any directOrAll other than 1 or 2 falls through both branches and returns this empty
        // list.
        List<CompanyVO> vos = new ArrayList<CompanyVO>();

        // 直接父子
        if (directOrAll == 1) {
            // Inner codes grow by four characters per level. The parent therefore has this code's
            // length minus 4, and direct children have length plus 4. For "00010002" (length 8)
            // these are 4 and 12.
            CompanyEntity c = dao.getOrgParentFuns(e.getInnerCode(), e.getInnerCode().length() - 4, InvocationInfoProxy.getTenantid());
            List<CompanyEntity> list = dao.findCompanyChildsById(companyId, e.getInnerCode().length() + 4, InvocationInfoProxy.getTenantid());

            // The parent is appended after the children, so in direct mode it is always the last
            // element.
            list.add(c);
            for (CompanyEntity ce : list) {
                CompanyVO vo = new CompanyVO();
                BeanUtils.copyProperties(ce, vo);
                vo.setInnercode(ce.getInnerCode());
                vos.add(vo);
            }

        } else if (directOrAll == 2) {
            List<CompanyEntity> parents = dao.getCompanyParentsById(companyId, tenantId);
            List<CompanyEntity> children = dao.queryChildListNotHaveThis(e.getInnerCode(),
                    InvocationInfoProxy.getTenantid());
            // Ancestors come first in the result, followed by descendants.
            parents.addAll(children);
            for (CompanyEntity c : parents) {
                CompanyVO vo = new CompanyVO();
                BeanUtils.copyProperties(c, vo);
                vo.setInnercode(c.getInnerCode());
                vos.add(vo);
            }
        }
        return vos;
    }

    /**
     * 填装公司学科数据
     * @param companyId 公司id
     * @return DisciplineVO
     */
    public DisciplineVO getDisciplineByCompanyId(String companyId) {
        //根据公司id获取公司学科具体数据,并放到vo
        DisciplineEntity entity = disciplinedao.getDisciplineByCompanyId(companyId);
        DisciplineVO vo = new DisciplineVO();
        if (null != entity) {
            //数据粘贴
            //所属学科组织名称设置到VO
            if (entity.getOrgDiscipline() != null) {
                CompanyEntity companyEntity = dao.findOne(entity.getOrgDiscipline());
                if (companyEntity != null) {
                    vo.setOrgDisciplineName(companyEntity.getCompanyName());
                }
            }
            // Offices is a String on the entity and an array on the VO. copyProperties skips
            // properties whose types are not assignable, so offices is filled in below.
            BeanUtils.copyProperties(entity, vo);
            //办事处
            if (entity.getOffices() == null || "".endsWith(entity.getOffices())) {
                // "".endsWith(x) is true only when x is empty, so both null and empty offices give
                // null. Otherwise the value is split on commas, so "a,b" gives ["a","b"], and
                // split drops trailing empty pieces.
                vo.setOffices(null);
            } else {
                vo.setOffices(entity.getOffices().split(","));
            }
            return vo;
        }
        return null;
    }

    /**
     * 根据不同的functionname将其组织下的职能的具体数据返回
     * @param orgFunName 职能名
     * 如:orporate,hr,investment,finance,procurement,isfinance,bill,discipline,financeaudit
     * @param companyId  公司id
     * @return Object
     */
    public Object getCompanysByfunNameAndcompanyId(String orgFunName, String companyId) {
        // Stays null when orgFunName matches no key or no row exists for the company. Keys are
        // compared case-sensitively, and "orporate" must be passed spelled exactly that way.
        Object vo = null;

        if ("orporate".equals(orgFunName)) {//法律事务
            CorporateEntity entities = corporateDao.getCorporateByCompanyId(companyId);
            if (entities != null) {
                vo = new CorporateVO();
                BeanUtils.copyProperties(entities, vo);
            }
        } else if ("hr".equals(orgFunName)) {//人力资源
            HREntity entities = hRDao.getHREntityByCompanyId(companyId);
            if (entities != null) {
                vo = new HRVO();
                BeanUtils.copyProperties(entities, vo);
            }

        } else if ("investment".equals(orgFunName)) {//投资方向
            InvestmentEntity entities = investmentDao.getInvestmentByCompanyId(companyId);
            if (entities != null) {
                vo = new InvestmentVO();
                BeanUtils.copyProperties(entities, vo);
            }

        } else if ("finance".equals(orgFunName)) {//财务类型
            FinanceEntity entities = financeDao.getFinanceByCompanyId(companyId);
            if (entities != null) {
                vo = new FinanceVO();
                BeanUtils.copyProperties(entities, vo);
            }

        } else if ("procurement".equals(orgFunName)) { //采招方式
            ProcurementEntity entities = procurementDao.getProcurementByCompanyId(companyId);
            if (entities != null) {
                vo = new ProcurementVO();
                BeanUtils.copyProperties(entities, vo);
            }
        } else if("isfinance".equals(orgFunName)){//是否财务公司
            IsFinanceEntity entities = isfinanceDao.getIsFinanceByCompanyId(companyId);
            if (entities != null) {
                vo = new IsFinanceVO();
                BeanUtils.copyProperties(entities, vo);
            }
        } else if ("bill".equals(orgFunName)) {//票据管理类型
            CompBillEntity entities = companyBillDao.getCompBillByCompanyId(companyId);
            if (entities != null) {
                vo = new CompBillVO();
                BeanUtils.copyProperties(entities, vo);
            }
        } else if ("discipline".equals(orgFunName)) {//公司学科
            // This branch copies the entity as is. Unlike getDisciplineByCompanyId, it leaves
            // orgDisciplineName unset and does not split offices.
            DisciplineEntity entities = disciplinedao.getDisciplineByCompanyId(companyId);
            if (entities != null) {
                vo = new DisciplineVO();
                BeanUtils.copyProperties(entities, vo);
            }
        } else if ("financeaudit".equals(orgFunName)) {//财务审核
            FinanceAuditEntity entities = iFinanceAuditDao.getFinanceAuditByCompanyId(companyId);
            if (entities != null) {
                vo = new FinanceAuditVO();
                BeanUtils.copyProperties(entities, vo);
            }
        }
        return vo;
    }

    public List<CompanyVO> queryNextChildren(String companyId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        List<CompanyEntity> list = dao.getNextCompany(companyId, tenantId);
        List<CompanyVO> companyVOs = new ArrayList<CompanyVO>();
        for (CompanyEntity entity : list) {
            CompanyVO vo = new CompanyVO();
            BeanUtils.copyProperties(entity, vo);
            vo.setInnercode(entity.getInnerCode());
            companyVOs.add(vo);
        }
        return companyVOs;
    }

    /**
     * 根据父ID查询组织VO数据,延迟加载组织树时调用
     * 查询下级包括虚拟节点
     * @param pid
     * @return List<CompanyVO>
     */
    @Override
    public List<CompanyVO> queryCompanyByPid(final String pid) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }

        // is_leaf is 1 when no live row of the tenant has this row's id as its pid. Rows with pid
        // = :pid are left out of the subquery, since their pid can only match the parent itself
        // and not a row in the result. Results are ordered by order_num. A null pid matches
        // nothing, because "= NULL" is never true in SQL.
        StringBuilder sql = new StringBuilder("SELECT  t.*,CASE WHEN s.pid IS NULL THEN  1 ELSE 0 " +
                "END AS is_leaf FROM  bd_company t LEFT JOIN (SELECT DISTINCT  pid  FROM bd_company " +
                "WHERE  pid <> :pid and dr=0 and tenant_id = :tenantId ) s ON t.id = s.pid " +
                "WHERE t.dr = 0  and tenant_id= :tenantId AND t.pid = :pid order by order_num");
        Map<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        params.put("tenantId", tenantId);
        // A new named-parameter wrapper is built on the shared JdbcTemplate on each call. Each
        // :name placeholder is bound from params, so :pid and :tenantId can appear several times.
        NamedParameterJdbcTemplate nameTpl = new NamedParameterJdbcTemplate(jdbcTemplate);
        // Columns map to CompanyVO properties by underscore-to-camelCase name. Columns with no
        // matching property are ignored.
        List<CompanyVO> list = nameTpl.query(sql.toString(), params, BeanPropertyRowMapper.newInstance(CompanyVO.class));
        return list;
    }

    /**
     * 组织树参照下挂部门树层级
     * 根据父ID查询组织和部门数据,延迟加载跨组织树时调用
     * @param pid 父ID
     * @param isDept 是否查询部门的
     * @return
     */
    public List<ReferTreeData> queryCompanyAndDeptByPid(final String pid, boolean isDept) {
        // Unlike the other lookups in this class, this method reads no tenant from the invocation
        // context.
        List<ReferTreeData> list = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        Map<String, Object> params = new HashMap<>();
        if (isDept) {//如果是查询部门的
            DeptEntity dept = deptDao.getDept(pid);
            if (dept != null && dept.getCompanyId() != null && !dept.getCompanyId().equals("")) {
                // Here pid is a department id. Leaf state counts only departments of that
                // department's company, and this query applies no dr filter.
                sql.append(" SELECT id,d.dept_code code,d.dept_name name,case WHEN t.pid IS NULL THEN 1 " +
                        "ELSE 0 END AS is_leaf FROM  bd_dept d LEFT JOIN (SELECT DISTINCT pid FROM bd_dept " +
                        "WHERE company_id = :companyId ) t ON d.id = t.pid WHERE d.pid = :pid");
                params.put("pid", pid);
                params.put("companyId", dept.getCompanyId());
            }
        } else {
            // 组织下的顶级部门和下级组织
            sql.append("SELECT id,dept_code CODE, dept_name NAME,CASE WHEN s.pid IS NULL THEN 1 ELSE 0 END AS is_leaf " +
                    "FROM bd_dept dept LEFT JOIN (SELECT DISTINCT pid FROM bd_dept WHERE company_id = :pid AND dr = 0 ) s " +
                    " ON dept.id = s.pid WHERE dept.dr = 0 AND dept.company_id = :pid AND dept.pid IS NULL " +
                    "union all " +
                    "SELECT id, t.company_code CODE, t.company_name NAME,CASE WHEN s.pid IS NULL THEN 1 ELSE 0 END AS is_leaf " +
                    "FROM bd_company t LEFT JOIN  (SELECT DISTINCT pid FROM bd_company WHERE pid <> :pid and dr=0 " +
                    "UNION SELECT DISTINCT company_id pid FROM bd_dept WHERE company_id <> 'first0001company' and dr=0 ) s ON " +
                    "t.id = s.pid WHERE t.dr = 0 AND t.pid = :pid");
            // Here pid is a company id. Its top-level departments (dept.pid IS NULL) are listed
            // first, then its child companies. A child company is a non-leaf if it has live child
            // companies or owns any live department.
            params.put("pid", pid);
        }
        NamedParameterJdbcTemplate nameTpl = new NamedParameterJdbcTemplate(jdbcTemplate);
        list = nameTpl.query(sql.toString(), params, BeanPropertyRowMapper.newInstance(ReferTreeData.class));
        return list;
    }

    @Override
    public List<CompanyVO> queryAllParents(String companyId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        List<CompanyEntity> list = dao.getCompanyParentsById(companyId, tenantId);
        List<CompanyVO> companyVOs = new ArrayList<CompanyVO>();
        for (CompanyEntity entity : list) {
            CompanyVO vo = new CompanyVO();
            BeanUtils.copyProperties(entity, vo);
            vo.setInnercode(entity.getInnerCode());
            companyVOs.add(vo);
        }
        return companyVOs;
    }

    @Override
    public List<CompanyVO> queryAllParents(String companyId, String tenantId) {
        // An explicit tenantId takes precedence. A blank one falls back to the invocation context,
        // and only when both are missing is it an error.
        if (StringUtils.isBlank(companyId)) {
            throw new RuntimeException("组织id为 null");
        }
        if (StringUtils.isBlank(tenantId)) {
            tenantId = InvocationInfoProxy.getTenantid();
            if (StringUtils.isEmpty(tenantId)) {
                throw new RuntimeException("tenantId 为 null");
            }
        }
        List<CompanyEntity> list = dao.getCompanyParentsById(companyId, tenantId);
        List<CompanyVO> companyVOs = new ArrayList<CompanyVO>();
        for (CompanyEntity entity : list) {
            CompanyVO vo = new CompanyVO();
            BeanUtils.copyProperties(entity, vo);
            vo.setInnercode(entity.getInnerCode());
            companyVOs.add(vo);
        }
        return companyVOs;
    }

    /**
     * 获取该对象下一层非虚拟的组织(组织)
     * @param companyId
     * @return
     */
    public List<CompanyVO> queryNextChildrenNotVirtual(String companyId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        List<CompanyEntity> list = dao.getNextCompany(companyId, tenantId);
        List<CompanyVO> companyVOs = new ArrayList<CompanyVO>();
        CompanyVO vo = null;
        for (CompanyEntity entity : list) {
            if (!"4".equals(entity.getCompanyType())) {
                vo = new CompanyVO();
                BeanUtils.copyProperties(entity, vo);
                vo.setInnercode(entity.getInnerCode());
                companyVOs.add(vo);
            } else {
                // A virtual child is replaced in place by its nearest non-virtual descendants.
                // Virtual nodes therefore never appear in the result, and their subtrees are
                // flattened into this level.
                List<CompanyEntity> nextlist = getNextCompanyNotVirtual(entity.getId());
                for (CompanyEntity nextentity : nextlist) {
                    vo = new CompanyVO();
                    BeanUtils.copyProperties(nextentity, vo);
                    vo.setInnercode(nextentity.getInnerCode());
                    companyVOs.add(vo);
                }
            }
        }
        return companyVOs;
    }

    /**
     * 获取非虚拟的父组织(公司)
     * @param companyId
     * @return
     */
    public List<CompanyVO> queryAllParentsNotVirtual(String companyId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        List<CompanyEntity> list = dao.getCompanyParentsById(companyId, tenantId);
        List<CompanyVO> companyVOs = new ArrayList<CompanyVO>();
        CompanyVO vo = null;
        for (CompanyEntity entity : list) {
            // Virtual ancestors are dropped rather than replaced, and the remaining ones keep the
            // DAO's order.
            if (!"4".equals(entity.getCompanyType())) {
                vo = new CompanyVO();
                BeanUtils.copyProperties(entity, vo);
                vo.setInnercode(entity.getInnerCode());
                companyVOs.add(vo);

            }
        }
        return companyVOs;
    }

    public List<CompanyEntity> getNextCompanyNotVirtual(String pid) {
        // Recurses once for each stacked virtual level under pid, and no tenant is passed down.
        List<CompanyEntity> list = dao.getNextCompanyNotVirtual(pid);
        List<CompanyEntity> nonVirtualCompanies = new ArrayList<CompanyEntity>();
        for (CompanyEntity entity : list) {
            if (!"4".equals(entity.getCompanyType())) {
                nonVirtualCompanies.add(entity);
            } else {
                nonVirtualCompanies.addAll(getNextCompanyNotVirtual(entity.getId()));
            }
        }
        return nonVirtualCompanies;
    }

    /**
     * 根据组织id获取到组织下所有id
     * @param companyId
     * @param tenantId
     * @return
     */
    public List<String> queryAllIdChildren(String companyId, String tenantId) {
        return dao.queryAllIdChildren(companyId, tenantId);
    }

}
