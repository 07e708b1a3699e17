package com.dorrolin.icop.orgcenter.company.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.mq.common.MqMessage;
import com.dorrolin.icop.mq.sender.MsgTopicSender;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.entity.bill.CompBillEntity;
import com.dorrolin.icop.orgcenter.company.entity.corporate.CorporateEntity;
import com.dorrolin.icop.orgcenter.company.entity.finance.FinanceEntity;
import com.dorrolin.icop.orgcenter.company.entity.hr.HREntity;
import com.dorrolin.icop.orgcenter.company.entity.investment.InvestmentEntity;
import com.dorrolin.icop.orgcenter.company.entity.procurement.ProcurementEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.respositoy.bill.CompBillDao;
import com.dorrolin.icop.orgcenter.company.respositoy.corporate.CorporateDao;
import com.dorrolin.icop.orgcenter.company.respositoy.finance.IFinanceDao;
import com.dorrolin.icop.orgcenter.company.respositoy.hr.IHRDao;
import com.dorrolin.icop.orgcenter.company.respositoy.investment.IInvestmentDao;
import com.dorrolin.icop.orgcenter.company.respositoy.procurement.IProcurementDao;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.company.vo.HR.HRVO;
import com.dorrolin.icop.orgcenter.company.vo.bill.CompBillVO;
import com.dorrolin.icop.orgcenter.company.vo.corporate.CorporateVO;
import com.dorrolin.icop.orgcenter.company.vo.finance.FinanceVO;
import com.dorrolin.icop.orgcenter.company.vo.investment.InvestmentVO;
import com.dorrolin.icop.orgcenter.company.vo.procurement.ProcurementVO;
import com.dorrolin.icop.orgcenter.dept.entity.DeptEntity;
import com.dorrolin.icop.orgcenter.dept.respository.DeptDao;
import com.dorrolin.icop.orgcenter.position.entity.PositionEntity;
import com.dorrolin.icop.orgcenter.position.respository.PositionEntityDao;
import com.dorrolin.icop.util.ReferTreeData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service("companyService")
public class CompanyServiceImpl implements ICompanyService {

	@Autowired
	private CompanyDao dao;
	@Autowired
	private DeptDao deptDao;
	@Autowired
	private PositionEntityDao positionEntityDao;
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
	private MsgTopicSender mqTopicSender;

	/**
	 * Builds the reference tree: root companies, their sub-companies, and each company's
	 * departments. Each level of an inner code adds 4 characters, so a parent's code is the
	 * child's code minus its last 4 (e.g. "00010002" hangs under "0001").
	 */
	public List<ReferTreeData> getObjectCompanysAndDepts(String companyid, String selectable) throws BusinessException {
	   List<ReferTreeData> result = new ArrayList<ReferTreeData>();
	   //找出所有公司
       List<CompanyEntity> listCompany = null;
       // Every tenant-scoped query below needs the context tenant; a missing tenant aborts with a
       // RuntimeException, not a BusinessException.
       String tenantId = InvocationInfoProxy.getTenantid();
       if (StringUtils.isEmpty(tenantId)) {
    	   throw new RuntimeException("tenantId 为 null");
       }
       if(companyid != null){
           listCompany = dao.getAllOrgCompany(companyid, tenantId);
       }else{
           listCompany = dao.getAllCompanyList(tenantId);
       }

       // With no companies the result is null, not an empty list.
       if (null == listCompany || listCompany.size() < 1) {
         return null;
       }else if(!ReferTreeData.judgeInnerCode(listCompany.get(0).getInnerCode())){
         throw new BusinessException("组织内码错误");
       }

       // The first company's inner-code length sets the root level, so the order the DAO returns
       // decides which companies become roots.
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
           // The key joins company id and inner code, because department inner codes only need to
           // be unique within one company. Example: "c1,00010003" has parent key "c1,0001".
           String ci = companyId + "," + innerCode;
           ReferTreeData vo = new ReferTreeData();
           vo.setCode(po.getDeptCode());
           vo.setId(po.getId());
           vo.setName(po.getDeptName());

           // A department is selectable when selectable is null or "1".
           if (selectable != null && (!"1".equals(selectable)) ){
               vo.setSelectable(false);
           }else {
        	   vo.setSelectable(true);
		   }
           
           //将公司ID放在extdata中
           vo.setExtdata(companyId);

           mapDeptByCompanyId.put(ci, vo);

           // A 4-character department code is a top-level department, hung directly under its
           // company.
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

             // A department attaches only if its parent was already put in the map. A child listed
             // before its parent is skipped here and left out of the tree.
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
         // SupplierOrg is skipped after its inner code is checked, so it never enters mapCompany
         // and any company under it finds no parent.
         if(po.getCompanyCode().equals("SupplierOrg")){
           continue;
         }

         String companyId = po.getId();
         ReferTreeData vo = new ReferTreeData();
         vo.setCode(po.getCompanyCode());
         vo.setId(companyId);
         vo.setName(po.getCompanyName());
         // For companies extdata holds the parent id; for departments it holds the owning company
         // id.
         vo.setExtdata(po.getPid());
        // A company is selectable only when selectable is non-null and not "1".
        if (selectable != null && (!"1".equals(selectable))) {
          vo.setSelectable(true);
        }else{
          vo.setSelectable(false);
        }

         vo.addChildren(mapRootDeptByCompanyId.get(companyId));

         // Companies are keyed by inner code alone. As with departments, a child seen before its
         // parent finds no entry and is not attached.
         mapCompany.put(innerCode, vo);

         if (innerCode.length() == innerrCodeLength) {
           result.add(vo);
         }
         else if (innerCode.length() > innerrCodeLength) {
           String key = innerCode.substring(0, innerCode.length() - 4);

           if (null == mapCompany.get(key));

           if (mapCompany.get(key) != null) mapCompany.get(key).addChild(vo);
         }

       }

       return result;
	}

	public Boolean findCompanyByIdAndCode(CompanyVO vo) {
		// With no id (a new company) the DAO is queried with "0" as the id.
		List<CompanyEntity> ce = dao.findCompanyByIdAndCode((vo.getId() == null ? "0" : vo.getId()), vo.getCompanyCode());
		// True when at least one row comes back for this id and code.
		return ce == null || ce.size() == 0 ? false : true;
	}

	public Boolean hasRepeatCompanyCode(String companyId, String companyCode) {
		int count = dao.countCompanyCode(companyId, companyCode);
		// Any nonzero count means the code is already taken.
		return count == 0 ? false : true;
	}
	@Override
	public List<CompanyVO> getParentsByInnerCode(String innercode) {
		List<CompanyVO> returnList = new ArrayList<CompanyVO>();
		String tenantId = InvocationInfoProxy.getTenantid(); 
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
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
		CompanyVO vo = new CompanyVO();
		String tenantId = InvocationInfoProxy.getTenantid(); 
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		CompanyEntity entity = dao.getOrgFuns(id);
		if(null != entity){
			String innerCode = entity.getInnerCode();
			// A 4-character code is a root and has no parent; the VO then stays empty rather than
			// null.
			if(innerCode.length()-4 > 0){
				// The parent is looked up by the first length-4 characters of the code, e.g.
				// "00010002" gives prefix length 4.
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
			// Keyed by company id; if one company has several rows, the last one read wins.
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
		
		// Function codes map to extensions: 0001 corporate, 0002 HR, 0003 investment, 0004
		// finance, 0005 procurement, 0006 bill. A company with no extension row gets null for that
		// code.
		for (CompanyVO vo : result) {
			String key = vo.getId();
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
		final String companyIdFinal = companyId;
		Specification<CompanyEntity> spec = new Specification<CompanyEntity>() {
			@Override
			public Predicate toPredicate(Root root, CriteriaQuery query, CriteriaBuilder cb) {
				Predicate p1 = cb.like(root.get("id").as(String.class), companyIdFinal);
				Predicate p2 = cb.equal(root.get("dr").as(String.class), "0");
				return cb.and(p1, p2);
			}
		};
		CompanyEntity companyPO = (CompanyEntity) this.dao.findOne(spec);
		// An empty VO is returned even when no live company matches the id.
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
		
		
		// Unlike the list version, a missing extension is stored as an empty VO rather than null.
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
		// Checked in order company, department, position; the first match wins. The text "查不到结果"
		// is returned when none matches.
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
				// With a companyId, ancestors are looked up with that id as well as the inner
				// code.
				parentList = dao.queryParentListByid(innercode, companyId,tenantId);
			}		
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
			List<String> parentListIds = dao.queryParentListIds(innercode,  tenantId);
			for(String id : parentListIds){
				companySet.add(id);
			}
		}
		
		// Ids come out in HashSet order, not tree order.
		for(String id : companySet){
			returnList.add(id);
		}	
		return returnList;
	}
	/**
	 * Publishes one JSON array of {company_id, company_name} objects to the
	 * icop.organization.create topic.
	 */
	private void sendOrgCreatedMessage(List<CompanyVO> companyVOs){
		MqMessage message = new MqMessage();
		JSONArray jsonbeans = new JSONArray();
		for(CompanyVO companyVO:companyVOs){
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("company_id", companyVO.getId());
			jsonObj.put("company_name", companyVO.getCompanyName());
			jsonbeans.add(jsonObj);
		}
		message.setBody(jsonbeans);
		mqTopicSender.sendMessage(message, "icop.organization.create");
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
		
		String tenantId = InvocationInfoProxy.getTenantid(); 
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		
		List<CompanyEntity> list = null;
		// A blank id selects the lookup by param within the current tenant.
		if(StringUtils.isBlank(id)){
			list = dao.queryAllChildrenByParam(param,tenantId);	
		}else{
			 list = dao.queryAllChildren(param,id);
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
		if(StringUtils.isBlank(companyId)){
			throw new RuntimeException("组织id为 null");
		}
		// A blank tenantId falls back to the invocation context; an explicit one is used as given.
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
	
}
