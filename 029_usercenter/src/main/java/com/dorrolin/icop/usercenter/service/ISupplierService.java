package com.dorrolin.icop.usercenter.service;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.usercenter.vo.SupplierExtVO;
import com.dorrolin.icop.usercenter.vo.UserVO;

import java.util.List;

/**
 * 供应商服务端接口
 */
public interface ISupplierService {
	
	/**
	 * 添加供应商、客户
	 * @param userVO
	 * @return
	 */
	public JSONObject addSuppliers(UserVO[] userVO);
	
	/**
	 * 添加供应商、客户
	 * @param userVOs
	 * @return
	 */
	public JSONObject addSuppliers(List<UserVO> userVOs);
	
	/**
	 * 添加供应商
	 * @param userVO
	 * @return
	 */
	public JSONObject addSupplier(UserVO userVO);
	
	/**
	 * Returns nothing and takes a user id, writing the result into outerUser, while
	 * outerUserServiceNew takes a tenant id.
	 */
	public void outerUserService(JSONObject outerUser,String userId);
	
	public JSONObject createSuppliers(SupplierExtVO supplier);
	
	/**
	 * Batch form of createSuppliers, with one JSONObject result for the whole list.
	 */
	public JSONObject createSuppliersBatch(List<SupplierExtVO> suppliers);

	/**
	 * Counterpart of outerUserService that takes a tenant id and reads the user id from result.
	 */
	public void outerUserServiceNew(JSONObject result, String tenantId);
	
}
