/*
 * Implements the company service of the organisation centre. It reads and writes company rows
 * through CompanyDao for the tenant that InvocationInfoProxy supplies on each call, copies
 * entities into CompanyVO objects, and assembles them into lists, pages and refer trees. Position
 * in the hierarchy is carried by innercode, a string that grows by four digits per level: a
 * child's code is its parent's code plus a zero-padded sequence, and many methods compute, rewrite
 * or prefix-match these codes. saveWhole is the main write path, storing a company with its
 * function records and org-center entries in one transaction, while the batch, import and sync
 * methods push incoming rows through the same save and innercode rules. The only shared state is
 * the per-thread page count that getCompanyByTime or getCompanyByTimeNew sets and getPageCount
 * reads, so one of those calls must come first on the same thread.
 */
package com.dorrolin.icop.orgcenter.company.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.file.service.FsAttachService;
import com.dorrolin.icop.mq.sender.MsgTopicSender;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.respositoy.bill.CompBillDao;
import com.dorrolin.icop.orgcenter.company.respositoy.construct.IConstructDao;
import com.dorrolin.icop.orgcenter.company.respositoy.corporate.CorporateDao;
import com.dorrolin.icop.orgcenter.company.respositoy.discipline.DisciplineDao;
import com.dorrolin.icop.orgcenter.company.respositoy.finance.IFinanceDao;
import com.dorrolin.icop.orgcenter.company.respositoy.financeaudit.IFinanceAuditDao;
import com.dorrolin.icop.orgcenter.company.respositoy.hr.IHRDao;
import com.dorrolin.icop.orgcenter.company.respositoy.investment.IInvestmentDao;
import com.dorrolin.icop.orgcenter.company.respositoy.isfinance.IIsFinanceDao;
import com.dorrolin.icop.orgcenter.company.respositoy.procurement.IProcurementDao;
import com.dorrolin.icop.orgcenter.company.respositoy.remarkcol.IRemarkColDao;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.service.ICompanyTemplateService;
import com.dorrolin.icop.orgcenter.company.service.bill.ICompBillService;
import com.dorrolin.icop.orgcenter.company.service.construct.IConstructService;
import com.dorrolin.icop.orgcenter.company.service.corporate.ICorporateService;
import com.dorrolin.icop.orgcenter.company.service.discipline.IDisciplineService;
import com.dorrolin.icop.orgcenter.company.service.finance.IFinanceService;
import com.dorrolin.icop.orgcenter.company.service.financeaudit.IFinanceAuditService;
import com.dorrolin.icop.orgcenter.company.service.hr.IHRService;
import com.dorrolin.icop.orgcenter.company.service.investment.IInvestmentService;
import com.dorrolin.icop.orgcenter.company.service.isfinance.IIsFinanceService;
import com.dorrolin.icop.orgcenter.company.service.procurement.IProcurementService;
import com.dorrolin.icop.orgcenter.company.service.remarkcol.IRemarkColService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.dept.respository.DeptDao;
import com.dorrolin.icop.orgcenter.dept.respository.DeptTemplateDao;
import com.dorrolin.icop.orgcenter.opm.dao.PositionUnionModelDao;
import com.dorrolin.icop.orgcenter.opm.service.OpmModelService;
import com.dorrolin.icop.orgcenter.orgFuns.service.IOrgFunsService;
import com.dorrolin.icop.orgcenter.orgcenter.respository.OrgCenterDao;
import com.dorrolin.icop.orgcenter.orgcenter.service.IOrgCenterService;
import com.dorrolin.icop.orgcenter.orgfuns.respository.OrgFunsDao;
import com.dorrolin.icop.orgcenter.position.respository.PositionEntityDao;
import com.dorrolin.icop.orgcenter.position.respository.PositionTemplateDao;
import com.dorrolin.icop.orgcenter.positiondictionary.respository.PositionDictionaryEntityDao;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.permission.partyorg.service.IPartyOrgService;
import com.dorrolin.icop.support.api.service.IBillCodeService;
import com.dorrolin.icop.usercenter.service.IUserSysService;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.dorrolin.icop.orgcenter.company.vo.CompanyTemplateVO;
import com.dorrolin.icop.orgcenter.company.vo.HR.HRVO;
import com.dorrolin.icop.orgcenter.company.vo.bill.CompBillVO;
import com.dorrolin.icop.orgcenter.company.vo.construct.ConstructVO;
import com.dorrolin.icop.orgcenter.company.vo.corporate.CorporateVO;
import com.dorrolin.icop.orgcenter.company.vo.discipline.DisciplineVO;
import com.dorrolin.icop.orgcenter.company.vo.finance.FinanceVO;
import com.dorrolin.icop.orgcenter.company.vo.financeaudit.FinanceAuditVO;
import com.dorrolin.icop.orgcenter.company.vo.investment.InvestmentVO;
import com.dorrolin.icop.orgcenter.company.vo.isfinance.IsFinanceVO;
import com.dorrolin.icop.orgcenter.company.vo.procurement.ProcurementVO;
import com.dorrolin.icop.orgcenter.company.vo.remarkcol.RemarkColVO;
import com.dorrolin.icop.orgcenter.opm.vo.OpmModelBo;
import com.dorrolin.icop.orgcenter.orgcenter.entity.OrgCenterEntity;
import com.dorrolin.icop.orgcenter.orgcenter.vo.OrgCenterVO;
import java.sql.Timestamp;
import org.springframework.transaction.annotation.Transactional;
import com.dorrolin.icop.base.utils.QueryTool;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springside.modules.persistence.SearchFilter;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.orgcenter.dept.entity.DeptEntity;
import com.dorrolin.icop.orgcenter.dept.entity.DeptTemplateEntity;
import com.dorrolin.icop.orgcenter.position.entity.PositionEntity;
import com.dorrolin.icop.orgcenter.position.entity.PositionTemplateEntity;
import com.dorrolin.icop.util.ReferTreeData;
import java.util.Iterator;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import org.springframework.data.domain.Pageable;
import com.alibaba.fastjson.JSONArray;
import com.dorrolin.icop.mq.common.MqMessage;
import com.dorrolin.icop.orgcenter.company.entity.bill.CompBillEntity;
import com.dorrolin.icop.orgcenter.company.entity.corporate.CorporateEntity;
import com.dorrolin.icop.orgcenter.company.entity.finance.FinanceEntity;
import com.dorrolin.icop.orgcenter.company.entity.hr.HREntity;
import com.dorrolin.icop.orgcenter.company.entity.investment.InvestmentEntity;
import com.dorrolin.icop.orgcenter.company.entity.procurement.ProcurementEntity;
import com.dorrolin.icop.orgcenter.company.entity.discipline.DisciplineEntity;
import com.dorrolin.icop.orgcenter.company.entity.financeaudit.FinanceAuditEntity;
import com.dorrolin.icop.orgcenter.company.entity.isFinance.IsFinanceEntity;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import com.dorrolin.icop.orgcenter.commons.ComKey;
import com.dorrolin.icop.orgcenter.orgFuns.vo.OrgFunsVo;
import com.dorrolin.icop.orgcenter.commons.ComEnum;
import java.util.UUID;
import com.dorrolin.icop.base.vo.tree.MultipleTree;
import com.dorrolin.icop.orgcenter.company.vo.CompanyRefVO;
import com.dorrolin.icop.orgcenter.orgfuns.entity.OrgFunsEntity;
import java.beans.PropertyDescriptor;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.jdbc.core.RowMapper;
import com.dorrolin.icop.orgcenter.opm.vo.DeptModelBo;
import com.dorrolin.icop.orgcenter.opm.vo.DeptModelVo;
import com.dorrolin.icop.orgcenter.opm.vo.OpmModelVo;
import com.dorrolin.icop.orgcenter.opm.vo.PositionUnionModelVo;
import com.dorrolin.icop.orgcenter.positiondictionary.entity.PositionDictionaryEntity;
import com.dorrolin.icop.permission.partyorg.vo.PartyOrgTreeVO;
import com.dorrolin.icop.base.response.MapResponse;
import com.dorrolin.icop.orgcenter.commons.SyncResult;

/**
 * Registered as the bean named companyService. Many public methods begin by reading the tenant id
 * from InvocationInfoProxy and throwing RuntimeException when it is empty, so they only work
 * inside a call that has set the tenant. The exceptions are methods that take tenantId as an
 * argument, or that fall back to a company's own tenant, such as queryAllChildren and
 * getChildrenEnabledCompanyById.
 */
@Service("companyService")

public class CompanyServiceImpl implements ICompanyService {

	/**
	 * Logger named after the interface rather than this class. Only saveOrg writes to it; the
	 * other logging in this class goes through the log field declared further down.
	 */
	Logger logger = LoggerFactory.getLogger(ICompanyService.class);

	@Autowired
	private CompanyDao dao;
	
	@Autowired
	private IBillCodeService iBillCodeService;

	@Autowired
	private IDisciplineService idisciolneService;
	
	@Autowired
	public IOrgCenterService orgCenterService;
    
	@Autowired
	private OrgCenterDao orgCenterDao;
    
	@Autowired
	private DeptDao deptDao;
	
	@Autowired
	private DeptTemplateDao deptTemplateDao;
	
	@Autowired
	private PositionEntityDao positionEntityDao;
	
	@Autowired
	private PositionTemplateDao positionTemplateDao;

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

	/**
	 * A static ThreadLocal, so each request thread keeps its own page count apart from other
	 * threads. getCompanyByTime and getCompanyByTimeNew write it, and getPageCount only reads it.
	 * On a thread where neither has run it returns the initial 0. The value is not cleared after
	 * use, so a pooled thread keeps the last count until the next write overwrites it.
	 */
	private static final ThreadLocal<Integer> pageTotal = new ThreadLocal<Integer>() {
		@Override
		protected Integer initialValue() {
			return 0;
		}
	};

	@Autowired
	private MsgTopicSender mqTopicSender;
	
	@Autowired
	private DisciplineDao disciplinedao;

	@Autowired
	private IFinanceAuditDao iFinanceAuditDao;

	@Autowired
	private IRemarkColDao iRemarkColDao;

	@Autowired
	private IConstructDao iConstructDao;

	@Autowired
	private IIsFinanceDao isfinanceDao;
	
	@Autowired
	public IOrgFunsService orgFunsService;
	
	@Autowired
	private IHRService hrService;
	@Autowired
	private IUserSysService userSysService;

	@Autowired
	private JdbcTemplate jdbcTemplate;
	
	@Autowired
	private PositionDictionaryEntityDao positionDictionaryDao;
	@Autowired
	private PositionUnionModelDao positionUnionModelDao;
	@Autowired
	private OpmModelService opmModelService;
	
	@Autowired
	private ICorporateService corporateService;
	
	@Autowired
	private ICompBillService billService;

	@Autowired
	private IInvestmentService investmentService;

	@Autowired
	private IFinanceService financeService;

	@Autowired
	private IIsFinanceService isFinanceService;

	@Autowired
	private IDisciplineService disciplineService;

	@Autowired
	private IConstructService constructService;

	@Autowired
	private IProcurementService procurementService;

	@Autowired
	private IFinanceAuditService financeAuditService;
	
	@Autowired
	private IRemarkColService remarkColService;
	@Autowired
	private FsAttachService fsAttachService;
	@Autowired
	private ICompanyTemplateService companyTemplateService;
	@Autowired
	private IPartyOrgService partyOrgService; 
    
    @Autowired
    private OrgFunsDao orgFunsDao;
	
	private static final Logger log = LoggerFactory.getLogger(CompanyServiceImpl.class);


	@Autowired
	private StaffService staffService;

	@Override
	public List<CompanyVO> getAllCompany() {
		// Lists the tenant's companies through dao.getAllOrgFuns. getAllCompanyList below does the
		// same conversion over dao.getAllCompanyList; the two differ only in which dao query
		// selects the rows.
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		List<CompanyEntity> list = dao.getAllOrgFuns(tenantId); // 根据租户查找所有的公司

		List<CompanyVO> companyVOs = new ArrayList<CompanyVO>();

		for (CompanyEntity entity : list) {
			CompanyVO vo = new CompanyVO();
			BeanUtils.copyProperties(entity, vo);
			// BeanUtils.copyProperties matches bean property names exactly. The entity exposes
			// innerCode and the VO exposes innercode, so that one field is not copied and is set
			// by hand. The same explicit assignment follows most entity-to-VO copies in this
			// class; leaving it out yields a VO with a null innercode.
			vo.setInnercode(entity.getInnerCode());
			companyVOs.add(vo);
		}

		return companyVOs;
	}
	
	/*
	 * 查询租户下所有公司
	 */
	@Override
	public List<CompanyVO> getAllCompanyList() {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		List<CompanyEntity> list = dao.getAllCompanyList(tenantId);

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
	public List<CompanyVO> getAllCompanyById(String companyId) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		// The choice of rows for the given company id is left entirely to dao.getAllOrgCompany.
		// getObjectCompanysAndDepts uses the same query when a company id is supplied.
		List<CompanyEntity> list = dao.getAllOrgCompany(companyId, tenantId); // 根据公司主键和租户查找公司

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
	public CompanyVO getCompany(String id) {
		// Unlike getCompanyById, an unknown id yields an empty CompanyVO rather than null. Callers
		// that test for null, such as getInnerCodeByParent, saveWhole and createRootCompany,
		// therefore receive a VO whose fields, innercode and name included, are null. hasChildren
		// is only computed when the row exists.
		CompanyVO vo=new CompanyVO();
		CompanyEntity entity=dao.getOrgFuns(id);
		if(entity != null) {
			BeanUtils.copyProperties(entity, vo);
			vo.setInnercode(entity.getInnerCode());
			StringBuilder sql = new StringBuilder();
			// In SQL LIKE each underscore matches exactly one character. concat(innercode, '____')
			// therefore matches codes that start with this company's code and are exactly four
			// characters longer, which are its direct children. For innercode "0001" the pattern
			// matches "00010003" but matches neither "0001" itself nor the grandchild
			// "000100030001".
			sql.append(" SELECT ")
			.append(" \tcount(*) ")
			.append(" FROM ")
			.append(" \tbd_company c ")
			.append(" WHERE ")
			.append(" \tc.dr = 0 ")
			.append(" AND c.tenant_id = ? ")
			.append(" AND c.innercode LIKE concat(?, '____') ");		 

			// The tenant here comes from the invocation context, not from the entity, and the two
			// arguments fill the two placeholders in order. A count above zero sets hasChildren on
			// the VO.
			int childrenCount = jdbcTemplate.queryForObject(sql.toString(), Integer.class, new Object[]
					{ InvocationInfoProxy.getTenantid(), entity.getInnerCode()});
			vo.setHasChildren(childrenCount > 0);
		}
		return vo;
	}

	@Override
	public CompanyVO getCompanyById(String id) {
		// Returns null for an unknown id, whereas getCompany returns an empty VO, so the two
		// methods cannot be swapped where a caller checks for null.
		CompanyVO vo=new CompanyVO();
		CompanyEntity entity=dao.getOrgFuns(id);
		if(entity != null) {
			BeanUtils.copyProperties(entity, vo);
			vo.setInnercode(entity.getInnerCode());
			return vo;
		}
		return null;
	}

	@Override
	public CompanyVO save(CompanyVO companyVO) {
		// The repository's save decides between insert and update based on the entity it receives.
		// No innercode, tenant or order number is computed here, so callers must set them on the
		// VO first.
		CompanyEntity entity=new CompanyEntity();
		BeanUtils.copyProperties(companyVO, entity);
		entity.setInnerCode(companyVO.getInnercode());
		entity=dao.save(entity);
		// Copying the saved entity back gives the caller the generated id and any values the
		// persistence layer filled in. batchAddCompany relies on this id when rows saved earlier
		// in a batch become parents of later rows. innercode is not part of this copy, but the VO
		// already holds it.
		BeanUtils.copyProperties(entity, companyVO);
	    List<CompanyVO> companyVOList = new ArrayList<CompanyVO>();
        companyVOList.add(companyVO);
        //发送创建组织消息
        sendOrgCreatedMessage(companyVOList);
		return companyVO;
	}
	
	
	
	/**
	 * 根据父节点主键生成相应的内码编号
	 * @param pid
	 * @return
	 */
	private String getInnerCodeByParent(String pid){

		// Worked example: parent "0001" and a stored maximum child sequence "0003" give 3 + 1 = 4,
		// formatted as "0004", so the result is "00010004". With no child yet the result is
		// "00010001". getCompany returns an empty VO for an unknown pid, so parentInnerCode can be
		// null; the null checks then produce a bare four-digit code.
		String parentInnerCode = "";
		String innercode = "";
		CompanyVO companyParentVO = getCompany(pid);

		if(null != companyParentVO){
			parentInnerCode = companyParentVO.getInnercode();
		}
		
		String maxInnercode = getMaxInnercode(pid);

		if(maxInnercode != null) {
			// %04d only pads up to four digits. A sequence of 10000 would be written as five
			// characters and make that level one character longer. Integer.parseInt throws
			// NumberFormatException if the stored maximum is not numeric.
			int maxIntInnercode = Integer.parseInt(maxInnercode) + 1; // 加1后即为目标生成内码
			maxInnercode = String.format("%04d",maxIntInnercode); // 生成四位数内码编号
			innercode = (null != parentInnerCode ? parentInnerCode + maxInnercode : "" + maxInnercode);
		} else {
			innercode = "0001";
			if(null != parentInnerCode){
				innercode = parentInnerCode + "0001";
			}
			return innercode;
		}

		return innercode;

	}
	
	

	/**
	 * Routing key passed to mqTopicSender for each message that sendOrgCreatedMessage builds.
	 */
	public static final String MSG_ORG_CREATED_ROUTINGKEY="icop.organization.create";//公司模板



    /**
     * Request keys read: company (required), opm and isOpmModel for the project-department model,
     * companyCheckedOrg, and one optional object per organisation function. Validation failures
     * return a JSON with code failure and a msg instead of throwing, and every one of them happens
     * before anything is written. On success code is success, data holds queryAllParent's list for
     * the company, and both id and eiditId carry the company id.
     */
    @Override
    @Transactional
    public JSONObject saveWhole(JSONObject companyJson) {
        JSONObject backJson = new JSONObject();
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)){
            throw new RuntimeException("tenantId 为 null");
        }
        //判断项目部模板编码是否重复
        OpmModelBo bo = companyJson.getObject("opm",OpmModelBo.class);
        // With isOpmModel "1" the model under opm is stored through opmModelService at the end, so
        // its code is checked first. getCodeCount receives null as its second argument, and any
        // non-zero count rejects the request before the company is touched.
        if (companyJson.containsKey("isOpmModel") && companyJson.getString("isOpmModel").equals("1")){
            if (bo != null && StringUtils.isNotBlank(bo.getCode())) {
                int codeCount = opmModelService.getCodeCount(bo.getCode(), null);
                if (codeCount != 0) {
                    backJson.put("msg", "项目部模板编码重复！");
                    backJson.put("code", "failure");
                    return backJson;
                }
            }
        }
       //公司信息
        CompanyVO companyVO =  companyJson.getObject("company",CompanyVO.class);

        if (null != companyVO){
            if (StringUtils.isEmpty(companyVO.getCompanyName()) || StringUtils.isEmpty(companyVO.getCompanyCode())){
                backJson.put("msg", "新增失败：公司名称或公司编码为空！");
                backJson.put("code", "failure");
                return backJson;
            }

            // An empty id means a new company. This flag drives the duplicate check, the innercode
            // decision, the choice between save and update, and whether org-center rows are
            // re-synced.
            boolean isSave = StringUtils.isEmpty(companyVO.getId());

            // The id argument is empty for a new company and is the company's own id on edit. Any
            // non-zero count rejects the request with 编码重复 before anything is written.
            int count = dao.countCompanyCode(isSave ? "" : companyVO.getId(), companyVO.getCompanyCode());//查询是否有重复的编码，有就不给保存
            if (0 != count ) {
                backJson.put("msg", "编码重复！");
                backJson.put("code", "failure");
                return backJson;
            }

            //判断当前节点的父节点是否被修改（修改，不做处理；新增、修改了父节点，就需要更新内码）
            //pid--父节点
            String pid = companyVO.getPid();
            // Both lookups go through getCompany, which returns a VO in every case. For a new
            // company getCompany(null) yields an empty VO, so existedCompanyVO is non-null on both
            // paths and its innercode is null on the new path.
            CompanyVO pCompanyVO = this.getCompany(pid);
            CompanyVO existedCompanyVO = this.getCompany(companyVO.getId());

            String innerCode = "";
            if(null != existedCompanyVO){
                innerCode = existedCompanyVO.getInnercode();
            }

            // The stored innercode is kept unless the company is new or its pid differs from the
            // stored one; in those cases a fresh code is taken under the new parent. Example:
            // moving under parent "0002", whose highest child sequence is "0005", gives
            // "00020006". Moving the descendants along is handled later inside updateCompany.
            if (isSave || !StringUtils.equals(existedCompanyVO.getPid(), companyVO.getPid())) {
                innerCode = getInnerCodeByParent(pid);
            }

            companyVO.setInnercode(innerCode);
            // pname is copied from the parent lookup. A blank or unknown pid gives getCompany's
            // empty VO and therefore a null pname, which is how a top-level company ends up
            // without a parent name.
            companyVO.setPname(pCompanyVO.getCompanyName());

            String mouldId = companyVO.getMouldId();
            if (StringUtils.isNotBlank(mouldId)) {
                // The template's name is copied onto the company from companyTemplateService
                // whenever a mouldId is set.
                CompanyTemplateVO companyTemplateVO = companyTemplateService.getcompanyTemplateOne(mouldId);
                companyVO.setMouldName(companyTemplateVO.getMouldName());
            }

            // orderNum is set to the tenant-wide maximum plus one, placing a new company last. On
            // edit, updateCompany overwrites it with the stored orderNum, so only new companies
            // keep this value.
            int maxOrderNum = this.getMaxOrderNum();
            companyVO.setOrderNum(maxOrderNum + 1);

            if (isSave) {
                companyVO = this.save(companyVO);
            } else {
                // The modification time is set here and again inside updateCompany, which also
                // restores creation time, dr, orderNum and enabledTime from the stored row.
                companyVO.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
                companyVO = this.updateCompany(companyVO);
            }

            //若为项目子公司，则新建项目部根节点，因此项目子公司在保存区域数据前就要先保存公司
            if ("3".equals(companyVO.getCompanyType()) && (isSave || !isSave && "3".equals(existedCompanyVO.getCompanyType())) && companyJson.containsKey("opm")) {
                //项目子公司：新增 或 原本就是项目子公司
                boolean flag = this.saveOpm(companyVO.getId(), companyVO.getCompanyName(), bo);
                // The enclosing block writes the project-department tree in opm. It runs only for
                // companyType "3" when the company is new or was already type 3 before this edit,
                // and only when the request has an opm key. It comes after the company save
                // because saveOpm needs the company id. If saveOpm reports failure, the company
                // just saved is removed through del.
                if(!flag){
                    this.del(companyVO.getId());
                }

                // After the department tree is written, the model itself is saved through
                // opmModelService when isOpmModel is "1"; its code was checked at the start of the
                // method.
                if (companyJson.containsKey("isOpmModel") && companyJson.getString("isOpmModel").equals("1")){
                    opmModelService.save(bo);
                }

            }
            // From here on companyId refers to the saved company. For a new company it is the id
            // generated by save.
            String companyId = companyVO.getId();
            //新建orgcenter
            List<String> orgList =  companyJson.getObject("companyCheckedOrg",List.class);
            if (null == orgList){
                orgList = new ArrayList<>();
            }
            String imgResult = "";

            orgCenterService.saveOrgCenters(orgList,companyId);

            //修改时同步更新组织的编码、名称、简称和启用状态
            if (!isSave) {
                // On edit, each existing org-center row of the company is rewritten with the
                // company's current code, name, short name and enabled flag, so those copies
                // follow the company. New companies skip this step.
                List<OrgCenterEntity> orgCenterEntitys = orgCenterDao.getOrgCentersByCompanyId(companyVO.getId(),tenantId);
                for (OrgCenterEntity orgCenterEntity:orgCenterEntitys) {
                    OrgCenterVO orgCenterVO = new OrgCenterVO();
                    BeanUtils.copyProperties(orgCenterEntity,orgCenterVO);
                    orgCenterVO.setOrgCode(companyVO.getCompanyCode());
                    orgCenterVO.setOrgName(companyVO.getCompanyName());
                    orgCenterVO.setOrgShName(companyVO.getCompanyShName());
                    orgCenterVO.setEnabled(companyVO.getEnabled());
                    orgCenterService.save(orgCenterVO,null);
                }
            }

            //法人信息 新增法人数据
            if (null != companyJson.getObject("objLegalPerson",CorporateVO.class)){
                // Each function block below follows one pattern. It parses the object, attaches
                // companyId and dr 0, and saves it through that function's service. It then
                // returns the saved id in the response and calls updateOrgCenter with a function
                // code and the parent id the saved VO reports. The codes match those delCompanyFun
                // uses to delete the same records: 0001 corporate, 0002 HR, 0003 investment, 0004
                // finance, 0005 procurement, 0006 bill, 0007 IsFinance, 0008 discipline, 0009
                // finance audit, 0010 construct and 1000 remark column.
                CorporateVO corporateVO = companyJson.getObject("objLegalPerson",CorporateVO.class);
                corporateVO.setCompanyId(companyId);
                corporateVO.setDr(0);
                corporateVO = corporateService.save(corporateVO);
                backJson.put("objLegalPersonId",corporateVO.getId());

                orgCenterService.updateOrgCenter("0001",corporateVO.getParentId(),companyId);

                // 通用单附件存储
                try {
                    String companyLogo = corporateVO.getCompanyLogo();
                    if (StringUtils.isNotEmpty(companyLogo)) {
                        fsAttachService.addRefAfterUpload("corporate", companyId, "corporateLogo", companyLogo);
                    }
                } catch (Exception e) {
                    // A failure to link the logo attachment is caught here. The company and its
                    // other function records still commit, and the only trace is the suffix added
                    // to the success message.
                    imgResult = "，公司logo上传失败";
                }
            }

            //人力资源 新增或更新
            if (null != companyJson.getObject("objHumanResources",HRVO.class)){
                HRVO hrVO = companyJson.getObject("objHumanResources",HRVO.class);
                hrVO.setCompanyId(companyId);
                hrVO.setDr(0);

                // A missing hrUnit defaults to the company itself, so the saved HR record always
                // names a unit.
                if(hrVO.getHrUnit() == null){
                    hrVO.setHrUnit(companyId);
                }
                hrVO = hrService.save(hrVO);
                backJson.put("objHumanResourcesId",hrVO.getId());

                orgCenterService.updateOrgCenter("0002",hrVO.getParentId(),companyId);
            }

            //投资情况 新增或更新
            if (null != companyJson.getObject("objInvestment",InvestmentVO.class)){
                InvestmentVO investmentVO = companyJson.getObject("objInvestment",InvestmentVO.class);
                investmentVO.setCompanyId(companyId);
                investmentVO.setDr(0);
                investmentVO = investmentService.save(investmentVO);
                backJson.put("objInvestmentId",investmentVO.getId());

                orgCenterService.updateOrgCenter("0003",investmentVO.getParentId(),companyId);
            }

            //理财情况 新增或更新
            if (null != companyJson.getObject("objFinance",FinanceVO.class)){
                FinanceVO financeVO = companyJson.getObject("objFinance",FinanceVO.class);
                financeVO.setCompanyId(companyId);
                financeVO.setDr(0);

                // A missing capitalOrgid defaults to the company id. The org-center parent further
                // down is taken from parentCapitalOrgid rather than from a parentId.
                if(financeVO.getCapitalOrgid() == null){
                    financeVO.setCapitalOrgid(companyId);
                }
                financeVO = financeService.save(financeVO);
                backJson.put("objFinanceId",financeVO.getId());

                orgCenterService.updateOrgCenter("0004",financeVO.getParentCapitalOrgid(),companyId);
            }

            //采购资源 新增或更新
            if (null != companyJson.getObject("objPurchase",ProcurementVO.class)){
                ProcurementVO procurementVO = companyJson.getObject("objPurchase",ProcurementVO.class);
                procurementVO.setCompanyId(companyId);
                procurementVO.setDr(0);
                procurementVO = procurementService.save(procurementVO);
                backJson.put("objPurchaseId",procurementVO.getId());

                orgCenterService.updateOrgCenter("0005",procurementVO.getParentId(),companyId);
            }

            //公司开票 新增或更新
            if (null != companyJson.getJSONObject("objCompanyBill")){
                // This block tests presence with getJSONObject, while the other blocks use
                // getObject. In both cases a missing key skips the block.
                CompBillVO compBillVO = companyJson.getObject("objCompanyBill",CompBillVO.class);
                compBillVO.setCompanyId(companyId);
                compBillVO.setDr(0);

                // A missing oppoOrgTax defaults to the company id. The org-center parent for code
                // 0006 comes from parentOrgTax.
                if (compBillVO.getOppoOrgTax() == null){
                    compBillVO.setOppoOrgTax(companyId);
                }
                compBillVO = billService.save(compBillVO);
                backJson.put("objCompanyBillId",compBillVO.getId());

                orgCenterService.updateOrgCenter("0006",compBillVO.getParentOrgTax(),companyId);
            }

            //财务情况 新增或更新
            if (null != companyJson.getObject("objIsFinance",IsFinanceVO.class)){
                IsFinanceVO isFinanceVO = companyJson.getObject("objIsFinance",IsFinanceVO.class);
                isFinanceVO.setCompanyId(companyId);


                // financeOrgid defaults to the company id. dr is set after this default rather
                // than before it as in the other blocks, which makes no difference to the saved
                // values. The org-center parent comes from parentFinanceid.
                if(isFinanceVO.getFinanceOrgid() == null){
                    isFinanceVO.setFinanceOrgid(companyId);
                }
                isFinanceVO.setDr(0);
                isFinanceVO = isFinanceService.save(isFinanceVO);
                backJson.put("objIsFinanceId",isFinanceVO.getId());
                orgCenterService.updateOrgCenter("0007",isFinanceVO.getParentFinanceid(),companyId);
            }

            //纪检审计 新增或更新
            if (null != companyJson.getObject("objDiscipline",DisciplineVO.class)){
                DisciplineVO disciplineVO = companyJson.getObject("objDiscipline",DisciplineVO.class);
                disciplineVO.setCompanyId(companyId);
                disciplineVO.setDr(0);
                disciplineVO = disciplineService.save(disciplineVO);
                backJson.put("objDisciplineId",disciplineVO.getId());

                orgCenterService.updateOrgCenter("0008",disciplineVO.getParentId(),companyId);
            }

            //资金审计 新增或更新
            if (null != companyJson.getObject("objFinanceAudit",FinanceAuditVO.class)){
                FinanceAuditVO financeAuditVO = companyJson.getObject("objFinanceAudit",FinanceAuditVO.class);
                financeAuditVO.setCompanyId(companyId);
                financeAuditVO.setDr(0);
                financeAuditVO = financeAuditService.save(financeAuditVO);
                backJson.put("objFinanceAuditId",financeAuditVO.getId());

                orgCenterService.updateOrgCenter("0009",financeAuditVO.getParentId(),companyId);
            }

            //备注栏 新增或更新
            if (null != companyJson.getObject("objRemarkCol",RemarkColVO.class)){
                RemarkColVO remarkColVO = companyJson.getObject("objRemarkCol",RemarkColVO.class);
                remarkColVO.setCompanyId(companyId);
                remarkColVO.setDr(0);
                remarkColVO = remarkColService.save(remarkColVO);
                backJson.put("objRemarkColId",remarkColVO.getId());

                // The remark column has no parent organisation, so updateOrgCenter receives null
                // as the parent for code 1000.
                orgCenterService.updateOrgCenter("1000",null,companyId);
            }

            //施工问题 新增或更新
            if (null != companyJson.getObject("objConstruct",ConstructVO.class)){
                ConstructVO constructVO = companyJson.getObject("objConstruct",ConstructVO.class);
                constructVO.setCompanyId(companyId);
                constructVO.setDr(0);
                constructVO = constructService.save(constructVO);
                // The construct record's id is returned under objBuildId, not under a key named
                // after objConstruct, so callers must read that key.
                backJson.put("objBuildId",constructVO.getId());

                orgCenterService.updateOrgCenter("0010",constructVO.getParentId(),companyId);
            }

            // queryAllParent is given the company id and its list is returned as data. imgResult
            // is empty unless the logo link failed.
            List<String> returnList = dao.queryAllParent(companyVO.getId());
            backJson.put("msg", "操作成功！" + imgResult);
            backJson.put("code", "success");
            backJson.put("data", returnList);
            backJson.put("id", companyId);
            backJson.put("eiditId", companyId);
            return backJson;
        }else {
            backJson.put("msg", "新增失败：公司信息为空！");
            backJson.put("code", "failure");
            return backJson;
        }


    }


    @Override
    public void saveBatch(List<CompanyVO> companyList) {
        // All VOs are converted first so the repository receives a single batch. innercode is
        // copied by hand for the property-name reason noted in getAllCompany.
        List<CompanyEntity> entityList = new ArrayList<>();
        for (CompanyVO companyVO : companyList) {
            CompanyEntity entity = new CompanyEntity();
            BeanUtils.copyProperties(companyVO, entity);
            entity.setInnerCode(companyVO.getInnercode());
            entityList.add(entity);
        }
        int index = 0;
        // Generated ids are copied back by position, which relies on the repository returning
        // saved entities in the order it was given. The VOs then carry ids when
        // sendOrgCreatedMessage builds one message for the whole batch.
        for (CompanyEntity saved : dao.save(entityList)) {
            companyList.get(index++).setId(saved.getId());
        }
        sendOrgCreatedMessage(companyList);
    }


    @Transactional
    @Override
    public void del(String id) {
        // Removal is delegated to dao.deleteCompanyById with no check here on children, function
        // records or org centers. saveWhole calls this to undo a company whose project-department
        // tree was not saved.
        dao.deleteCompanyById(id);
    }


    @Override
    @Transactional
    public CompanyVO updateCompany(CompanyVO companyVO) {
        CompanyEntity entity = new CompanyEntity();
        // The stored row is the reference for every comparison below; it is then overwritten with
        // the VO's values and saved.
        entity = dao.getOrgFuns(companyVO.getId());

        // 上级公司变化时更新内码
        if (!StringUtils.equals(entity.getPid(), companyVO.getPid())) {
            // When the parent changed, setInnerCodeByPid renumbers every descendant under the
            // company's new innercode, which saveWhole computed. Children become that code plus
            // 0001, 0002 and so on, in the order dao.queryCompanyByPid returns them, recursively
            // down the tree. This runs before the company's own row is saved, and it uses the code
            // on companyVO rather than the stored one.
            setInnerCodeByPid(companyVO.getId(), companyVO.getInnercode());
        }

        // 检查公司名称是否有变化
        boolean isCompanyNameUpdate = !StringUtils.equals(entity.getCompanyName(), companyVO.getCompanyName());

        // 复制其他属性
        companyVO.setCreationTimestamp(entity.getCreationTimestamp());
        // The name comparison above runs before copyProperties overwrites the entity, since
        // afterwards old and new names would always match. The fields restored here come from the
        // stored row, so values sent by the client cannot change them on update; that includes the
        // orderNum saveWhole computed.
        companyVO.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
        companyVO.setDr(entity.getDr());
        companyVO.setOrderNum(entity.getOrderNum());
        companyVO.setEnabledTime(entity.getEnabledTime());

        // The whole VO is copied onto the loaded entity, so any property the VO leaves null
        // becomes null on the saved row, except the fields restored just above.
        BeanUtils.copyProperties(companyVO, entity);
        // innercode needs this explicit copy because of the property-name mismatch between the VO
        // and the entity.
        entity.setInnerCode(companyVO.getInnercode());
        entity = dao.save(entity);

        // dao.updateAllSon receives the id and the new name only when the name actually changed,
        // so the call is skipped on an ordinary save.
        if (isCompanyNameUpdate) {
            dao.updateAllSon(entity.getId(), entity.getCompanyName());
        }

        return companyVO;
    }




    /**
     * Moves a company's innercode under a new parent pid together with its subtree. It returns
     * early when the parent lookup is null, when the current code minus its last four digits
     * already equals the new parent's code, or when that prefix is empty (a top-level company).
     * The company's new code is set on comapanyEntity but is not saved inside this method; only
     * the descendants are saved here.
     */
    private void handleCompanyLevel(CompanyEntity comapanyEntity, String pid) {//更新时处理
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)){
            throw new RuntimeException("tenantId 为 null");
        }
        String innercode = comapanyEntity.getInnerCode();
        CompanyVO parentCompanyVO = this.getCompany(pid);
        if (parentCompanyVO == null) {
            return;
        }
        // Dropping the last four characters gives the current parent's code: "000100020003" yields
        // "00010002".
        String realSupperInnerCode = comapanyEntity.getInnerCode().substring(0, comapanyEntity.getInnerCode().length() - 4);//去掉本身长度，拿到祖辈长度
        if (realSupperInnerCode.equals(parentCompanyVO.getInnercode())) {
            //说明点击了原来的父节点，并未进行任何实质移动操作
            return;
        }
        if (realSupperInnerCode.equals("")) {
            return;
        }
        String parentcode = parentCompanyVO.getInnercode();

        // The list from queryAllChildren is treated as the company followed by its descendants:
        // every loop over it starts at index 1, skipping the first element.
        List<CompanyEntity> list = dao.queryAllChildren(comapanyEntity.getId(),tenantId);
        //修改自身以及子公司的編號,当前公司移动到孩子的兄弟位置上的情况，子公司的code需要修改
        if (StringUtils.isNotBlank(parentcode) && parentcode.length() > innercode.length()
                && parentcode.substring(0, innercode.length()).equals(innercode)) {
                // This branch handles moving the company under one of its own descendants. That
                // case is detected when the new parent's code starts with the company's code and
                // is longer, for example company "00010002" moved under "000100020001". The
                // company's direct children are first lifted out to become siblings of the company
                // under its current parent, and only then is the company itself given a code under
                // the new parent.
                int brotherNew = 0;
                CompanyEntity grandpaEntity = null;
                List<CompanyEntity> broList = Lists.newArrayList();
                for (CompanyEntity currentchild : list) {
                    // Direct children are exactly four characters longer than the company's code.
                    if (currentchild.getInnerCode().length() == (innercode.length() + 4)) {
                        broList.add(currentchild);
                    }
                }
                for (CompanyEntity currentchild : broList) {
                    if (currentchild.getInnerCode().length() == (innercode.length() + 4)) {
                        String oldinnercode = currentchild.getInnerCode();
                        List<CompanyEntity> childrenList = dao.queryAllChildren(currentchild.getId(),tenantId);//后代
                        // Cutting eight characters from a child's code gives the grandparent's
                        // code, which is the company's current parent: "000100020001" yields
                        // "0001". That entity is looked up once and reused for every child.
                        String superInnercode = currentchild.getInnerCode().substring(0, currentchild.getInnerCode().length() - 8);
                        if(grandpaEntity == null){
                            grandpaEntity = dao.getObjByInnercode(superInnercode,tenantId);
                        }
                        // Each lifted child takes the next sequence under the grandparent. If the
                        // highest child sequence there is "0005", the child becomes the
                        // grandparent code plus "0006", for example "00010006".
                        String currentmaxcode = getMaxInnercode(grandpaEntity.getId());//获取所有兄弟中的最大的一个公司编号
                        int nextMaxSubInnercode = Integer.parseInt(currentmaxcode) + 1;
                        brotherNew = nextMaxSubInnercode;
                        String brotherInnercode = String.format("%04d", brotherNew);

                        // The lifted child's own descendants (index 0 skipped) keep the part of
                        // their code after the child's old code and take the new prefix:
                        // "0001000200010003" becomes "00010006" + "0003".
                        for (int i = 1; i < childrenList.size(); i++) {
                            CompanyEntity curEntity = childrenList.get(i);
                            String curInnercode = curEntity.getInnerCode();
                            String realInnerCode = grandpaEntity.getInnerCode() + brotherInnercode + curInnercode.substring(oldinnercode.length());
                            curEntity.setInnerCode(realInnerCode);
                        }
                        dao.save(childrenList);
                        currentchild.setInnerCode(grandpaEntity.getInnerCode() + brotherInnercode);
                        dao.save(currentchild);
                    }
                }
            // After the children have moved, the company takes the next code under the new parent
            // pid, or the parent's code plus "0001" when that parent has no children yet.
            String maxSubCompany = this.getMaxInnercode(pid);//子节点里面的最大code
            CompanyEntity lastNewCodeCompany = dao.getOrgFuns(pid);//父节点
            String companyInnercode = "";
            if (maxSubCompany == null) {
                companyInnercode = lastNewCodeCompany.getInnerCode() + "0001";
            } else {
                int nextMaxSubInnercode = Integer.parseInt(maxSubCompany) + 1;
                String maxInnercode = String.format("%04d", nextMaxSubInnercode);
                companyInnercode = lastNewCodeCompany.getInnerCode() + maxInnercode;
            }
            comapanyEntity.setInnerCode(companyInnercode);

        } else {
            // Ordinary move: the company takes the next code under the new parent, and every
            // descendant keeps the part of its code after the old code. Example: old "00010002",
            // new "00030004"; descendant "000100020001" becomes "000300040001".
            String maxSubCompanyInnerCode = this.getMaxInnercode(pid);
            String originInnerCode = comapanyEntity.getInnerCode();
            String companyInnercode = "";
            if (maxSubCompanyInnerCode == null) {  //新父节点下还没有子公司时，从0001开始编号
                companyInnercode = parentCompanyVO.getInnercode() + "0001";
            } else {
                int nextMaxSubInnercode = Integer.parseInt(maxSubCompanyInnerCode) + 1;
                String maxInnercode = String.format("%04d", nextMaxSubInnercode);
                companyInnercode = parentCompanyVO.getInnercode() + maxInnercode;
            }
            comapanyEntity.setInnerCode(companyInnercode);
            for (int i = 1; i < list.size(); i++) {
                CompanyEntity companyEntity = list.get(i);
                String endInnerCode = companyEntity.getInnerCode().substring(originInnerCode.length());//去前缀
                String newInnerCode = companyInnercode + endInnerCode;
                companyEntity.setInnerCode(newInnerCode);
            }
            // The descendants are saved here, but the company itself only had its innercode
            // changed on the entity passed in.
            dao.save(list);
        }
    }

    @Override
    public String getMaxInnercode(String id) {
        // As the callers in this class use it, the result is the highest child sequence under the
        // parent. It is parsed as an int, incremented, padded with %04d and appended to the
        // parent's code. null means the parent has no child yet.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)){
            throw new RuntimeException("tenantId 为 null");
        }
        return dao.getMaxInnercode(id,tenantId);
    }

    @Override
    public String getInnercode(String id) {
        // No tenant is passed; dao.getInnercode looks the company up by id alone.
        return dao.getInnercode(id);
    }

    @Override
    public List<CompanyVO> getCompanysByName(String name) {
        // Returns null, not an empty list, when no name matches, unlike getAllCompanyBySearchText,
        // which returns an empty list.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        List<CompanyVO> returnList = new ArrayList<>();

        Set<CompanyEntity> companySet = new HashSet<>();

        // 1、根据名称查询得到单位内部编码
        List<String> innercodeList = dao.getInnercodeByName(name, tenantId);

        if (null != innercodeList && innercodeList.size() == 0) {
            return null;
        }

        // 2、根据内部编码获取所有父节点单位
        for (String innercode : innercodeList) {
            // Each match contributes the companies dao.queryParentList returns for its innercode,
            // so the result covers the upward path of every match. The HashSet drops entries that
            // several matches share. Its iteration order, not tree order, decides the output
            // order.
            List<CompanyEntity> parentList = dao.queryParentList(innercode, tenantId);
            for (CompanyEntity entity : parentList) {
                companySet.add(entity);
            }
        }

        // 3、装配数据，返回
        for (CompanyEntity companyEntity : companySet) {
            CompanyVO vo = new CompanyVO();
            BeanUtils.copyProperties(companyEntity, vo);
            vo.setInnercode(companyEntity.getInnerCode());

            returnList.add(vo);
        }

        return returnList;
    }

    @Override
    public List<CompanyVO> getCompanysRelationOrgfuns(String orgFunName) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        List<CompanyVO> vos = new ArrayList<>();
        List<CompanyEntity> entities = null;
        // Only "finance" selects rows. Any other name leaves entities null and returns an empty
        // list, and a null name throws NullPointerException from the switch on a String.
        switch (orgFunName) {
            case "finance":
                entities = dao.getCompanysRelationFinance(tenantId);
                break;
            default:
                break;
        }
        if (entities != null && entities.size() > 0) {
            for (CompanyEntity entity : entities) {
                CompanyVO vo = new CompanyVO();
                BeanUtils.copyProperties(entity, vo);
                vo.setInnercode(entity.getInnerCode());
                vos.add(vo);
            }
        }
        return vos;
    }

    @Override
    public List<CompanyVO> getCompanysRelationOrgfunsName(String orgFunName, String companyId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        List<CompanyVO> vos = new ArrayList<>();
        List<CompanyEntity> entities = null;
        // Names must match exactly, including "orporate" as written; an unknown name returns an
        // empty list. Only the corporate branch narrows by company: it needs companyId and passes
        // that company's innercode. The other branches query by tenant alone.
        if ("orporate".equals(orgFunName)) {
            if (companyId != null) {
                String innercode = dao.getInnercode(companyId);
                entities = dao.getCompanysRelationCorporate(tenantId, innercode);
            }
        } else if ("hr".equals(orgFunName)) {
            entities = dao.getCompanysRelationHR(tenantId);
        } else if ("investment".equals(orgFunName)) {
            entities = dao.getCompanysRelationInvestment(tenantId);
        } else if ("finance".equals(orgFunName)) {
            entities = dao.getCompanysRelationFinance(tenantId);
        } else if ("procurement".equals(orgFunName)) {
            entities = dao.getCompanysRelationProcurement(tenantId);
        } else if ("isfinance".equals(orgFunName)) {
            entities = dao.getCompanysRelationIsfinance(tenantId);
        } else if ("bill".equals(orgFunName)) {
            entities = dao.getCompanysRelationBill(tenantId);
        } else if ("discipline".equals(orgFunName)) {
            entities = dao.getCompanysRelationDiscipline(tenantId);
        } else if ("financeaudit".equals(orgFunName)) {
            entities = dao.getCompanysRelationFinanceAudit(tenantId);
        }
        if (entities != null && entities.size() > 0) {
            for (CompanyEntity entity : entities) {
                CompanyVO vo = new CompanyVO();
                BeanUtils.copyProperties(entity, vo);
                vo.setInnercode(entity.getInnerCode());
                vos.add(vo);
            }
        }
        return vos;
    }

    public List<CompanyVO> searchCompany(Map<String, Object> searchParams) {
        // The EQ_dr filter is written into the caller's map, so the map is changed by this call.
        // Rows with a non-zero dr, the deletion flag per this class's own comments, are excluded.
        // QueryTool turns the keys into the JPA Specification.
        searchParams.put(SearchFilter.Operator.EQ + "_dr", "0");
        Specification<CompanyEntity> spec = QueryTool
                .buildSpecification(searchParams, CompanyEntity.class);
        List<CompanyVO> listVo = new ArrayList<>();
        List<CompanyEntity> compList = dao.findAll(spec);
        for (CompanyEntity po : compList) {
            CompanyVO vo = new CompanyVO();
            BeanUtils.copyProperties(po, vo);
            vo.setInnercode(po.getInnerCode());
            listVo.add(vo);
        }
        return listVo;
    }

    @Override
    public Page<CompanyVO> searchCompany(Map<String, Object> searchParams, PageRequest pageRequest) {
        searchParams.put(SearchFilter.Operator.EQ + "_dr", "0");
        Specification<CompanyEntity> spec = QueryTool
                .buildSpecification(searchParams, CompanyEntity.class);
        Page<CompanyEntity> page = dao.findAll(spec, pageRequest);
        List<CompanyVO> listVo = new ArrayList<>();
        List<CompanyEntity> compList = page.getContent();
        for (CompanyEntity po : compList) {
            CompanyVO vo = new CompanyVO();
            BeanUtils.copyProperties(po, vo);
            vo.setInnercode(po.getInnerCode());
            listVo.add(vo);
        }
        // The total comes from the entity page, so the VO page reports the same count and paging
        // as the query.
        Page<CompanyVO> pageResult = new PageImpl<CompanyVO>(listVo, pageRequest,
                page.getTotalElements());
        return pageResult;
    }

    /**
     * 查询根公司
     */
    @Override
    public CompanyVO queryRootCompany() {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        // If the tenant has no root company, null is returned.
        CompanyEntity companyEntity = dao.queryRootCompany(tenantId);
        if (companyEntity == null) {
            return null;
        }
        CompanyVO vo = new CompanyVO();
        BeanUtils.copyProperties(companyEntity, vo);
        vo.setInnercode(companyEntity.getInnerCode());
        return vo;
    }

    /**
     * 查询直接下级公司
     */
    @Override
    public List<CompanyVO> queryChildCompany(String innercode) {
        String tenantId = InvocationInfoProxy.getTenantid();

        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        List<CompanyVO> listVo = new ArrayList<>();
        // innercode selects the parent whose direct children dao.queryChildCompany returns.
        // queryChildByCompanyId below resolves it from a company id first.
        List<CompanyEntity> compList = dao.queryChildCompany(innercode, tenantId);

        for (CompanyEntity entity : compList) {
            CompanyVO vo = new CompanyVO();
            BeanUtils.copyProperties(entity, vo);
            vo.setInnercode(entity.getInnerCode());
            listVo.add(vo);
        }
        return listVo;
    }

    /**
     * 查询直接下级公司
     */
    @Override
    public List<CompanyVO> queryChildByCompanyId(String id) {
        String tenantId = InvocationInfoProxy.getTenantid();

        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        // getCompany returns an empty VO for an unknown id, so in that case a null innercode
        // reaches queryChildCompany.
        CompanyVO companyVO = getCompany(id);
        List<CompanyVO> listVo = new ArrayList<>();
        List<CompanyEntity> compList = dao.queryChildCompany(companyVO.getInnercode(), tenantId);

        for (CompanyEntity entity : compList) {
            CompanyVO vo = new CompanyVO();
            BeanUtils.copyProperties(entity, vo);
            vo.setInnercode(entity.getInnerCode());
            listVo.add(vo);
        }
        return listVo;
    }

    /**
     * 根据id查询所有下级公司
     *
     * @param id 所属公司id
     *
     * @return 公司集合
     */
    @Override
    public List<CompanyVO> queryAllChildren(String id) {
        // Unlike most methods, an empty tenant is not an error here. The tenant is taken from the
        // company row itself, and stays empty if that row does not exist.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            CompanyEntity company = dao.findOne(id);
            if (company != null) {
                tenantId = company.getTenantId();
            }
        }
        // 公司集合
        List<CompanyEntity> list = null;
        // 当根节点id为空为查询全部树
        if (StringUtils.isBlank(id)) {
            // A blank id loads every row through dao.findAll, with no tenant or dr filter applied
            // in this method.
            list = dao.findAll();
        }
        else {
            list = dao.queryAllChildren(id, tenantId);
        }
        // 类型转换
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
     * 根据id查询所有上级单位
     *
     * @param id 所属单位id
     *
     * @return 单位集合
     */
    @Override
    public List<String> queryAllParent(String id) {
        // No tenant is passed. The strings are whatever dao.queryAllParent yields for the id, and
        // saveWhole returns them as its data.
        List<String> list = dao.queryAllParent(id);
        return list;
    }

    @Override
    public int queryAllUnabledParent(String id) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        return dao.queryAllUnabledParent(id, tenantId);
    }

    /**
     * Walks the input list by code level, where the level is the innercode length divided by four:
     * "0001" is level 1 and "00010002" is level 2. Nodes at the level of code start the result,
     * nodes one level deeper follow, and nodes two levels deeper get a generated placeholder
     * entry. The caller's list is modified during the walk.
     */
    public List<CompanyEntity> getCommon(List<CompanyEntity> list, String code) {
        List<CompanyEntity> treeList = Lists.newArrayList();
        List<CompanyEntity> li = Lists.newArrayList();
        for (int i = 0; i < list.size(); i++) {
            CompanyEntity companyEntity = list.get(i);
            if (StringUtils.isNotBlank(companyEntity.getInnerCode())) {
                // 被选节点的层级
                int ceng = companyEntity.getInnerCode().length() / 4;
                // rootceng is the level of the code argument. It is compared with each element's
                // level to decide whether that element starts the result.
                int rootceng = code.length() / 4;
                // 根据查询的层级进行判断
                if (rootceng == ceng) {
                    // list.remove(0) takes index 0 out of the caller's list, and li then refers to
                    // that same list, so the inner scan walks what remains.
                    list.remove(0);
                    li = list;
                    ceng++;
                    treeList.add(companyEntity);
                }
                else if (li.size() > 0) {
                    // 遍历剩余集合
                    for (int j = 0; j < li.size(); j++) {
                        CompanyEntity comp = li.get(j);
                        // 集合中需要组装成树的单位的层级
                        int nextceng = comp.getInnerCode().length() / 4;
                        if (ceng == nextceng) {
                            treeList.add(comp);
                        }
                        else if (ceng + 2 == nextceng) {
                            // 当出现跨层级的情况，则在树中注入一个空节点
                            // 将末四位编码拼接在截去后两级的编码两侧，生成空节点的编码
                            String lastcode = comp.getInnerCode().substring(comp.getInnerCode().length() - 4,
                                    comp.getInnerCode().length());
                            // The placeholder's code puts the node's last four digits on both
                            // sides of its code minus the last eight characters. For
                            // "000100020003" that is "0003" + "0001" + "0003" = "000300010003".
                            // Only innercode is set on the placeholder entity.
                            String newcode = lastcode + comp.getInnerCode().substring(0,
                                    comp.getInnerCode().length() - 8) + lastcode;
                            // 生成临时节点，并注入到集合中
                            CompanyEntity company = new CompanyEntity();
                            company.setInnerCode(newcode);
                            treeList.add(company);
                        }
                    }
                }
            }
        }
        return treeList;
    }

    @Override
    public List<CompanyVO> initTree(List<String> companyId, String code) {
        // Copies only id, pid, innercode, code, name and short name into each VO. Returns null,
        // not an empty list, when dao.initTree finds nothing.
        String[] companyIds = companyId.toArray(new String[companyId.size()]);
        List<CompanyEntity> list = dao.initTree(companyIds);
        if (list.size() > 0) {
            List<CompanyVO> compList = Lists.newArrayList();
            for (CompanyEntity comp : list) {
                CompanyVO companyVO = new CompanyVO();
                companyVO.setInnercode(comp.getInnerCode());
                companyVO.setId(comp.getId());
                companyVO.setPid(comp.getPid());
                companyVO.setCompanyCode(comp.getCompanyCode());
                companyVO.setCompanyName(comp.getCompanyName());
                companyVO.setCompanyShName(comp.getCompanyShName());
                compList.add(companyVO);
            }
            return compList;
        }
        return null;
    }

    @Override
    @Transactional
    public void updateInnerCode(String newCode, String companyId) {
        // Writes the new code for one company only; descendants are not touched. A caller that
        // moves a subtree must rewrite the descendants as well, as treeStates does.
        dao.updateInnerCode(newCode, companyId);
    }

    @Transactional
    private CompanyEntity getupdateInnerCode(String newCode, String companyId) {
        // Writes the code with an update query, then reads the company back through dao.getOrgFuns
        // and returns that entity.
        dao.updateInnerCode(newCode, companyId);
        CompanyEntity comp = dao.getOrgFuns(companyId);
        return comp;
    }

    /**
     * Moves the node whose innercode is code one level down (type 1) or one level up (type 0) and
     * rewrites its descendants, returning every new code written. It returns null when code is a
     * single level, when no company sits on the neighbouring level, or when no company list is
     * loaded. Only the last two digits of the neighbouring level's codes are read to find the next
     * number.
     */
    @Transactional()
    public List<String> treeStates(String code, int type) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }

        // A four-character, top-level code skips everything and falls through to return null.
        if (code.length() > 4) {
            int ceng = code.length() / 4;
            // 同层级单位的编码
            Map<String, String> map = new HashMap<>();
            // 升级后的编码集合
            List<String> shengList = Lists.newArrayList();
            // 降级后的编码集合
            List<String> jiangList = Lists.newArrayList();
            // 上一层级的编码集合
            List<String> shangjiList = Lists.newArrayList();
            // 下级集合
            List<String> xiajiList = Lists.newArrayList();
            // 子节点集合
            Map<String, String> childrenmap = new HashMap<>();
            // 查询所有单位树集合
            List<CompanyVO> vos = getAllCompany();
            if (vos != null) {
                for (int i = 0; i < vos.size(); i++) {
                    CompanyVO companyVO = vos.get(i);
                    String tmpcode = companyVO.getInnercode();
                    // Each company lands in the first bucket whose test it passes, tested in this
                    // order: same level; one level up when type is 0; one level down when type is
                    // 1; otherwise any code containing the moved code. The last bucket collects
                    // descendants. With type 1, codes exactly one level down go to xiajiList
                    // rather than childrenmap.
                    if (StringUtils.isNotBlank(tmpcode) && tmpcode.length() % 4 == 0) {
                        String id = companyVO.getId();
                        // 按层级分类
                        int tmpnum = tmpcode.length() / 4;
                        if (ceng == tmpnum) {
                            map.put(tmpcode, id);
                        }
                        else if (tmpnum + 1 == ceng && type == 0) {
                            shangjiList.add(tmpcode);
                        }
                        else if (tmpnum - 1 == ceng && type == 1) {
                            xiajiList.add(tmpcode);
                        }
                        else if (tmpcode.contains(code)) {
                            childrenmap.put(tmpcode, id);
                        }
                    }
                }
                if (xiajiList.size() > 0) {
                    // 确认是否需要更新子节点的标识
                    boolean xiajiflag = true;
                    List<Integer> li = Lists.newArrayList();
                    for (String maxperent : xiajiList) {
                        // Only the last two characters are parsed, so a sequence "0012" reads as
                        // 12 and "0123" reads as 23.
                        int tmp = Integer.parseInt(
                                maxperent.substring(maxperent.length() - 2, maxperent.length()));
                        li.add(Integer.valueOf(tmp));
                    }
                    Collections.sort(li);
                    int maxnum = li.get(li.size() - 1);
                    String newCode = "";
                    // The new code appends the next number to the moved code, padded by hand: a
                    // maximum of 5 gives code + "000" + 6, and a maximum of 12 gives code + "00" +
                    // 13. So "00010002" with maximum 5 becomes "000100020006", one level deeper.
                    if (maxnum > 8) {
                        newCode = code + "00" + (maxnum + 1);
                        if (childrenmap != null && xiajiflag == true) {
                            for (Map.Entry<String, String> childrenentry : childrenmap.entrySet()) {
                                String childcode = childrenentry.getKey();
                                String childrenid = childrenentry.getValue();
                                // A descendant keeps the part of its code after the moved code and
                                // takes the new prefix: "000100020001" becomes "000100020006" +
                                // "0001".
                                String lastchildcode = childcode.substring(code.length(),
                                        childcode.length());
                                String newchildrencode = newCode + lastchildcode;
                                jiangList.add(newchildrencode);
                                // 更新子节点的编码
                                dao.updateInnerCode(newchildrencode, childrenid);
                            }
                            xiajiflag = false;
                        }
                    }
                    else {
                        newCode = code + "000" + (maxnum + 1);
                        // 更新子节点集合
                        if (childrenmap != null && xiajiflag == true) {
                            for (Map.Entry<String, String> childrenentry : childrenmap.entrySet()) {
                                String childcode = childrenentry.getKey();
                                String childrenid = childrenentry.getValue();
                                String lastchildcode = childcode.substring(code.length(),
                                        childcode.length());
                                String newchildrencode = newCode + lastchildcode;
                                jiangList.add(newchildrencode);
                                // 更新子节点的编码
                                dao.updateInnerCode(newchildrencode, childrenid);
                            }
                            xiajiflag = false;
                        }
                    }
                    jiangList.add(newCode);
                    // The moved node itself is found by its old code and updated last. Its new
                    // code is appended after the descendants' codes in the returned list.
                    String id = dao.getCompanyIdByCode(code, tenantId);
                    if (StringUtils.isNotBlank(id)) {
                        dao.updateInnerCode(newCode, id);
                    }
                    return jiangList;
                }
                else if (shangjiList.size() > 0) {
                    List<Integer> li = Lists.newArrayList();
                    for (String maxperent : shangjiList) {
                        int tmp = Integer.parseInt(
                                maxperent.substring(maxperent.length() - 2, maxperent.length()));
                        li.add(Integer.valueOf(tmp));
                    }
                    Collections.sort(li);
                    int maxnum = li.get(li.size() - 1);
                    boolean flag = true;
                    int lastnum = 0;
                    String newCode = "";
                    // Promotion keeps all but the last six or five characters and appends the next
                    // number. For "000100020003" with maximum 5, substring(0, 7) is "0001000" and
                    // the result is "00010006". With maximum 12, substring(0, 6) is "000100" and
                    // the result is "00010013".
                    if (maxnum > 8) {
                        lastnum = maxnum + 1;
                        newCode = code.substring(0, code.length() - 6) + lastnum;
                        if (childrenmap != null && flag == true) {
                            for (Map.Entry<String, String> childrenentry : childrenmap.entrySet()) {
                                String childcode = childrenentry.getKey();
                                String childrenid = childrenentry.getValue();
                                String lastchildcode = childcode.substring(code.length(),
                                        childcode.length());
                                String newchildrencode = newCode + lastchildcode;
                                shengList.add(newchildrencode);
                                // 更新子节点的编码
                                dao.updateInnerCode(newchildrencode, childrenid);
                            }
                            flag = false;
                        }
                    }
                    else {
                        lastnum = maxnum + 1;
                        newCode = code.substring(0, code.length() - 5) + lastnum;
                        // 更新子节点的编码
                        if (childrenmap != null && flag == true) {
                            for (Map.Entry<String, String> childrenentry : childrenmap.entrySet()) {
                                String childcode = childrenentry.getKey();
                                String childrenid = childrenentry.getValue();
                                String lastchildcode = childcode.substring(code.length(),
                                        childcode.length());
                                String newchildrencode = newCode + lastchildcode;
                                shengList.add(newchildrencode);
                                // 更新子节点的编码
                                dao.updateInnerCode(newchildrencode, childrenid);
                            }
                            flag = false;
                        }
                    }
                    shengList.add(newCode);
                    String id = dao.getCompanyIdByCode(code, tenantId);
                    if (StringUtils.isNotBlank(id)) {
                        dao.updateInnerCode(newCode, id);
                    }
                    return shengList;
                }
            }
        }
        return null;
    }

    @Override
    public String getCompanyIdByCode(String code) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        return dao.getCompanyIdByCode(code, tenantId);
    }

    public String getMaxCodeLength() {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        // Returns the dao's value for the current tenant unchanged, as a string.
        return dao.getMaxCodeLength(tenantId);
    }

    public List<CompanyVO> getCompanyByFunc(String companyFuncId) {
        // No tenant filter is applied here; the function id alone selects rows.
        List<CompanyEntity> companyEntityList = dao.getCompanyByFunc(companyFuncId);
        List<CompanyVO> companyVOs = new ArrayList<>();
        for (CompanyEntity entity : companyEntityList) {
            CompanyVO vo = new CompanyVO();
            BeanUtils.copyProperties(entity, vo);
            vo.setInnercode(entity.getInnerCode());
            companyVOs.add(vo);
        }
        return companyVOs;
    }

    public List<CompanyVO> refSearchComanyByFuns(String searchText, String relyCondition,
            PageRequest pageRequest) {
        List<CompanyVO> list = new ArrayList<>();
        // relyCondition is parsed by QueryTool into filter keys, and the LIKE_name and EQ_dr keys
        // are added on top. Only the page content is returned, so the total count is not passed
        // back.
        Map<String, Object> map = QueryTool.parseCondition(relyCondition);
        if (StringUtils.isNotBlank(searchText)) {
            map.put(SearchFilter.Operator.LIKE + "_name", searchText);
        }
        map.put(SearchFilter.Operator.EQ + "_dr", "0");
        Specification<CompanyEntity> spec = QueryTool.buildSpecification(map, CompanyEntity.class);
        Page<CompanyEntity> page = dao.findAll(spec, pageRequest);

        for (CompanyEntity entity : page) {
            CompanyVO staff = new CompanyVO();
            BeanUtils.copyProperties(entity, staff);
            staff.setInnercode(entity.getInnerCode());
            list.add(staff);
        }

        return list;
    }
	
	

	/**
	 * Both page-count methods store their result per thread and getPageCount returns the value
	 * from the most recent call on the same thread.
	 */
	@Override
    public List<CompanyVO> refSearchCompany(String text, String resourcecode, String orgfunid) throws BusinessException {
		// 获取租户id
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}

		// Company ids come from the org-center table. When orgfunid is given, with or without
		// text, the first two branches make the same queryCompanyIdsByFunAndCompanyId call. With
		// only resourcecode, getCompanyIdByFuncId is used. With neither, BusinessException is
		// thrown. An empty id list returns an empty result at once.
		List<String> ids = new ArrayList<>();
        List<String> idtext = new ArrayList<>();
		
		if (StringUtils.isNotBlank(text) && (StringUtils.isNotBlank(resourcecode)) && (StringUtils.isNotBlank(orgfunid))) {
			ids = orgCenterDao.queryCompanyIdsByFunAndCompanyId(resourcecode, orgfunid, tenantId);
		} else if (StringUtils.isNotBlank(orgfunid)) {
			ids = orgCenterDao.queryCompanyIdsByFunAndCompanyId(resourcecode, orgfunid, tenantId);
		} else if (StringUtils.isNotBlank(resourcecode)){
			ids = orgCenterDao.getCompanyIdByFuncId(resourcecode, tenantId);
		} else {
			throw new BusinessException("职能code不能为空");
		}
		List<CompanyVO> list = new ArrayList<CompanyVO>();
		if (null == ids || ids.size() <= 0) {
			return list;
		}
		List<String> idNews = new ArrayList<String>();
		
		// The source ids of the org centers that getOrgs returns are collected for comparison with
		// the ids found above.
		List<OrgCenterVO> orgCenterVOList = orgCenterService.getOrgs(resourcecode,orgfunid);
		for (OrgCenterVO orgCenterVO : orgCenterVOList) {
			idNews.add(orgCenterVO.getSrcId());
		}
		// Companies are loaded for the symmetric difference of the two id lists, meaning ids
		// present in exactly one of them; when either list is empty the other is used whole.
		List<CompanyEntity> result = dao.initTree(unionRemoveIntersection(idNews, ids).toArray(new String[] {}));
		// With text and resourcecode, the companies kept are those whose org name matches text and
		// that are also in that symmetric difference; if no name matches, the list stays empty.
		// With resourcecode alone, the symmetric-difference companies are returned. The list is
		// filled only when resourcecode is given.
		if (StringUtils.isNotBlank(text) && StringUtils.isNotBlank(resourcecode)) {
			idtext = orgCenterDao.getCompanyIdByOrgNameAndFuncId(text, resourcecode, tenantId);
			if(idtext.size()>0){
				List<CompanyEntity> resultText = dao.initTree(unionDate(idtext,unionRemoveIntersection(idNews, ids)).toArray(new String[] {}));
				for (CompanyEntity po : resultText) {
					CompanyVO vo = new CompanyVO();
					BeanUtils.copyProperties(po, vo);
					vo.setInnercode(po.getInnerCode());
					list.add(vo);
				}
			}
		}else if (StringUtils.isNotBlank(resourcecode)) {
			for (CompanyEntity po : result) {
				CompanyVO vo = new CompanyVO();
				BeanUtils.copyProperties(po, vo);
				vo.setInnercode(po.getInnerCode());
				list.add(vo);
			}
		}
		
		return list;
	}
	
	/**
	 * 得到两集合的交集，其中一个为空时返回另一个
	 */
    public static List<String> unionDate(List<String> list1, List<String> list2) {
		// Intersection without duplicates or nulls: [a,b,c] and [b,c,d] give [b,c], in HashSet
		// order. An empty argument returns the other list object itself, unfiltered, so the result
		// can then contain duplicates or nulls.
		if (list1.size() == 0) {
			return list2;
		}
		if (list2.size() == 0) {
			return list1;
		}
		Set<String> list3 = new HashSet<String>();

        Set<String> set1 = new HashSet<String>(list1);
        Set<String> set2 = new HashSet<String>(list2);

        set1.retainAll(set2);

        List<String> resultList = new ArrayList<String>();
        Iterator<String> iterator = set1.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (null != next) {
                resultList.add(next);
            }
        }

        return resultList;
	}
	
	/**
	 * 得到两集合的并集去除交集，其中一个为空时返回另一个
	 */
    public static List<String> unionRemoveIntersection(List<String> list1, List<String> list2) {
		// Symmetric difference: [a,b,c] and [b,c,d] give [a,d]. Both inputs are deduplicated
		// through sets and nulls are dropped from the result. An empty argument returns the other
		// list object unchanged.
		if (list1.size() == 0) {
			return list2;
		}
		if (list2.size() == 0) {
			return list1;
		}

        Set<String> result = new HashSet<String>();

        Set<String> set1 = new HashSet<String>(list1);
        result.addAll(set1);
        Set<String> set2 = new HashSet<String>(list2);
        result.addAll(set2);


        set1.retainAll(set2);
        result.removeAll(set1);

        List<String> resultList = new ArrayList<String>();
        Iterator<String> iterator = result.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (null != next) {
                resultList.add(next);
            }
        }
        return resultList;
	}

	@Override
	public List<CompanyVO> getCompanyByTime(String ts, String start, String count) {
		// count is the page size and start is the one-based page number, both parsed from strings.
		// A non-numeric value throws NumberFormatException, and a count of "0" throws
		// ArithmeticException in the modulo below. A non-blank ts switches both the total and the
		// page query to the time-filtered dao methods.
		int allCount=0;
		// 获取租户id
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		//计算总条数
		if(StringUtils.isNotBlank(ts)){
			//带时间的总条数
			allCount=dao.countByDate(ts,tenantId);
		}else{
			//不带时间的总条数
			allCount=dao.getCountByDate(tenantId);
		}
		
		//计算页数
		int pageSize=Integer.valueOf(count);
		int pageCount=0;
		// Ceiling division: 25 rows with size 10 give 3 pages, and 30 rows also give 3. The result
		// is stored for getPageCount before the page itself is fetched.
		if(allCount%pageSize==0){
			pageCount=allCount/pageSize;
		}else{
			pageCount=allCount/pageSize+1;
		}
		//传出总页数
		pageTotal.set(pageCount);
		//传入页数
		int pageNew = Integer.valueOf(start)-1;
		// The one-based start becomes a zero-based page and is capped at pageCount. With 3 pages
		// of 10 over 25 rows, start 2 gives offset 10, while start 9 is capped to 3 and gives
		// offset 30, which begins after the 25th row.
		if(pageNew>=pageCount){
			pageNew=pageCount;
		}
		//传入数量
		int pageNum=pageNew*pageSize;
		//查询数据库
		List<CompanyEntity> companyEntities=null;
		if(StringUtils.isNotBlank(ts)){
			//带时间的条件查询
			companyEntities=dao.getPageInfoByTime(ts,pageNum,pageSize,tenantId);
		}else{
			//不带时间查询
			companyEntities=dao.getPageInfo(pageNum,pageSize,tenantId);
		}
		List<CompanyVO> listVo=new ArrayList<CompanyVO>();
		// Null entries from the dao are skipped rather than converted.
		for(CompanyEntity po : companyEntities){
			if(po != null){
				CompanyVO vo=new CompanyVO();
				BeanUtils.copyProperties(po, vo);
				vo.setInnercode(po.getInnerCode());
				listVo.add(vo);
			}
		}
		return listVo;
	}

	@Override
	public List<CompanyVO> getCompanyByTimeNew(String ts, String start, String count) {
		// Same paging as getCompanyByTime, but the totals and the untimed page come from the dao's
		// New variants. The time-filtered page query is shared, so with ts the rows come from
		// getPageInfoByTime while the total comes from countByDateNew.
		int allCount = 0;
		// 获取租户id
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		//计算总条数
		if(StringUtils.isNotBlank(ts)){
			//带时间的总条数
			allCount=dao.countByDateNew(ts,tenantId);
		}else{
			//不带时间的总条数
			allCount=dao.getCountByDateNew(tenantId);
		}
		
		//计算页数
		int pageSize=Integer.valueOf(count);
		int pageCount=0;
		if(allCount%pageSize==0){
			pageCount=allCount/pageSize;
		}else{
			pageCount=allCount/pageSize+1;
		}
		//传出总页数
		pageTotal.set(pageCount);
		//传入页数
		int pageNew = Integer.valueOf(start)-1;
		if(pageNew>=pageCount){
			pageNew=pageCount;
		}
		//传入数量
		int pageNum=pageNew*pageSize;
		//查询数据库
		List<CompanyEntity> companyEntities=null;
		if(StringUtils.isNotBlank(ts)){
			//带时间的条件查询
			companyEntities=dao.getPageInfoByTime(ts,pageNum,pageSize,tenantId);
		}else{
			//不带时间查询
			companyEntities=dao.getPageInfoNew(pageNum,pageSize,tenantId);
		}
		List<CompanyVO> listVo=new ArrayList<CompanyVO>();
		for(CompanyEntity po : companyEntities){
			if(po != null){
				CompanyVO vo=new CompanyVO();
				BeanUtils.copyProperties(po, vo);
				vo.setInnercode(po.getInnerCode());
				listVo.add(vo);
			}
		}
		return listVo;
	}


	@Override
	public int getPageCount(String ts, String count) {
		// Both arguments are ignored. The count is whatever getCompanyByTime or
		// getCompanyByTimeNew last stored on this thread, or 0 if neither has run, so this method
		// must be called after one of them within the same request thread.
		return pageTotal.get();
	}


	@Override
	public List<CompanyVO> getInfoFromOrg(String orgId,String comId,String isComId) {
		// 获取租户id
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		// The tenant is checked but not passed on; queryAllChildrenByCompanyId selects by orgId
		// and comId alone. Each org-center row becomes a partial CompanyVO holding only id, name,
		// innercode and code.
		List<OrgCenterEntity> list = orgCenterDao.queryAllChildrenByCompanyId(orgId, comId);
		List<CompanyVO> compList =Lists.newArrayList();
		for(OrgCenterEntity orgCenterVO : list){
			CompanyVO companyVO = new CompanyVO();
			// A non-blank isComId makes the VO's id the org-center row's srcId; otherwise it is
			// the org-center row's own id. Callers must know which kind of id they asked for.
			if(StringUtils.isNotBlank(isComId)){
				companyVO.setId(orgCenterVO.getSrcId());
			}else{
				companyVO.setId(orgCenterVO.getId());
			}
			companyVO.setCompanyName(orgCenterVO.getOrgName());
			companyVO.setInnercode(orgCenterVO.getInnercode());
			companyVO.setCompanyCode(orgCenterVO.getOrgCode());
			compList.add(companyVO);
		}
		return compList;
	}
	@Override
	public List<CompanyVO> getInfoFromOrg(String orgId, String isComId) {
		// 获取租户id
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		// Same mapping as the three-argument version, but the rows are every org center of
		// function orgId in the tenant.
		List<OrgCenterEntity> list = orgCenterDao.getOrgsByFunId(orgId,tenantId);
		List<CompanyVO> compList =Lists.newArrayList();
		for(OrgCenterEntity orgCenterVO : list){
			CompanyVO companyVO = new CompanyVO();
			if(StringUtils.isNotBlank(isComId)){
				companyVO.setId(orgCenterVO.getSrcId());
			}else{
				companyVO.setId(orgCenterVO.getId());
			}
			companyVO.setCompanyName(orgCenterVO.getOrgName());
			companyVO.setInnercode(orgCenterVO.getInnercode());
			companyVO.setCompanyCode(orgCenterVO.getOrgCode());
			compList.add(companyVO);
		}
		return compList;
	}

	@Override
	public List<CompanyVO> getChildrenCompanyById(String id) {
		return queryAllChildren(id);
	}

	public List<CompanyVO> getChildrenEnabledCompanyById(String id) {
		// 获取租户id
		String tenantId = InvocationInfoProxy.getTenantid();
		// Same tenant fallback as queryAllChildren. A blank id returns every enabled company of
		// the tenant; otherwise dao.queryAllEnabledChildren selects the rows for id.
		if (StringUtils.isEmpty(tenantId)) {
			CompanyEntity company = dao.findOne(id);
			if (company != null) {
				tenantId = company.getTenantId();
			}
		}
		List<CompanyEntity> list = null;
		// 启用状态
		if (StringUtils.isBlank(id)) {
			list = dao.queryAllEnabled(tenantId);
		} else {
			list = dao.queryAllEnabledChildren(id, tenantId);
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
	 * Instantiates department template mouldId for a company: departments first, then positions.
	 * Returns true once both loops finish; any failure surfaces as an exception from the dao
	 * calls.
	 */
	@Override
	public boolean copyMould(String companyId, String mouldId) {

		//查询组织模板所有部门
		List<DeptTemplateEntity> listDept = this.deptTemplateDao.getAllDepts(mouldId);

		//整理部门id对应
		Map<String,String> mapDept = new HashMap<String, String>();

		//保存部门
		for(int i=0;i<listDept.size();i++){
			DeptTemplateEntity dept=listDept.get(i);
			DeptEntity newDept=new DeptEntity();
			// id and the two timestamp properties are excluded so each copy gets fresh values. A
			// template department with a four-character innercode becomes a top department with no
			// pid; deeper ones get the new id of their copied template parent.
			BeanUtils.copyProperties(dept, newDept,new String[]{"id","creationtime","lastmodifiedtime"});
			if(4 == dept.getInnerCode().length()){
				newDept.setPid(null);
			}else{
				// mapDept only holds departments copied earlier, so this relies on getAllDepts
				// returning parents before children. A child seen before its parent gets a null
				// pid.
				newDept.setPid(mapDept.get(dept.getPid()));
			}

			newDept.setCompanyId(companyId);
			newDept  = this.deptDao.save(newDept);
			// Maps template id to new department id. The position loop below re-points positions
			// through this map.
			mapDept.put(dept.getId(), newDept.getId());
		}

		//保存岗位
		for(DeptTemplateEntity dept : listDept){
			String deptId=dept.getId();
			List<PositionTemplateEntity> listPosition=this.positionTemplateDao.getPositionByDeptId(deptId);
			List<PositionEntity> saveListPosition=new ArrayList<PositionEntity>();
			for(PositionTemplateEntity position : listPosition ){
				PositionEntity newPosition=new PositionEntity();
				BeanUtils.copyProperties(position, newPosition,new String[]{"id","creationtime","lastmodifiedtime"});
				// Each position is pointed at the copied department rather than the template, and
				// the positions of one department are saved in one batch.
				newPosition.setDeptId(mapDept.get(position.getDeptId()));
				saveListPosition.add(newPosition);
			}
			this.positionEntityDao.save(saveListPosition);
		}

		return true;
	}

	@Override
	public Page<CompanyVO> refSearchCompanyMould(String searchText, Pageable pageable) {
		Map<String, Object> map = new HashMap<String, Object>();
		if(StringUtils.isNotBlank(searchText)){
			map.put(SearchFilter.Operator.LIKE + "_name", searchText);
		}
		map.put(SearchFilter.Operator.EQ + "_dr", "0");
		// Only rows flagged mould "1" and with dr "0" are candidates; searchText is matched
		// through LIKE_name.
		map.put(SearchFilter.Operator.EQ + "_mould", "1");
		Specification<CompanyEntity> spec = QueryTool.buildSpecification(map, CompanyEntity.class);
		Page<CompanyEntity> page = this.dao.findAll(spec, pageable);
		List<CompanyVO> listResult = new ArrayList<CompanyVO>();
		for(CompanyEntity po : page){
			CompanyVO vo=new CompanyVO();
			BeanUtils.copyProperties(po, vo);
			vo.setInnercode(po.getInnerCode());
			listResult.add(vo);
		}
		Page<CompanyVO> pageResult = new PageImpl<CompanyVO>(listResult,pageable,page.getTotalElements());
		return pageResult;
	}

	@Override
	public List<CompanyVO> getCompanys(List<String> ids) {
		// Order follows dao.getCompanys. When the dao yields null, an empty list is returned.
		List<CompanyEntity> entities = this.dao.getCompanys(ids);
		List<CompanyVO> vos = new ArrayList<CompanyVO>();
		if(entities != null){
			for(CompanyEntity entity : entities){
				CompanyVO vo = new CompanyVO();
				BeanUtils.copyProperties(entity,vo);
				vo.setInnercode(entity.getInnerCode());
				vos.add(vo);
			}
		}
		return vos;
	}

	@Override
	public Page<CompanyVO> getChildren(Pageable pageable, String innerCode, String searchText) {

		final String finalInnercode = innerCode;
		final String finalSearchText = searchText;

		// 获取租户id
		final String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}

		Specification<CompanyEntity> spec = new Specification<CompanyEntity>() {
			@Override
			public Predicate toPredicate(Root<CompanyEntity> root, CriteriaQuery<?> query,CriteriaBuilder cb) {
				// The innercode prefix match includes the company with that code and its whole
				// subtree. The other predicates require dr "0", companyType "3" and the current
				// tenant, and a non-blank searchText must appear in the name.
				Predicate p1 = cb.like(root.get("innercode").as(String.class), finalInnercode + "%");
				Predicate p2 = cb.equal(root.get("dr").as(String.class), "0");
				Predicate p3 = cb.equal(root.get("companyType").as(String.class), "3");
				Predicate p5 = cb.equal(root.get("tenantId").as(String.class),tenantId);
				if(org.apache.commons.lang3.StringUtils.isNotBlank(finalSearchText)){
					Predicate p4 = cb.like(root.get("companyName").as(String.class), "%"+finalSearchText+"%");
					return cb.and(p1,p2,p3,p5,p4);
				}
				return cb.and(p1,p2,p3,p5);
			}
		};
		Page<CompanyEntity> page = this.dao.findAll(spec,pageable);
		List<CompanyVO> list = new ArrayList<CompanyVO>();
		for(CompanyEntity po : page){
			CompanyVO vo = new CompanyVO();
			BeanUtils.copyProperties(po,vo);
			vo.setInnercode(po.getInnerCode());
			list.add(vo);
		}
		Page<CompanyVO> pageResult = new PageImpl<CompanyVO>(list,pageable,page.getTotalElements());
		return pageResult;
	}

	/**
	 * Builds a refer tree of the companies that dao.queryAllChildrenByCode returns plus their
	 * departments, and returns the top nodes; it returns null when no company matches. The first
	 * company's innercode length defines the top level, so the query must put the root first.
	 * Every node here is selectable.
	 */
	public List<ReferTreeData> getObjectCompanysAndDeptsByCompanyCode(String companyCode) throws BusinessException {
		//获取租户id
		String tenantId = InvocationInfoProxy.getTenantid();
		if(StringUtils.isEmpty(tenantId)){
			throw new RuntimeException("tenantId 为 null");
		}
		List<ReferTreeData> result = new ArrayList<ReferTreeData>();
		//查询公司信息
		List<CompanyEntity> listCompany = this.dao.queryAllChildrenByCode(companyCode,tenantId);
		if(null == listCompany || listCompany.size() < 1){
			return null;
		}
		//判断内码是否正确
		if(!ReferTreeData.judgeInnerCode(listCompany.get(0).getInnerCode())){
			throw new BusinessException("组织内码错误");
		}
		int innerrCodeLength = listCompany.get(0).getInnerCode().length();
		//查询部门信息
		List<DeptEntity> listDept = this.deptDao.getAllDeptByCompanyCode(companyCode,tenantId);

		// Departments are keyed by "companyId,innercode" because department codes are only unique
		// within a company: department "00010002" of company C hangs under the node stored as
		// "C,0001". Departments with four-character codes go into a per-company list that is
		// attached to the company node.
		Map<String,List<ReferTreeData>> mapRootDeptByCompanyId = new HashMap<String, List<ReferTreeData>>();
		Map<String,ReferTreeData> mapDeptByCompanyId = new HashMap<String, ReferTreeData>();
		//树状数据处理
		for(DeptEntity po : listDept){
			//判断部门内码
			String innerCode = po.getInnerCode();
			if(!ReferTreeData.judgeInnerCode(innerCode)){
				throw new BusinessException("部门内码错误");
			}
			//保存该部门信息
			String companyId = po.getCompanyId();
			String ci = companyId + "," + innerCode;
			ReferTreeData vo = new ReferTreeData();
			vo.setCode(po.getDeptCode());
			vo.setId(po.getId());
			vo.setName(po.getDeptName());
			vo.setSelectable(true);
			vo.setExtdata(companyId);
			mapDeptByCompanyId.put(ci, vo);
			if(innerCode.length() == 4){
				//挂在公司节点下的部门
				if(null != mapRootDeptByCompanyId.get(companyId)){
					mapRootDeptByCompanyId.get(companyId).add(vo);
				}else{
					List<ReferTreeData> listTemp = new ArrayList<ReferTreeData>();
					listTemp.add(vo);
					mapRootDeptByCompanyId.put(companyId, listTemp);
				}
			}else if(innerCode.length() > 4){
				//挂在部门节点下的部门
				String key = companyId + "," + innerCode.substring(0, innerCode.length() - 4);
				// Parents must be processed before their children; a missing parent key aborts the
				// whole build with BusinessException.
				if(null == mapDeptByCompanyId.get(key)){
					throw new BusinessException("部门层级结构错误，内码节点： " + key + " 为空");
				}
				mapDeptByCompanyId.get(key).addChild(vo);
			}
			
		}
		Map<String,ReferTreeData> mapCompany = new HashMap<String, ReferTreeData>();
		//加入公司
		if(null != listCompany && listCompany.size() > 0){
			for(CompanyEntity po : listCompany){
				//判断内码是否正确
				String innerCode = po.getInnerCode();
				if(!ReferTreeData.judgeInnerCode(innerCode)){
					throw new BusinessException("组织内码错误");
				}
				// The company with code SupplierOrg is left out of the tree.
				if(po.getCompanyCode().equals("SupplierOrg")){
					System.out.println("a");
					continue;
				}
				//保存公司信息
				String companyId = po.getId();
				ReferTreeData vo = new ReferTreeData();
				vo.setCode(po.getCompanyCode());
				vo.setId(companyId);
				vo.setName(po.getCompanyName());
				vo.setExtdata(po.getPid());
				vo.setSelectable(true);
				// addChildren receives null for a company without departments. Companies attach to
				// the node whose key is their innercode minus four characters, so parents must
				// appear earlier in listCompany.
				vo.addChildren(mapRootDeptByCompanyId.get(companyId));
				mapCompany.put(innerCode, vo);
				if(innerCode.length() == innerrCodeLength){
					//最顶级节点
					result.add(vo);
				}else if(innerCode.length() > innerrCodeLength){
					//非顶级节点
					String key = innerCode.substring(0,innerCode.length() - 4);
					// A company whose parent node is not in mapCompany is skipped without error,
					// so it and anything below it are missing from the result.
					if(null == mapCompany.get(key)){
						continue;
					}
					mapCompany.get(key).addChild(vo);
				}
			}
		}
		return result;
	}

	/**
	 * Same tree as the one-argument builder above, over either the companies dao.getAllOrgCompany
	 * returns for companyid or all of the tenant's companies, with every department of the tenant.
	 */
	public List<ReferTreeData> getObjectCompanysAndDepts(String companyid, String selectable) throws BusinessException {
	   List<ReferTreeData> result = new ArrayList<ReferTreeData>();
	   //找出所有公司
       List<CompanyEntity> listCompany = null;
       String tenantId = InvocationInfoProxy.getTenantid();
       if (StringUtils.isEmpty(tenantId)) {
    	   throw new RuntimeException("tenantId 为 null");
       }
       if(companyid != null){
           listCompany = dao.getAllOrgCompany(companyid, tenantId);
       }else{
           listCompany = dao.getAllCompanyList(tenantId);
       }

       if (null == listCompany || listCompany.size() < 1) {
         return null;
       }else if(!ReferTreeData.judgeInnerCode(listCompany.get(0).getInnerCode())){
         throw new BusinessException("组织内码错误");
       }

       int innerrCodeLength = listCompany.get(0).getInnerCode().length();
       //找出所有部门
       List<DeptEntity> listDept = this.deptDao.getAllDept(tenantId);

       //按公司id保存所有的部门
       Map<String, List<ReferTreeData>> mapRootDeptByCompanyId = new HashMap<>();
       Map<String, ReferTreeData> mapDeptByCompanyId = new HashMap<>();

       if ((null != listDept) && (listDept.size() > 0)) {
         for (DeptEntity po : listDept) {
           String innerCode = po.getInnerCode();

           if (!ReferTreeData.judgeInnerCode(innerCode)) {
             throw new BusinessException("部门内码错误");
           }

           final String companyId = po.getCompanyId();
           String ci = companyId + "," + innerCode;
           ReferTreeData vo = new ReferTreeData();
           vo.setCode(po.getDeptCode());
           vo.setId(po.getId());
           vo.setName(po.getDeptName());

           // selectable splits the tree. When it is null or "1", departments are selectable and
           // companies are not; any other value makes companies selectable and departments not.
           if (selectable != null && (!"1".equals(selectable)) ){
               vo.setSelectable(false);
           }else {
        	   vo.setSelectable(true);
		   }
           
           //将公司ID放在extdata中
           vo.setExtdata(companyId);

           mapDeptByCompanyId.put(ci, vo);

           if (innerCode.length() == 4) {
             if (null != mapRootDeptByCompanyId.get(companyId)) {
               mapRootDeptByCompanyId.get(companyId).add(vo);
             } else {
               List<ReferTreeData> listTemp = new ArrayList<>();
               listTemp.add(vo);
               mapRootDeptByCompanyId.put(companyId, listTemp);
             }
           }
           else if (innerCode.length() > 4) {
             String key = companyId + "," + innerCode.substring(0, innerCode.length() - 4);

             // Unlike the other tree builders, a department whose parent key is missing is skipped
             // silently instead of raising BusinessException, so it does not appear in the tree.
             if (null == mapDeptByCompanyId.get(key)) continue;
             mapDeptByCompanyId.get(key).addChild(vo);
           }
         }

       }

       //将所有公司改造成common tree
       Map<String, ReferTreeData> mapCompany = new HashMap<>();
       for (final CompanyEntity po : listCompany){
         String innerCode = po.getInnerCode();
         if (!ReferTreeData.judgeInnerCode(innerCode)) {
           throw new BusinessException("组织内码错误");
         }
         if(po.getCompanyCode().equals("SupplierOrg")){
           continue;
         }

         String companyId = po.getId();
         ReferTreeData vo = new ReferTreeData();
         vo.setCode(po.getCompanyCode());
         vo.setId(companyId);
         vo.setName(po.getCompanyName());
         vo.setExtdata(po.getPid());
        if (selectable != null && (!"1".equals(selectable))) {
          vo.setSelectable(true);
        }else{
          vo.setSelectable(false);
        }

         vo.addChildren(mapRootDeptByCompanyId.get(companyId));

         mapCompany.put(innerCode, vo);

         if (innerCode.length() == innerrCodeLength) {
           result.add(vo);
         }
         else if (innerCode.length() > innerrCodeLength) {
           String key = innerCode.substring(0, innerCode.length() - 4);

           if (null == mapCompany.get(key));

           // A company whose parent is absent from mapCompany is dropped without error.
           if (mapCompany.get(key) != null) mapCompany.get(key).addChild(vo);
         }

       }

       return result;
	}

	public Boolean findCompanyByIdAndCode(CompanyVO vo) {
		// A null id is replaced by "0" before the lookup. Returns true when any row matches.
		List<CompanyEntity> ce = dao.findCompanyByIdAndCode((vo.getId() == null ? "0" : vo.getId()), vo.getCompanyCode());
		return ce == null || ce.size() == 0 ? false : true;
	}

	public Boolean hasRepeatCompanyCode(String companyId, String companyCode) {
		// Returns true when countCompanyCode reports a non-zero count for the given id and code.
		int count = dao.countCompanyCode(companyId, companyCode);
		return count == 0 ? false : true;
	}
	@Override
	public List<CompanyVO> getParentsByInnerCode(String innercode) {
		List<CompanyVO> returnList = new ArrayList<CompanyVO>();
		String tenantId = InvocationInfoProxy.getTenantid(); 
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		// Returns the companies dao.queryParentList yields for the innercode, in that order.
		List<CompanyEntity> parentList = dao.queryParentList(innercode, tenantId);
		for(CompanyEntity companyEntity : parentList){
			CompanyVO vo = new CompanyVO();
			BeanUtils.copyProperties(companyEntity, vo);
			vo.setInnercode(companyEntity.getInnerCode());
			returnList.add(vo);
		}
		return returnList;
	}
	@Override
	public Map<String, CompanyVO> getCorpMap(List<String> orgcodelist) {
		Map<String, CompanyVO> returnMap = new HashMap<String, CompanyVO>();
		String tenantId = InvocationInfoProxy.getTenantid(); 
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		for(String orgcode : orgcodelist){
			// One query per code. Codes with no company are left out of the map rather than mapped
			// to null.
			CompanyEntity companyEntity = dao.findCompanyByCode(orgcode, tenantId);
			if(companyEntity != null){
				CompanyVO vo = new CompanyVO();
				BeanUtils.copyProperties(companyEntity, vo);
				vo.setInnercode(companyEntity.getInnerCode());
				returnMap.put(orgcode, vo);
			}
		}
		return returnMap;
	}

	@Override
	public CompanyVO getCompanyParentById(String id) {
		// Returns an empty VO, not null, when the company is unknown, is top-level, or its parent
		// row is missing. The parent lookup passes the code and its length minus four to
		// dao.getOrgParentFuns, so a four-character code never reaches it.
		CompanyVO vo = new CompanyVO();
		String tenantId = InvocationInfoProxy.getTenantid(); 
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		CompanyEntity entity = dao.getOrgFuns(id);
		if(null != entity){
			String innerCode = entity.getInnerCode();
			if(innerCode.length()-4 > 0){
				CompanyEntity entityParent = dao.getOrgParentFuns(innerCode, innerCode.length()-4, tenantId);
				if(null != entityParent){
					BeanUtils.copyProperties(entityParent, vo);	
					vo.setInnercode(entityParent.getInnerCode());
				}
			}
			
		}
		return vo;
	}

	@Override
	public List<CompanyVO> getCompanyAndFunctions() {
		String tenantId = InvocationInfoProxy.getTenantid(); 
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		// Same rows as getAllCompany. The six function tables are then loaded once each for the
		// tenant and matched in memory by companyId, instead of one query per company. If a table
		// holds several rows for one company, the later row in the list wins.
		List<CompanyEntity> companyList = dao.getAllOrgFuns(tenantId);
		List<CompanyVO> result = new ArrayList<CompanyVO>();
		for (CompanyEntity po : companyList) {
			CompanyVO vo = new CompanyVO();
			BeanUtils.copyProperties(po, vo);
			vo.setInnercode(po.getInnerCode());
			result.add(vo);
		}
		
		//获取所有公司扩展信息
		//公司扩展信息 - 1
		List<CompBillEntity> billList = companyBillDao.getAllCompBills(tenantId);
		Map<String, CompBillVO> billMap = new HashMap<String, CompBillVO>();
		for (CompBillEntity po : billList) {
			CompBillVO vo = new CompBillVO();
			BeanUtils.copyProperties(po, vo);
			billMap.put(po.getCompanyId(), vo);
		}
		//公司扩展信息 - 2
		List<CorporateEntity> corporateList = corporateDao.getAllCorporates(tenantId);
		Map<String, CorporateVO> corporateMap = new HashMap<String, CorporateVO>();
		for (CorporateEntity po : corporateList) {
			CorporateVO vo = new CorporateVO();
			BeanUtils.copyProperties(po, vo);
			corporateMap.put(po.getCompanyId(), vo);
		}
		//公司扩展信息 - 3
		List<FinanceEntity> financeList = financeDao.getAllFinance(tenantId);
		Map<String, FinanceVO> financeMap = new HashMap<String, FinanceVO>();
		for (FinanceEntity po : financeList) {
			FinanceVO vo = new FinanceVO();
			BeanUtils.copyProperties(po, vo);
			financeMap.put(po.getCompanyId(), vo);
		}
		//公司扩展信息 - 4
		List<HREntity> hrList = hRDao.getAllHR(tenantId);
		Map<String, HRVO> hrMap = new HashMap<String, HRVO>();
		for (HREntity po : hrList) {
			HRVO vo = new HRVO();
			BeanUtils.copyProperties(po, vo);
			hrMap.put(po.getCompanyId(), vo);
		}
		//公司扩展信息 - 5
		List<InvestmentEntity> investmentList = investmentDao.getAllInvestment(tenantId);
		Map<String, InvestmentVO> investmentMap = new HashMap<String, InvestmentVO>();
		for (InvestmentEntity po : investmentList) {
			InvestmentVO vo = new InvestmentVO();
			BeanUtils.copyProperties(po, vo);
			investmentMap.put(po.getCompanyId(), vo);
		}
		//公司扩展信息 - 6
		List<ProcurementEntity> procurementList = procurementDao.getAllProcurement(tenantId);
		Map<String, ProcurementVO> procurementMap = new HashMap<String, ProcurementVO>();
		for (ProcurementEntity po : procurementList) {
			ProcurementVO vo = new ProcurementVO();
			BeanUtils.copyProperties(po, vo);
			procurementMap.put(po.getCompanyId(), vo);
		}
		
		for (CompanyVO vo : result) {
			String key = vo.getId();
			// Each function is stored under the same code saveWhole uses for it; a company without
			// that record gets null for that code.
			vo.putFunction("0001", corporateMap.get(key));
			vo.putFunction("0002", hrMap.get(key));
			vo.putFunction("0003", investmentMap.get(key));
			vo.putFunction("0004", financeMap.get(key));
			vo.putFunction("0005", procurementMap.get(key));
			vo.putFunction("0006", billMap.get(key));
		}
		return result;
	}

	@Override
	public CompanyVO getCompanyAndFunctionsById(String companyId) {
		// The id predicate uses like without wildcards, which matches the same rows as equality,
		// combined with dr "0". Unlike the list version, missing function records come back as
		// empty VOs rather than null, and this VO's innercode is not copied.
		final String companyIdFinal = companyId;
		Specification<CompanyEntity> spec = new Specification<CompanyEntity>() {
			@Override
			public Predicate toPredicate(Root root, CriteriaQuery query, CriteriaBuilder cb) {
				Predicate p1 = cb.like(root.get("id").as(String.class), companyIdFinal);
				Predicate p2 = cb.equal(root.get("dr").as(String.class), "0");
				return cb.and(p1, p2);
			}
		};
		CompanyEntity companyPO = this.dao.findOne(spec);
		CompanyVO result = new CompanyVO();
		if (companyPO != null)
			BeanUtils.copyProperties(companyPO, result);
		//公司扩展信息 - 1
		CompBillEntity billPO = this.companyBillDao.getCompBillByCompanyId(companyId);
		CompBillVO billVO = new CompBillVO();
		if(billPO != null)
			BeanUtils.copyProperties(billPO, billVO);
		//公司扩展信息 - 2
		CorporateEntity corporatePO = this.corporateDao.getCorporateByCompanyId(companyId);
		CorporateVO corporateVO = new CorporateVO();
		if(corporatePO != null)
			BeanUtils.copyProperties(corporatePO, corporateVO);
		//公司扩展信息 - 3
		FinanceEntity financePO = this.financeDao.getFinanceByCompanyId(companyId);
		FinanceVO financeVO = new FinanceVO();
		if(financePO != null)
			BeanUtils.copyProperties(financePO, financeVO);
		//公司扩展信息 - 4
		HREntity hrPO = this.hRDao.getHREntityByCompanyId(companyId);
		HRVO hrVO = new HRVO();
		if(hrPO != null)
			BeanUtils.copyProperties(hrPO, hrVO);
		//公司扩展信息 - 5
		InvestmentEntity investmentPO = this.investmentDao.getInvestmentByCompanyId(companyId);
		InvestmentVO investmentVO = new InvestmentVO();
		if(investmentPO != null)
			BeanUtils.copyProperties(investmentPO, investmentVO);
		//公司扩展信息 - 6
		ProcurementEntity procurementPO = this.procurementDao.getProcurementByCompanyId(companyId);
		ProcurementVO procurementVO = new ProcurementVO();
		if(procurementPO != null)
			BeanUtils.copyProperties(procurementPO, procurementVO);
		
		
		result.putFunction("0001", corporateVO);
		result.putFunction("0002", hrVO);
		result.putFunction("0003", investmentVO);
		result.putFunction("0004", financeVO);
		result.putFunction("0005", procurementVO);
		result.putFunction("0006", billVO);
		return result;
	}

	@Override
	public String getTypeOfId(String id) {
		// Checks the company, department and position tables in that order and returns the first
		// label found, or 查不到结果 when none holds the id. An id present in several tables reports
		// the first match.
		CompanyEntity companyEntity = dao.findOne(id);
		String type = null;
		if (companyEntity != null) {
			type = "公司";
			return type;
		}
		DeptEntity deptEntity = deptDao.findOne(id);
		if (deptEntity != null) {
			type = "部门";
			return type;
		}
		PositionEntity positionEntity = positionEntityDao.findOne(id);
		if (positionEntity != null) {
			type = "岗位";
			return type;
		}
		type = "查不到结果";
		return type;
	}
	@Override
	public List<CompanyVO> getAllCompanyBySearchText(String searchText,String companyId) {
		List<CompanyVO> returnList = new ArrayList<CompanyVO>();
		//去重
		Set<CompanyEntity> companySet = new HashSet<CompanyEntity>();
		List<String> innercodeList = null;
		String tenantId = InvocationInfoProxy.getTenantid(); 
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		// With companyId the ById dao variants are used both for the name search and for the
		// upward lookup; otherwise the tenant-wide ones are used.
		if(companyId == null){
			innercodeList = dao.getInnercodeByName(searchText,tenantId);			
		}else{
			innercodeList = dao.getInnercodeByNameId(searchText,companyId,tenantId);			
		}
		
		if(null != innercodeList && innercodeList.size() == 0){
			return returnList;
		}
		//获取祖先公司
		for(String innercode : innercodeList){
			List<CompanyEntity> parentList = null;
			if(companyId == null){
				parentList = dao.queryParentList(innercode,  tenantId);
			}else{
				parentList = dao.queryParentListByid(innercode, companyId,tenantId);
			}		
			// Each match adds both its upward path and the companies dao.queryChildList returns
			// for it, so the result covers the whole branch through every match. An empty match
			// list returns an empty list, not null.
			List<CompanyEntity> childList = dao.queryChildList(innercode,  tenantId);
			for(CompanyEntity entity : parentList){
				companySet.add(entity);
			}
			for(CompanyEntity entity : childList){
				companySet.add(entity);
			}
		}
		for(CompanyEntity companyEntity : companySet){
			CompanyVO vo = new CompanyVO();
			BeanUtils.copyProperties(companyEntity, vo);
			vo.setInnercode(companyEntity.getInnerCode());
			returnList.add(vo);
		}	
		return returnList;
	}
	@Override
	public List<String> getAllExentCompanyText(String searchText) {
		List<String> returnList = new ArrayList<String>();
		//去重
		Set<String> companySet = new HashSet<String>();
		String tenantId = InvocationInfoProxy.getTenantid(); 
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		//按名称获取内码
		List<String> innercodeList = dao.getInnercodeByName(searchText,tenantId);			
		dao.getcompanyIdByName(searchText,tenantId);			
		
		if(null != innercodeList && innercodeList.size() == 0){
			return returnList;
		}
		//获取祖先公司
		for(String innercode : innercodeList){
			// Only the upward ids are collected, deduplicated by the set; the order is that of
			// HashSet iteration.
			List<String> parentListIds = dao.queryParentListIds(innercode,  tenantId);
			for(String id : parentListIds){
				companySet.add(id);
			}
		}
		
		for(String id : companySet){
			returnList.add(id);
		}	
		return returnList;
	}
	private void sendOrgCreatedMessage(List<CompanyVO> companyVOs){
		// The body is a JSON array with one object per company, holding company_id and
		// company_name. Ids must already be set, which is why save and saveBatch call this only
		// after persisting.
		MqMessage message = new MqMessage();
		JSONArray jsonbeans = new JSONArray();
		for(CompanyVO companyVO:companyVOs){
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("company_id", companyVO.getId());
			jsonObj.put("company_name", companyVO.getCompanyName());
			jsonbeans.add(jsonObj);
		}
		message.setBody(jsonbeans);
		mqTopicSender.sendMessage(message, MSG_ORG_CREATED_ROUTINGKEY);
	}
	
	@Override
	public List<String> queryAllParentInnercode(String companyId) {
		String tenantId = InvocationInfoProxy.getTenantid(); 
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		List<String> list = dao.queryAllParentInnercode(companyId,tenantId);
		return list;
	}
	@Override
	public List<CompanyVO> queryAllChildren(String param,String id) {
		
		// A blank id looks companies up by param alone; otherwise both param and id are passed to
		// the three-argument dao.queryAllChildren.
		String tenantId = InvocationInfoProxy.getTenantid(); 
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		
		List<CompanyEntity> list = null;
		if(StringUtils.isBlank(id)){
			list = dao.queryAllChildrenByParam(param,tenantId);	
		}else{
			 list = dao.queryAllChildren(param,id,tenantId);
		}
		
		List<CompanyVO> companyVOs = new ArrayList<>();
		for(CompanyEntity entity : list){
			CompanyVO vo = new CompanyVO();
			BeanUtils.copyProperties(entity, vo);
			vo.setInnercode(entity.getInnerCode());
			companyVOs.add(vo);
		}		
		return companyVOs;
	}
	
	@Override
	public List<CompanyVO> queryAllChildren(String param,String companyId ,String tenantId) {
		// The tenant argument is used when given, else the context tenant. Only companyId and the
		// tenant reach dao.queryAllChildren.
		if(StringUtils.isBlank(companyId)){
			throw new RuntimeException("组织id为 null");
		}
		if(StringUtils.isBlank(tenantId)){
			tenantId = InvocationInfoProxy.getTenantid(); 
			if (StringUtils.isEmpty(tenantId)) {
				throw new RuntimeException("tenantId 为 null");
			}
		}
		
		List<CompanyEntity> list = dao.queryAllChildren(companyId,tenantId);
		
		List<CompanyVO> companyVOs = new ArrayList<>();
		for(CompanyEntity entity : list){
			CompanyVO vo = new CompanyVO();
			BeanUtils.copyProperties(entity, vo);
			vo.setInnercode(entity.getInnerCode());
			companyVOs.add(vo);
		}		
		return companyVOs;
	}

    @Override
    public CompanyVO findCompanyByCode(String companyCode) {
        // Returns null when the tenant has no company with this code. createSupplierCompany relies
        // on that null to decide whether to create the SupplierOrg node.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        CompanyEntity companyEntity = this.dao.findCompanyByCode(companyCode, tenantId);
        if (companyEntity != null) {
            CompanyVO vo = new CompanyVO();
            BeanUtils.copyProperties(companyEntity, vo);
            vo.setInnercode(companyEntity.getInnerCode());
            return vo;
        }
        return null;
    }

    /**
     * 查询虚拟节点
     * @return
     */
    public List<CompanyVO> findCompanysByVirtual() {
        if (StringUtils.isBlank(InvocationInfoProxy.getTenantid())) {
            throw new RuntimeException("tenantId is null");
        }

        // Companies of type "4" in the tenant. queryNextChildrenNotVirtual and
        // getNextCompanyNotVirtual look through the same type when walking down.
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

        // Throws when the company is missing; otherwise lists dao.queryChildList for its innercode
        // in the context tenant.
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
        // Only the first row of dao.getCompanyParentsByType is used, so which type "4" ancestor is
        // returned depends on that query's order. Returns null when there is none.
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
        // Any directOrAll other than 1 or 2 returns an empty list after the existence check.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        CompanyEntity e = dao.findOne(companyId);
        if (e == null) {
            throw new RuntimeException(companyId + "  不存在或被删除");
        }
        List<CompanyVO> vos = new ArrayList<CompanyVO>();

        // 直接父子
        if (directOrAll == 1) {
            // Direct mode asks for the parent by the code length minus four and for the children
            // by the code length plus four.
            CompanyEntity c = dao.getOrgParentFuns(e.getInnerCode(), e.getInnerCode().length() - 4, InvocationInfoProxy.getTenantid());
            List<CompanyEntity> list = dao.findCompanyChildsById(companyId, e.getInnerCode().length() + 4, InvocationInfoProxy.getTenantid());

            // The parent, when there is one, is appended after the children, so in direct mode it is
            // the last element.
            if (c != null) {
                list.add(c);
            }
            for (CompanyEntity ce : list) {
                CompanyVO vo = new CompanyVO();
                BeanUtils.copyProperties(ce, vo);
                vo.setInnercode(ce.getInnerCode());
                vos.add(vo);
            }

        } else if (directOrAll == 2) {
            // Full mode returns all ancestors followed by all descendants, without the company
            // itself.
            List<CompanyEntity> parents = dao.getCompanyParentsById(companyId, tenantId);
            List<CompanyEntity> children = dao.queryChildListNotHaveThis(e.getInnerCode(),
                    InvocationInfoProxy.getTenantid());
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
        // Returns null when the company has no discipline record.
        DisciplineVO vo = new DisciplineVO();
        if (null != entity) {
            //数据粘贴
            //所属学科组织名称设置到VO
            if (entity.getOrgDiscipline() != null) {
                // The name of the company that orgDiscipline refers to is looked up and set on the
                // VO before the bulk copy.
                CompanyEntity companyEntity = dao.findOne(entity.getOrgDiscipline());
                if (companyEntity != null) {
                    vo.setOrgDisciplineName(companyEntity.getCompanyName());
                }
            }
            BeanUtils.copyProperties(entity, vo);
            //办事处
            if (entity.getOffices() == null || "".endsWith(entity.getOffices())) {
                // offices is stored as a comma-separated string and returned as an array.
                // "".endsWith(s) is true only when s is empty, so an empty string gives null just
                // like a missing value, while "A,B" becomes ["A","B"].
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
        // Returns null for an unknown function name or for a company without that record. Callers
        // must cast the result to the VO type that matches the name. "orporate" is matched exactly
        // as written.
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
        // Rows are those dao.getNextCompany returns for the id in the tenant.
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

        // is_leaf comes from a left join with the distinct pids of the tenant's non-deleted
        // companies. A child that no row names as its pid gets 1, otherwise 0.
        // BeanPropertyRowMapper maps columns such as order_num to the matching VO properties, and
        // rows come back ordered by order_num.
        StringBuilder sql = new StringBuilder("SELECT  t.*,CASE WHEN s.pid IS NULL THEN  1 ELSE 0 " +
                "END AS is_leaf FROM  bd_company t LEFT JOIN (SELECT DISTINCT  pid  FROM bd_company " +
                "WHERE  pid <> :pid and dr=0 and tenant_id = :tenantId ) s ON t.id = s.pid " +
                "WHERE t.dr = 0  and tenant_id= :tenantId AND t.pid = :pid order by order_num");
        Map<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        params.put("tenantId", tenantId);
        NamedParameterJdbcTemplate nameTpl = new NamedParameterJdbcTemplate(jdbcTemplate);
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
        List<ReferTreeData> list = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        Map<String, Object> params = new HashMap<>();
        // With isDept, pid is a department id and its child departments are listed. Without it,
        // pid is a company id and the result is that company's top departments followed by its
        // child companies. An unknown department leaves the SQL empty, and an empty list is
        // returned.
        if (isDept) {//如果是查询部门的
            DeptEntity dept = deptDao.getDept(pid);
            if (dept != null && dept.getCompanyId() != null && !dept.getCompanyId().equals("")) {
                // Here pid is a department id. Leaf state counts only departments of that
                // department's company; deleted departments are not listed, though the leaf test
                // applies no dr filter.
                sql.append(" SELECT id,d.dept_code code,d.dept_name name,case WHEN t.pid IS NULL THEN 1 " +
                        "ELSE 0 END AS is_leaf FROM  bd_dept d LEFT JOIN (SELECT DISTINCT pid FROM bd_dept " +
                        "WHERE company_id = :companyId ) t ON d.id = t.pid WHERE d.dr = 0 AND d.pid = :pid");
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
            // A child company counts as a leaf only when no company names it as pid and no
            // department names it as company_id. The id 'first0001company' is left out of the
            // department side of that test.
            params.put("pid", pid);
        }
        if (sql.length() == 0) {
            return list;
        }
        NamedParameterJdbcTemplate nameTpl = new NamedParameterJdbcTemplate(jdbcTemplate);
        // BeanPropertyRowMapper fills ReferTreeData by column name and ignores columns that have
        // no matching property.
        list = nameTpl.query(sql.toString(), params, BeanPropertyRowMapper.newInstance(ReferTreeData.class));
        return list;
    }

    @Override
    public List<CompanyVO> queryAllParents(String companyId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        // Ancestors come from dao.getCompanyParentsById in the context tenant. The two-argument
        // version below takes the tenant explicitly and falls back to the context.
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
        // Type "4" children are replaced by their nearest non-type-4 descendants. If A has
        // children B (type 1) and V (type 4), and V has child D (type 1), the result is B and D.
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
        // Type "4" ancestors are filtered out; the rest keep the order of
        // dao.getCompanyParentsById.
        for (CompanyEntity entity : list) {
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
        // Recursive: every type "4" child is expanded until a non-type-4 company is reached on
        // each path. No tenant is passed to dao.getNextCompanyNotVirtual.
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
        // Passes straight through to the dao with no tenant check, so callers supply the tenant.
        return dao.queryAllIdChildren(companyId, tenantId);
    }

	@Override
	public Map<String, String> batchAddCompany(Map<String, Object> dataMap) {
		// Imports companies from row maps keyed by column index: -1 row number, 0 name, 1 type, 2
		// code, 3 short name, 4 parent name, 5 parent code, 6 credit code, 7 function names, 8
		// source system name, 9 source system code, 10 source id. Existing companies are matched
		// by code or by parent/name path and updated; others are created. Each row is saved on its
		// own, and a failing row is reported in invalidDataMsg and counted without stopping the
		// rest.
		Map<String, String> resp = new HashMap<>();
		System.out.println("接收到数据集：");
		Integer newDataSucNum = 0;// 新增数
		Integer updateDataSucNum = 0;// 修改数
		Integer errDataNums = 0;// 错误数
		StringBuilder invalidDataMsg = new StringBuilder();// 错误消息内容

		Map<String, CompanyVO> newDataCodeMap = new HashMap<>();// 本次新增的公司数据(组织编码不为空)：公司信息
		Map<String, CompanyVO> dnewDataNamesMap = new HashMap<>();// 本次新增的公司数据（组织编码为空）：公司信息

		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		// Source systems of the tenant, keyed by code; a row naming an unknown system code is
		// rejected.
		Map<String, String> systemsMap = userSysService.findByTenant();

		// 获取当前公司的集合
		Map<String, CompanyVO> companysByCode = findCompanysByCodeList((List<String>) dataMap.get("codes"));// 根据编码获取已存在的公司
		Map<String, CompanyVO> parCompanysByCode = findCompanysByCodeList((List<String>) dataMap.get("parCodes"));// 根据编码获取上级组织
		Map<String, CompanyVO> compnaysByName = findCompanysByNameList((List<String>) dataMap.get("names"));// 根据名称获取已存在的公司
		Map<String, CompanyVO> parCompnaysByName = findCompanysByNameList((List<String>) dataMap.get("parNames"));// 根据名称获取上级组织

		List<Map<Integer, String>> dataList = (List<Map<Integer, String>>) dataMap.get("rowDataList");

		String companyCode = null;// 公司编码
		String companyName = null;// 公司名称
		String parCompanyCode = null;// 父组织编码
		String parCompanyName = null;// 父级组织名称
		CompanyVO parentCompany = null;// 父级公司
		Boolean hasInvaliaData = false;// 是否存在错误数据
		Boolean isNew = null;// 是否新增
		String rowNum = null;//行号
		String systemCode = null;//来源系统编码
		String systemName = null;//来源系统名称
		String sourceId = null;//来源主键

		for (Map<Integer, String> data : dataList) {

			try {
				isNew = true;
				rowNum = data.get(-1);//行号
				CompanyVO companyVO = null; // 公司信息
				companyCode = data.get(2);
				companyName = data.get(0);
				parCompanyCode = data.get(5);
				parCompanyName = data.get(4);
				systemCode = data.get(9);
				systemName = data.get(8);
				sourceId = data.get(10);

				String pid = null;//公司的父级公司id
				String innerCode = null;//公司的内部编码

				if(StringUtils.isNotBlank(systemCode)&&!systemsMap.containsKey(systemCode)){
					invalidDataMsg.append("[基础组织]第").append(rowNum).append("行公司[<color>名称-").append(parCompanyName);
					if (StringUtils.isNotBlank(parCompanyCode)) {
						invalidDataMsg.append("，编码-").append(parCompanyCode);
					}
					invalidDataMsg.append("</color>]对应来源系统[<color>");
					if (StringUtils.isNotBlank(systemName)) {
						invalidDataMsg.append("名称-").append(systemName).append("，");
					}
					invalidDataMsg.append("编码-").append(systemCode);
					if(StringUtils.isNotBlank(sourceId)){
						invalidDataMsg.append("，主键-").append(sourceId);
					}
					invalidDataMsg.append("</color>]不存在。\r\n");
					hasInvaliaData = true;
					errDataNums ++;
					continue;
				}

				//获取父级组织
				parentCompany = StringUtils.isBlank(parCompanyCode) ? parCompnaysByName.get(parCompanyName)
						: parCompanysByCode.get(parCompanyCode);
				//获取当前公司
				companyVO = StringUtils.isBlank(companyCode)
						? compnaysByName
						.get((StringUtils.isBlank(parCompanyName) ? "" : parCompanyName + "/") + companyName)
						: companysByCode.get(companyCode);

				// The parent is sought by code when one is given, else by name. The company itself
				// is sought by code, else by the key "parentName/name", or just the name when
				// there is no parent name. A parent missing from the database can still be a
				// company created earlier in this batch and found in the maps filled below, so
				// parents must come before their children in the rows.
				if (null == parentCompany) {//当数据库中父级公司没有时
					if (StringUtils.isNotBlank(parCompanyCode)) {//编码不为空时，从新增的组织机构中寻找
						parentCompany = newDataCodeMap.get(parCompanyCode);
					} else if (StringUtils.isNotBlank(parCompanyName)) {
						parentCompany = dnewDataNamesMap.get(parCompanyName);
					}
				}

				if (null != companyVO) {//获取的公司存在时为非新增
					isNew = false;
				}

				// A named parent that cannot be found rejects the row. A row with no parent name
				// at all is accepted as a root.
				if (null == parentCompany && StringUtils.isNotBlank(parCompanyName)) {

					invalidDataMsg.append("[基础组织]第").append(rowNum).append("行公司上级组织[<color>名称-").append(parCompanyName);
					if (StringUtils.isNotBlank(parCompanyCode)) {
						invalidDataMsg.append("，编码-").append(parCompanyCode);
					}
					invalidDataMsg.append("</color>]不存在或已被删除\r\n");
					hasInvaliaData = true;
					errDataNums ++;
					continue;
				}

				//处理父级公司、父级公司内部编码、本级公司内部编码
				pid = null == parentCompany ? null : parentCompany.getId();

				// A root gets "0001". A new company, or one whose pid changes, gets the next code
				// under its parent; otherwise the stored code is kept. Example: parent "0001" with
				// highest child "0004" gives "00010005"; with no child, "0000" + 1 gives
				// "00010001".
				if(StringUtils.isBlank(pid)){//如果不存在父级组织 则是根节点
					innerCode = "0001";
				}else {
					if (null == companyVO //新公司或父级有变化时，重新生成内部编码
							|| StringUtils.isBlank(companyVO.getPid()) 
							|| !companyVO.getPid().equals(parentCompany.getId()) ) {
						{
							//生成本级公司内部编码 （根据生成公司时提前设置的父级公司进行设置）
							String maxInnercodeInTab = getMaxInnercodeNew(pid);

							if (StringUtils.isBlank(maxInnercodeInTab)) {
								maxInnercodeInTab = "0000";
							}
							int maxIntInnercode = Integer.parseInt(maxInnercodeInTab) + 1;
							innerCode = parentCompany.getInnercode() + String.format("%04d", maxIntInnercode);
						}
					} else {
						innerCode = companyVO.getInnercode();
					}
				}
				//例如有ABCDEF六家公司，A是B的父级组织，C是D的父级组织，要进行批量更新，一A/BC/D/E在名称中生成编码时，需要进行C到D的pid的查询
				//只需将编码不存在情况考虑
				if (null != parentCompany && StringUtils.isBlank(parCompanyCode)
						&& companysByCode.containsKey(parentCompany.getCompanyCode())) {
					// When the parent was found by name but companysByCode already holds a VO for
					// its code, that entry is used instead. companysByCode is updated after each
					// saved row, so it holds the latest VO for a code.
					parentCompany = companysByCode.get(parentCompany.getCompanyCode());
				}


				if (isNew) {//新增 声明租户id、是否启用、删除状态
					companyVO = new CompanyVO();
					companyVO.setEnabled(0);
					companyVO.setDr(0);
					companyVO.setCompanyName(companyName);
					if (StringUtils.isBlank(companyCode)) {
						// A new company without a code takes one from bill-code rule "12".
						companyCode = iBillCodeService.getCodeById("12");//公司单据编码的12规则id
					}
					companyVO.setCompanyCode(companyCode);
					companyVO.setPid(pid);
					companyVO.setPname(null == parentCompany ? null : parentCompany.getCompanyName());

					companyVO.setInnercode(innerCode);
					companyVO.setTenantId(tenantId);

					companyVO.setCompanyType(data.get(1));
					companyVO.setCreditCode(data.get(6));
					companyVO.setCompanyShName(
							StringUtils.isNotBlank(data.get(3)) ? (data.get(3)) : companyName);
					companyVO.setSystemId(systemCode);
					companyVO.setSourceId(sourceId);

					//将新增公司信息放入到新增公司map集合
					newDataCodeMap.put(companyCode, companyVO);
					// New companies are registered both by code and by "parentName/name" so later
					// rows can use them as parents, and each is also added to its parent's
					// children list.
					dnewDataNamesMap.put(
							(StringUtils.isNotBlank(parCompanyName) ? (parCompanyName + "/") : "") + companyName,
							companyVO);
					if(null != parentCompany){
						parentCompany.getChildren().add(companyVO);//对父子级联关系加工处理
					}

				} else {
					//非新增  更新名称、简称、父级组织、父级名称、组织内部编码、组织机构统一社会信用代码、公司类型  
					isNew = false;
					companyVO.setCompanyName(companyName);
					//将非新增的信息更新到公司中
					if (StringUtils.isNotBlank(data.get(3)))
						companyVO.setCompanyShName(data.get(3));
					//组织机构统一信用代码
					if (StringUtils.isNotBlank(data.get(6)))
						companyVO.setCreditCode((data.get(6)));
					//公司类型
					if (StringUtils.isNotBlank(data.get(1)))
						companyVO.setCompanyType((data.get(1)));

					companyVO.setPid(pid);//设置本级的父级
					companyVO.setPname(null == parentCompany ? null : parentCompany.getCompanyName());//设置父级组织变为父级的名称
					companyVO.setInnercode(innerCode);//设置本级的内部编码
					companyVO.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
					//来源系统主键和系统id
					if(StringUtils.isNotBlank(systemCode))
						companyVO.setSystemId(systemCode);
					if(StringUtils.isNotBlank(sourceId))
						companyVO.setSourceId(sourceId);
				}
				//保存公司
				save(companyVO);

				//组织功能数据仅解析，不保存
				if (StringUtils.isNotBlank(data.get(7))) {//存在组织功能数据
					List<String> funcNameList = new ArrayList<>();
					String funcNames = data.get(7);
					funcNames = funcNames.replaceAll("，", ",");
					for (String funcName : funcNames.split(",")) {
						funcNameList.add(funcName);
					}
				}

				// save copies the generated id back into companyVO, so this map and later rows
				// using the company as parent see a real id. save also sends the created message,
				// for updated rows as well as new ones.
				companysByCode.put(companyVO.getCompanyCode(), companyVO);//更新该公司

				if (isNew) {//统计信息
					newDataSucNum++;
				} else {
					updateDataSucNum++;
				}

			} catch (Exception e) {//错误信息处理
				invalidDataMsg.append("[基础组织]第").append(rowNum).append("行-公司[<color>");
				invalidDataMsg.append("名称-").append(companyName);
				if (StringUtils.isNotBlank(companyCode)) {
					invalidDataMsg.append("，编码-").append(companyCode);
				}
				invalidDataMsg.append("</color>]上级组织[<color>名称-").append(parCompanyName);
				if (StringUtils.isNotBlank(parCompanyCode)) {
					invalidDataMsg.append("，编码-").append(parCompanyCode);
				}
				invalidDataMsg.append("</color>]");
				if(isNew){
					invalidDataMsg.append("由于服务异常，新增失败。\r\n");
				}else{
					invalidDataMsg.append("由于服务异常，更新失败。\r\n");
				}
				errDataNums ++;
				hasInvaliaData = true;
				log.error("数据-"+invalidDataMsg.toString()+"-新增或更新异常，异常信息：" , e);

			}
		}
		// invalidDataMsg is null when no row failed, whereas batchAddCompanys returns an empty
		// string in that case.
		resp.put("updateSucSize", updateDataSucNum.toString());
		resp.put("addSucSize", newDataSucNum.toString());
		resp.put("errDataNums", errDataNums.toString());
		resp.put("invalidDataMsg",hasInvaliaData ? invalidDataMsg.toString() : null);

		return resp;
	}

	/**
	 * Insert-only import. The company id is derived from its code through ComKey.getKeyByCode, and
	 * the parent id is derived the same way from the parent code without checking that the parent
	 * exists. A blank parent code attaches the row to the id 'first0001company'. A row whose code
	 * already exists is reported and left unchanged, and innercode stays null on inserted rows.
	 */
	@Override
	public Map<String, String> batchAddCompanys(Map<String, Object> dataMap) {
		Map<String, String> resp = new HashMap<>();
		System.out.println("接收到数据集：");
		Integer newDataSucNum = 0;//新增数
		Integer updateDataSucNum = 0;//修改数
		Integer errDataNums = 0;//错误数
		StringBuilder invalidDataMsg = new StringBuilder();//错误消息内容

		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		Map<String, String> systemsMap = userSysService.findByTenant();

		List<Map<Integer, String>> dataList = (List<Map<Integer, String>>) dataMap.get("rowDataList");

		String id = null;//公司id
		String companyCode = null;//公司编码
		String companyName = null;//公司名称
		String pid = null;
		String parCompanyCode = null;//父组织编码
		String parCompanyName = null;//父级组织名称
		CompanyVO parentCompany = null;//父级公司
		Boolean hasInvaliaData = false;//是否存在错误数据
		Boolean isNew = null;//是否新增
		String rowNum = null;//行号
		String systemCode = null;//来源系统编码
		String systemName = null;//来源系统名称
		String sourceId = null;//来源主键

		for (Map<Integer, String> data : dataList) {

			try {
				isNew = true;
				rowNum = data.get(-1);//行号
				CompanyVO companyVO = null; // 公司信息
				// trim on a missing code or name throws NullPointerException, which the catch
				// below reports as a failed row.
				companyCode = data.get(2).trim();
				id = ComKey.getKeyByCode(companyCode);
				companyName = data.get(0).trim();
				parCompanyCode = StringUtils.trimToEmpty(data.get(5));
				parCompanyName = data.get(4);

				// 未填写上级组织编码时，挂到根组织下
				if (StringUtils.isNotBlank(parCompanyCode)) {
					pid = ComKey.getKeyByCode(parCompanyCode);
				} else {
					pid = "first0001company";
					parCompanyName = "示例集团本部";
				}

				systemCode = data.get(9);
				systemName = data.get(8);
				sourceId = data.get(10);

				// Here the source system is validated by name against the map's values, whereas
				// batchAddCompany checks the code against its keys.
				if(StringUtils.isNotBlank(systemName)&&!systemsMap.containsValue(systemName)){
					invalidDataMsg.append("[基础组织]第").append(rowNum).append("行公司[<color>名称-").append(parCompanyName);
					if (StringUtils.isNotBlank(parCompanyCode)) {
						invalidDataMsg.append("，编码-").append(parCompanyCode);
					}
					invalidDataMsg.append("</color>]对应来源系统[<color>");
					if (StringUtils.isNotBlank(systemName)) {
						invalidDataMsg.append("名称-").append(systemName).append("，");
					}
					invalidDataMsg.append("编码-").append(systemCode);
					if(StringUtils.isNotBlank(sourceId)){
						invalidDataMsg.append("，主键-").append(sourceId);
					}
					invalidDataMsg.append("</color>]不存在。\r\n");
					hasInvaliaData = true;
					errDataNums ++;
					continue;
				}

				companyVO = findCompanyByCode(companyCode);
				if (null != companyVO) {//获取的公司存在时为非新增
					isNew = false;
				}

				if(isNew){//新增 声明租户id、是否启用、删除状态
					companyVO = new CompanyVO();
					companyVO.setId(id);
					companyVO.setEnabled(0);
					companyVO.setDr(0);
					companyVO.setCompanyName(companyName);
					companyVO.setCompanyCode(companyCode);

					companyVO.setPid(pid);
					companyVO.setPname(parCompanyName);

					companyVO.setInnercode(null);

					companyVO.setCompanyType(data.get(1));
					companyVO.setCreditCode(data.get(6));
					companyVO.setCompanyShName(StringUtils.isNotBlank(data.get(3)) ? data.get(3).trim() : companyName);
					companyVO.setSystemId(systemCode);
					companyVO.setSourceId(sourceId);
					companyVO.setTenantId(tenantId);
					// Inserted with raw SQL through inserCompany, so no created-organisation
					// message is sent and neither orderNum nor innercode is written.
					inserCompany(companyVO);
				}else{//编码已存在，不做增加，只记录提示信息
					// A repeated code is only noted in invalidDataMsg. The row still counts in
					// updateSucSize because isNew is false, and errDataNums is not incremented.
					isNew = false;
					invalidDataMsg.append("[基础组织]第").append(rowNum).append("行-公司[<color>");
					invalidDataMsg.append("名称-").append(companyName);
					if (StringUtils.isNotBlank(companyCode)) {
						invalidDataMsg.append("，编码-").append(companyCode);
					}
					invalidDataMsg.append("</color>]上级组织[<color>名称-").append(parCompanyName);
					if (StringUtils.isNotBlank(parCompanyCode)) {
						invalidDataMsg.append("，编码-").append(parCompanyCode);
					}
					invalidDataMsg.append("</color>]");
					invalidDataMsg.append("由于编码重复，不做增加。\r\n");
					hasInvaliaData = true;
				}

				// Function names may be separated by ASCII or full-width commas. The named
				// functions are linked to the new company through importSaveCompanyFunc; rows for
				// existing companies skip this.
				if (StringUtils.isNotBlank(data.get(7)) && isNew) {//存在组织功能数据
					List<String> funcNameList = new ArrayList<>();
					String funcNames = data.get(7);
					funcNames = funcNames.replaceAll("，", ",");
					for (String funcName : funcNames.split(",")) {
						funcNameList.add(funcName);
					}
					List<OrgFunsVo> companyChecedkOrg = orgFunsService.findByNames(funcNameList, tenantId);
					orgCenterService.importSaveCompanyFunc(companyChecedkOrg, companyVO);
				}

				if (isNew) {//统计信息
					newDataSucNum++;
				} else {
					updateDataSucNum++;
				}

			} catch (Exception e) {//错误信息处理
				invalidDataMsg.append("[基础组织]第").append(rowNum).append("行-公司[<color>");
				invalidDataMsg.append("名称-").append(companyName);
				if (StringUtils.isNotBlank(companyCode)) {
					invalidDataMsg.append("，编码-").append(companyCode);
				}
				invalidDataMsg.append("</color>]上级组织[<color>名称-").append(parCompanyName);
				if (StringUtils.isNotBlank(parCompanyCode)) {
					invalidDataMsg.append("，编码-").append(parCompanyCode);
				}
				invalidDataMsg.append("</color>]");
				Throwable cause = e.getCause() != null ? e.getCause() : e;
				invalidDataMsg.append("由于服务异常（" + cause.getClass() + "," + cause.getMessage()
						+ "），新增失败。\r\n");
				errDataNums++;
				hasInvaliaData = true;
				System.out.println("数据-" + invalidDataMsg.toString() + "-新增或更新异常，异常信息：" + e);
				log.error("数据-" + invalidDataMsg.toString() + "-新增或更新异常，异常信息：", e);

			}
		}
		resp.put("updateSucSize", updateDataSucNum.toString());
		resp.put("addSucSize", newDataSucNum.toString());
		resp.put("errDataNums", errDataNums.toString());
		resp.put("invalidDataMsg", hasInvaliaData ? invalidDataMsg.toString() : "");

		return resp;
	}
	/**
	 * Imports discipline records. Column 1 holds "parentName/name" and column 2 the code. A row
	 * without a code is matched by that name pair, and only then is the level derived from the
	 * parent's innercode. There is no try block, so a malformed row, such as a name without "/",
	 * throws and stops the whole import.
	 */
	@Override
	public Map<String, String> batchAddDiscipline(Map<String, Object> dataMap){
		Map<String, String> resp = new HashMap<String, String>();
		StringBuilder invalidDataMsg = new StringBuilder();
		String tenantId = InvocationInfoProxy.getTenantid();
		if(StringUtils.isEmpty(tenantId)){
			throw new RuntimeException("tenantId 为 null");
		}
		List<Map<Integer, String>> dataList = (List<Map<Integer, String>>) dataMap.get("rowDataList");
		String companyId = null;
		Integer Level = null;
		Integer disciplineIsflag = null;
		String disciplineType = null;
		Integer supervisionIsflag = null;
		String supervisionName = null;
		Integer supervisionAlone = null;
		String offices[] = null;
		Boolean hasInvaliaData = false;
		DisciplineVO vo = null;
		// These working values are declared outside the loop and are reset at the start of each
		// row.
		for (Map<Integer, String> data : dataList) {
			Level = null;
			disciplineType = null;
			offices = null;
			String code = data.get(2);
			String[] names = data.get(1).split("/");
			if (code == null || "".equals(code)) {
				CompanyEntity company = dao.getCompanyByNameAndPname(names[1],names[0], tenantId);
				if (company == null) {
					invalidDataMsg.append("\r\n 公司[<color>");
					invalidDataMsg.append("名称-").append(names[1]);
					if (StringUtils.isNotBlank(code)) {
						invalidDataMsg.append(",编码-").append(code);
					}
					invalidDataMsg.append("</color>]不存在或已被删除");
					hasInvaliaData = true;
					continue;
				}
				companyId = company.getId();
				String innercode = dao.getInnercode(company.getPid());
				// Level is the parent's level minus one: parent "00010002" has 8 characters, and 8
				// / 4 - 1 = 1, stored as company_level_1. Companies matched by code keep Level
				// null and get no level.
				Level = innercode.length() / 4 - 1;
				
			} else {
				CompanyEntity companyEntity = dao.findCompanyByCode(code, tenantId);
				if (companyEntity == null) {
					invalidDataMsg.append("\r\n 公司[<color>");
					invalidDataMsg.append("名称-").append(names[1]);
					if (StringUtils.isNotBlank(code)) {
						invalidDataMsg.append(",编码-").append(code);
					}
					invalidDataMsg.append("</color>]不存在或已被删除");
					hasInvaliaData = true;
					continue;
				}
				companyId = companyEntity.getId();
			}

			// 是 sets disciplineIsflag to 1. For supervisionIsflag and supervisionAlone, 是 gives 0
			// and anything else gives 1, so those two flags run the opposite way.
			disciplineIsflag =  ("是".equals(data.get(3))) ? 1 : 0;
			if(disciplineIsflag != 0){
				String type = data.get(4);
				if(StringUtils.isNotBlank(type)){
					disciplineType = ComEnum.jijianEnum(type);
				}
			}
			supervisionIsflag =  "是".equals(data.get(5))? 0:1;
			supervisionName = data.get(6);
			supervisionAlone = "是".equals(data.get(7))?0:1;
			// Offices are read only when supervisionAlone is not 0, that is when column 7 is not
			// 是. Each comma-separated entry is mapped through ComEnum.heshuEnum.
			if (supervisionAlone != 0) {
				String offs = data.get(8);
				if(StringUtils.isNotBlank(offs)){
					String key[] = offs.split(",");
					offices = new String[key.length];
					for(int i = 0 ; i < key.length ; i ++){
						offices[i] = ComEnum.heshuEnum(key[i]);
					}
				}
			}
			vo = new DisciplineVO();
			vo.setCompanyId(companyId);
			vo.setOrgCompanyLevel(Level != null ? "company_level_" + Level : null);
			vo.setDisciplineIsflag(disciplineIsflag);
			vo.setDisciplineType(disciplineType);

			vo.setSupervisionIsflag(supervisionIsflag);
			vo.setSupervisionName(supervisionName);
			vo.setSupervisionAlone(supervisionAlone);

			vo.setOffices(offices);
			vo.setOrgAddress(data.get(9));
			vo.setOrgFax(data.get(10));
			vo.setOrgPhone(data.get(11));
			vo.setOrgReportCall(data.get(12));
			vo.setOrgReportEmail(data.get(13));
			DisciplineEntity dis = disciplinedao.getDisciplineByCompanyId(companyId);
			// An existing discipline record for the company is updated by reusing its id;
			// otherwise a new one is saved.
			if(dis != null){
				vo.setId(dis.getId());
			}
			idisciolneService.save(vo);
		}
		resp.put("invalidDataMsg", hasInvaliaData?invalidDataMsg.toString():null);
		return resp;
	}

	
	/**
	 * 获取公司Map
	 * @return key为公司code
	 */
	private Map<String,CompanyVO> getAllCompanyMap() {
		// Keyed by company code; innercode is not copied into these VOs.
		Map<String, CompanyVO> resp = new HashMap<String, CompanyVO>();
		String tenantId = InvocationInfoProxy.getTenantid();
		if(StringUtils.isEmpty(tenantId)){
			throw new RuntimeException("tenantId 为 null");
		}
		List<CompanyEntity> list = dao.getAllCompanyMap(tenantId);
		if (null != list && !list.isEmpty()) {
			CompanyVO c = null;
			for (CompanyEntity v : list) {
				c = new CompanyVO();
				BeanUtils.copyProperties(v, c);
				resp.put(c.getCompanyCode(), c);
			}
		}
		
		return resp;
	}
	
	/**
	 * 获取指定公司下层级编码最大的编码
	 * @param pid 公司id
	 */
	private String getMaxInnercodeNew(String pid){
		return dao.getMaxInnercodeNew(pid);
	}
	
	/**
	 * 根据name list 批量查询公司
	 * 
	 * @param namelist name，层级间用"/"隔开,如果其中包含"/",用"//"转义
	 * @return key为原始name
	 */
	private Map<String, CompanyVO> findCompanysByNameList(List<String> namelist) {
		// Names are "/"-separated paths starting at a root company. "//" is swapped for "~~"
		// before splitting and restored in each segment, so "A/B//C" is searched as root "A", then
		// child "B//C". A path is dropped when any step finds nothing, and the result is keyed by
		// the original string.
		Map<String, CompanyVO> resp = new HashMap<String, CompanyVO>();
		if (null == namelist || namelist.isEmpty()) {
			return resp;
		}
		String tenantId = InvocationInfoProxy.getTenantid();
		if(StringUtils.isEmpty(tenantId)){
			throw new RuntimeException("tenantId 为 null");
		}
		if (!namelist.isEmpty()) {
			for (String names : namelist) {
				// A path that appears more than once is resolved only once.
				if (resp.containsKey(names)) {
					continue;
				}
				if (names.contains("//")) {
					names = names.replaceAll("//", "~~");
				}
				String[] nameArr = names.split("/");
				if (nameArr[0].contains("~~")) {
					nameArr[0] = nameArr[0].replaceAll("~~", "//");
				}
				CompanyEntity parentCom = dao.findRootCompanyByName(nameArr[0],tenantId);
				// 查询不到顶级公司，则跳过
				if (null == parentCom) {
					continue;
				}
				if (nameArr.length > 1) {
					int len = nameArr.length;
					for (int i = 1; i < len; i++) {
						if (nameArr[i].contains("~~")) {
							nameArr[i] = nameArr[i].replaceAll("~~", "//");
						}
						if (null == parentCom) {
							break;
						}
						parentCom = dao.findCompanyByPidAndName(parentCom.getId(), nameArr[i],tenantId);
					}
				}
				if (null == parentCom) {
					continue;
				}
				CompanyVO parentCompany = new CompanyVO();
				BeanUtils.copyProperties(parentCom, parentCompany);
				parentCompany.setInnercode(parentCom.getInnerCode());
				if (names.contains("~~")) {
					names = names.replaceAll("~~", "//");
				}
				resp.put(names, parentCompany);
			}
		}

		return resp;
	}

	/**
	 * 根据code list 批量查询公司
	 * @param codelist code list
	 * @return key为companyCode
	 */
	private Map<String, CompanyVO> findCompanysByCodeList(List<String> codelist) {
		Map<String, CompanyVO> resp = new HashMap<String, CompanyVO>();
		String tenantId = InvocationInfoProxy.getTenantid();
		if(org.apache.commons.lang3.StringUtils.isEmpty(tenantId)){
			throw new RuntimeException("tenantId 为 null");
		}
		// An empty list skips the query and returns an empty map; codes with no company are simply
		// absent from it.
		if(!codelist.isEmpty()){
			List<CompanyEntity> list = dao.findCompanysByCodeList(codelist, tenantId);
			if (null != list && !list.isEmpty()) {
				for (CompanyEntity entity : list) {
					CompanyVO cv = new CompanyVO();
					BeanUtils.copyProperties(entity, cv);
					cv.setInnercode(entity.getInnerCode());
					resp.put(cv.getCompanyCode(), cv);
				}
			}
		}
		return resp;
	}


	/**
	 * Columns: 1 company name, 2 its code, 3 HR unit code, 4 HR unit name. A code takes precedence
	 * over a name in both lookups. A row without a match is reported and skipped, and each
	 * accepted row saves a new HRVO with a fresh random id that links the company to its HR unit.
	 */
	@Override
	public Map<String, String> importHumanSource(Map<String, Object> dataMap) {
		StringBuilder invalidDataMsg = new StringBuilder();
		String tenantId = InvocationInfoProxy.getTenantid();
		if(StringUtils.isEmpty(tenantId)){
			throw new RuntimeException("tenantId 为 null");
		}
		Map<String, CompanyVO> companysByCode = findCompanysByCodeList((List<String>) dataMap.get("codes"));
		Map<String, CompanyVO> hrCompanysByCode = findCompanysByCodeList((List<String>) dataMap.get("parCodes"));
		Map<String, CompanyVO> compnaysByName = findCompanysByNameList((List<String>) dataMap.get("names"));
		Map<String, CompanyVO> hrCompnaysByName = findCompanysByNameList((List<String>) dataMap.get("parNames"));
		List<Map<Integer, String>> dataList = (List<Map<Integer, String>>) dataMap.get("rowDataList");
		
		String companyCode = null;
		String companyName = null;
		String hrCompanyCode = null;
		String hrCompanyName = null;
		
		CompanyVO belongCompanyVO = null;
		CompanyVO hrCompanyVO = null;
		for(Map<Integer, String> data : dataList){
			companyCode = data.get(2);
			companyName = data.get(1);
			hrCompanyCode = data.get(3);
			hrCompanyName = data.get(4);
			try {
				belongCompanyVO = StringUtils.isNotBlank(companyCode) ? companysByCode.get(companyCode) : compnaysByName.get(companyName);
				if(null == belongCompanyVO){
					invalidDataMsg.append("[人力资源]第").append(data.get(-1)).append("行人力资源对应公司[<color>名称-").append(companyName);
					if(StringUtils.isNotBlank(companyCode)){
						invalidDataMsg.append(",编码-").append(companyCode);
					}
					invalidDataMsg.append("</color>]不存在匹配记录。");
					// 单行数据导入失败，不影响后续操作，对错记录进行收集后反馈
					continue;
				}
				hrCompanyVO = StringUtils.isNotBlank(hrCompanyCode) ? hrCompanysByCode.get(hrCompanyCode) : hrCompnaysByName.get(hrCompanyName);
				if(null == hrCompanyVO){
					invalidDataMsg.append("[人力资源]人力资源对应人力主管单位[<color>名称-").append(hrCompanyName);
					if(StringUtils.isNotBlank(hrCompanyCode)){
						invalidDataMsg.append("，编码-").append(hrCompanyCode);
					}
					invalidDataMsg.append(("</color>]不存在匹配记录。\r\n"));
					continue;
				}
				List<String> funcNames = new ArrayList<>();
				funcNames.add("人力资源");
				HRVO hr=new HRVO();
				hr.setId(UUID.randomUUID().toString());
				hr.setCompanyId(belongCompanyVO.getId());
				hr.setDr(0);
				hr.setHrUnit(hrCompanyVO.getId());
				hr.setHrUnitName(hrCompanyVO.getCompanyName());
				hrService.save(hr);
			} catch (Exception e) {
				invalidDataMsg.append("[人力资源]第").append(data.get(-1)).append("行人力资源信息-公司[<color>名称-").append(companyName);
				if(StringUtils.isNotBlank(companyCode)){
					invalidDataMsg.append("，编码-").append(companyCode);
				}
				invalidDataMsg.append("</color>]因服务异常，保存失败。\r\n");
				// A failing row is logged together with the whole message collected so far, and
				// the import continues with the next row.
				log.error(invalidDataMsg.toString(), e);
			}
		}
		// Returns the collected row messages; the value is null when every row was saved.
		Map<String, String> resp = new HashMap<String, String>();
		resp.put("invalidDataMsg", invalidDataMsg.length() > 0 ? invalidDataMsg.toString() : null);
		return resp;
	}

    /**
     * Tree builder in which selectable "2" marks both kinds, "0" only departments and "1" only
     * companies; any other value marks neither. Unlike the one-argument version, SupplierOrg is
     * not skipped, and a company whose parent is missing raises BusinessException.
     */
    @Override
    public List<ReferTreeData> getObjectCompanysAndDeptsByCompanyCode(String companyCode, String selectable) throws BusinessException {
        String tenantId = InvocationInfoProxy.getTenantid();
        if(StringUtils.isEmpty(tenantId)){
            throw new RuntimeException("tenantId 为 null");
        }

        List<ReferTreeData> result = new ArrayList<>();

        List<CompanyEntity> listCompany = dao.queryAllChildrenByCode(companyCode, tenantId);
        if(null == listCompany || listCompany.size() < 1){
        	return null;
		}
        if (!ReferTreeData.judgeInnerCode(listCompany.get(0).getInnerCode())) {
            throw new BusinessException("组织内码错误");
        }
        int innerrCodeLength = listCompany.get(0).getInnerCode().length();

        List<DeptEntity> listDept = deptDao.getAllDeptByCompanyCode(companyCode, tenantId);

        Map<String, List<ReferTreeData>> mapRootDeptByCompanyId = new HashMap<>();
        Map<String, ReferTreeData> mapDeptByCompanyId = new HashMap<>();
        boolean deptSelectAble = "2".equals(selectable) || "0".equals(selectable);
        boolean compSelectAble = "2".equals(selectable) || "1".equals(selectable);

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
                // 顶层部门放在公司的第一层
                if (null != mapRootDeptByCompanyId.get(companyId)) {
                    mapRootDeptByCompanyId.get(companyId).add(vo);
                } else {
                    List<ReferTreeData> listTemp = new ArrayList<>();
                    listTemp.add(vo);
                    mapRootDeptByCompanyId.put(companyId, listTemp);
                }
            } else if (innerCode.length() > 4) {
                String key = companyId + "," + innerCode.substring(0, innerCode.length() - 4);
                if(null == mapDeptByCompanyId.get(key)){
                    throw new BusinessException("部门层级结构错误，内码节点： "+key + " 为空");
                }
                mapDeptByCompanyId.get(key).addChild(vo);
            }
        }

        Map<String, ReferTreeData> mapCompany = new HashMap<>();
        // The company tree is built even when there are no departments.
        if(null != listCompany) {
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
				// 最粗粒度查询
				if (innerCode.length() == innerrCodeLength) {
					result.add(vo);
				} else if (innerCode.length() > innerrCodeLength) {
					String key = innerCode.substring(0, innerCode.length() - 4);
					if (null == mapCompany.get(key)) {
						throw new BusinessException("组织层级结构错误，内码节点： " + key + " 为空");
					}
					mapCompany.get(key).addChild(vo);
				}
			}
		}
        return result;
    }


    /**
     * Whole-tenant variant of the previous method, with the same selectable rules and the same
     * strict parent checks.
     */
    public List<ReferTreeData> getObjectCompanysAndDeptsNew(String selectable) throws BusinessException {
        List<ReferTreeData> result = new ArrayList<>();
        String tenantId = InvocationInfoProxy.getTenantid();
        if(StringUtils.isEmpty(tenantId)){
            throw new RuntimeException("tenantId 为 null");
        }

        List<CompanyEntity> listCompany = dao.getAllCompanyList(tenantId);
        if(null == listCompany || listCompany.size() < 1){
            return null;
        }
        if (!ReferTreeData.judgeInnerCode(listCompany.get(0).getInnerCode())) {
            throw new BusinessException("组织内码错误");
        }
        int innerrCodeLength = listCompany.get(0).getInnerCode().length();

        List<DeptEntity> listDept = deptDao.getAllDept(tenantId);
        boolean deptSelectable = "0".equals(selectable) || "2".equals(selectable);
        boolean compSelectable = "1".equals(selectable) || "2".equals(selectable);
        Map<String, List<ReferTreeData>> mapRootDeptByCompanyId = new HashMap<>();
        Map<String, ReferTreeData> mapDeptByCompanyId = new HashMap<>();
        if(null != listDept && listDept.size() > 0) {
            for (DeptEntity po : listDept) {
                String innerCode = po.getInnerCode();
				if (!ReferTreeData.judgeInnerCode(innerCode)) {
					throw new BusinessException("部门内码错误");
				}
                String companyId = po.getCompanyId();
                String ci = companyId+","+innerCode;
                ReferTreeData vo = new ReferTreeData();
                vo.setCode(po.getDeptCode());
                vo.setId(po.getId());
                vo.setName(po.getDeptName());
                vo.setSelectable(deptSelectable);
                vo.setExtdata(companyId);
                mapDeptByCompanyId.put(ci, vo);

                if(innerCode.length() == 4){
                    // 顶层部门放在公司的第一层
                    if(null != mapRootDeptByCompanyId.get(companyId)){
                        mapRootDeptByCompanyId.get(companyId).add(vo);
                    }else{
                        List<ReferTreeData> listTemp = new ArrayList<>();
                        listTemp.add(vo);
                        mapRootDeptByCompanyId.put(companyId,listTemp);
                    }
                } else if(innerCode.length() > 4){
                    String key = companyId + "," +innerCode.substring(0, innerCode.length()-4);
                    if(null == mapDeptByCompanyId.get(key)){
                        throw new BusinessException("部门层级结构错误，内码节点： "+key + " 为空");
                    }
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
            String companyId = po.getId();
            ReferTreeData vo = new ReferTreeData();
            vo.setCode(po.getCompanyCode());
            vo.setId(companyId);
            vo.setName(po.getCompanyName());
            vo.setExtdata(po.getPid());
            vo.setSelectable(compSelectable);
            vo.addChildren(mapRootDeptByCompanyId.get(companyId));
            mapCompany.put(innerCode, vo);
            // 最粗粒度查询
            if (innerCode.length() == innerrCodeLength) {
                result.add(vo);
            } else if (innerCode.length() > innerrCodeLength) {
                String key = innerCode.substring(0, innerCode.length() - 4);
                if (null == mapCompany.get(key)) {
                    throw new BusinessException("组织层级结构错误，内码节点： " + key + " 为空");
                }
                mapCompany.get(key).addChild(vo);
            }
        }

        return result;
    }//组织职能dao

	public CompanyVO queryCurrUserMainJob(String userId) {
		CompanyVO companyVo = new CompanyVO();
		// Returns an empty VO rather than null when the user has no matching company.
		CompanyEntity companyEntity = dao.queryCurrUserMainJob(userId);
		if (companyEntity != null) {
			BeanUtils.copyProperties(companyEntity, companyVo);
			companyVo.setInnercode(companyEntity.getInnerCode());
			return companyVo;
		} else {
			return companyVo;
		}
	}

	/**
	 * 根据勾选的职能过滤相关公司
	 *
	 * @param checkBoxType 勾选的职能id
	 * @return
	 */
	public List<CompanyVO> getCompanysByCheckType(String checkBoxType) {
		String tenantId = InvocationInfoProxy.getTenantid();
		// No tenant check is made here, so a null tenant reaches the dao as it is.
		List<CompanyEntity> list = dao.getCompanysByCheckType(tenantId,checkBoxType);
		List<CompanyVO> companyVOs = new ArrayList<>();
		for(CompanyEntity entity : list){
			CompanyVO vo = new CompanyVO();
			BeanUtils.copyProperties(entity,vo);
			vo.setInnercode(entity.getInnerCode());
			companyVOs.add(vo);
		}
		return companyVOs;
	}


	/**
	 * 获取当前业务节点的公司列表
	 *
	 * @param condition:查询条件JSON{checkBoxType:选择的职能id,funcCode:职能编码,direction:up/down,companyId:当前公司id}
	 * @return 公司参照树，无数据时为null
	 */
	public String getCompanysByCondition(String condition) {
		// Returns the refer-tree string that MultipleTree.getTree builds, or null when no company
		// qualifies. A non-blank funcCode replaces checkBoxType with the id of the org function
		// that has that code.
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("TenantId is null");
		}
		if (StringUtils.isEmpty(condition)) {
			throw new RuntimeException("no results");
		}
		List<CompanyEntity> list = new ArrayList<>();
		JSONObject params = JSONObject.parseObject(condition);
		String checkBoxType = params.getString("checkBoxType");//当前公司要控制到的组织职能
		String direction = params.getString("direction");//控制到组织职能的前提下的控制方向up=向上,down=向下，不传=当前节点
		String companyId = params.getString("companyId");//控制到组织职能的前提下的控制方向的当前公司id
		String funcCode = params.getString("funcCode");//根据funcCode查询组织功能id
		if(StringUtils.isNotBlank(funcCode)){
			OrgFunsEntity orgFunsEntity = orgFunsDao.getOrgFunsByCode(funcCode,tenantId);
			checkBoxType = orgFunsEntity.getId();
		}
		if (StringUtils.isNotEmpty(checkBoxType)) {
			// Without a direction, all the tenant's companies for checkBoxType are listed; "up"
			// and "down" use the directional dao queries around companyId. Any other direction
			// leaves the list empty, which yields null.
			if (StringUtils.isEmpty(direction) || StringUtils.isEmpty(direction)) {
				list = dao.getCompanysByCheckType(tenantId, checkBoxType);
			} else {
				if ("up".equals(direction)) {
					list = dao.getUpCompanysByCondition(tenantId, checkBoxType, companyId);
				} else if ("down".equals(direction)) {
					list = dao.getDownCompanysByCondition(tenantId, checkBoxType, companyId);
				}
			}
		}
		List<CompanyVO> companyVOs = new ArrayList<>();
		for (CompanyEntity entity : list) {
			CompanyVO vo = new CompanyVO();
			BeanUtils.copyProperties(entity, vo);
			vo.setInnercode(entity.getInnerCode());
			companyVOs.add(vo);
		}
		List<CompanyRefVO> companyRefList = new ArrayList<>();
		String returnTree = null;
		if (companyVOs == null || companyVOs.size() == 0) {
			return returnTree;
		} else {
			for (CompanyVO companyVO : companyVOs) {
				CompanyRefVO refVO = new CompanyRefVO();
				refVO.setId(companyVO.getId());
				refVO.setCompanyCode(companyVO.getCompanyCode());
				refVO.setCompanyName(companyVO.getCompanyName());
				refVO.setInnercode(companyVO.getInnercode());
				companyRefList.add(refVO);
			}
			//构建参照树
			returnTree = MultipleTree.getTree(companyRefList);
		}
		return returnTree;
	}


	/**
	 * 公司上移下移动
	 *
	 * @param companyId 当前公司ID
	 * @param orderNum  移动方向，0表示上移，否则为下移
	 * @return 上移下移的返回信息
	 */
	@Override
	public String UpOrDownCompany(String companyId, int orderNum) {
		String returnMSG = "";
		String tenantId = InvocationInfoProxy.getTenantid();
		// Only a null tenant is rejected here, unlike the isEmpty checks elsewhere.
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		CompanyEntity entity = dao.getCompanyById(companyId, tenantId);
		if (entity == null || entity.equals(null)) {
			return returnMSG;
		} else {
			// A move swaps orderNum with the neighbour under the same parent: a company at 5 whose
			// upper neighbour is at 3 ends at 3 and the neighbour at 5. Both rows are saved. An
			// empty string is returned when the company is not found.
			Integer orderNumber = entity.getOrderNum();
			//根据orderNum 这个参数判断是要进行上移还是下移，orderNum=0表示上移，否则为下移
			if (orderNum == 0) {
				//根据当前记录Id和父id,获取比当前位置靠上一条历史记录
				CompanyEntity upentity = dao.getUpCompanyById(entity.getId(), entity.getPid(), tenantId);
				if (upentity != null) {
					entity.setOrderNum(upentity.getOrderNum());
					upentity.setOrderNum(orderNumber);
					//保存顺序号
					dao.save(entity);
					dao.save(upentity);
					returnMSG = "向上移动成功";
				} else {
					returnMSG = "此条数据已是其父公司下第一条数据，不可上移";
				}
			} else {
				//根据当前记录Id和父id,获取比当前位置靠下一条历史记录
				CompanyEntity downentity = dao.getDownCompanyById(entity.getId(), entity.getPid(), tenantId);
				if (downentity != null) {
					entity.setOrderNum(downentity.getOrderNum());
					downentity.setOrderNum(orderNumber);
					//保存顺序号
					dao.save(entity);
					dao.save(downentity);
					returnMSG = "向下移动成功";
				} else {
					returnMSG = "此条数据已是其父公司下最后一条数据，不可下移";
				}
			}
		}
		return returnMSG;
	}

	/**
	 * 根据公司id获取上级公司
	 *
	 * @param companyId 当前公司Id
	 * @return 公司信息
	 */
	@Override
	public CompanyVO getFatherCompanyById(String companyId) {
		CompanyVO vo = null;
		CompanyEntity entity = dao.getFatherCompanyById(companyId);
		if (entity != null) {
			vo = new CompanyVO();
			BeanUtils.copyProperties(entity, vo);
			vo.setInnercode(entity.getInnerCode());
		}
		return vo;
	}

	/**
	 * 获取传入的公司id与其上级中最近的一个设有该职能的公司之间的公司id，找不到时返回空集合
	 *
	 * @param companyId 公司id
	 * @return 公司id集合
	 */
	@Override
	public List<String> getNearLegalPersonBetweenCompanyIds(String companyId) {
		// companyFuncId is a fixed org-function id, passed as it is to getCompanyIdsByCheckBoxId.
		String companyFuncId = "4028829254e1b5770154e1b5c9250000";
		String tenantId = InvocationInfoProxy.getTenantid();
		List<String> returnList = new ArrayList<>();
		//租户下所有启用了该组织职能的公司id
		List<String> legalPersonCompanyIds = dao.getCompanyIdsByCheckBoxId(companyFuncId, tenantId);
		List<String> list = dao.getAllSortFather(companyId, tenantId);
		// Walks the sorted list, skipping its first element, and collects ids until one that has
		// the function. For [X, P1, P2, P3] with the function at P2 the result is [P1, P2]. If no
		// id has it, the collected ids are cleared and an empty list is returned.
		if (!list.isEmpty() && list.size() > 0 && !legalPersonCompanyIds.isEmpty() && legalPersonCompanyIds.size() > 0) {
			//跳过第一个元素
			for (String id : list) {
				if (list.indexOf(id) != 0) {
					returnList.add(id);
					if (legalPersonCompanyIds.contains(id) == true) {
						return returnList;
					}
				}
			}
			returnList.clear();
		}
		return returnList;
	}


	/**
	 * 通过 用户Id获取主岗对应的公司
	 *
	 * @param userId 用户id
	 * @return 公司主岗处理后的VO
	 */
	@Override
	public CompanyVO getCompanyByUserId(String userId) {
		CompanyVO vo = null;
		CompanyEntity entity = dao.getCompanyByUserId(userId);
		if (entity != null) {
			vo = new CompanyVO();
			BeanUtils.copyProperties(entity, vo);
			vo.setInnercode(entity.getInnerCode());
		}
		return vo;
	}
    /**
     * 根据公司ID获取相关的公司ids
     *
     * @param companyId
     * @return
     */
	@Override
	public List<String> getAllCompanyIdsById(String companyId) {
		List<String> companyIds = dao.getAllCompanyIdsById(companyId);
		return companyIds;
	}
    /**
     * 根据公司信息从组织中心获取对应的上级公司
     *
     * @param comId 公司orgCenter中的id
     * @param isComId   非空时 公司id取orgCenter的srcId，否则取orgCenter的id
     * @return
     */
	@Override
	public List<CompanyVO> getParentFromOrg(String orgId,String comId, String isComId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
		// Like getInfoFromOrg but over org-center ancestors, with the tenant passed and the short
		// name copied as well.
		List<OrgCenterEntity> list=orgCenterDao.queryAllParentByCompanyId(orgId,comId,tenantId);
		List<CompanyVO> compList= Lists.newArrayList();
		for(OrgCenterEntity orgCenterVO:list){
		    CompanyVO companyVO =new CompanyVO();
            if(StringUtils.isNotBlank(isComId)){
                companyVO.setId(orgCenterVO.getSrcId());
            }else{
                companyVO.setId(orgCenterVO.getId());
            }
            companyVO.setCompanyName(orgCenterVO.getOrgName());
            companyVO.setCompanyShName(orgCenterVO.getOrgShName());
            companyVO.setInnercode(orgCenterVO.getInnercode());
            companyVO.setCompanyCode(orgCenterVO.getOrgCode());
            compList.add(companyVO);
        }
        return compList;
	}

	/**
	 * 分页查询同时配置了0001、0005、0006三种组织职能且已启用的公司
	 *
	 * @param searchText 前段查询语句
	 * @param companyIdList 业务单元权限组织id集合
	 * @param pageNumber 当前页
	 * @param pageSize 每页大小
	 * @return 分页结果
	 */
	@Override
	public Page<CompanyVO> refSearchBussCompany(String searchText, List<String> companyIdList, int pageNumber, int pageSize) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		PageRequest pageRequest = new PageRequest(pageNumber - 1, pageSize);
		Map<String ,Object> params = new HashMap<>();
		// A company qualifies when it has exactly three non-deleted org-center rows whose
		// functions carry codes 0001, 0005 or 0006, and enabled is 0. The same FROM clause feeds
		// both the page query and the count, so the two agree.
		StringBuilder sql = new StringBuilder(" bd_company where id in (select src_id FROM bd_org_center where org_funs_id in (SELECT id FROM bd_org_funs where code in('0001','0005','0006')) and dr=0 group by src_id having count(*)=3) and enabled = 0 ");

		if (companyIdList != null && companyIdList.size() > 0) {
			// The company ids and the search text are bound as named parameters.
			sql.append(" and id in(:companyIdList)");
			params.put("companyIdList" ,companyIdList);
		}

		if (searchText != null && !searchText.equals("")) {
			sql.append(" and (company_name like :searchText or company_code like :searchText)");
			params.put("searchText" ,"%"+searchText+"%");
		}
		// The LIMIT values are computed integers: page 3 of size 20 gives limit 40,20.
		String querySql = "select * from " + sql.toString() +
				" limit "+(pageNumber-1)*pageSize  +","+pageSize;

		//当前页数据
		List<CompanyVO> list =new NamedParameterJdbcTemplate(jdbcTemplate).query(querySql ,params  ,new RowMapper<CompanyVO>() {
			@Override
			public CompanyVO mapRow(ResultSet resultSet, int i) throws SQLException {
				CompanyVO vo =new CompanyVO();
				vo.setId(resultSet.getString("id"));
				vo.setCompanyCode(resultSet.getString("company_code"));
				vo.setCompanyName(resultSet.getString("company_name"));
				vo.setInnercode(resultSet.getString("innercode"));
				return vo;
			}
		});

		//总条数
		Integer count = new NamedParameterJdbcTemplate(jdbcTemplate).queryForObject("SELECT COUNT(*) FROM "+sql ,params ,Integer.class);
		//分页结果
		Page<CompanyVO> pageResult = new PageImpl<CompanyVO>(list, pageRequest, count);
		return pageResult;
	}

	/**
	 * 保存法人组织、制单组织、采购组织组织角色数据
	 */
	@Transactional
	public Map<String,Object> saveOrg(CorporateVO corporate, CompBillVO bill, ProcurementVO procurement) {
		// Each of the three roles is processed only when non-null. The company must exist;
		// otherwise the error is logged and a RuntimeException rolls the transaction back.
		if(corporate!=null) {
			// 判断公司是否存在
			String companyId = corporate.getCompanyId();
			CompanyEntity compEntity = dao.findOne(companyId);
			if(null == compEntity) {
				logger.error("方法【saveOrg】保存法人组织失败，法人数据错误，通过法人中基础组织ID"+companyId+"找不到对应的基础组织");
				throw new RuntimeException("法人职能数据错误，找不到对应的基础组织");
			}
			
			// 法人组织保存处理逻辑
			CorporateEntity entity = new CorporateEntity() ;
			// Null properties of the VO are left out of the copy. isflag becomes 1 only for an
			// existing record whose parent is unchanged, and 0 for a new record or a changed
			// parent; updateOrgCenter receives it together with code 0001.
			BeanUtils.copyProperties(corporate, entity, getNullPropertyNames(corporate));
			int isflag = 0;//父级组织是否变化
			if(StringUtils.isNotBlank(entity.getId())){
				CorporateEntity en = corporateDao.findOne(corporate.getId());
				//当原先父级组织没变时，标志为不为0
				if(Objects.equals(en.getParentId(), corporate.getParentId())){
					isflag=1;
				}
			}
			entity = corporateDao.save(entity);
			//更新组织中心公司角色
			orgCenterService.updateOrgCenter(isflag, "0001",
					corporate.getParentId(),corporate.getCompanyId());
			// Saved values are copied back into the caller's VO without overwriting its fields
			// with nulls, so the returned map carries the ids.
			BeanUtils.copyProperties(entity, corporate, getNullPropertyNames(entity));
		}
		
		if(bill!=null) {
			// 判断公司是否存在
			String companyId = bill.getCompanyId();
			CompanyEntity compEntity = dao.findOne(companyId);
			if(null == compEntity) {
				logger.error("方法【saveOrg】保存税务组织失败，税务数据错误，通过税务中基础组织ID"+companyId+"找不到对应的基础组织");
				throw new RuntimeException("税务职能数据错误，找不到对应的基础组织");
			}
			
			// 税务组织保存逻辑
			CompBillEntity entity = new CompBillEntity() ;
			// Same steps for the tax role, with parentOrgTax as the parent and code 0006.
			BeanUtils.copyProperties(bill, entity, getNullPropertyNames(bill));
			int isflag = 0;//父级组织是否变化
			if(StringUtils.isNotBlank(entity.getId())){
				CompBillEntity en = companyBillDao.findOne(bill.getId());
				//当原先父级组织没变时，标志为不为0
				if(Objects.equals(en.getParentOrgTax(), bill.getParentOrgTax())){
					isflag=1;
				}
			}
			entity = companyBillDao.save(entity);
			//更新组织中心公司角色
			orgCenterService.updateOrgCenter(isflag, "0006",
					bill.getParentOrgTax(),bill.getCompanyId());
			BeanUtils.copyProperties(entity, bill, getNullPropertyNames(entity));
		}
		
		if(procurement!=null) {
			// 判断公司是否存在
			String companyId = procurement.getCompanyId();
			CompanyEntity compEntity = dao.findOne(companyId);
			if(null == compEntity) {
				logger.error("方法【saveOrg】保存采购组织失败，采购数据错误，通过采购中基础组织ID"+companyId+"找不到对应的基础组织");
				throw new RuntimeException("采购职能数据错误，找不到对应的基础组织");
			}
			
			// 采购组织保存逻辑
			ProcurementEntity entity = new ProcurementEntity() ;
			// Same steps for procurement, with parentId as the parent and code 0005.
			BeanUtils.copyProperties(procurement, entity, getNullPropertyNames(procurement));
			int isflag = 0;//父级组织是否变化
			if(StringUtils.isNotBlank(entity.getId())){
				ProcurementEntity en = procurementDao.findOne(procurement.getId());
				//当原先父级组织没变时，标志为不为0
				if(Objects.equals(en.getParentId(), procurement.getParentId())){
					isflag=1;
				}
			}
			entity = procurementDao.save(entity);
			//更新组织中心公司角色
			orgCenterService.updateOrgCenter(isflag, "0005",
					procurement.getParentId(),procurement.getCompanyId());
			BeanUtils.copyProperties(entity, procurement, getNullPropertyNames(entity));
		}
		
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("corporate",corporate);
		map.put("bill",bill);
		map.put("procurement",procurement);
		return map;
	}

	public Integer getMaxOrderNum() {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		// A tenant without companies gives 0, so the first company saved through saveWhole gets
		// orderNum 1.
		Integer maxOrderNum = dao.getMaxOrderNum(tenantId);
		if (maxOrderNum != null) {
			return maxOrderNum;
		} else {
			return 0;
		}
	}

	/**
	 * 获取对象中所有属性名中值为null的属性名
	 * @param source 传入的对象
	 * @return 属性名集合
	 */
	public static String[] getNullPropertyNames(Object source) {
		// Lists every bean property whose getter returns null, for use as the ignore list of
		// copyProperties. "class" is never included because getClass() is non-null. Example: a
		// bean with a null id and a name "x" contributes "id" but not "name". The order follows
		// HashSet iteration.
		final BeanWrapper src = new BeanWrapperImpl(source);
		PropertyDescriptor[] pds = src.getPropertyDescriptors();
		
		Set<String> emptyNames = new HashSet<String>();
		for (PropertyDescriptor pd : pds) {
			Object srcValue = src.getPropertyValue(pd.getName());
			if (srcValue == null) {
				emptyNames.add(pd.getName());
			}
		}
		String[] result = new String[emptyNames.size()];
		return emptyNames.toArray(result);
	}

	@Override
	public CompanyVO createSupplierCompany(String supplierCode,String supplierName, String supplierShorName,String supplierCreditCode, String supplierId) {
		// 1.在根组织下创建成一个“供应商组织”虚租户
		String suppliervirtualParentCode = "SupplierOrg";
		// The node with code SupplierOrg is created on first use under the fixed id
		// 'first0001company', with type "4"; later calls find it by code.
		CompanyVO parent = this.findCompanyByCode(suppliervirtualParentCode);
		// 判断是否创建过
		if (null == parent) {
			parent = new CompanyVO();
			parent.setCompanyCode(suppliervirtualParentCode);
			parent.setCompanyName("供应商组织");
			parent.setCompanyShName("供应商组织");
			parent.setCompanyType("4");
			// Its innercode is the next code under 'first0001company', computed through
			// getInnerCode.
			parent.setInnercode(getInnerCode("first0001company"));
			// 默认禁用
			parent.setEnabled(0);
			parent.setOrderNum(0);
			// 父级组织默认id为“first0001company”
			parent.setPid("first0001company");
			parent.setPname("示例集团公司");
			parent.setTenantId(InvocationInfoProxy.getTenantid());
			parent.setDr(0);
			parent.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
			parent.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
			parent = this.save(parent);
		}
		// A supplier is matched by code and sourceId together.
		CompanyEntity supplierCompany = dao.findByCompanyCodeAndSourceId(supplierCode,supplierId);

		// 判断供应商是否已存在
		if (supplierCompany != null) {
			String orginalName = supplierCompany.getCompanyName();
			// Name and short name are compared ignoring case, so a change only in letter case is
			// not applied. The credit code changes only when a non-blank new value differs from
			// the stored one.
			if (!StringUtils.equalsIgnoreCase(orginalName, supplierName)) {
				supplierCompany.setCompanyName(supplierName);
			}
			String orginalShortName = supplierCompany.getCompanyShName();
			if (!StringUtils.equalsIgnoreCase(orginalShortName, supplierShorName)) {
				supplierCompany.setCompanyShName(supplierShorName);
			}
			String orignalCreditCode = supplierCompany.getCreditCode();
			if (!StringUtils.equalsIgnoreCase(orignalCreditCode, supplierCreditCode)&&StringUtils.isNotBlank(supplierCreditCode)) {
				supplierCompany.setCreditCode(supplierCreditCode);
			}
			// saveAndFlush writes the update to the database immediately.
			supplierCompany = dao.saveAndFlush(supplierCompany);

		} else {
			supplierCompany = new CompanyEntity();
			supplierCompany.setCompanyCode(supplierCode);
			supplierCompany.setCompanyName(supplierName);
			if (StringUtils.isBlank(supplierShorName)) {
				supplierCompany.setCompanyShName(supplierName);
			} else {
				supplierCompany.setCompanyShName(supplierShorName);
			}
			if (StringUtils.isNotBlank(supplierCreditCode)) {
				supplierCompany.setCreditCode(supplierCreditCode);
			}
			// 公共云供应商id
			supplierCompany.setSourceId(supplierId);
			// New suppliers get type "5" under the SupplierOrg node and are saved with dao.save
			// directly. Unlike the parent, which was created through save above, they send no
			// created message.
			supplierCompany.setCompanyType("5");
			supplierCompany.setInnerCode(getInnerCode(parent.getId()));
			// 默认禁用
			supplierCompany.setEnabled(0);
			supplierCompany.setOrderNum(0);
			// 供应商组织id为默认id
			supplierCompany.setPid(parent.getId());
			supplierCompany.setPname(parent.getCompanyName());
			supplierCompany.setTenantId(InvocationInfoProxy.getTenantid());
			supplierCompany.setDr(0);
			supplierCompany.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
			supplierCompany.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
			supplierCompany = dao.save(supplierCompany);
		}
		CompanyVO vo = new CompanyVO();
		BeanUtils.copyProperties(supplierCompany, vo);
		vo.setInnercode(supplierCompany.getInnerCode());
		return vo;
	}

	public CompanyVO createRootCompany(String companyName, String pid, String tenantId) {
		CompanyVO vo = new CompanyVO();
		// The code comes from bill-code rule "12". Despite the method's name, the company is
		// placed under pid when one is given.
		vo.setCompanyCode(iBillCodeService.getCodeById("12"));
		vo.setCompanyName(companyName);
		vo.setCompanyShName(companyName);
		vo.setTenantId(tenantId);
		vo.setCompanyType("1");
		vo.setEnabled(0);
		vo.setDr(0);

		// 获取最大orderNum
		Integer maxOrderNum = dao.getMaxOrderNum(tenantId) == null ? 0 : dao.getMaxOrderNum(tenantId);
		// The company goes last in order. getMaxOrderNum is queried twice when its result is
		// non-null.
		vo.setOrderNum(maxOrderNum + 1);

		if (pid != null && !"".equals(pid)) {
			String parentInnerCode = "";
			String innercode = "";
			// With an unknown pid, getCompany returns an empty VO, so pid and pname stay unset;
			// parentInnerCode becomes null and the code is just the four digits.
			CompanyVO companyParentVO = getCompany(pid);
			if (null != companyParentVO) {
				parentInnerCode = companyParentVO.getInnercode();
				vo.setPid(pid);
				vo.setPname(companyParentVO.getCompanyName());
			}
			// 获取pid下最大innercode
			String maxInnercode = dao.getMaxInnercode(pid, tenantId);
			// Parent "0002" with highest child "0003" gives "00020004"; with no child, "00020001".
			// Without a pid the company gets "0001".
			if (maxInnercode != null) {
				// 4为位数 不足位 补上,0000-9999
				int maxIntInnercode = Integer.parseInt(maxInnercode) + 1;
				maxInnercode = String.format("%04d", maxIntInnercode);
				innercode = null != parentInnerCode ? parentInnerCode + maxInnercode : "" + maxInnercode;
			} else {
				innercode = "0001";
				if (null != parentInnerCode) {
					innercode = parentInnerCode + "0001";
				}
			}
			vo.setInnercode(innercode);
		} else {
			vo.setInnercode("0001");
		}
		vo = save(vo);

		return vo;

	}

	private String getInnerCode(String parentId) {
		log.debug("---------------parentCode:" + parentId);
		// Same computation as getInnerCodeByParent: parent "0001" with highest child "0007" yields
		// "00010008".
		CompanyVO parent = getCompany(parentId);
		//  父级innerCode
		String parentInnerCode = parent.getInnercode();
		String pid = parent.getId();
		// 通过父级id获取最大inner_code
		String maxInnercode = getMaxInnercode(pid);
		if (maxInnercode != null) {
			int maxIntInnercode = Integer.parseInt(maxInnercode) + 1;
			maxInnercode = String.format("%04d", maxIntInnercode);
			return null != parentInnerCode ? parentInnerCode + maxInnercode : "" + maxInnercode;
		} else {
			String  innercode = "0001";
			if (null != parentInnerCode) {
				// 父级innercode+0001
				innercode = parentInnerCode + "0001";
			}
			return innercode;
		}
	}



	/* (non-Javadoc)
	 * @see com.dorrolin.icop.orgcenter.company.service.ICompanyService#getCompanyBySourceId(java.lang.String)
	 */
	@Override
	public CompanyVO getCompanyBySourceId(String sourceId) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		CompanyVO company = new CompanyVO();
		// Returns null when no company of the tenant has this source id.
		CompanyEntity e = dao.getCompanyBySourceId(sourceId, tenantId);
		if(null == e){
			return null;
		}
		BeanUtils.copyProperties(e, company);
		company.setInnercode(e.getInnerCode());
		return company;
	}

	/**
	 * 按职能编码删除组织对应的业务中心数据
	 */
	@Override
	public void delCompanyFun(String code, String companyId) {
		// Each function code maps to one function table, and an unknown code does nothing. The
		// codes are the ones saveWhole passes to updateOrgCenter.
		if ("0001".equals(code)) {
			corporateDao.deleteCorporateByCompanyId(companyId);
		} else if ("0002".equals(code)) {//人力中心
			hRDao.deleteHRByCompanyId(companyId);
		} else if ("0003".equals(code)) {//投资中心
			investmentDao.deleteInvestmentByCompanyId(companyId);
		} else if ("0004".equals(code)) {//财务中心
			financeDao.deleteFinanceByCompanyId(companyId);
		} else if ("0005".equals(code)) {//采购中心
			procurementDao.deleteProcurementByCompanyId(companyId);
		} else if ("0006".equals(code)) {//开票中心
			companyBillDao.deleteCompBillByCompanyId(companyId);
		} else if ("0007".equals(code)) {//是否财务公司
			isfinanceDao.deleteIsFinanceByCompanyId(companyId);
		} else if ("0008".equals(code)) {//纪委
			disciplinedao.deleteDisciplineByCompanyId(companyId);
		} else if ("0009".equals(code)) {//二级审计
			iFinanceAuditDao.deleteFinanceAuditByCompanyId(companyId);
		} else if ("1000".equals(code)) {//备注
			iRemarkColDao.deleteRemarkColByCompanyId(companyId);
		}else if ("0010".equals(code)) {//技术中心
			iConstructDao.deleteConstructByCompanyId(companyId);
		}
	}
	
	public Page<CorporateVO> queryCorporateByQql(String sql, int pageNumber,int pageSize) {

		// 计算分页起点
		int pn = (pageNumber - 1) * pageSize;
		// 每页条数
		int dn = pageSize;
		// sql is used verbatim. LIMIT is appended for the page, and the statement is wrapped as a
		// subquery for the count, so it must be a plain SELECT without its own LIMIT. Page 2 of
		// size 10 runs with limit 10,10.
		StringBuffer sqlbuf = new StringBuffer(sql);
		sqlbuf.append(" limit "+pn+","+dn);
		List<CorporateVO> list = jdbcTemplate.query(sqlbuf.toString(), BeanPropertyRowMapper.newInstance(CorporateVO.class));
		Integer count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM ("+sql+") tb",Integer.class);
		// 平台分页从0开始，需要减1
		PageRequest pageRequest = new PageRequest(pageNumber-1,pageSize);
		Page<CorporateVO> pageResult = new PageImpl<CorporateVO>(list,pageRequest,count);
		return pageResult;
	}
	
	public int newInnerCode(String companyCode) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		// 根据查询父级编码相同的所有下级组织，重置innerCode
		
		try {
			// Acts only on a company found by code whose innercode is null. Errors are printed and
			// swallowed, and 0 is returned in every case.
			CompanyEntity company = dao.findCompanyByCode(companyCode, tenantId);
			if(company != null) {
				// 判断组织是否已经编码
				if(company.getInnerCode() == null) {
					String maxInnerCode = dao.getMaxInnercode("first0001company", tenantId);
					
					if(maxInnerCode == null) {
						//如果父级组织下不存在组织
						maxInnerCode = "0001";
					}else {
						int maxIntInnercode = Integer.parseInt(maxInnerCode) + 1;
						maxInnerCode = String.format("%04d", maxIntInnercode);
					}
					// 查询编码为0008的组织职能
					OrgFunsVo fun = orgFunsService.getOrgFunsByCode("0008");
					// The company's code is "0001" followed by the next sequence under
					// 'first0001company': with highest "0004" it becomes "00010005", and with none
					// "00010001". The org-center row of function 0008 gets the same code if it had
					// none, and descendants are renumbered through batchInnerCode.
					String firstInnerCode = "0001" + maxInnerCode;
					company.setInnerCode(firstInnerCode);
					dao.save(company);
					
					OrgCenterEntity org1 = orgCenterDao.getOrgByCodeAndCompany(fun.getId(),company.getId(),tenantId);
					if(org1 != null && org1.getInnercode() == null) {
						org1.setInnercode(firstInnerCode);
						orgCenterDao.save(org1);
					}
					batchInnerCode(fun.getId(),company.getId(),firstInnerCode);
				}
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		return 0;
	}
	
	
	/**
	 * Recursively numbers the children of pid 0001, 0002 and so on, in dao.getNextCompany order,
	 * whatever their previous codes were: under "00010005" they become "000100050001",
	 * "000100050002". Org-center rows of function funId take the new code only where theirs is
	 * null.
	 */
	public void batchInnerCode(String funId,String pid,String innercode) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		List<CompanyEntity> nextCompany = dao.getNextCompany(pid, tenantId);
		if(nextCompany.size()>0) {
			int maxIntInnercode = 0;
			for(CompanyEntity entity : nextCompany) {
				// 4为位数 不足位 补0000-9999
				
				maxIntInnercode = maxIntInnercode + 1;
				String lastInnerCode = innercode + String.format("%04d", maxIntInnercode);
				entity.setInnerCode(lastInnerCode);
				dao.save(entity);
				
				// 同步该职能下组织中心的innercode
				
				OrgCenterEntity org1 = orgCenterDao.getOrgByCodeAndCompany(funId,entity.getId(),tenantId);
				if(org1 != null && org1.getInnercode() == null) {
					org1.setInnercode(lastInnerCode);
					orgCenterDao.save(org1);
				}
				batchInnerCode(funId,entity.getId(),lastInnerCode);
			}
		}
	}
	
	public int inserCompany(CompanyVO companyVO) {
		// Raw insert of selected columns. innercode and order_num are not among them, creation and
		// modification times come from the database's now(), and the affected row count is
		// returned.
		int isflag = jdbcTemplate.update("insert into bd_company(id,company_code,company_name,company_sh_name,company_type,pid,pname,creationtime,lastmodifiedtime,tenant_id,dr,enabled,creditcode,system_id,source_id)values(?,?,?,?,?,?,?,now(),now(),?,?,?,?,?,?)",new Object[] {companyVO.getId(),companyVO.getCompanyCode(),companyVO.getCompanyName(),companyVO.getCompanyShName(),companyVO.getCompanyType(),companyVO.getPid(),companyVO.getPname(),companyVO.getTenantId(),companyVO.getDr(),companyVO.getEnabled(),companyVO.getCreditCode(),companyVO.getSystemId(),companyVO.getSourceId()});
		return isflag;
	}
	
	@Transactional
	public int deleteAllIsNull() {
		// Repairs rows from dao.queryAllNull whose parent exists and has an innercode. Each such
		// row gets the next code under that parent, and its org-center rows without a code get the
		// same code. Then dao.deleteAllIsNull runs and its count is returned. Any exception
		// becomes a RuntimeException, which rolls the transaction back.
		String tenantId = InvocationInfoProxy.getTenantid();
		if(StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		try {
			List<CompanyEntity> list = dao.queryAllNull();
			List<CompanyEntity> addlist = new ArrayList<CompanyEntity>();
			for(CompanyEntity entity : list) {
				CompanyEntity company = dao.getCompanyById(entity.getPid(), tenantId);
				if(company != null && company.getInnerCode() != null) {
					addlist.add(entity);
					String maxInnerCode = dao.getMaxInnercode(entity.getPid(), tenantId);
					if(maxInnerCode == null) {
						//如果父级组织下不存在组织
						maxInnerCode = "0001";
					}else {
						int maxIntInnercode = Integer.parseInt(maxInnerCode) + 1;
						maxInnerCode = String.format("%04d", maxIntInnercode);
					}
					String firstInnerCode = company.getInnerCode() + maxInnerCode;
					entity.setInnerCode(firstInnerCode);
					dao.save(entity);
					
					List<OrgCenterVO> orgCenters = orgCenterService.getOrgCenterByCompanyId(entity.getId(),null);
					for(OrgCenterVO orgCenter : orgCenters) {
						if(null != orgCenter) {
							if(null == orgCenter.getInnercode()) {
								orgCenter.setInnercode(firstInnerCode);
								OrgCenterEntity orgCenterEntity = new OrgCenterEntity();
								BeanUtils.copyProperties(orgCenter, orgCenterEntity);
								orgCenterDao.save(orgCenterEntity);
							}
						}
					}
					
				}
			}
			list.removeAll(addlist);
			
			return dao.deleteAllIsNull();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}

	/**
	 * Renumbers one company under its parent and then its whole subtree. Returns 1 when the
	 * company exists, and 0 when it does not or anything fails; the exception is only printed.
	 */
	@Override
	public int newInnerCodeByCompanyId(String companyId) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		try {
			CompanyEntity company = dao.getCompanyById(companyId, tenantId);
			if(company != null) {
				OrgFunsVo fun = orgFunsService.getOrgFunsByCode("0008");
					String maxInnerCode = dao.getMaxInnercode(company.getPid(), tenantId);
					if(maxInnerCode == null) {
						//如果父级组织下不存在组织
						maxInnerCode = "0001";
					}else {
						int maxIntInnercode = Integer.parseInt(maxInnerCode) + 1;
						maxInnerCode = String.format("%04d", maxIntInnercode);
					}
					// The new code is the parent's stored innercode plus the next sequence: parent
					// "0001" with highest "0006" gives "00010007".
					String firstInnerCode = dao.getInnercode(company.getPid()) + maxInnerCode;
					company.setInnerCode(firstInnerCode);
					dao.save(company);
					
					batchInnerCodeCompany(fun.getId(),company.getId(),firstInnerCode);
			}
			return company != null ? 1 : 0;
		} catch (Exception e) {
			System.out.println(e);
			return 0;
		}
	}
	
	/**
	 * Same recursive renumbering as batchInnerCode, without touching org-center rows.
	 */
	public void batchInnerCodeCompany(String funId,String pid,String innercode) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		List<CompanyEntity> nextCompany = dao.getNextCompany(pid, tenantId);
		if(nextCompany.size()>0) {
			int maxIntInnercode = 0;
			DisciplineVO dis = null;
			OrgCenterVO org1 = null;
			for(CompanyEntity entity : nextCompany) {
				// 4为位数 不足位 补0000-9999
				
				maxIntInnercode = maxIntInnercode + 1;
				String lastInnerCode = innercode + String.format("%04d", maxIntInnercode);
				entity.setInnerCode(lastInnerCode);
				dao.save(entity);
				
				batchInnerCodeCompany(funId,entity.getId(),lastInnerCode);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.dorrolin.icop.orgcenter.company.service.ICompanyService#queryRootCompanyByTenantId(java.lang.String)
	 */
	@Override
	public CompanyVO queryRootCompanyByTenantId(String tenantId) {
		if(StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		
		// The tenant is an argument here rather than read from the context. Returns null when the
		// tenant has no root company.
		CompanyEntity companyEntity = dao.queryRootCompany(tenantId);
		if (companyEntity == null) {
			return null;
		}
		CompanyVO vo = new CompanyVO();
		BeanUtils.copyProperties(companyEntity, vo);
		vo.setInnercode(companyEntity.getInnerCode());
		return vo;
	}

	public Integer getMaxOrderNumByTenantId(String tenantId) {
		if(StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		
		Integer maxOrderNum = dao.getMaxOrderNum(tenantId);
		if(maxOrderNum != null) {
			return maxOrderNum;
		}else {
			return 0;
		}
	}

	public String newCompanyInnerCodeByTenantId(String rootCompanyId, String tenantId) {
		
		// rootCompanyId is only checked for blank; the root itself is looked up by tenant. Returns
		// the next code under the root without saving anything: root "0001" with highest "0003"
		// gives "00010004".
		if(StringUtils.isBlank(rootCompanyId)) {
			throw new RuntimeException("根组织id为null");
		}
		
		if(StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		
		// 根据tenantId获取根组织的innercode
		CompanyEntity companyEntity = dao.queryRootCompany(tenantId);
		if(companyEntity == null) {
			throw new RuntimeException("根据tenantId="+tenantId+"获取根组织为null");
		}
		if(StringUtils.isEmpty(companyEntity.getInnerCode())) {
			throw new RuntimeException("组织id="+companyEntity.getId()+"的innercode为null");
		}
		String maxInnerCode = dao.getMaxInnercode(companyEntity.getId(), tenantId);
		// 根组织下还没有下级组织时从0001开始
		String nextInnerCode = maxInnerCode == null ? "0001" : String.format("%04d", Integer.parseInt(maxInnerCode) + 1);
		String firstInnerCode = companyEntity.getInnerCode() + nextInnerCode;
		return firstInnerCode;
	}

	public List<CompanyVO> getParentsByInnerCodeForPubcloud(String innercode) {
		List<CompanyVO> returnList = new ArrayList<CompanyVO>();
		String tenantId = InvocationInfoProxy.getTenantid();
		if(StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		
		List<CompanyEntity> parentList = dao.queryParentListForPubcloud(innercode, tenantId);
		for(CompanyEntity companyEntity : parentList) {
			CompanyVO vo = new CompanyVO();
			BeanUtils.copyProperties(companyEntity, vo);
			vo.setInnercode(companyEntity.getInnerCode());
			returnList.add(vo);
		}
		
		
		return returnList;
	}

	public List<CompanyVO> queryTopCompanies() {
        StringBuilder sql = new StringBuilder();
        // Top-level companies are those with four-character codes. children_count uses the same
        // four-underscore LIKE as getCompany to count direct children, and the tenant fills both
        // placeholders, in the subquery and in the outer filter.
        sql.append(" SELECT ")
        .append(" 	t.id, ")
        .append(" 	t.company_code, ")
        .append(" 	t.company_name, ")
        .append(" 	t.innercode, ")
        .append(" ( ")
        .append(" 		SELECT ")
        .append(" 			count(*) ")
        .append(" 		FROM ")
        .append(" 			bd_company c ")
        .append(" 		WHERE ")
        .append(" 			c.dr = 0 and c.tenant_id = ? ")
        .append(" 		AND c.innercode LIKE concat(t.innercode, '____') ")
        .append(" 	) children_count ")
        .append(" FROM ")
        .append(" 	bd_company t ")
        .append(" WHERE ")
        .append(" 	t.dr = 0 ")
        .append(" AND t.tenant_id = ? ")
        .append(" AND CHAR_LENGTH(t.innercode) = 4 ")
        .append(" ORDER BY ")
        .append(" 	t.innercode ");
        return
                jdbcTemplate.query(sql.toString(), new RowMapper<CompanyVO>() {
                    @Override
                    public CompanyVO mapRow(ResultSet resultSet, int i) throws SQLException {
                        CompanyVO vo = new CompanyVO();
                        vo.setId(resultSet.getString("id"));
                        vo.setCompanyCode(resultSet.getString("company_code"));
                        vo.setCompanyName(resultSet.getString("company_name"));
                        vo.setInnercode(resultSet.getString("innercode"));
                        vo.setHasChildren(resultSet.getInt("children_count") > 0);
                        return vo;
                    }
                }, InvocationInfoProxy.getTenantid(), InvocationInfoProxy.getTenantid());
	}

	public List<CompanyVO> getSubCompanies(String companyId) {
        List<CompanyVO> companyVOS=new ArrayList<>();
        // An unknown company gives an empty list. Unlike queryTopCompanies, children are counted
        // by pid rather than by innercode, and rows are ordered by order_num. The placeholders
        // take tenant, tenant and companyId, in that order.
        CompanyEntity orgFuns=dao.getOrgFuns(companyId);
        if(null!=orgFuns) {
            StringBuilder sql = new StringBuilder();
            sql.append(" SELECT ")
                    .append(" 	t.id, ")
                    .append(" 	t.company_code, ")
                    .append(" 	t.company_name, ")
                    .append(" 	t.company_sh_name, ")
                    .append(" 	t.innercode, ")
                    .append(" 	t.pid, ")
                    .append(" 	t.company_type, ")
                    .append(" ( ")
                    .append(" 		SELECT ")
                    .append(" 			count(*) ")
                    .append(" 		FROM ")
                    .append(" 			bd_company c ")
                    .append(" 		WHERE ")
                    .append(" 			c.dr = 0 and c.tenant_id = ? ")
                    .append(" 		AND c.pid = t.id ")
                    .append(" 	) children_count ")
                    .append(" FROM ")
                    .append(" 	bd_company t ")
                    .append(" WHERE ")
                    .append(" 	t.dr = 0 ")
                    .append(" 	AND t.tenant_id = ? ")
                    .append(" AND t.pid=? ")
                    .append(" ORDER BY t.order_num ");

            companyVOS=
                    jdbcTemplate.query(sql.toString(), new RowMapper<CompanyVO>() {
                        @Override
                        public CompanyVO mapRow(ResultSet rs, int i) throws SQLException {
                            CompanyVO vo = new CompanyVO();
                            vo.setId(rs.getString("id"));
                            vo.setCompanyCode(rs.getString("company_code"));
                            vo.setCompanyName(rs.getString("company_name"));
                            vo.setCompanyShName(rs.getString("company_sh_name"));
                            vo.setInnercode(rs.getString("innercode"));
                            vo.setPid(rs.getString("pid"));
                            vo.setHasChildren(rs.getInt("children_count") > 0);
                            vo.setCompanyType(rs.getString("company_type"));
                            return vo;
                        }
                    }, InvocationInfoProxy.getTenantid(),  InvocationInfoProxy.getTenantid(), companyId);
        }

        return companyVOS;
	}

	/**
	 * Applies the project-department model's row states to the company's department tree.
	 * Top-level "add" rows get the next four-character code from getMaxDeptByComId, and "del" rows
	 * are deleted. Every other row, unchanged ones included, goes through saveOpmDept so its
	 * positions and children are still processed. Returns true when the loop ends.
	 */
	public boolean saveOpm(String companyId, String companyName, OpmModelBo opmModelBo) {
		List<DeptModelBo> deptBos = opmModelBo.getDeptModels();
		if (deptBos != null) {
			for (int i = 0; i < deptBos.size(); i++) {
				DeptModelBo bo = deptBos.get(i);
				if (StringUtils.equals(bo.getRowState(), "add")) {
					//查询当前最大的innercode的部门
					String innerCode = deptDao.getMaxDeptByComId(companyId);
					if (innerCode == null) {
						bo.setInnercode("0001");
					} else {
						// A highest top-level code "0003" gives "0004"; with none, the code is
						// "0001".
						int maxIntInnerCode = Integer.parseInt(innerCode) + 1;
						String maxInnerCode = String.format("%04d", maxIntInnerCode);
						bo.setInnercode(maxInnerCode);
					}
					saveOpmDept(companyId, companyName, null, null, bo);
				} else if (StringUtils.equals(bo.getRowState(), "del")) {
					deptDao.deleteDeptId(bo.getId(), companyId);
				} else {
					saveOpmDept(companyId, companyName, null, null, bo);
				}
			}
		}
		return true;
	}
	/**
	 * Writes one department according to its rowState, then handles its positions and recurses
	 * into its children. pid and pname are null for top-level departments. For "add" the
	 * department code comes from bill-code rule "1", and the order is the maximum among its
	 * siblings plus one.
	 */
	private void saveOpmDept(String companyId, String companyName, String pid, String pname, DeptModelBo bo) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(StringUtils.isEmpty(tenantId)){
			throw new RuntimeException("tenantId 为 null");
		}
		DeptEntity entity = new DeptEntity();
		if (StringUtils.equals(bo.getRowState(), "add")) {
			//新增
			entity.setCompanyId(companyId);
			entity.setBelongCompany(companyName);
			entity.setDeptName(bo.getName());
			entity.setDeptShName(bo.getName());
			entity.setInnerCode(bo.getInnercode());
			entity.setDeptCode(iBillCodeService.getCodeById("1"));
			entity.setPid(pid);
			entity.setPname(pname);
			entity.setDeptType(0);
			entity.setEnabled(0);

			Integer maxDeptOrder;
			if (StringUtils.isNotEmpty(pid)) {
				maxDeptOrder = deptDao.getMaxDeptOrderByPid(pid, tenantId);
			} else {
				maxDeptOrder = deptDao.getMaxDeptOrderByCompanyId(companyId, tenantId);
			}
			maxDeptOrder = maxDeptOrder == null ? 0 : maxDeptOrder;
			entity.setDeptOrder(maxDeptOrder + 1);

			deptDao.save(entity);

		} else if (StringUtils.equals(bo.getRowState(), "edit")) {
			//修改
			entity = deptDao.findOne(bo.getId());
			entity.setDeptName(bo.getName());
			entity.setDeptShName(bo.getName());
			deptDao.save(entity);

		} else if (StringUtils.equals(bo.getRowState(), "del")) {
			deptDao.delete(bo.getId());
		}else {
			// A row with any other state is loaded so that its id and innercode can serve its
			// positions and children.
			entity = deptDao.findOne(bo.getId());
		}

		//操作岗位
		List<PositionUnionModelVo> positionList = bo.getPositionModels();
		if (positionList != null && positionList.size() > 0) {
			List<PositionEntity> saveListPosition = new ArrayList<>();
			for (PositionUnionModelVo vo : positionList) {
				if (StringUtils.equals(vo.getRowState(), "add")) {
					PositionDictionaryEntity pEntity = this.positionDictionaryDao.getPositionById(vo.getPositionId());
					PositionEntity newPosition = new PositionEntity();
					// A position id not found in the dictionary is taken as an existing position,
					// whose names and dictionary link are copied.
					if (pEntity == null) {
						PositionEntity oldPosition = this.positionEntityDao.findOne(vo.getPositionId());
						//取建模岗位的值
						newPosition.setPositionName(oldPosition.getPositionName());
						newPosition.setPositionCode(oldPosition.getPositionCode());
						newPosition.setDictionaryId(oldPosition.getDictionaryId());
						newPosition.setDictionaryName(oldPosition.getDictionaryName());
					} else {
						newPosition.setPositionName(pEntity.getPositionName());
						newPosition.setPositionCode(pEntity.getPositionCode());
						newPosition.setDictionaryId(pEntity.getId());
						newPosition.setDictionaryName(pEntity.getPositionName());
					}

					newPosition.setDeptId(entity.getId());
					//查询部门下岗位当前最大排序号
					Integer maxOrder = positionEntityDao.getMaxPostOrderByDeptId(entity.getId(), tenantId);
					// Positions queued in this call are not saved yet, so their count is added to
					// the stored maximum: with a maximum of 4, two new positions get 5 and 6.
					maxOrder = maxOrder == null ? 0 + saveListPosition.size() : maxOrder + saveListPosition.size();
					newPosition.setPositionOrder(maxOrder + 1);
					saveListPosition.add(newPosition);
				} else if (StringUtils.equals(vo.getRowState(), "del")) {

					positionEntityDao.delete(vo.getPositionId());
				}
			}
			if (!saveListPosition.isEmpty()) {
				positionEntityDao.save(saveListPosition);
			}
		}
		//操作部门
		if (bo.getChildren() != null && bo.getChildren().size() > 0) {
			for (int i = 0; i < bo.getChildren().size(); i++) {
				DeptModelBo child = bo.getChildren().get(i);
				if (StringUtils.equals(child.getRowState(), "add")) {
					//查询当前最大的innercode的部门
					String maxInnerCode = deptDao.getMaxInnercode(entity.getId(), tenantId);
					if (maxInnerCode != null) {
						int maxIntInnerCode = Integer.parseInt(maxInnerCode) + 1;
						maxInnerCode = String.format("%04d", maxIntInnerCode);
						child.setInnercode(entity.getInnerCode() + maxInnerCode);
					} else {
						child.setInnercode(entity.getInnerCode() + "0001");
					}
					// The recursion passes this department as pid and pname for the child.
					saveOpmDept(companyId, companyName, entity.getId(), entity.getDeptName(), child);
				} else if (StringUtils.equals(child.getRowState(), "del")) {
					deptDao.delete(child.getId());
				} else {
					saveOpmDept(companyId, companyName, entity.getId(), entity.getDeptName(), child);
				}
			}

		}
	}
	@Override
	public OpmModelVo getOpm(String companyId) {
		OpmModelVo opmModelVo = new OpmModelVo();
		String tenantId = InvocationInfoProxy.getTenantid();
		if(StringUtils.isEmpty(tenantId)){
			throw new RuntimeException("tenantId 为 null");
		}
		// The model comes from the company's mouldId when one is set. The department list is then
		// rebuilt from the stored tree with each department's positions, replacing the model's own
		// list.
		CompanyEntity company = dao.getCompanyById(companyId, tenantId);
		if (company.getMouldId() != null && !"".equals(company.getMouldId())) {
			opmModelVo = this.opmModelService.findOne(company.getMouldId());
		}
		List<DeptEntity> depts = deptDao.getAllDepts(companyId);
		List<DeptModelVo> vos = new ArrayList<>();
		if (depts != null && depts.size() > 0) {
			for (DeptEntity dept : depts) {
				DeptModelVo vo = new DeptModelVo();
				vo.setId(dept.getId());
				vo.setName(dept.getDeptName());
				vo.setInnercode(dept.getInnerCode());

				List<PositionUnionModelVo> pList = this.positionUnionModelDao.getPositionByDeptId(dept.getId());
				vo.setPositionModels(pList);
				vos.add(vo);
			}
		}
		opmModelVo.setDeptModels(vos);
		return opmModelVo;
	}

	public List<String> queryAllCompanyIdsBySearchText(String searchText) {
		String tenantId = InvocationInfoProxy.getTenantid();
		// Only a null tenant is rejected here.
		if (tenantId == null) {
			throw new RuntimeException("tenantId is null");
		}
		return dao.getcompanyIdByName(searchText, tenantId);
	}

	public List<CompanyVO> searchCompanys(String searchText, String innercode, String tenantId) {
		// Returns null, not an empty list, when nothing matches; innercode is not copied into the
		// VOs.
		List<CompanyEntity> companyList = this.dao.searchCompanys(searchText, innercode, tenantId);
		List<CompanyVO> companyVoList = null;
		if (companyList != null && companyList.size() > 0) {
			companyVoList = new ArrayList<>();
			for (int i = 0; i < companyList.size(); i++) {
				CompanyVO companyVo = new CompanyVO();
				BeanUtils.copyProperties(companyList.get(i), companyVo);
				companyVoList.add(companyVo);
			}
		}
		return companyVoList;
	}

	/**
	 * Recursively renumbers the subtree below pid starting from the given code. Its children
	 * become innerCode + 0001, 0002 and so on, in dao.queryCompanyByPid order, and each child's
	 * children are numbered the same way. A blank pid starts from the tenant's roots with an empty
	 * prefix, giving "0001", "0002" and so on. Previous codes are ignored.
	 */
	private void setInnerCodeByPid(String pid, String innerCode) {
		List<CompanyEntity> list = new ArrayList<>();
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("tenantId is null");
		}
		if (innerCode == null) {
			innerCode = "";
		}
		if (pid == null || pid.equals("")) {
			list = this.dao.queryCompanyRoot(tenantId);
		} else {
			list = this.dao.queryCompanyByPid(pid);
		}
		for (int i = 0; i < list.size(); i++) {
			String companyId = list.get(i).getId();
			String newInnerCode = innerCode + String.format("%04d", i + 1);
			this.dao.updateInnerCode(newInnerCode, list.get(i).getId());
			setInnerCodeByPid(companyId, newInnerCode);
		}
	}

	@Override
	@Transactional
	public void repairInnerCode() {
		// Renumbers every company of the tenant from the roots down, inside one transaction.
		this.setInnerCodeByPid("", "");
	}

	public List<CompanyVO> getChildrenByType(String parentid,String type){
		List<CompanyVO> vs = new ArrayList<>();
		// Type "1" lists the company's children through getChildrenCompanyById. Any other type
		// lists party-organisation children, copying the party org's source id as the company id
		// and its name into both name fields.
		if(type.equals("1")) {//集团公司
			vs = this.getChildrenCompanyById(parentid);
		}else {
			List<PartyOrgTreeVO> vos = this.partyOrgService.getChildByPid(parentid);
			for(PartyOrgTreeVO cv : vos) {
				CompanyVO v = new CompanyVO();
				v.setId(cv.getSourceId());
				v.setCompanyName(cv.getName());
				v.setCompanyShName(cv.getName());
				v.setInnercode(cv.getInnercode());
				v.setCompanyCode(cv.getCode());
				v.setPid(cv.getPid());
				vs.add(v);
			}
		}
		return vs;
	}

	public Map<String, List<String>> queryCompanyMapByUserId(String userId) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("tenantId is null");
		}
		// parentIds holds the direct pid of each of the user's companies, parentIdList the ids of
		// all their ancestors found by innercode prefixes, and currentCompanyIds the user's
		// companies themselves.
		List<String> belongCompanyIds = staffService.queryBelongCompanyIdsByUserId(userId);
		List<String> parentIdList = new ArrayList<>();
		List<String> parentIds = new ArrayList<>();
		List<String> currentCompanyIds = new ArrayList<>();
		if (belongCompanyIds != null && belongCompanyIds.size() > 0) {
			currentCompanyIds.addAll(belongCompanyIds);
			List<CompanyEntity> belongCompanyEntityList = dao.findAll(belongCompanyIds);
			List<String> innerCodeList = new ArrayList<>();
			if (belongCompanyEntityList != null && belongCompanyEntityList.size() > 0) {
				for (CompanyEntity entity : belongCompanyEntityList) {
					String pid = entity.getPid();
					String innerCode = entity.getInnerCode();
					if (StringUtils.isNotBlank(pid)) {
						parentIds.add(pid);
					}
					//根据innerCode层级获取父公司的innercode
					int innerCodeLength = innerCode.length();
					// Each step drops four characters: "000100020003" yields "00010002" and then
					// "0001". A four-character code adds nothing.
					for (int i = innerCodeLength - 4;i>0;i = i - 4) {
						innerCode = innerCode.substring(0, i);
						innerCodeList.add(innerCode);
					}
				}
			}
			if (innerCodeList != null && innerCodeList.size() > 0) {
				List<CompanyEntity> parentEntityList = dao.queryCompanyListByInnerCodeList(innerCodeList, tenantId);
				if (parentEntityList != null && parentEntityList.size() > 0){
					for (CompanyEntity entity :parentEntityList) {
						String id = entity.getId();
						parentIdList.add(id);
					}
				}
			}
		}
		Map<String, List<String>> map = new HashMap<>();
		map.put("parentIdList",parentIdList);
		map.put("parentIds",parentIds);
		map.put("currentCompanyIds",currentCompanyIds);
		return map;
	}
	@Override
	public boolean companyVerifyParent(String id,String pid) {
		// Returns true when the candidate parent's code is no longer than the company's, or does
		// not start with it. Returns false when it starts with the company's code and is longer,
		// or when either row is missing. Example: company "0001" with candidate "00010003" gives
		// false; candidate "0002" gives true.
		CompanyEntity pCompany = dao.findOne(pid);
		if(null!=pid && null!=pCompany){
			CompanyEntity company=dao.findOne(id);
			if(null!=company){
				String inner = company.getInnerCode();
				String pInner = pCompany.getInnerCode();
				if(inner.length() >= pInner.length()){
					return true;
				}
				String cInner = pInner.substring(0,inner.length());
				if(!cInner.equals(inner)){
					return true;
				}
			}
		}else {
			return false;
		}

		return false;
	}

	/** Virtual companies are the supplier organisation nodes (company type 4 and 5). */
	private static List<CompanyVO> withVirtual(List<CompanyVO> list, boolean virtual) {
		List<CompanyVO> result = new ArrayList<>();
		for (CompanyVO vo : list) {
			// With virtual false, both type "4" and type "5" are dropped, while other types, and a
			// null type, stay.
			if (virtual || !("4".equals(vo.getCompanyType()) || "5".equals(vo.getCompanyType()))) {
				result.add(vo);
			}
		}
		return result;
	}

	/**
	 * The shared entity-to-VO conversion used by the newer methods, including the explicit
	 * innercode copy.
	 */
	private List<CompanyVO> toCompanyVOs(Iterable<CompanyEntity> entities) {
		List<CompanyVO> vos = new ArrayList<>();
		for (CompanyEntity entity : entities) {
			CompanyVO vo = new CompanyVO();
			BeanUtils.copyProperties(entity, vo);
			vo.setInnercode(entity.getInnerCode());
			vos.add(vo);
		}
		return vos;
	}

	@Override
	public List<CompanyVO> getAllCompany(boolean virtual) {
		return withVirtual(getAllCompany(), virtual);
	}

	@Override
	public List<CompanyVO> getAllCompanyIgnoreTenant(boolean virtual) {
		// Non-deleted companies of every tenant, ordered by innercode; no tenant filter is
		// applied.
		Specification<CompanyEntity> spec = (root, query, cb) -> {
			query.orderBy(cb.asc(root.get("innercode")));
			return cb.equal(root.get("dr"), 0);
		};
		return withVirtual(toCompanyVOs(dao.findAll(spec)), virtual);
	}

	@Override
	public List<CompanyVO> getAllCompanyById(String companyId, boolean virtual) {
		return withVirtual(getAllCompanyById(companyId), virtual);
	}

	/** The mobile client sends a company in the same form as saveWhole takes. */
	@Override
	public JSONObject saveMobileSynch(JSONObject json) {
		return saveWhole(json);
	}

	/** The companies among the ids whose parent is not among them. */
	@Override
	public List<CompanyVO> listRoot(List<String> companyIds) throws BusinessException {
		// Only rows with dr 0 are considered, ids not found are skipped, and a null or empty list
		// returns an empty list. Example: ids [A,B,C], where B's pid is A and C's pid is outside
		// the list, give [A,C].
		List<CompanyVO> roots = new ArrayList<>();
		if (companyIds == null || companyIds.isEmpty()) {
			return roots;
		}
		for (CompanyVO vo : toCompanyVOs(dao.findAll(companyIds))) {
			if (vo.getDr() != null && vo.getDr() == 0 && (vo.getPid() == null || !companyIds.contains(vo.getPid()))) {
				roots.add(vo);
			}
		}
		return roots;
	}

	@Override
	public List<CompanyVO> listChildrenDirect(String companyId) throws BusinessException {
		// Same rows as queryCompanyByPid, including is_leaf.
		return queryCompanyByPid(companyId);
	}

	/** The child companies, only those of company type type when one is given. */
	@Override
	public List<CompanyVO> getChildrenCompanyById(String companyId, String type) {
		List<CompanyVO> result = new ArrayList<>();
		// Filters queryAllChildren's result by an exact match on the type string.
		for (CompanyVO vo : getChildrenCompanyById(companyId)) {
			if (StringUtils.isBlank(type) || type.equals(vo.getCompanyType())) {
				result.add(vo);
			}
		}
		return result;
	}

	@Override
	public List<CompanyVO> getAllCompanyBySearchText(String keyword, String companyId, boolean b) {
		return getAllCompanyBySearchText(keyword, companyId);
	}

	/** The direct children; their number is put into responseData under "total". */
	@Override
	public List<CompanyVO> queryCompanyByPid(String pId, JSONObject responseData) {
		List<CompanyVO> list = queryCompanyByPid(pId);
		if (responseData != null) {
			responseData.put("total", list.size());
		}
		return list;
	}

	/** The sub-companies, only those whose company type is one of types (all when it is empty). */
	@Override
	public List<CompanyVO> getSubCompanies(String companyId, List<Integer> types) {
		List<CompanyVO> result = new ArrayList<>();
		for (CompanyVO vo : getSubCompanies(companyId)) {
			// Types are compared as integers, so when a filter is given a non-numeric companyType
			// throws NumberFormatException.
			if (types == null || types.isEmpty() || (vo.getCompanyType() != null && types.contains(Integer.valueOf(vo.getCompanyType())))) {
				result.add(vo);
			}
		}
		return result;
	}

	/**
	 * The companies above and including companyId (tenantId as in queryAllParents(companyId, tenantId)),
	 * only those that have an organisation of the org function with code orgFunCode.
	 */
	@Override
	public List<CompanyVO> queryAllParents(String companyId, String tenantId, String orgFunCode) {
		List<CompanyVO> result = new ArrayList<>();
		for (CompanyVO vo : queryAllParents(companyId, tenantId)) {
			// One count query runs per ancestor. It runs even when orgFunCode is blank, in which
			// case every ancestor is kept.
			Integer n = jdbcTemplate.queryForObject("select count(*) from bd_org_center oc inner join bd_org_funs f on oc.org_funs_id = f.id"
					+ " where oc.dr = 0 and f.dr = 0 and oc.src_id = ? and f.code = ?", Integer.class, vo.getId(), orgFunCode);
			if (StringUtils.isBlank(orgFunCode) || n > 0) {
				result.add(vo);
			}
		}
		return result;
	}

	/** Companies in the subtree of companyId (the tenant's, when blank) whose name or code contains value. */
	@Override
	public List<CompanyVO> searchOrgUnits(final String value, final String companyId, String orgId, String pk) throws BusinessException {
		final String tenantId = InvocationInfoProxy.getTenantid();
		// A blank companyId searches the whole tenant; an unknown one does too, because
		// defaultString turns the null code into an empty prefix.
		final String prefix = StringUtils.isBlank(companyId) ? "" : StringUtils.defaultString(dao.getInnercode(companyId));
		Specification<CompanyEntity> spec = (root, query, cb) -> {
			List<Predicate> list = new ArrayList<>();
			list.add(cb.equal(root.get("dr"), 0));
			list.add(cb.equal(root.get("tenantId"), tenantId));
			list.add(cb.like(root.<String>get("innercode"), prefix + "%"));
			if (StringUtils.isNotBlank(value)) {
				list.add(cb.or(cb.like(root.<String>get("companyName"), "%" + value + "%"), cb.like(root.<String>get("companyCode"), "%" + value + "%")));
			}
			query.orderBy(cb.asc(root.get("innercode")));
			return cb.and(list.toArray(new Predicate[list.size()]));
		};
		return toCompanyVOs(dao.findAll(spec));
	}

	@Override
	public void repairInnerCode(String value, String innerCode) {
		setInnerCodeByPid(value, innerCode);
	}

	/**
	 * Saves each company of the other system, matched by source id within the tenant; a new one gets
	 * the next innercode under its parent (pid) and sends the organisation-created message.
	 */
	@Override
	public MapResponse<String, String> syncCompanyList(List<CompanyVO> companyVOs) {
		// SyncResult.run receives the list, the source-id key and the per-item action; how item
		// failures are collected is up to SyncResult. A missing sourceId throws
		// IllegalArgumentException for that item.
		return SyncResult.run(companyVOs, CompanyVO::getSourceId, vo -> {
			final String tenantId = vo.getTenantId() != null ? vo.getTenantId() : InvocationInfoProxy.getTenantid();
			final String sourceId = vo.getSourceId();
			if (sourceId == null) {
				throw new IllegalArgumentException("sourceId为空");
			}
			// Matches by tenant and source id among non-deleted rows. When several rows match, the
			// first one found is updated.
			Specification<CompanyEntity> spec = (root, query, cb) -> cb.and(cb.equal(root.get("dr"), 0),
					cb.equal(root.get("tenantId"), tenantId), cb.equal(root.get("sourceId"), sourceId));
			List<CompanyEntity> found = dao.findAll(spec);
			if (found.isEmpty()) {
				String prefix = "";
				// A new company's code is the parent's innercode plus the next sequence, and an
				// unknown pid throws BusinessException. Without a pid the prefix is empty and max
				// is null, so the code is "0001" whatever other roots exist.
				if (StringUtils.isNotBlank(vo.getPid())) {
					prefix = dao.getInnercode(vo.getPid());
					if (prefix == null) {
						throw new BusinessException("上级组织不存在");
					}
				}
				String max = StringUtils.isBlank(vo.getPid()) ? null : getMaxInnercode(vo.getPid());
				vo.setInnercode(prefix + String.format("%04d", max == null ? 1 : Integer.parseInt(max) + 1));
				vo.setId(UUID.randomUUID().toString());
				vo.setTenantId(tenantId);
				vo.setDr(0);
				vo.setEnabled(vo.getEnabled() == null ? 0 : vo.getEnabled());
				save(vo);
			} else {
				CompanyEntity entity = found.get(0);
				String innerCode = entity.getInnerCode();
				// Existing rows take the incoming values except id, dr, tenant, creation time and
				// innercode. A changed pid is copied, but the innercode is kept, so the row's code
				// does not follow its new parent.
				BeanUtils.copyProperties(vo, entity, "id", "dr", "tenantId", "creationTimestamp", "innerCode");
				entity.setInnerCode(innerCode);
				dao.save(entity);
			}
		});
	}

	/** The ids of the tenant's companies whose name contains searchText, without those excluded. */
	@Override
	public List<String> searchCompanysByName(final String searchText, List<String> excludeList) {
		final String tenantId = InvocationInfoProxy.getTenantid();
		// A null searchText becomes "", which matches every name.
		Specification<CompanyEntity> spec = (root, query, cb) -> cb.and(cb.equal(root.get("dr"), 0),
				cb.equal(root.get("tenantId"), tenantId), cb.like(root.<String>get("companyName"), "%" + StringUtils.defaultString(searchText) + "%"));
		List<String> ids = new ArrayList<>();
		for (CompanyEntity entity : dao.findAll(spec)) {
			if (excludeList == null || !excludeList.contains(entity.getId())) {
				ids.add(entity.getId());
			}
		}
		return ids;
	}

	/**
	 * A page of the tenant's companies as refer nodes: name or code containing searchText, of the
	 * company type typeCode and enabled state in enableStatusList when given, in the subtree of the
	 * company with code rootCode when given.
	 */
	@Override
	public List<ReferTreeData> searchCompanysByName(final String searchText, final String typeCode, final List<Integer> enableStatusList,
			PageRequest pageRequest, Sort sort, String rootCode) {
		final String tenantId = InvocationInfoProxy.getTenantid();
		CompanyVO rootCompany = StringUtils.isBlank(rootCode) ? null : findCompanyByCode(rootCode);
		// An unknown rootCode leaves the prefix empty, so the whole tenant is searched.
		final String prefix = rootCompany == null ? "" : StringUtils.defaultString(rootCompany.getInnercode());
		Specification<CompanyEntity> spec = (root, query, cb) -> {
			List<Predicate> list = new ArrayList<>();
			list.add(cb.equal(root.get("dr"), 0));
			list.add(cb.equal(root.get("tenantId"), tenantId));
			list.add(cb.like(root.<String>get("innercode"), prefix + "%"));
			if (StringUtils.isNotBlank(searchText)) {
				list.add(cb.or(cb.like(root.<String>get("companyName"), "%" + searchText + "%"), cb.like(root.<String>get("companyCode"), "%" + searchText + "%")));
			}
			if (StringUtils.isNotBlank(typeCode)) {
				list.add(cb.equal(root.get("companyType"), typeCode));
			}
			if (enableStatusList != null && !enableStatusList.isEmpty()) {
				list.add(root.get("enabled").in(enableStatusList));
			}
			return cb.and(list.toArray(new Predicate[list.size()]));
		};
		// Without a page request, one page of Integer.MAX_VALUE rows is used; sort applies in both
		// cases.
		PageRequest page = pageRequest == null ? new PageRequest(0, Integer.MAX_VALUE, sort) : new PageRequest(pageRequest.getPageNumber(), pageRequest.getPageSize(), sort);
		List<ReferTreeData> result = new ArrayList<>();
		for (CompanyEntity entity : dao.findAll(spec, page)) {
			ReferTreeData data = new ReferTreeData();
			data.setId(entity.getId());
			data.setCode(entity.getCompanyCode());
			data.setName(entity.getCompanyName());
			data.setSelectable(true);
			result.add(data);
		}
		return result;
	}

	/** The tenant's companies with exactly the name of the given company. */
	@Override
	public List<CompanyVO> getStrictCompanysByName(String companyId) {
		// An unknown or null id returns an empty list. Otherwise the exact name is matched within
		// the company's own tenant, so the company itself is included.
		final CompanyEntity company = companyId == null ? null : dao.findOne(companyId);
		if (company == null) {
			return new ArrayList<>();
		}
		Specification<CompanyEntity> spec = (root, query, cb) -> cb.and(cb.equal(root.get("dr"), 0),
				cb.equal(root.get("tenantId"), company.getTenantId()), cb.equal(root.get("companyName"), company.getCompanyName()));
		return toCompanyVOs(dao.findAll(spec));
	}

	/** The top company above companyId (itself when it has no parent); null for an unknown id. */
	@Override
	public CompanyVO getRootCompany(String companyId) {
		CompanyEntity company = companyId == null ? null : dao.findOne(companyId);
		if (company == null) {
			return null;
		}
		CompanyVO root = null;
		// The root is the ancestor with the shortest non-null innercode.
		for (CompanyVO vo : queryAllParents(companyId, company.getTenantId())) {
			if (root == null || (vo.getInnercode() != null && vo.getInnercode().length() < StringUtils.length(root.getInnercode()))) {
				root = vo;
			}
		}
		return root;
	}

	/** syncCompanyList for the given tenant; the answer holds its counts and failures. */
	@Override
	public JSONObject syncGzbToCompanyList(List<CompanyVO> organizations, String tenantId) {
		// The context tenant is replaced only for this call and restored in finally, even when it
		// was null before. The sync therefore reads and writes under tenantId, and the caller's
		// context is left as it was.
		String previous = InvocationInfoProxy.getTenantid();
		if (StringUtils.isNotBlank(tenantId)) {
			InvocationInfoProxy.setTenantid(tenantId);
		}
		try {
			MapResponse<String, String> response = syncCompanyList(organizations);
			JSONObject json = new JSONObject();
			json.putAll(response.getMap());
			json.put("code", response.getCode());
			return json;
		} finally {
			InvocationInfoProxy.setTenantid(previous);
		}
	}
}
