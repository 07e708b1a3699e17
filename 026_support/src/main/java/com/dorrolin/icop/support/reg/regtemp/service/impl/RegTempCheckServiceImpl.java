/*
 * Reads and saves the check setting of a domain flag through RegTempCheckDao, wrapping results in
 * JsonBackData replies that carry a message and a success flag. Saving keeps a domain to one
 * setting by deleting any rows already stored for it before inserting the new one. The reply-style
 * query hands back only the first row found, while queryAllByDomainFlag returns every row.
 */
package com.dorrolin.icop.support.reg.regtemp.service.impl;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.reg.regtemp.bo.RegTempCheckBO;
import com.dorrolin.icop.support.reg.regtemp.entity.RegTempCheckEntity;
import com.dorrolin.icop.support.reg.regtemp.repository.RegTempCheckDao;
import com.dorrolin.icop.support.reg.regtemp.service.RegTempCheckService;
import com.dorrolin.icop.metadata.core.data.JsonBackData;

import java.sql.Timestamp;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RegTempCheckServiceImpl implements RegTempCheckService {
	private Log logger = LogFactory.getLog(RegTempCheckService.class);

	@Autowired
	private RegTempCheckDao dao;

	@Override
	public JsonBackData queryByDomainFlag(String domainflag) {
		JsonBackData backData = new JsonBackData();
		try {
			List<RegTempCheckEntity> checkEntities = null;
			// An empty flag is thrown and then caught by the catch below, so the caller gets a
			// failure reply instead of an exception.
			if (StringUtils.isEmpty(domainflag)) {
				throw new BusinessException("查询失败！");
			}
			checkEntities = dao.queryByDomainFlag(domainflag);
			if (checkEntities.isEmpty()) {
				backData.setBackData(null);
			} else {
				backData.setBackData(checkEntities.get(0));
			}
			backData.setBackMsg("查询成功！");
			backData.setSuccess(true);
		} catch (Exception e) {
			logger.error("查询失败", e);
			backData.setBackMsg("查询失败！");
			backData.setSuccess(false);
		}
		return backData;
	}

	@Override
	public JsonBackData saveCheck(RegTempCheckBO bo) {
		JsonBackData backData = new JsonBackData();
		try {
			if (bo != null) {
				List<RegTempCheckEntity> checkEntities = dao.queryByDomainFlag(bo.getDomainflag());
				RegTempCheckEntity entity = new RegTempCheckEntity();
				// The first setting of a domain gets a creation time; a replacement deletes every
				// existing row for the domain and stamps a modification time instead, leaving the
				// creation time as the BO carried it.
				if (checkEntities.isEmpty()) {
					BeanUtils.copyProperties(bo, entity);
					entity.setCreateDate(new Timestamp(System.currentTimeMillis()));
					dao.save(entity);
				} else {
					dao.delete(checkEntities);
					BeanUtils.copyProperties(bo, entity);
					entity.setModifiedDate(new Timestamp(System.currentTimeMillis()));
					dao.save(entity);
				}
				// Copies the stamped entity back so the reply returns the timestamps set here; a
				// null bo skips all of this and still answers success with null data.
				BeanUtils.copyProperties(entity, bo);
			}
			backData.setBackData(bo);
			backData.setBackMsg("保存成功！");
			backData.setSuccess(true);
		} catch (BeansException e) {
			logger.error("保存失败", e);
			backData.setBackMsg("保存失败！");
			backData.setSuccess(false);
		}
		return backData;
	}

	@Override
	public List<RegTempCheckEntity> queryAllByDomainFlag(String domainflag) {
		return dao.queryByDomainFlag(domainflag);
	}

}
