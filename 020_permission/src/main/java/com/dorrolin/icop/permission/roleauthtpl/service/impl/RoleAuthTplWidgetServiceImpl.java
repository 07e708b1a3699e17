/*
 * Stores which widgets belong to a role authorization template and reads them back, with widget
 * details fetched from the widget service. save replaces the given template's rows for the listed
 * widget ids and then inserts fresh rows for them in one transaction. Most lookups and deletes are
 * scoped by the tenant id from InvocationInfoProxy; deleteRoleTplWidgetByIds deletes by row ids
 * without it.
 */
package com.dorrolin.icop.permission.roleauthtpl.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.permission.roleauthtpl.entity.RoleAuthTplWidgetEntity;
import com.dorrolin.icop.permission.roleauthtpl.repository.RoleAuthTplWidgetDao;
import com.dorrolin.icop.permission.roleauthtpl.service.IRoleAuthTplWidgetService;
import com.dorrolin.icop.permission.roleauthtpl.web.bo.RoleAuthTplBO;
import com.dorrolin.icop.widgetx.service.IWidgetXApiService;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 
 * @Description: 角色授权模板Service实现类 
 */
@Service
public class RoleAuthTplWidgetServiceImpl implements IRoleAuthTplWidgetService {

	@Autowired
	private RoleAuthTplWidgetDao dao;

	@Autowired
	private IWidgetXApiService widgetXService;

	@Override
	public RoleAuthTplBO getRoleTplWidget(String tplId, String widgetId) {
		return null;
	}

	@Override
	@Transactional
	public void deleteRoleTplWidget(String tplId) {
		dao.deleteByTplId(tplId, InvocationInfoProxy.getTenantid());
	}

	@Override
	@Transactional
	public void deleteRoleTplWidgetByIds(List<String> ids) {
		dao.delete(ids);
	}

	@Transactional
	@Override
	public Boolean save(List<RoleAuthTplBO> bos) {
		// All entries are taken to share the template of the first one. Rows for that template and
		// these widget ids are deleted before the new rows are saved, so re-saving the same
		// widgets does not add a second row for each. An empty list fails at bos.get(0), which is
		// caught and returns false.
		try {
			List<RoleAuthTplWidgetEntity> list = new ArrayList<>();
			List<String> widgetIds = new ArrayList<>();
			for (int i = 0; i < bos.size(); i++) {
				RoleAuthTplWidgetEntity e = new RoleAuthTplWidgetEntity();
				e.setTplId(bos.get(i).getTplId());
				e.setWidgetId(bos.get(i).getWidgetId());
				widgetIds.add(e.getWidgetId());
				list.add(e);
			}
			dao.delete(bos.get(0).getTplId(), widgetIds, InvocationInfoProxy.getTenantid());
			list = dao.save(list);

		} catch (Exception e) {
			e.printStackTrace();
			// The transaction is marked rollback-only instead of rethrowing, so the caller gets
			// false and neither the delete nor the insert is committed.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	@Override
	public List<String> findWidgetIdsByTplId(String tplId) {
		return dao.findWidgetIdsByTplId(tplId, InvocationInfoProxy.getTenantid());
	}

	@Override
	public List<WidgetVO> findWidgetsByIds(List<String> widgetIds) {
		try{
			// Any exception from the widget service is printed and swallowed, so callers get null
			// rather than an error.
			List<WidgetVO> list = widgetXService.findWidgetsByIds(widgetIds);
			return list;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	@Override
	@Transactional
	public void deleteByTplIdAndWidgetIds(String tplId, List<String> widgetIds) {
		dao.delete(tplId, widgetIds, InvocationInfoProxy.getTenantid());
	}

	@Override
	public List<String> findWidgetIdsByTplIds(String[] tplIds) {
		String tenantId = InvocationInfoProxy.getTenantid();
		// This lookup refuses to run without a tenant id and throws instead.
		if(tenantId == null){
			throw new RuntimeException("TenantId is null");
		}
		List<String> list = dao.findWidgetIdsByTplIds(Arrays.asList(tplIds), tenantId);
		return list;
	}

	@Override
	public List<RoleAuthTplWidgetEntity> findByTplIds(List<String> tplIds){
		return dao.findByTplIds(tplIds,InvocationInfoProxy.getTenantid());
	}

}
