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

@Service("companyService")

public class CompanyServiceImpl implements ICompanyService {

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

	private static int pageTotal = 0;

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
		String tenantId = InvocationInfoProxy.getTenantid();
		// The tenant id from the invocation context scopes the query. Without it the call fails
		// instead of running unscoped.
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		List<CompanyEntity> list = dao.getAllOrgFuns(tenantId); // 根据租户查找所有的公司

		List<CompanyVO> companyVOs = new ArrayList<CompanyVO>();

		for (CompanyEntity entity : list) {
			CompanyVO vo = new CompanyVO();
			BeanUtils.copyProperties(entity, vo);
			// copyProperties skips this field because the names differ (innerCode vs innercode),
			// so it is set explicitly.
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
		// Results are limited to the given company id within the current tenant.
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
		// Returns an empty VO rather than null when no row matches, with hasChildren left unset;
		// getCompanyById returns null in that case instead.
		CompanyVO vo=new CompanyVO();
		CompanyEntity entity=dao.getOrgFuns(id);
		if(entity != null) {
			BeanUtils.copyProperties(entity, vo);
			vo.setInnercode(entity.getInnerCode());
			StringBuilder sql = new StringBuilder();
			sql.append(" SELECT ")
			.append(" \tcount(*) ")
			.append(" FROM ")
			.append(" \tbd_company c ")
			.append(" WHERE ")
			.append(" \tc.dr = 0 ")
			.append(" AND c.tenant_id = ? ")
			.append(" AND c.innercode LIKE concat(?, '____') ");		 

			// Counts only direct children. Each '_' matches exactly one character, so parent
			// innercode "0001" matches "00010002" but not "0001" itself or "000100020001". Only
			// rows with dr = 0 in the current tenant are counted.
			int childrenCount = jdbcTemplate.queryForObject(sql.toString(), Integer.class, new Object[]
					{ InvocationInfoProxy.getTenantid(), entity.getInnerCode()});
			vo.setHasChildren(childrenCount > 0);
		}
		return vo;
	}

	@Override
	public CompanyVO getCompanyById(String id) {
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
		CompanyEntity entity=new CompanyEntity();
		BeanUtils.copyProperties(companyVO, entity);
		// copyProperties pairs properties by name. The entity's innerCode and the VO's innercode
		// differ, so this value is copied by hand, as in every mapping in this class.
		entity.setInnerCode(companyVO.getInnercode());
		entity=dao.save(entity);
		// Copies back what the saved entity holds, so values set during save reach both the
		// returned VO and the created-organisation message.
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

		String parentInnerCode = "";
		String innercode = "";
		CompanyVO companyParentVO = getCompany(pid);

		if(null != companyParentVO){
			parentInnerCode = companyParentVO.getInnercode();
		}
		
		String maxInnercode = getMaxInnercode(pid);

		if(maxInnercode != null) {
			// The highest existing segment is read as an integer, incremented and padded back to
			// four digits. For example, max "0003" gives "0004", and under parent "0001" the new
			// code is "00010004". Past 9999 the format yields five digits, which the
			// four-character child pattern in getCompany no longer matches.
			int maxIntInnercode = Integer.parseInt(maxInnercode) + 1; // 加1后即为目标生成内码
			maxInnercode = String.format("%04d",maxIntInnercode); // 生成四位数内码编号
			innercode = (null != parentInnerCode ? parentInnerCode + maxInnercode : "" + maxInnercode);
		} else {
			// The first child under a parent starts at segment "0001".
			innercode = "0001";
			if(null != parentInnerCode){
				innercode = parentInnerCode + "0001";
			}
			return innercode;
		}

		return innercode;

	}
	
	

	public static final String MSG_ORG_CREATED_ROUTINGKEY="icop.organization.create";

}
