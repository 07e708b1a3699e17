/*
 * Serves parameter values per organization by delegating to RegConfigService and adding checks and
 * reshaping on top. The array form of findByCode is the base: it requires that the org has configs
 * and that the first one has a value. The list and single-code overloads call it and reindex its
 * list by reg code, so lookups through them get the same checks. getBooleanConfigValue and
 * getStringConfigValue read the value off the single-code result, while findByOrgId and
 * findRegConfigValue delegate to the service without checks.
 */
package com.dorrolin.icop.support.api.impl;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.api.service.IRegConfigAPIService;
import com.dorrolin.icop.support.reg.regconfig.service.RegConfigService;
import com.dorrolin.icop.support.vo.RegConfigVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("dubboRegConfigService")
public class RegConfigAPIServiceImpl implements IRegConfigAPIService {

	@Autowired
	private RegConfigService regConfigService;

	@Override
	public Map<String, List<RegConfigVO>> findByCode(String orgid, String[] regcode)
			throws BusinessException, Exception {

		Map<String, List<RegConfigVO>> regMap = new HashMap<String, List<RegConfigVO>>();
		regMap = regConfigService.findListByCode(orgid, regcode);
		// No config under orgid means the parameter is not assigned to the org. The message names
		// only the first code.
		if (regMap.get(orgid).isEmpty()) {
			throw new BusinessException("当前登录组织的" + regcode[0] + "参数没有分配,请先到【参数模板设置】进行分配,再到【参数配置】设置该参数值！");
		}
		// Only the first entry's value is checked, so with several codes the map is returned even
		// if later entries have empty values.
		String regvalue = regMap.get(orgid).get(0).getRegValue();
		if (null != regvalue && !"".equals(regvalue)) {
			return regMap;
		} else {
			throw new BusinessException("当前登录组织的" + regcode[0] + "未设置值,请先到【参数配置】设置该参数值！");
		}
	}

	@Override
	public Map<String, RegConfigVO> findByOrgId(List<String> orgid, String regcode)
			throws com.dorrolin.icop.base.exception.BusinessException, Exception {
		Map<String, RegConfigVO> regMap = new HashMap<>();
		// The HashMap created above is replaced by the service's result, so the caller receives
		// whatever map the service returns.
		regMap = regConfigService.findListByOrgId(orgid, regcode);
		return regMap;
	}

	@Override
	public Map<String, RegConfigVO> findByCode(String orgid, List<String> regcodeLst)
			throws BusinessException, Exception {

		// The list is reindexed by reg code; for example, codes A and B with one config each give
		// a map of A to its config and B to its config. If two configs share a code, the later one
		// in the list wins.
		Map<String, List<RegConfigVO>> regMap = this.findByCode(orgid, regcodeLst.toArray(new String[0]));

		Map<String, RegConfigVO> regResultMap = new HashMap<String, RegConfigVO>();
		List<RegConfigVO> regLst = regMap.get(orgid);
		for (RegConfigVO vo : regLst) {

			regResultMap.put(vo.getRegCode(), vo);
		}
		return regResultMap;
	}

	@Override
	public RegConfigVO findByCode(String orgId, String regCode) throws BusinessException, Exception {

		List<String> regCodes = new ArrayList<String>();
		regCodes.add(regCode);
		Map<String, RegConfigVO> regResultMap = this.findByCode(orgId, regCodes);
		// Returns null when the org's configs hold no entry with exactly this code, since the base
		// call only rejects an empty list.
		return regResultMap.get(regCode);
	}

	@Override
	public boolean getBooleanConfigValue(String orgId, String regCode) throws Exception {

		RegConfigVO vo = this.findByCode(orgId, regCode);
		String value = vo.getRegValue();
		// Only the exact lowercase string "false" and null or empty values give false. For
		// example, "FALSE", "0" or "no" all give true.
		if (StringUtils.isEmpty(value) || "false".equals(value)) {
			return false;
		}
		return true;

	}

	/**
	 * 传入组织和参数编码返回参数值
	 */
	@Override
	public String getStringConfigValue(String orgId, String regCode) throws Exception {
		RegConfigVO vo = this.findByCode(orgId, regCode);
		return vo.getRegValue();
	}

	/**
	 * 传入单据类型ID 、参数编码、 登录组织，返回参数值
	 * 
	 * @param billType
	 *            单据类型
	 * @param regCode
	 *            要查找的参数编号
	 * @param orgId
	 *            登录组织pk
	 */
	@Override
	public String findRegConfigValue(String billType, String regCode, String orgId) throws Exception {

		return regConfigService.findRegConfigValue(billType, regCode, orgId);

	}

}
