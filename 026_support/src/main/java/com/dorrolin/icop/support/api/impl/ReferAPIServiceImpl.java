/*
 * Adapts the refer service for API callers. Lookups turn ReferEntity results into ReferInfoVO
 * copies, saves turn incoming VOs into ReferBO objects before calling save, and deletes pass codes
 * straight through. The two lookup methods log any exception and rethrow it as a BusinessException
 * whose message appends the cause's message. The save and delete methods let exceptions propagate
 * unchanged, and all work goes through the single injected ReferService.
 */
package com.dorrolin.icop.support.api.impl;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.api.service.IReferAPIService;
import com.dorrolin.icop.support.refe.bo.ReferBO;
import com.dorrolin.icop.support.refe.bo.ReferFieldsBO;
import com.dorrolin.icop.support.refe.entity.ReferEntity;
import com.dorrolin.icop.support.refe.service.ReferService;
import com.dorrolin.icop.support.vo.IReferFieldsVO;
import com.dorrolin.icop.support.vo.ReferAggVO;
import com.dorrolin.icop.support.vo.ReferInfoVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 功能实现类
 *
 */
@Service("dubboReferService")
public class ReferAPIServiceImpl implements IReferAPIService {

	@Autowired
	private ReferService referService;

	private Logger logger = LoggerFactory.getLogger(ReferAPIServiceImpl.class);

	@Override
	public Map<String, ReferInfoVO> findByIds(List<String> id) {
		// The list is copied into an array of its own size because the service lookup takes a
		// String[]; a null list fails here, before the try block.
		String[] ids = new String[id.size()];
		Map<String, ReferInfoVO> maper = new HashMap<>();
		id.toArray(ids);
		// Any lookup failure is logged and rethrown as a BusinessException carrying the original
		// message.
		try {
			List<ReferEntity> temp = referService.findByIds(ids);
			for (ReferEntity referEntity : temp) {
				ReferInfoVO vo = new ReferInfoVO();
				BeanUtils.copyProperties(referEntity, vo);
				// Results are keyed by entity id, so if the service returns two entities with one
				// id only the last copy is kept.
				maper.put(referEntity.getId(), vo);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new BusinessException("根据参照ID获取参照信息失败:" + e.getMessage());
		}
		return maper;
	}

	@Override
	public ReferInfoVO findByCode(String code) {
		ReferInfoVO referInfoVO = null;
		try {
			ReferEntity referEntity = referService.findReferInfoByCode(code);
			// A code with no match returns null rather than throwing.
			if (referEntity != null) {
				referInfoVO = new ReferInfoVO();
				BeanUtils.copyProperties(referEntity, referInfoVO);
			}
			return referInfoVO;
		} catch (Exception e) {
			logger.error(e.getMessage(), e.getCause());
			throw new BusinessException("根据参照编码获取参照信息失败:" + e.getMessage());
		}
	}

	@Override
	public void saveReferInfo(ReferInfoVO referInfoVO) throws BusinessException, Exception {
		ReferBO bo = new ReferBO();
		BeanUtils.copyProperties(referInfoVO, bo);
		referService.save(bo);
	}

	@Override
	public void deleteReferInfo(List<String> refercodes) throws BusinessException, Exception {
		// Null or empty lists return early, so the service is never called with nothing to delete.
		if (refercodes == null || refercodes.isEmpty()) {
			return;
		}
		referService.deleteByCodes(refercodes);
	}

	@Override
	public void saveReferInfoAll(ReferAggVO referAggVO) throws BusinessException, Exception {
		if (referAggVO == null) {
			return;
		}
		ReferBO bo = new ReferBO();
		ReferInfoVO baseInfo = referAggVO.getReferInfoVO();
		// Without base info nothing is saved, even if field rows are present.
		if (baseInfo == null) {
			return;
		}
		BeanUtils.copyProperties(referAggVO.getReferInfoVO(), bo);
		List<IReferFieldsVO> fieldVOList = referAggVO.getFieldsVO();
		// Field rows become ReferFieldsBO grid headers in input order; when there are none,
		// gridheaders is left unset on the new bo.
		if (fieldVOList != null && !fieldVOList.isEmpty()) {
			List<ReferFieldsBO> fieldBoList = new ArrayList<ReferFieldsBO>(fieldVOList.size());
			ReferFieldsBO fieldBO = null;
			for (IReferFieldsVO fieldVO : fieldVOList) {
				fieldBO = new ReferFieldsBO();
				BeanUtils.copyProperties(fieldVO, fieldBO);
				fieldBoList.add(fieldBO);
			}
			bo.setGridheaders(fieldBoList);
		}
		referService.save(bo);
	}

}
