/*
 * Looks up bill types through BillTypeJpaDao and hands back copies or small lookup maps. findByIds
 * and findByid copy entities into BillTypeVO objects. The four find*By* map methods build maps
 * between bill type id, bill code and bill name. Empty input is handled differently across the
 * methods: the two VO lookups throw on empty input, while the map lookups quietly return an empty
 * map.
 */
package com.dorrolin.icop.support.api.impl;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.api.service.BillTypeApiService;
import com.dorrolin.icop.support.billtype.entity.BillTypeEntity;
import com.dorrolin.icop.support.billtype.repository.BillTypeJpaDao;
import com.dorrolin.icop.support.vo.BillTypeVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * @Title: BillTypeApiServiceImpl
 * @Description: 单据类型Api接口
 * 
 */
@Service("billTypeApiService")
public class BillTypeApiServiceImpl implements BillTypeApiService {

	/**
	 * The only data source here. Id lookups use findByIds or findById, and code lookups use
	 * findByCodes.
	 */
	@Resource
	private BillTypeJpaDao billTypeJpaDao;

	/**
	 * 功能描述：批量查询单据类型信息
	 *
	 * @param ids
	 * @return List<BillTypeVO>
	 * @throws BusinessException
	 *             exception

	 */
	@Override
	public List<BillTypeVO> findByIds(List<String> ids) throws BusinessException {
		// A null or empty id list is an error here, whereas the map methods below accept it.
		if (ids == null || ids.isEmpty()) {
			throw new BusinessException("调用单据类型dubbo服务[findByIds]失败:参数为空");
		}
		List<BillTypeEntity> entities = billTypeJpaDao.findByIds(ids);
		if (entities == null || entities.isEmpty()) {
			// Returns null rather than an empty list when nothing matches, so callers must check
			// for null.
			return null;
		}
		List<BillTypeVO> voList = new ArrayList<BillTypeVO>(entities.size());
		BillTypeVO vo = null;
		for (BillTypeEntity entity : entities) {
			vo = new BillTypeVO();
			// Copies each readable entity property into the writable VO property of the same name
			// and compatible type. Anything without a match keeps the VO default.
			BeanUtils.copyProperties(entity, vo);
			voList.add(vo);
		}
		return voList;
	}

	@Override
	public BillTypeVO findByid(String id) throws BusinessException {

		if (StringUtils.isBlank(id)) {
			throw new BusinessException("调用单据类型dubbo服务[findById]失败:参数为空");
		}
		// The blank check runs on the raw id, and the lookup uses the trimmed id. For example, "
		// abc " is looked up as "abc", while "   " is rejected above.
		BillTypeEntity billTypeEntity = billTypeJpaDao.findById(id.trim());
		if (billTypeEntity == null) {
			return null;
		}
		BillTypeVO billTypeVO = new BillTypeVO();
		BeanUtils.copyProperties(billTypeEntity, billTypeVO);
		return billTypeVO;
	}

	@Override
	public Map<String, String> findCodeById(List<String> ids) throws BusinessException {
		// Returns an empty map, never null, both for empty input and when nothing is found.
		Map<String, String> retMap = new HashMap<String, String>();
		if (ids == null || ids.isEmpty()) {
			return retMap;
		}
		List<BillTypeEntity> entityList = billTypeJpaDao.findByIds(ids);
		if (entityList == null || entityList.isEmpty()) {
			return retMap;
		}
		for (BillTypeEntity entity : entityList) {
			// The first entity wins on a repeated id. If the DAO returns two rows with id "T1",
			// the bill code of the first row stays in the map.
			if (!retMap.containsKey(entity.getBillTypeId())) {
				retMap.put(entity.getBillTypeId(), entity.getBillCode());
			}
		}
		return retMap;
	}

	@Override
	public Map<String, String> findIdByCode(List<String> codes) throws BusinessException {
		Map<String, String> retMap = new HashMap<String, String>();
		if (codes == null || codes.isEmpty()) {
			return retMap;
		}
		List<BillTypeEntity> items = billTypeJpaDao.findByCodes(codes);
		if (items == null || items.isEmpty()) {
			return retMap;
		}
		for (BillTypeEntity item : items) {
			// The same first-wins rule applies keyed by bill code. The result is only as complete
			// as the code list passed in.
			if (!retMap.containsKey(item.getBillCode())) {
				retMap.put(item.getBillCode(), item.getBillTypeId());
			}
		}
		return retMap;
	}

	@Override
	public Map<String, String> findNameByCode(List<String> codes) throws BusinessException {
		Map<String, String> retMap = new HashMap<String, String>();
		if (codes == null || codes.isEmpty()) {
			return retMap;
		}
		List<BillTypeEntity> items = billTypeJpaDao.findByCodes(codes);
		if (items == null || items.isEmpty()) {
			return retMap;
		}
		for (BillTypeEntity item : items) {
			if (!retMap.containsKey(item.getBillCode())) {
				retMap.put(item.getBillCode(), item.getBillName());
			}
		}
		return retMap;
	}

	@Override
	public Map<String, String> findNameById(List<String> ids) throws BusinessException {
		Map<String, String> retMap = new HashMap<String, String>();
		if (ids == null || ids.isEmpty()) {
			return retMap;
		}
		List<BillTypeEntity> entityList = billTypeJpaDao.findByIds(ids);
		if (entityList == null || entityList.isEmpty()) {
			return retMap;
		}
		for (BillTypeEntity entity : entityList) {
			if (!retMap.containsKey(entity.getBillTypeId())) {
				retMap.put(entity.getBillTypeId(), entity.getBillName());
			}
		}
		return retMap;
	}

}
