package com.dorrolin.icop.support.api.web;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.api.service.IRegConfigAPIService;
import com.dorrolin.icop.support.vo.RegConfigVO;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Handler parameters carry no annotation, so Spring binds each from the request parameter of the
 * same name, and an absent one arrives as null.
 */
@Controller
@RequestMapping("regConfigApi")
public class RegConfigAPICotroller {
	
	@Autowired
	private IRegConfigAPIService apiService;
	/**
	 * 通过登录组织、参数编码查询参数值
	 * @param orgid	组织id
	 * @param regcode	参数编码，多个以逗号分隔
	 * @return	返回参数配置项内容集合
	 * @throws BusinessException
	 * @throws Exception
	 */
	@RequestMapping(path = "findByCode0", method = RequestMethod.GET)
	@ResponseBody
	public Map<String, List<RegConfigVO>> findByCode0(String orgid, String regcode)
			throws BusinessException, Exception {
		// Comma-separated codes become an array, e.g. "a,b" gives ["a", "b"]. There is no
		// trimming, so "a, b" yields " b". A missing regcode throws NullPointerException here.
		return apiService.findByCode(orgid, regcode.split(","));
	}

	/**
	 * 
	 * @param orgid	登录组织
	 * @param regcode	要查询的参数编码
	 * @return	map key：参数编码，value：参数配置项
	 * @throws BusinessException
	 * @throws Exception
	 */
	@RequestMapping(path = "findByCode1", method = RequestMethod.GET)
	@ResponseBody
	public Map<String, RegConfigVO> findByCode1(String orgid, String regcode)
			throws BusinessException, Exception {
		// The whole string is one code and is not split, so "a,b" is looked up as a single code.
		return apiService.findByCode(orgid, Arrays.asList(regcode));
	}

	/**
	 * 
	 * @param orgid
	 *            组织pk
	 * @param regcode
	 *            要查找的参数编号
	 * @return 参数配置项
	 * @throws BusinessException
	 * @throws Exception
	 */
	@RequestMapping(path = "findByCode2", method = RequestMethod.GET)
	@ResponseBody
	public RegConfigVO findByCode2(String orgid, String regcode) throws BusinessException, Exception {
		return apiService.findByCode(orgid, regcode);
	}

	/**
	 * 传入组织和参数编码返回参数值 判定规则：不为空的字符串，都为true 为空的字符串或者false ，false
	 * 
	 * @param orgid	组织id
	 * @param regcode	参数编码
	 * @throws Exception
	 */
	@RequestMapping(path = "findByCode3", method = RequestMethod.GET)
	@ResponseBody
	public boolean findByCode3(String orgid, String regcode) throws BusinessException, Exception {
		// An empty value or exactly "false" gives false, and any other value gives true.
		return apiService.getBooleanConfigValue(orgid, regcode);
	}

	/**
	 * 传入组织和参数编码返回参数值
	 * 
	 * @param orgid	组织id
	 * @param regcode	参数编码
	 * @throws Exception
	 */
	@RequestMapping(path = "findByCode4", method = RequestMethod.GET)
	@ResponseBody
	public String findByCode4(String orgid, String regcode) throws BusinessException, Exception {
		return apiService.getStringConfigValue(orgid, regcode);
	}
	
	/**
	 * 传入组织和参数编码返回参数值
	 * 
	 * @param orgid	组织id
	 * @param regcode	参数编码
	 * @throws Exception
	 */
	@RequestMapping(path = "findByCode5", method = RequestMethod.GET)
	@ResponseBody    
	public Map<String, RegConfigVO> findByCode5(String orgid, String regcode) throws BusinessException, Exception {
		// Queries the single org, reusing the list-based lookup.
		return apiService.findByOrgId(Arrays.asList(orgid), regcode);
	}
	
	/**
	 * 传入单据类型、参数编码、登录组织返回参数值
	 * 
	 * @param billType
	 * @param regCode
	 * @param orgId
	 * @throws Exception
	 */
	@RequestMapping(path = "findByCode6", method = RequestMethod.GET)
	@ResponseBody  
	public String findByCode6(String billType,String regCode,String orgId) throws BusinessException, Exception {
		// Argument order differs from the other handlers: billType, regCode, then orgId.
		return apiService.findRegConfigValue(billType, regCode, orgId);
	}
	

}
