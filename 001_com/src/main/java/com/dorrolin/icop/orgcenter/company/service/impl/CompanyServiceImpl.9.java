package com.dorrolin.icop.orgcenter.company.service.impl;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.vo.tree.MultipleTree;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.entity.bill.CompBillEntity;
import com.dorrolin.icop.orgcenter.company.entity.corporate.CorporateEntity;
import com.dorrolin.icop.orgcenter.company.entity.procurement.ProcurementEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.respositoy.bill.CompBillDao;
import com.dorrolin.icop.orgcenter.company.respositoy.corporate.CorporateDao;
import com.dorrolin.icop.orgcenter.company.respositoy.procurement.IProcurementDao;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyRefVO;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.company.vo.bill.CompBillVO;
import com.dorrolin.icop.orgcenter.company.vo.corporate.CorporateVO;
import com.dorrolin.icop.orgcenter.company.vo.procurement.ProcurementVO;
import com.dorrolin.icop.orgcenter.orgcenter.entity.OrgCenterEntity;
import com.dorrolin.icop.orgcenter.orgcenter.respository.OrgCenterDao;
import com.dorrolin.icop.orgcenter.orgcenter.service.IOrgCenterService;
import com.dorrolin.icop.orgcenter.orgfuns.entity.OrgFunsEntity;
import com.dorrolin.icop.orgcenter.orgfuns.respository.OrgFunsDao;

import java.beans.PropertyDescriptor;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("companyService")
public class CompanyServiceImpl implements ICompanyService{

	Logger logger = LoggerFactory.getLogger(ICompanyService.class);

	@Autowired
	private CompanyDao dao;//公司resposity
    @Autowired
    public IOrgCenterService orgCenterService;//组织中心servic
    @Autowired
    private OrgCenterDao orgCenterDao;
    @Autowired
    private CompBillDao companyBillDao;//税务resposity
	@Autowired
	private CorporateDao corporateDao;//法人resposity
	@Autowired
	private IProcurementDao procurementDao;//采购
	@Autowired
	private JdbcTemplate jdbcTemplate;//JDBC 方式
	@Autowired
	private OrgFunsDao orgFunsDao;//组织职能dao

	public CompanyVO queryCurrUserMainJob(String userId) {
		CompanyVO companyVo = new CompanyVO();
		CompanyEntity companyEntity = dao.queryCurrUserMainJob(userId);
		if (companyEntity != null) {
			BeanUtils.copyProperties(companyEntity, companyVo);
			// The entity property innerCode and the VO property innercode differ in case, so
			// copyProperties does not match them and the value is set by hand.
			companyVo.setInnercode(companyEntity.getInnerCode());
			return companyVo;
		} else {
			// When no company is found, this returns an empty VO rather than null, unlike
			// getCompanyByUserId.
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
		// A non-blank funcCode overrides any checkBoxType sent in the condition.
		if(StringUtils.isNotBlank(funcCode)){
			OrgFunsEntity orgFunsEntity = orgFunsDao.getOrgFunsByCode(funcCode,tenantId);
			checkBoxType = orgFunsEntity.getId();
		}
		// If no function id is given, or direction is something other than up or down, the list
		// stays empty and the method returns null.
		if (StringUtils.isNotEmpty(checkBoxType)) {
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
		// With no matching companies the result is null, not an empty tree.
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
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		CompanyEntity entity = dao.getCompanyById(companyId, tenantId);
		if (entity == null || entity.equals(null)) {
			// When the company is not found, an empty message is returned.
			return returnMSG;
		} else {
			// The old position is kept before the swap, so the two siblings exchange their
			// orderNum values.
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
		String companyFuncId = "4028829254e1b5770154e1b5c9250000";
		String tenantId = InvocationInfoProxy.getTenantid();
		List<String> returnList = new ArrayList<>();
		//租户下所有启用了该组织职能的公司id
		List<String> legalPersonCompanyIds = dao.getCompanyIdsByCheckBoxId(companyFuncId, tenantId);
		List<String> list = dao.getAllSortFather(companyId, tenantId);
		// An empty chain or an empty set of function holders skips the loop and returns an empty
		// list.
		if (!list.isEmpty() && list.size() > 0 && !legalPersonCompanyIds.isEmpty() && legalPersonCompanyIds.size() > 0) {
			//跳过第一个元素
			for (String id : list) {
				// The first entry of the chain is skipped. indexOf finds the first match, so a
				// later repeat of that same id is skipped too. Ids are collected up to and
				// including the first one that has the function. For example, with list [A, B, C,
				// D] and C in legalPersonCompanyIds, the result is [B, C].
				if (list.indexOf(id) != 0) {
					returnList.add(id);
					if (legalPersonCompanyIds.contains(id) == true) {
						return returnList;
					}
				}
			}
			// If no id in the chain has the function, the partly collected ids are dropped, so the
			// caller gets an empty list rather than the whole chain.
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
		List<OrgCenterEntity> list=orgCenterDao.queryAllParentByCompanyId(orgId,comId,tenantId);
		List<CompanyVO> compList= Lists.newArrayList();
		for(OrgCenterEntity orgCenterVO:list){
		    CompanyVO companyVO =new CompanyVO();
            // A non-blank isComId selects the srcId; otherwise the org-center row id is used.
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
		// pageNumber is 1-based, but PageRequest is 0-based. A pageNumber below 1 gives a negative
		// index, which PageRequest rejects.
		PageRequest pageRequest = new PageRequest(pageNumber - 1, pageSize);
		Map<String ,Object> params = new HashMap<>();
		// The grouping keeps a src_id only when it has exactly three non-deleted rows whose
		// function code is one of 0001, 0005 or 0006.
		StringBuilder sql = new StringBuilder(" bd_company where id in (select src_id FROM bd_org_center where org_funs_id in (SELECT id FROM bd_org_funs where code in('0001','0005','0006')) and dr=0 group by src_id having count(*)=3) and enabled = 0 ");

		if (companyIdList != null && companyIdList.size() > 0) {
			sql.append(" and id in(:companyIdList)");
			params.put("companyIdList" ,companyIdList);
		}

		if (searchText != null && !searchText.equals("")) {
			sql.append(" and (company_name like :searchText or company_code like :searchText)");
			// The text is wrapped in % for a substring match, so any % or _ inside searchText also
			// acts as a wildcard. The one named parameter fills both like clauses.
			params.put("searchText" ,"%"+searchText+"%");
		}
		// The offset is (pageNumber - 1) * pageSize. For example, pageNumber 3 with pageSize 20
		// gives "limit 40,20".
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
			// Null fields of the VO are excluded from the copy, so they leave the entity's own
			// values in place.
			BeanUtils.copyProperties(corporate, entity, getNullPropertyNames(corporate));
			// isflag stays 0 for a new record or a changed parent, and becomes 1 only when an
			// existing record keeps its parent. updateOrgCenter receives it together with the
			// function code 0001.
			int isflag = 0;//父级组织是否变化
			if(StringUtils.isNotBlank(entity.getId())){
				CorporateEntity en = corporateDao.findOne(corporate.getId());
				//当原先父级组织没变时，标志为不为0
				if(Objects.equals(en.getParentId(), corporate.getParentId())){
					isflag=1;
				}
			}
			// The row is saved before the org-center update. Because the method is @Transactional,
			// a RuntimeException in this block or a later one also rolls back earlier saves.
			entity = corporateDao.save(entity);
			//更新组织中心公司角色
			orgCenterService.updateOrgCenter(isflag, "0001",
					corporate.getParentId(),corporate.getCompanyId());
			// Non-null values from the saved entity are copied back into the caller's VO, so
			// values set during saving reach the returned map.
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
		
		// The map holds the same VO objects that were passed in, now updated in place. An argument
		// that was null stays null.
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
		Integer maxOrderNum = dao.getMaxOrderNum(tenantId);
		// With no rows for the tenant, 0 is returned instead of null.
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
		// This reads every readable bean property, including the class property, which is never
		// null. The result is meant to be the ignore list for copyProperties.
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

}
