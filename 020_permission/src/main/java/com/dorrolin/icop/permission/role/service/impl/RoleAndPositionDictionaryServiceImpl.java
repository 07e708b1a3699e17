/*
 * Links roles to position-dictionary entries, storing only ids locally and taking codes and names
 * from the position dictionary service and authorizer names from the user service. Listing, paging
 * and counting all start from the role's position-dictionary ids read through the DAO. The reverse
 * lookup goes from a user's position-dictionary ids to the roles linked to them.
 */
package com.dorrolin.icop.permission.role.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.position.service.IPositionService;
import com.dorrolin.icop.orgcenter.positiondictionary.service.IPositionDictionaryService;
import com.dorrolin.icop.orgcenter.positiondictionary.vo.PositionDictionaryVO;
import com.dorrolin.icop.permission.role.entity.RoleAndPositionDictionaryEntity;
import com.dorrolin.icop.permission.role.repository.RoleAndPositionDictionaryDao;
import com.dorrolin.icop.permission.role.service.IRoleAndPositionDictionaryService;
import com.dorrolin.icop.permission.role.vo.RoleAndPositionDictionaryVO;
import com.dorrolin.icop.permission.role.web.RoleAndPositionDictionaryController;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("roleAndPositionDictionaryService")
public class RoleAndPositionDictionaryServiceImpl implements IRoleAndPositionDictionaryService {
	/**
	 * The logger is named after the controller class, so this service's messages appear under that
	 * category.
	 */
	private Logger log = LoggerFactory.getLogger(RoleAndPositionDictionaryController.class);
	
	@Autowired
	private RoleAndPositionDictionaryDao roleAndPositionDictionaryDao;
	
	@Autowired
	private IPositionDictionaryService positionDictionaryService;
	
	@Autowired
	private IPositionService positionService;
	
	@Autowired
	private IUserService userService;
	
	
	/**
	 * 查询所有的角色分配岗位字典
	 */
	@Override
	public List<Map<String,Object>> queryAllRolePositionList(String roleId,String searchText){
			//查询角色关联的岗位字典id集合
			List<String> posDicIds = roleAndPositionDictionaryDao.findPosDicIdsByRoleId(roleId);
			log.error("posDicIds:[{}]",posDicIds);
			//通过岗位字典id集合查询岗位字典信息
			List<PositionDictionaryVO> pdVOs = positionDictionaryService.findAllPositionDictionarysByPosDicIds(posDicIds);
			log.error("orgcenter服务返回岗位字典信息s:[{}]",pdVOs);
			List<Map<String,Object>> resultList = new ArrayList<Map<String,Object>>();
			if(pdVOs!=null && pdVOs.size()>0){
				Map<String,Object> resultMap = null;
				for(PositionDictionaryVO pdVo : pdVOs){
					resultMap = new HashMap<String,Object>();
					
					// Filtering here happens in memory after fetching every linked entry: a
					// case-sensitive substring match on code or name, so "Mgr" keeps a position
					// named "QAMgr"; an empty or null searchText keeps all entries.
					if(StringUtils.isNotEmpty(searchText)){
						if(pdVo.getPositionCode().indexOf(searchText) > -1 || pdVo.getPositionName().indexOf(searchText) > -1){
							resultMap.put("id",pdVo.getId());
							resultMap.put("positionCode",pdVo.getPositionCode());
							resultMap.put("positionName",pdVo.getPositionName());
							resultList.add(resultMap);
						}
					}else{
						resultMap.put("id",pdVo.getId());
						resultMap.put("positionCode",pdVo.getPositionCode());
						resultMap.put("positionName",pdVo.getPositionName());
						resultList.add(resultMap);
					}
				}
			}
			return resultList;
	}
	
	/**
	 * 查询角色、岗位关联关系
	 */
	@Override
	public RoleAndPositionDictionaryVO getOneRoleAndPosition(String roleId , String positionDictionaryId){
		// Returns null when no link exists for the pair; otherwise the entity's properties are
		// copied onto a new VO.
		RoleAndPositionDictionaryEntity entity = roleAndPositionDictionaryDao.getOneRoleAndPosition(roleId,positionDictionaryId);
		RoleAndPositionDictionaryVO vo = null;
		if(entity != null){
			vo = new RoleAndPositionDictionaryVO();
			BeanUtils.copyProperties(entity,vo);
		}
		return vo;
	}
	
	/**
	 * 保存角色、岗位关联关系
	 */
	@Override
	@Transactional
	public RoleAndPositionDictionaryVO save(RoleAndPositionDictionaryVO saveBean){
		RoleAndPositionDictionaryEntity entity = new RoleAndPositionDictionaryEntity();
		// Properties are copied into the entity, saved, then copied back so the returned VO
		// carries whatever the entity holds after the save, such as a generated id.
		BeanUtils.copyProperties(saveBean,entity);
		roleAndPositionDictionaryDao.save(entity);
		BeanUtils.copyProperties(entity , saveBean);
		return saveBean;
	}

	/**
	 * 删除角色、岗位关联关系
	 */
	@Override
	@Transactional
	public void deletePosition(String roleId, String positionDictionaryId) {
		roleAndPositionDictionaryDao.deletePosition(roleId,positionDictionaryId);
	}
	
	/**
	 * 查询角色与岗位字典id集合映射关系中的岗位id集合
	 */
	@Override
	public List<String> getPositionIdByRoleId(String roleId) {
		return roleAndPositionDictionaryDao.findPosDicIdsByRoleId(roleId);
	}
	
	/**
	 * 生成角色岗位关系
	 */
	@Override
	@Transactional
	public void saveBatch(List<String> newPositionIds,String roleId){
		// A null or empty list returns before the tenant check, so nothing is read or saved.
		if(newPositionIds != null && newPositionIds.size() > 0){
			String tenantId = InvocationInfoProxy.getTenantid();
			if(null == tenantId){
				throw new RuntimeException("TenantId is null");
			}
			
			List<RoleAndPositionDictionaryEntity> entityLst = new ArrayList<RoleAndPositionDictionaryEntity>();
			// Each id becomes a new non-deleted link (dr 0) for the current tenant; existing links
			// for the same pair are not looked up first.
			for(String positionId : newPositionIds){
				RoleAndPositionDictionaryEntity entity = new RoleAndPositionDictionaryEntity();
				entity.setRoleId(roleId);
				entity.setPositionDictionaryId(positionId);
				entity.setDr(0);
				entity.setTenantId(tenantId);
				entityLst.add(entity);
			}
			roleAndPositionDictionaryDao.save(entityLst);
		}
	}

	@Override
	public List<Map<String, Object>> queryAllRolePositionListNew(String roleId, String searchText, int startIndex, int pageSize) {
		//查询角色关联的岗位字典id集合
		List<String> posDicIds = roleAndPositionDictionaryDao.findPosDicIdsByRoleId(roleId);
		log.info("posDicIds:[{}]",posDicIds);
		//通过岗位字典id集合查询分页岗位字典信息
		List<PositionDictionaryVO> pdVOs = positionDictionaryService.findAllPositionDictsByPosDicIds(posDicIds,searchText,startIndex,pageSize);
		log.info("orgcenter服务返回岗位字典信息s:[{}]",pdVOs);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		List<Map<String,Object>> resultList = new ArrayList<Map<String,Object>>();
		if(CollectionUtils.isNotEmpty(pdVOs)){
			// Authorizers are cached by user id within this call so each user is fetched once
			// across rows.
			Map<String,UserBaseVO> userMap = new HashMap<String,UserBaseVO>();
			Map<String,Object> resultMap = null;
			UserBaseVO authorizer = null;
			for(PositionDictionaryVO pdVo : pdVOs){
				resultMap = new HashMap<String,Object>();
				resultMap.put("id",pdVo.getId());
				resultMap.put("positionCode",pdVo.getPositionCode());
				resultMap.put("positionName",pdVo.getPositionName());
				
				// One DAO lookup per row supplies the authorization time and authorizer; rows
				// without a link keep only id, code and name.
				RoleAndPositionDictionaryEntity rap = roleAndPositionDictionaryDao.getOneRoleAndPosition(roleId, pdVo.getId());
				if(null != rap){
					// The link's creation timestamp is shown as a yyyy-MM-dd day.
					resultMap.put("authTime", sdf.format(rap.getCreationTimestamp()));
					authorizer = userMap.get(rap.getAuthorizer());
					if(null == authorizer && StringUtils.isNotBlank(rap.getAuthorizer())){
						authorizer = userService.findUserById(rap.getAuthorizer());
						userMap.put(authorizer.getUserId(), authorizer);
					}
					if(null != authorizer){
						resultMap.put("authorizer", authorizer.getUserName());
					}
				}
				resultList.add(resultMap);
			}
		}
		return resultList;
	}

	@Override
	public long queryAllRolePositionCount(String roleId, String searchText) {
		List<String> posDicIds = roleAndPositionDictionaryDao.findPosDicIdsByRoleId(roleId);
		log.info("posDicIds:[{}]",posDicIds);
		// The count uses the same id list and searchText as the paged query, so it gives the total
		// for that paging.
		Long count = positionDictionaryService.queryAllRolePositionCount(posDicIds,searchText);
		return count;
	}
	
	public List<String> queryRoleIdsByUserId(String userId) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(null == tenantId){
			throw new RuntimeException("TenantId is null");
		}
		List<String> roleIds = new ArrayList<String>();
		//1、取人员所有的岗位字典id
		List<String> posDicIds = positionDictionaryService.queryAllPositionDicIdsByUserId(userId);
		if(posDicIds != null && posDicIds.size() >0){
			//2、岗位字典id关联角色
			roleIds = roleAndPositionDictionaryDao.queryRoleIdsByPositionDictIds(posDicIds ,tenantId);
			
		}
		return roleIds;
	}

	@Override
	public List<String> getPositionIdByRoleIds(List<String> roleIds) {
		return roleAndPositionDictionaryDao.findPosDicIdsByRoleIds(roleIds);
	}
	
}
