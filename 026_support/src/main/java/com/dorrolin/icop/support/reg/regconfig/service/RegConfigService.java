package com.dorrolin.icop.support.reg.regconfig.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.reg.regconfig.bo.RegConfigBO;
import com.dorrolin.icop.support.reg.regconfig.entity.RegConfigEntity;
import com.dorrolin.icop.support.reg.regtemp.bo.RegTempBO;
import com.dorrolin.icop.support.vo.RegConfigVO;
import com.dorrolin.icop.metadata.core.data.JsonBackData;

import java.util.List;
import java.util.Map;

/**
 * Parameter settings per organization. The web layer appends a BusinessException's message to the
 * text shown to the user, so that message should be readable on its own.
 */
public interface RegConfigService {
	/**
	 * 参数设置信息保存
	 * @param regconfigbo RegConfigBO 参数设置业务对象
	 * @return JsonBackData 返回信息
	 * @throws BusinessException 业务异常
	 * @throws Exception 异常
	 */
	public JsonBackData save(RegConfigBO regconfigbo) throws BusinessException, Exception;
	/**
	 * 参数删除
	 * @param id String 参数模板主键
	 * @throws BusinessException 业务异常
	 * @throws Exception    异常
	 */
	public void delete(String id) throws BusinessException, Exception;
	/**
	 * 分配组织，包括下级组织
	 * @param regconfigbo RegConfigBO 参数设置业务对象
	 * @param orglist List<String> 要分配的组织
	 * @throws BusinessException 业务异常
	 * @throws Exception 异常
	 */
	public void dist(RegConfigBO regconfigbo,List<String> orglist) throws BusinessException, Exception;
	/**
	 * 分配，无传入值的分配
	 * @param regconfigbo RegConfigBO 参数设置业务对象
	 * @throws BusinessException 业务异常
	 * @throws Exception 异常
	 */
	public void dist(RegConfigBO regconfigbo) throws BusinessException, Exception;
	/**
	 * 分配组织时，根据传入的组织自动分配参数
	 * @param orgId String 组织PK
	 * @throws Exception 异常
	 */
	public void distAuto(String orgId, List<RegTempBO> regTempBOs) throws BusinessException, Exception;
	/**
	 * 查询列表数据
	 * @param domainflag String 域标志
	 * @param orgid String 组织主键
	 * @return List<RegConfigBO> 列表数据
	 * @throws BusinessException 业务异常
	 * @throws Exception 异常
	 */
	public List<RegConfigBO> findList(String domainflag,String orgid) throws BusinessException, Exception;
	/**
	 * 根据pk_reg_conf 查询返回业务对象
	 * @param id String  模板PK
	 * @return  RegConfigBO 返回业务对象
	 * @throws BusinessException 业务异常
	 * @throws Exception 异常
	 */
	public  RegConfigBO showItem(String id) throws BusinessException, Exception;
	/**
	 * 判断是否存在相同的code
	 * @param regcode String  编码
	 * @param orgid String  公司PK
	 * @return Boolean 返回结果
	 * @throws BusinessException 业务异常
	 * @throws Exception 异常
	 */
	public Boolean isExist(String regcode,String orgid) throws BusinessException, Exception;
	/**
	 * 根据编码和组织主键查找其对应的值
	 * @param orgid String  组织主键
	 * @param regCode String[]  要查询的编码集合
	 * @return Map<String,List<RegConfigVO>> 对应的VO的集合
	 * @throws BusinessException 业务异常
	 * @throws Exception 异常
	 */
	public Map<String,List<RegConfigVO>> findListByCode(String orgid,String[] regCode) throws BusinessException, Exception;
	/**
	 * 根据组织主键和参数编码查询
	 * @param orgIds List<String>  组织主键
	 * @param regCode String  其中之一的编码
	 * @return Map<String,RegConfigVO> 返回回来的Map集合里面只能对应的是RegConfigVO，不能是集合
	 * @throws BusinessException 业务异常
	 * @throws Exception 异常
	 */
	public Map<String,RegConfigVO> findListByOrgId(List<String> orgIds,String regCode) throws BusinessException, Exception;
	/**
	 * 通过组织主键判断当前的组织是否被分配过，如果分配过获取需要的RegConfigVO集合
	 * @param regtempid String  组织主键
	 * @return List<RegConfigVO> 返回当前组织的参数配置
	 * @throws BusinessException 业务异常
	 * @throws Exception 异常
	 */
	public List<RegConfigVO> getdist(String regtempid)throws BusinessException, Exception;
	
	/**
	 * 根据模板主键删除组织参数
	 */
	public void deleteByTempIds(List<String> tempIdList)throws BusinessException; 
	
	/**
	 * 查询出指定模块下的所有单据精度配置
	 */
	public Map<String,Object> getPrecisionConfigsByModuleCode(String moduleCode, String orgId)throws Exception;
	/**
	 * 通过单据类型编码，参数编码，集团来获得参数值
	 */
	public String findRegConfigValue(String billType,String regCode,String orgId)throws Exception;
	/**
	 * 删除配置
	 */
	public JsonBackData deleteConf(String pk)  ;

	/**
	 * Returns entities rather than VOs and declares no checked exception, unlike most methods
	 * here.
	 */
	public List<RegConfigEntity> getGlobalConfig(List<String> pkRegConfigs);
	
}
