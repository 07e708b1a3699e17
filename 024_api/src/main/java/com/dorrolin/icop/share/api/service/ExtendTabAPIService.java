package com.dorrolin.icop.share.api.service;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.share.api.bo.ExtendAggVO;
import com.dorrolin.icop.share.api.bo.ExtendTabPageVO;
import com.dorrolin.icop.share.api.bo.ExtendTabVO;

import java.util.List;
import java.util.Map;

/**
 * <p>Title:扩展tab接口</p>
 * <p>Description:对扩展字段、扩展Tab页的数据的加载 </p>
 *
 */
public interface ExtendTabAPIService {
	/**
	 * 根据单据的对应id查询其扩展的数据（扩字段及扩展tab）
	 * @param codeItem
	 * @param billId 单据id
	 * @return 扩展数据
	 * @throws Exception
	 */
	JSONObject queryExtendTabs(String codeItem, String billId) throws Exception;

	/**
	 * 根据单据的对应id查询其扩展的数据（扩字段及扩展tab）
	 * @param codeItem
	 * @param billIds 单据id集合
	 * @return 扩展数据
	 * @throws Exception
	 */
	JSONObject queryExtendTabsAll(String codeItem, String[] billIds) throws Exception;

	/**
	 * 保存单据的扩展信息（扩字段及扩展Tab）
	 * @param aggVO 当前单据传过来的扩展信息
	 * @param billType 单据类型
	 * @throws Exception
	 */
	void saveExtendtabs(ExtendAggVO aggVO, String billType) throws Exception;

	/**
	 * ai类型单据保存后（版本化和V1的版本同步保存）
	 * @param aggVO 当前单据传过来的扩展信息
	 * @param billType 单据类型
	 * @throws Exception
	 */
	void saveExtendtabsByCode(ExtendAggVO aggVO, String billType) throws Exception;
	/**
	 * 删除单据的扩展信息（扩字段及扩展Tab）
	 * @param billIds 删除单据时传的单据id
	 * @throws Exception
	 */
	void deleteExtendTabs(String[] billIds) throws Exception;

	/**
	 * 获取所有开启了参照的扩展字段
	 * @param orgId
	 * @param billType  注册时使用的单据类型
	 * @param fieldMap
	 * @return
	 */
	List<ExtendTabVO> queryReferExtend(String orgId, String billType, Map fieldMap) throws Exception;

	/**
	 * 获取标签页前端分页数据
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	ExtendTabPageVO queryReferExtendPage(String tabId, String keyword, String tenantId, String orgId, int pageIndex, int pageSize, Map fieldMap) throws Exception;
}
