package com.dorrolin.icop.orgcenter.company.service.impl;
import com.google.common.collect.Lists;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.utils.QueryTool;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.dept.entity.DeptEntity;
import com.dorrolin.icop.orgcenter.dept.entity.DeptTemplateEntity;
import com.dorrolin.icop.orgcenter.dept.respository.DeptDao;
import com.dorrolin.icop.orgcenter.dept.respository.DeptTemplateDao;
import com.dorrolin.icop.orgcenter.orgcenter.entity.OrgCenterEntity;
import com.dorrolin.icop.orgcenter.orgcenter.respository.OrgCenterDao;
import com.dorrolin.icop.orgcenter.orgcenter.service.IOrgCenterService;
import com.dorrolin.icop.orgcenter.orgcenter.vo.OrgCenterVO;
import com.dorrolin.icop.orgcenter.position.entity.PositionEntity;
import com.dorrolin.icop.orgcenter.position.entity.PositionTemplateEntity;
import com.dorrolin.icop.orgcenter.position.respository.PositionEntityDao;
import com.dorrolin.icop.orgcenter.position.respository.PositionTemplateDao;
import com.dorrolin.icop.util.ReferTreeData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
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
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springside.modules.persistence.SearchFilter;

/**
 *
 *  <p>组织机构操作</p>
 *
 */
@Service("companyService")
public class CompanyServiceImpl implements ICompanyService {


	@Autowired
	private CompanyDao dao;

	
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

	private static int pageTotal = 0;
	
	

	/**
	 * Both page-count methods store their result in this static field and getPageCount returns it.
	 * Being static, it is shared by every caller and holds the value from the most recent call.
	 */
	@Override
    public List<CompanyVO> refSearchCompany(String text, String resourcecode, String orgfunid) throws BusinessException {
		// 获取租户id
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}

		List<String> ids = new ArrayList<>();
        List<String> idtext = new ArrayList<>();
		
		// The first two branches run the same query. Text only changes which ids are used further
		// down, and only when resourcecode is also set. With neither code given, a
		// BusinessException is thrown.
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
		// No matching company ids gives an empty list, never null.
		if (null == ids || ids.size() <= 0) {
			return list;
		}
		List<String> idNews = new ArrayList<String>();
		
		List<OrgCenterVO> orgCenterVOList = orgCenterService.getOrgs(resourcecode,orgfunid);
		for (OrgCenterVO orgCenterVO : orgCenterVOList) {
			idNews.add(orgCenterVO.getSrcId());
		}
		// These are ids in exactly one of the two sets, e.g. [a,b,c] and [b,c,d] give [a,d]. If
		// either set is empty, the other is used unchanged.
		List<CompanyEntity> result = dao.initTree(unionRemoveIntersection(idNews, ids).toArray(new String[] {}));
		// With text and resourcecode both set, the output is built only from the text matches
		// narrowed to the ids above, and result goes unused. If no text matches are found, the
		// list stays empty.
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
		// When one list is empty, the other is returned as the same object, with any duplicates
		// and nulls kept. Otherwise the result is the intersection without nulls, in hash order.
		// For example, [a,b] and [b,c] give [b].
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
		// When one list is empty, the other is returned as is, with duplicates and nulls kept. The
		// computed result has no duplicates, no nulls and no fixed order.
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


        // Once set1 is reduced to the common ids, removing them from the union leaves the
        // symmetric difference.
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
		// Ceiling division: 25 rows with count "10" give 3 pages. A count of "0" throws
		// ArithmeticException here, and a non-numeric count or start throws NumberFormatException.
		int pageCount=0;
		if(allCount%pageSize==0){
			pageCount=allCount/pageSize;
		}else{
			pageCount=allCount/pageSize+1;
		}
		//传出总页数
		pageTotal=pageCount;
		//传入页数
		int pageNew = Integer.valueOf(start)-1;
		// start is 1-based, so "1" gives offset 0. A start past the last page is clamped to
		// pageCount. With 3 pages, start "5" gives offset 3*10 = 30, which lies past the last row.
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
		// This uses the same ceiling division and clamping as getCompanyByTime, but counts and
		// pages through the "New" queries when ts is blank.
		int pageCount=0;
		if(allCount%pageSize==0){
			pageCount=allCount/pageSize;
		}else{
			pageCount=allCount/pageSize+1;
		}
		//传出总页数
		pageTotal=pageCount;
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
		return pageTotal;
	}


	@Override
	public List<CompanyVO> getInfoFromOrg(String orgId,String comId,String isComId) {
		// 获取租户id
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		List<OrgCenterEntity> list = orgCenterDao.queryAllChildrenByCompanyId(orgId, comId);
		List<CompanyVO> compList =Lists.newArrayList();
		for(OrgCenterEntity orgCenterVO : list){
			CompanyVO companyVO = new CompanyVO();
			// A non-blank isComId makes the id the source company id (srcId). Otherwise it is the
			// org-center node id.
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
		// Without a tenant in the invocation context, the tenant of the company with this id is
		// used instead. If no such company exists, the tenant stays empty.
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
	@Override
	public boolean copyMould(String companyId, String mouldId) {

		//查询组织模板所有部门
		List<DeptTemplateEntity> listDept = this.deptTemplateDao.getAllDepts(mouldId);

		//整理部门id对应
		Map<String,String> mapDept = new HashMap<String, String>();

		//保存部门
		for(int i=0;i<listDept.size();i++){
			// This depends on getAllDepts listing each parent before its children. Otherwise
			// mapDept has no entry for the template parent id, and the copied pid becomes null.
			DeptTemplateEntity dept=listDept.get(i);
			DeptEntity newDept=new DeptEntity();
			// Leaving out id and the timestamps makes save create new rows instead of overwriting
			// the template rows.
			BeanUtils.copyProperties(dept, newDept,new String[]{"id","creationtime","lastmodifiedtime"});
			// An inner code of length 4 marks a department directly under the company.
			if(4 == dept.getInnerCode().length()){
				newDept.setPid(null);
			}else{
				newDept.setPid(mapDept.get(dept.getPid()));
			}

			newDept.setCompanyId(companyId);
			newDept  = this.deptDao.save(newDept);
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
				// The template department id is mapped to the id of its newly saved copy. A
				// template id missing from mapDept yields a null deptId.
				newPosition.setDeptId(mapDept.get(position.getDeptId()));
				saveListPosition.add(newPosition);
			}
			this.positionEntityDao.save(saveListPosition);
		}

		// This returns true on every path. Failures surface only as exceptions.
		return true;
	}

	@Override
	public Page<CompanyVO> refSearchCompanyMould(String searchText, Pageable pageable) {
		Map<String, Object> map = new HashMap<String, Object>();
		if(StringUtils.isNotBlank(searchText)){
			map.put(SearchFilter.Operator.LIKE + "_name", searchText);
		}
		// Only rows with dr = "0" and mould = "1" are matched, and searchText is matched against
		// name with LIKE.
		map.put(SearchFilter.Operator.EQ + "_dr", "0");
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
				// innercode is matched as a prefix. For example, "0001" matches "0001" itself and
				// "00010002". Only rows with dr "0", companyType "3" and the current tenant are
				// included.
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
			// This returns null, not an empty list, when no company is found for the code.
			return null;
		}
		//判断内码是否正确
		if(!ReferTreeData.judgeInnerCode(listCompany.get(0).getInnerCode())){
			throw new BusinessException("组织内码错误");
		}
		// The inner code length of the first company sets the top level. Companies with exactly
		// this length become roots.
		int innerrCodeLength = listCompany.get(0).getInnerCode().length();
		//查询部门信息
		List<DeptEntity> listDept = this.deptDao.getAllDeptByCompanyCode(companyCode,tenantId);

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
			// Department inner codes are keyed per company, because the same code can occur under
			// different companies.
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
				// Companies with code "SupplierOrg" are skipped. Any company below one of them
				// then finds no parent and is left out as well.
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
				// The top-level departments collected above for this company are attached here.
				vo.addChildren(mapRootDeptByCompanyId.get(companyId));
				mapCompany.put(innerCode, vo);
				if(innerCode.length() == innerrCodeLength){
					//最顶级节点
					result.add(vo);
				}else if(innerCode.length() > innerrCodeLength){
					//非顶级节点
					String key = innerCode.substring(0,innerCode.length() - 4);
					// A company whose parent is not yet in mapCompany, either because it came
					// later in the list or was skipped, is silently left out of the tree.
					if(null == mapCompany.get(key)){
						continue;
					}
					mapCompany.get(key).addChild(vo);
				}
			}
		}
		return result;
	}

}
