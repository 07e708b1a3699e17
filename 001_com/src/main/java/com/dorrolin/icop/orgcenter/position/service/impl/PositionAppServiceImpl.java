/*
 * Manages which applications are assigned to a position. Removal soft-deletes the links for the
 * given apps in one update. Assignment reads the tenant from the invocation context, skips apps
 * that are already linked and saves the rest in one batch. Both run in a transaction that rolls
 * back on any exception.
 */
package com.dorrolin.icop.orgcenter.position.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.orgcenter.position.entity.PositionAppEntity;
import com.dorrolin.icop.orgcenter.position.respository.IPositionAppDao;
import com.dorrolin.icop.orgcenter.position.respository.IPositionUserDao;
import com.dorrolin.icop.orgcenter.position.service.IPositionAppService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PositionAppServiceImpl implements IPositionAppService {
	
	@Autowired
	private IPositionAppDao positionAppDao;
	
	@Autowired
	private IPositionUserDao positionUserDao;
	
	/**
	 * 通过设置岗位id删除指定的应用
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public boolean deletePositionApp(String positionId, String[] appIds) throws BusinessException {
		// The method either returns true or throws, so it never returns false.
		boolean flag = false;
		try {
			// Any failure is rewrapped as a BusinessException that keeps only the message, and
			// this still triggers the rollback declared above.
			positionAppDao.deletePositionApp(positionId, appIds);
			flag = true;
		} catch (Exception e) {
			throw new BusinessException(e.getMessage());
		}
		return flag;
	}

	/**
	 * 通过岗位id给岗位添加应用
	 * 给岗位分配应用  创建岗位-应用 关系
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public boolean addPositionApp(String positionId, String[] appIds)
			throws BusinessException {
		String tenantId = InvocationInfoProxy.getTenantid();
		// A missing tenant raises a plain RuntimeException before any input is checked.
		if(tenantId == null){
			throw new RuntimeException("TenantId is null");
		}else{
		    if(!StringUtils.isNotEmpty(positionId)){
		        throw new BusinessException("传入的岗位id不能为空");
		    }
		    if(null == appIds || appIds.length < 1){
		        throw new BusinessException("传入的用户id数组不能为空");
		    }

		    boolean flag = false;
		    List<PositionAppEntity> list = new ArrayList<>(); //保存岗位-应用关系
		    // Each app costs one existence query, and all the checks run before the save. So an
		    // unlinked app id that appears twice in the array, for example [a, b, a] with only b
		    // linked, yields two new links for a.
		    for (String appId : appIds) {
				PositionAppEntity po = null;
				List<PositionAppEntity> positionApps = positionAppDao.isExistPositionApp(positionId, appId,tenantId);
				if(null == positionApps || positionApps.size() < 1){
					po = new PositionAppEntity();
					po.setPositionId(positionId);
					po.setAppId(appId);
					list.add(po);
				}
			}
			// 仅保存不存在的岗位-应用关系，保存失败时抛出BusinessException
			try {
				
				// The list is empty when every app is already linked. A failure here is rethrown
				// as a BusinessException carrying the original message, so the transaction rolls back.
				positionAppDao.save(list);
				flag = true;
			} catch (Exception e) {
			    
			    throw new BusinessException(e.getMessage());
			}
			return flag;
		}
	}
	
}
