/*
 * Resolves a bill code rule by first checking the cache through JedisCacheTool and then the
 * database through BillCodeRuleJpaDao. With org scoping off, only the public rule is used. With it
 * on, the lookup tries the org's own rule, then a parent org rule flagged controlLeaf, then the
 * public rule. A found rule is cached as a copy made with BeanUtils.copyProperties, never as the
 * entity the DAO returned.
 */
package com.dorrolin.icop.support.billrule.service.impl;

import com.dorrolin.icop.cache.strategy.JedisCacheTool;
import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.pubapp.platform.context.AppContext;
import com.dorrolin.icop.support.billrule.service.BillRuleService;
import com.dorrolin.icop.support.coderule.entity.BillCodeRuleEntity;
import com.dorrolin.icop.support.coderule.repository.BillCodeRuleJpaDao;
import com.dorrolin.icop.support.pub.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BillRuleServiceImpl extends BaseService implements BillRuleService {
	@Autowired
	private BillCodeRuleJpaDao codeRuleJpaDao;
	
	@Autowired
	private ICompanyService companyService;

	/** 缓存工具类 */
	@Autowired
	private JedisCacheTool jedisCacheTool;
	
	/**
	 * Cache key prefix: public rules use prefix+rulecode, and org rules use prefix+orgId+rulecode,
	 * so orgId "A1" and rulecode "R9" give "org_billcoderuleA1R9".
	 */
	public static final String ORG_BILLCODERULE="org_billcoderule";
	@Override
	public BillCodeRuleEntity getRuleBaseByRulecode(String rulecode,boolean enableOrg,String orgId,String tenantId) throws BusinessException {
		
		// A blank rule code returns null rather than throwing, so callers must handle null.
		if(StringUtils.isBlank(rulecode)) {
			return null;
		}
		BillCodeRuleEntity entity = null;
		//不分组织
		if(!enableOrg) {
			entity=(BillCodeRuleEntity) jedisCacheTool.get(ORG_BILLCODERULE+rulecode);
			if(entity!=null) {
				return entity;
			}
			// A miss throws BusinessException and caches nothing, so every later call queries the
			// database again.
			entity = codeRuleJpaDao.getPublicBillRule(rulecode);
			if(entity==null) {
				throw new BusinessException("\u8be5\u5355\u636e\u672a\u914d\u7f6e\u5355\u636e\u7f16\u7801\u89c4\u5219!");
			}else {
				// The copy keeps the cached object separate from the entity the DAO returned.
				BillCodeRuleEntity base=new BillCodeRuleEntity();
				BeanUtils.copyProperties(entity, base);
				jedisCacheTool.put(ORG_BILLCODERULE+rulecode, base);
				return base;
			}
			
		}
		//分组织
		if(orgId==null) {
			//为空时取当前上下文组织
			orgId=AppContext.getCurCompanyId();
		}
		// Only null falls back to the context; an empty orgId is kept as is and is then rejected
		// by the blank check below.
		if(tenantId==null) {
			//为空时取当前上下文租户
			tenantId=AppContext.getTenantId();
		}
		// This throws when the org id is blank after the context fallback, so no org-scoped lookup
		// runs without an org.
		if(StringUtils.isBlank(orgId)) {
			throw new BusinessException("\u540e\u7aef\u672a\u83b7\u53d6\u5230\u5f53\u524d\u767b\u5f55\u7ec4\u7ec7!");
		}
		entity=(BillCodeRuleEntity) jedisCacheTool.get(ORG_BILLCODERULE+orgId+rulecode);
		if(entity!=null) {
			return entity;
		}
		// 查询出当前组织是否有对应的规则
		if (StringUtils.isNotBlank(orgId)) {
			// The org's own rule takes priority over any parent or public rule.
			entity = codeRuleJpaDao.getPersonalBillRule(rulecode, orgId);
			if (entity == null) {
				// 当前组织无此单据的编码规则,查询其父组织
				List<CompanyVO> companyList=null;
				// Failures from queryAllParents go to ExceptionUtils.wrappException; if that
				// returns, companyList stays null and the parent lookup is skipped.
				try {
					companyList = companyService.queryAllParents(orgId, tenantId);
				} catch (Exception e) {
					ExceptionUtils.wrappException(e);
				}
				if (companyList != null && !companyList.isEmpty()) {
					List<String> companyIds = new ArrayList<String>(companyList.size());
					for (CompanyVO vo : companyList) {
						String companyId = vo.getId();
						// The parent list may include the current org, whose rule was already
						// checked above.
						if (orgId.equals(companyId)) {
							// 此companyId为当前组织的id,不需要取当前组织
							continue;
						}
						companyIds.add(companyId);
					}
					if (companyIds != null && !companyIds.isEmpty()) {
						// One query covers all parent ids instead of querying each parent in turn.
						List<BillCodeRuleEntity> entities = codeRuleJpaDao.findByRuleCodeAndOrgs(rulecode, companyIds);
						if (entities != null && !entities.isEmpty()) {
							for (BillCodeRuleEntity item : entities) {
								// The first returned parent rule with controlLeaf true wins, and a
								// null controlLeaf counts as false. If no parent rule is flagged,
								// the lookup falls through to the public rule.
								if (item.getControlLeaf() != null && item.getControlLeaf()) {
									entity = item;
									break;
								}
							}
						}
					}
				}
			}
		}

		// The public rule is the last fallback when neither the org nor a flagged parent has a
		// rule.
		if (entity == null) {
			// 未查询到此组织以及父组织下面的任何规则,查询公用部分
			entity = codeRuleJpaDao.getPublicBillRule(rulecode);
		}
		if (entity != null) {
			// 查询到规则
			
		} else {
			// This throws BusinessException when no org, parent or public rule exists.
			throw new BusinessException("\u5f53\u524d\u7ec4\u7ec7\u672a\u67e5\u8be2\u5230\u4efb\u4f55\u5355\u636e\u89c4\u5219\u914d\u7f6e!");
		}
		BillCodeRuleEntity base=new BillCodeRuleEntity();
		BeanUtils.copyProperties(entity, base);
		// A public rule reached by fallback is still cached under the org-specific key, so later
		// calls for this org hit the cache.
		jedisCacheTool.put(ORG_BILLCODERULE+orgId+rulecode, base);
		return base;
	}

}
