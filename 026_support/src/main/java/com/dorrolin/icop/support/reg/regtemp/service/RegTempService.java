package com.dorrolin.icop.support.reg.regtemp.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.reg.regtemp.bo.RegTempBO;
import com.dorrolin.icop.metadata.core.data.JsonBackData;

import java.util.List;
import java.util.Map;

/**
 * Keeps parameter registration templates. Save and delete first ask the domain's configured check
 * URL whether the change is allowed.
 */
public interface RegTempService {
	
	/**
	 * 保存注册的参数信息
	 * @param bo
	 * @return
	 * @throws BusinessException
	 * @throws Exception
	 */
	public JsonBackData save(RegTempBO bo) throws BusinessException, Exception;
	
	/**
	 * 批量删除数据
	 * @param ids
	 * @return
	 * @throws BusinessException
	 * @throws Exception
	 */
	public JsonBackData delete(List<String> ids)throws BusinessException, Exception;
	
	public String dist(RegTempBO  bo)throws BusinessException, Exception;
	
	/**
	 * Only the "domainflag" key of paras is read, and an empty value means no filter.
	 */
	public List<RegTempBO> findList(Map<String, Object> paras)throws BusinessException, Exception;
	
	/**
	 * Returns null, not an empty list, when ids is null or empty or nothing matches.
	 */
	public List<RegTempBO> findByIds(List<String> ids)throws Exception;
	
	/**
	 * 获得参数注册信息的具体数据
	 * @param id
	 * @return
	 * @throws BusinessException
	 * @throws Exception
	 */
	public RegTempBO showItem(String id)throws BusinessException, Exception;

}
