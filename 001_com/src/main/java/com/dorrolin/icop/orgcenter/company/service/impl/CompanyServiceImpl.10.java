package com.dorrolin.icop.orgcenter.company.service.impl;
import com.galnovex.iuap.context.InvocationInfoProxy;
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
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.company.vo.corporate.CorporateVO;
import com.dorrolin.icop.orgcenter.company.vo.discipline.DisciplineVO;
import com.dorrolin.icop.orgcenter.orgFuns.service.IOrgFunsService;
import com.dorrolin.icop.orgcenter.orgFuns.vo.OrgFunsVo;
import com.dorrolin.icop.orgcenter.orgcenter.entity.OrgCenterEntity;
import com.dorrolin.icop.orgcenter.orgcenter.respository.OrgCenterDao;
import com.dorrolin.icop.orgcenter.orgcenter.service.IOrgCenterService;
import com.dorrolin.icop.orgcenter.orgcenter.vo.OrgCenterVO;
import com.dorrolin.icop.support.api.service.IBillCodeService;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;

@Service("companyService")
public class CompanyServiceImpl implements ICompanyService {
	@Autowired
	private CompanyDao dao;

	/**
	 * 编码平台接口.
	 */
	@Autowired
	private IBillCodeService iBillCodeService;
	
	// 组织中心
	@Autowired
	public IOrgCenterService orgCenterService;

	@Autowired
	private OrgCenterDao orgCenterDao;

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
	private IRemarkColDao iRemarkColDao;

	@Autowired
	private IConstructDao iConstructDao;
	@Autowired
	private IIsFinanceDao isfinanceDao;

	
	// 组织职能
	@Autowired
	public IOrgFunsService orgFunsService;
	
	@Autowired
	private JdbcTemplate jdbcTemplate;

	private static final Logger log = LoggerFactory.getLogger(CompanyServiceImpl.class);

	@Override
	public CompanyVO createSupplierCompany(String supplierCode,String supplierName, String supplierShorName,String supplierCreditCode, String supplierId) {
		// 1.在根组织下创建成一个“供应商组织”虚租户
		String suppliervirtualParentCode = "SupplierOrg";
		CompanyVO parent = this.findCompanyByCode(suppliervirtualParentCode);
		// 判断是否创建过
		if (null == parent) {
			parent = new CompanyVO();
			parent.setCompanyCode(suppliervirtualParentCode);
			parent.setCompanyName("供应商组织");
			parent.setCompanyShName("供应商组织");
			parent.setCompanyType("4");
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
		CompanyEntity supplierCompany = dao.findByCompanyCodeAndSourceId(supplierCode,supplierId);

		// 判断供应商是否已存在
		if (supplierCompany != null) {
			String orginalName = supplierCompany.getCompanyName();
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
		vo.setCompanyCode(iBillCodeService.getCodeById("12"));
		vo.setCompanyName(companyName);
		vo.setCompanyShName(companyName);
		vo.setTenantId(tenantId);
		vo.setCompanyType("1");
		vo.setEnabled(0);
		vo.setDr(0);

		// 获取最大orderNum
		Integer maxOrderNum = dao.getMaxOrderNum(tenantId) == null ? 0 : dao.getMaxOrderNum(tenantId);
		vo.setOrderNum(maxOrderNum + 1);

		if (pid != null && !"".equals(pid)) {
			String parentInnerCode = "";
			String innercode = "";
			CompanyVO companyParentVO = getCompany(pid);
			if (null != companyParentVO) {
				parentInnerCode = companyParentVO.getInnercode();
				vo.setPid(pid);
				vo.setPname(companyParentVO.getCompanyName());
			}
			// 获取pid下最大innercode
			String maxInnercode = dao.getMaxInnercode(pid, tenantId);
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
		int isflag = jdbcTemplate.update("insert into bd_company(id,company_code,company_name,company_sh_name,company_type,pid,pname,creationtime,lastmodifiedtime,tenant_id)values(?,?,?,?,?,?,?,now(),now(),?)",new Object[] {companyVO.getId(),companyVO.getCompanyCode(),companyVO.getCompanyName(),companyVO.getCompanyShName(),companyVO.getCompanyType(),companyVO.getPid(),companyVO.getPname(),companyVO.getTenantId()});
		return isflag;
	}
	
	public int deleteAllIsNull() {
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
			System.out.println(e);
			return 0;
		}
		
	}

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
					String firstInnerCode = dao.getInnercode(company.getPid()) + maxInnerCode;
					company.setInnerCode(firstInnerCode);
					dao.save(company);
					
					batchInnerCodeCompany(fun.getId(),company.getId(),firstInnerCode);
			}
			return dao.deleteAllIsNull();
		} catch (Exception e) {
			System.out.println(e);
			return 0;
		}
	}
	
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
		
		CompanyEntity companyEntity = dao.queryRootCompany(tenantId);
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

	
}
