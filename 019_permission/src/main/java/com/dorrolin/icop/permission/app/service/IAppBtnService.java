package com.dorrolin.icop.permission.app.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.permission.app.vo.AppBtnVO;

import java.util.List;

import org.springframework.data.domain.PageRequest;

/**
 * 按钮信息
 *
 */
public interface IAppBtnService {
	/**
	 * 修改按钮
	 * 
	 * @param appBtnVo
	 * @return
	 * @throws BusinessException
	 */
	public AppBtnVO save(AppBtnVO appBtnVo) throws BusinessException;

	/**
	 * 修改按钮
	 * 
	 * @param appId
	 * @param frontAppCode
	 * @param btnVOs
	 * @throws BusinessException
	 */
	public void save(String appId, String frontAppCode, List<AppBtnVO> btnVOs) throws BusinessException;

	/**
	 * 删除功能点
	 * 
	 * @param appBtnId
	 * @throws BusinessException
	 */
	public boolean deleteAppBtn(String appBtnId) throws BusinessException;

	/**
	 * Takes the same three filters as refCount, which has no paging argument. Pass matching values
	 * when a total is shown beside a page.
	 */
	public List<AppBtnVO> refSearchAppBtn(String param, String relyCondition, String appId, PageRequest pageRequest);

	public long refCount(String param, String relyCondition, String appId);

	/**
	 * 查询功能点根据功能id
	 * 
	 * @param appId
	 * @return
	 */
	public List<AppBtnVO> findAppBtnListByAppId(String appId);

	/**
	 * 根据url判断功能点是否存在
	 * 
	 * @param url
	 * @param appId
	 * @return
	 */
	public boolean queryByUrl(String url, String appId);

	public AppBtnVO findAppBtnByUrl(String url);

	public AppBtnVO findOne(AppBtnVO appBtnVO);

	/**
	 * Returns a boxed Boolean rather than boolean. Unboxing a null result would throw
	 * NullPointerException.
	 */
	public Boolean findByIdAndCode(AppBtnVO appBtnVO);

	public List<AppBtnVO> findAll();

	public boolean appHasBtnCode(AppBtnVO appBtnVO);

	/**
	 * Takes many app ids but one tenant id, so one call deletes that tenant's buttons across all the
	 * listed apps.
	 */
	public void delWithAppId(List<String> appIds, String tenantId);

	/**
	 * Takes a list of buttons plus one app id and one tenant id.
	 */
	public void savePushAppBtn(List<AppBtnVO> appBtns, String id, String tenantId);
	
}
