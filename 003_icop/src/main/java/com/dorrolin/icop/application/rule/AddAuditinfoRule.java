/*
 * Fills creation audit fields on a batch of entities before saving. process first checks every
 * entity's tenant and company against the logged-in context. It then fetches one bill code per
 * entity lacking billCode in a single batch call. Next it walks the entities, assigning those
 * codes in order and setting the creator, create time and ts fields. Missing tenant and company
 * ids are filled from the context, and these defaults are pushed down into the child lists.
 */
package com.dorrolin.icop.application.rule;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.metadata.MetaDataUtil;
import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.pubapp.platform.annotation.Rule;
import com.dorrolin.icop.pubapp.platform.context.AppContext;
import com.dorrolin.icop.pubapp.platform.entity.SuperSubEntity;
import com.dorrolin.icop.pubapp.platform.rule.IcopRule;
import com.dorrolin.icop.pubapp.platform.util.ListUtil;
import com.dorrolin.icop.support.api.service.IBillCodeService;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 *  <h1>通过rule 往每个字段设置默认值
 *    billCode creatorid creator createtime companyId tenantid ts
 *
 *    排在所有规则的最后
 *  </h1>
 */
@SuppressWarnings("all")
@Rule
public class AddAuditinfoRule<T extends SuperEntity> implements IcopRule<T> {

	/**
	 * Optional: with no bill code service wired, billCode is left as it is, while the other fields
	 * are still set.
	 */
	@Autowired(required = false)
	private IBillCodeService dubboBillCodeService;
	
	@Override
	public void process(T[] entitys) {
		if (null == entitys || entitys.length == 0) {
			return;
		}
		// Bill type and the company used for code generation come from the first entity only and
		// serve the whole batch.
		String billType = (String) entitys[0].getAttributeValue("billType");
		String[] billCodes = null;
		try {
			for (T entity : entitys) {
				checkTenantAndCompany(entity);
			}
			// count is the number of codes requested; for example, 5 entities with 2 already coded
			// request 3 codes.
			long count = Arrays.asList(entitys).stream().filter(e -> e.getAttributeValue("billCode") == null).count();
			if (count > 0 && dubboBillCodeService != null) {
				String companyId = null;
				if (entitys[0].getAttributeValue("companyId") != null) {
					companyId = (String) entitys[0].getAttributeValue("companyId");
				}
				billCodes = dubboBillCodeService.getCodesBatchByRulecodeOrg(billType, (int) count, companyId);
			}
			// j indexes billCodes and advances only for entities still lacking billCode, so for
			// entities [coded, null, null] codes 0 and 1 go to the second and third.
			int j = 0;
			for (int i = 0; i < entitys.length; i++) {
				T entity = entitys[i];
				if (billCodes != null && entity.getAttributeValue("billCode") == null) {                                //判断billCode是否生成，如果生成了就不去设置
					entity.setAttributeValue("billCode", billCodes[j++]);                                    //顺序赋值
				}

				entity.setAttributeValue("creatorid", AppContext.getUserId());
				entity.setAttributeValue("creator", AppContext.getUserName());
				entity.setAttributeValue("createtime", AppContext.getSysDate());

				if (entity.getAttributeValue("companyId") == null) {
					entity.setAttributeValue("companyId", AppContext.getCurCompanyId());
				}
				if (entity.getAttributeValue("tenantid") == null) {
					entity.setAttributeValue("tenantid", AppContext.getTenantId());
				}
				entity.setAttributeValue("ts", AppContext.getSysTimestamp());
				// Child lists named by the metadata's childfieldname get the tenant and company
				// defaults; each named list is iterated directly, so it must not be null.
				List<JSONObject> subfiledlst = MetaDataUtil.getChildFiledsByClass(entity.getClass());
				if (!ListUtil.isEmpty(subfiledlst)) {
					for (JSONObject subfiledobj : subfiledlst) {
						String subFiled = (String) subfiledobj.get("childfieldname");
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
		} catch (BusinessException e) {
			ExceptionUtils.wrappException(e);
		}
	}

	/**
	 * A present tenantid or companyId must equal the logged-in value; null values pass the check
	 * and are filled later in process.
	 */
	private void checkTenantAndCompany(T entity) {
		Object tenantid = entity.getAttributeValue("tenantid");
		if (tenantid != null && !tenantid.equals(AppContext.getTenantId())) {
			ExceptionUtils.wrappBusinessException("数据中的租户和用户登录的租户不同，不能保存数据");
		}
		Object companyId = entity.getAttributeValue("companyId");
		if (companyId != null && !companyId.equals(AppContext.getCurCompanyId())) {
			ExceptionUtils.wrappBusinessException("数据中的组织和用户登录的组织不同，不能保存数据");
		}
	}

	/**
	 * Order value 9999, matching the class doc's placement of this rule after all others.
	 */
	public int order() {
		return 9999;
	}
}
