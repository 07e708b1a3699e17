/*
 * Manages the position grants of role authorization templates, scoped to the tenant from
 * InvocationInfoProxy. queryAllRolePositionList takes the position dictionary ids bound to a
 * template from the DAO, loads their entries through IPositionDictionaryService and filters them
 * in memory by searchText. The other methods read, save and delete template–position rows through
 * RoleAuthTplPositionDao, copying between entity and RoleAuthTplBO with BeanUtils.
 */
package com.dorrolin.icop.permission.roleauthtpl.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.positiondictionary.service.IPositionDictionaryService;
import com.dorrolin.icop.orgcenter.positiondictionary.vo.PositionDictionaryVO;
import com.dorrolin.icop.permission.roleauthtpl.entity.RoleAuthTplPositionEnity;
import com.dorrolin.icop.permission.roleauthtpl.repository.RoleAuthTplPositionDao;
import com.dorrolin.icop.permission.roleauthtpl.service.IRoleAuthTplPositionService;
import com.dorrolin.icop.permission.roleauthtpl.web.bo.RoleAuthTplBO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
 * 角色与职位管理实现类
 *
 */
@Service
public class RoleAuthTplPositionServiceImpl implements IRoleAuthTplPositionService{
	@Autowired
	private IPositionDictionaryService positionDictionaryService;
	@Autowired
	private RoleAuthTplPositionDao dao;
	/**
	 * 角色与职位管理 查询所有职位列表
	 * @param roleId
	 * @param searchText 查询条件
	 * @return 职位列表集合
	 */
	@Override
	public List<Map<String, Object> > queryAllRolePositionList(String roleId, String searchText) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId == null){
			throw new RuntimeException("TenantId is null");
		}
		// roleId is used as the template id for this lookup.
		List<String>  posDicIds = dao.findPosDicIdsByTplId(roleId,tenantId);
		List<PositionDictionaryVO>   pdVOs = positionDictionaryService.findAllPositionDictionarysByPosDicIds(posDicIds);
		List<Map<String, Object>> resultList = new ArrayList<>();
		if (pdVOs!=null&&pdVOs.size()>0){
			Map<String,  Object> resultMap = null;
			for (PositionDictionaryVO pdVo : pdVOs) {
				resultMap = new HashMap<>();
				// The match is a case-sensitive substring test on code or name, so "Mgr" matches
				// "SalesMgr" but not "salesmgr"; a whitespace-only searchText still filters, and a
				// null code or name throws a NullPointerException.
				if (StringUtils.isNotEmpty(searchText)) {
					//如果包含查询参数的岗位，则添加到返回list
					if(pdVo.getPositionCode().indexOf(searchText)!=-1||
							pdVo.getPositionName().indexOf(searchText)!=-1){
						resultMap.put("id", pdVo.getId());
						resultMap.put("positionCode", pdVo.getPositionCode());
						resultMap.put("positionName", pdVo.getPositionName());
						resultMap.put("positionType", pdVo.getPositionType());
						resultList.add(resultMap);
					}
				}else{
					 //否则，直接将pdVOs添加到返回list
					resultMap.put("id", pdVo.getId());
					resultMap.put("positionCode", pdVo.getPositionCode());
					resultMap.put("positionName", pdVo.getPositionName());
					resultMap.put("positionType", pdVo.getPositionType());
					resultList.add(resultMap);
				}
	
			}	
		}
	return  resultList;
	}
	/**
	 * 根据角色id和职位id查询
	 * @param roleId 角色id
	 * @param positionDictionaryId 角色职位id
	 * @return 角色与职位对象
	 */
	@Override
	public RoleAuthTplBO getOneRoleAndPosition(String roleId, String positionDictionaryId) {
		// Returns null when no row matches the pair.
		RoleAuthTplPositionEnity entity = dao.getOneRoleAndPosition(roleId, positionDictionaryId);
		RoleAuthTplBO vo = null;
		if(entity != null){
			vo = new RoleAuthTplBO();
			BeanUtils.copyProperties(entity,vo);
		}
		return vo;
	}
	/**
	 * 保存
	 * @param vo
	 * @return 保存的实体
	 */
   @Override
   @Transactional
   public RoleAuthTplBO save(RoleAuthTplBO vo) {
	   // The BO is copied into a new entity, and after the DAO save the saved entity's properties
	   // are copied back into the same vo, which is then returned.
	   RoleAuthTplPositionEnity entity = new RoleAuthTplPositionEnity();
	   BeanUtils.copyProperties(vo,entity);
	   entity = dao.save(entity);
	   BeanUtils.copyProperties(entity,vo);
	return vo;
   }
	/**
	 * 角色职位数据组织和职位删除
	 * @param roleId
	 * @param positionDictionaryId 职位id
	 */
	@Override
	@Transactional
	public void deletePosition(String roleId, List<String> positionDictionaryId) {
		// 根据roleid和职位id删除该角色下的职位数据
		dao.deletePosition(roleId, positionDictionaryId,InvocationInfoProxy.getTenantid());
	}
	@Override
	public List<String> findPositionIdsByTplId(String[] tplIds) {
		// The tenant is required because the DAO lookup is scoped by it.
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId == null){
			throw new RuntimeException("TenantId is null");
		}
		return dao.findPosDicIdsByTplId(Arrays.asList(tplIds),tenantId);
	}

	@Override
	public List<RoleAuthTplPositionEnity> findByTplIds(List<String> tplIds) {
		// No tenant check here; a null tenant id is passed straight to the DAO.
		return dao.findByByTplIds(tplIds,InvocationInfoProxy.getTenantid());
	}
}
