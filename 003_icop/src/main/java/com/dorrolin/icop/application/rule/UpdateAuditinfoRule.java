/*
 * Fills modification audit fields on entities being updated and guards their tenant and company.
 * For each entity, a present tenantid or companyId is compared against the original bill from
 * BillInfoProxy and against the logged-in context, and null ones are filled from the context. The
 * rule then stamps the modifier, modify time and ts fields, and pushes the tenant and company
 * defaults into the child lists named by the class metadata.
 */
package com.dorrolin.icop.application.rule;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.metadata.MetaDataUtil;
import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.pubapp.platform.annotation.Rule;
import com.dorrolin.icop.pubapp.platform.bill.BillInfoProxy;
import com.dorrolin.icop.pubapp.platform.context.AppContext;
import com.dorrolin.icop.pubapp.platform.entity.SuperSubEntity;
import com.dorrolin.icop.pubapp.platform.rule.IcopRule;
import com.dorrolin.icop.pubapp.platform.util.ListUtil;

import java.util.List;

/**
 *  <h1>通过rule 更新字段
 *      </h1>
 * 
 */
@SuppressWarnings("all")
@Rule
public class UpdateAuditinfoRule<T extends SuperEntity> implements IcopRule<T> {

	@Override
	public void process(T[] entitys) {

		for (int i = 0; i < entitys.length; i++) {
			T entity = entitys[i];
			// The original is dereferenced only when the entity already carries tenantid or
			// companyId.
			SuperEntity orginEntity = BillInfoProxy.getOrginBill();
			if (entity.getAttributeValue("tenantid") == null) {
				entity.setAttributeValue("tenantid", AppContext.getTenantId());
			} else {
				// Two checks: the entity's tenant must equal the original's, and the login tenant
				// must equal the original's; for example, entity t1, original t1 and login t2
				// fails the second check.
				String orginTenantid = (String) orginEntity.getAttributeValue("tenantid");
				String entityTenantid = (String) entity.getAttributeValue("tenantid");
				if (!orginTenantid.equals(entityTenantid)) {
					ExceptionUtils.wrappBusinessException("数据中的租户和原始数据的租户不同，不能修改数据");
				}
				String tenantId = AppContext.getTenantId();
				if (!tenantId.equals(orginTenantid)) {
					ExceptionUtils.wrappBusinessException("用户登录的租户和原始数据的租户不同吧，不能修改数据");
				}
			}

			// Company goes through the same two checks as tenant, against the original and against
			// the logged-in company.
			if (entity.getAttributeValue("companyId") == null) {
				entity.setAttributeValue("companyId", AppContext.getCurCompanyId());
			} else {
				String orgincompanyId = (String) orginEntity.getAttributeValue("companyId");
				String entitycompanyId = (String) entity.getAttributeValue("companyId");
				if (!orgincompanyId.equals(entitycompanyId)) {
					ExceptionUtils.wrappBusinessException("数据中的组织和原始数据的组织不同，不能修改数据");
				}
				String companyId = AppContext.getCurCompanyId();
				if (!companyId.equals(orgincompanyId)) {
					ExceptionUtils.wrappBusinessException("用户登录的组织和原始数据的组织不同，不能修改数据");
				}
			}

			// Creator fields are left untouched; only the modifier fields and ts are rewritten.
			entity.setAttributeValue("modifierid", AppContext.getUserId());
			entity.setAttributeValue("modifier", AppContext.getUserName());
			entity.setAttributeValue("modifytime", AppContext.getSysDate());
			entity.setAttributeValue("ts", AppContext.getSysTimestamp());
			List<JSONObject> subfiledlst = MetaDataUtil.getChildFiledsByClass(entity.getClass());
			if (!ListUtil.isEmpty(subfiledlst)) {
				for (JSONObject subfiledobj : subfiledlst) {
					String subFiled = (String) subfiledobj.get("childfieldname");
					// Each named child list is iterated directly, so it must not be null.
					List<SuperSubEntity> sublist = (List) entity.getAttributeValue(subFiled);
					sublist.forEach(sub -> {
						if (sub.getTenantid() == null) {
							sub.setTenantid(AppContext.getTenantId());
						}
						if (sub.getCompanyId() == null) {
							sub.setCompanyId(AppContext.getCurCompanyId());
						}
					});
				}
			}

		}
	}
}
