/*
 * Manages registered parameter templates: saving, soft deleting, listing and loading them, backed
 * by a JPA repository for entities and a native-SQL DAO for listing. Before an existing template
 * is changed or deleted, isModifiable looks up the domain's check setting and, when that setting
 * names a url, posts the old and new field values to that endpoint and uses its JsonBackData reply
 * as the verdict. Deletion also removes config entries tied to the deleted template ids through
 * RegConfigService.
 */
package com.dorrolin.icop.support.reg.regtemp.service.impl;

import com.alibaba.fastjson.JSON;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.refer.utils.ReferhHttpClientUtils;
import com.dorrolin.icop.support.dto.RegtempCheckDTO;
import com.dorrolin.icop.support.dto.RegtempCheckfieldDTO;
import com.dorrolin.icop.support.reg.regconfig.service.RegConfigService;
import com.dorrolin.icop.support.reg.regtemp.bo.RegTempBO;
import com.dorrolin.icop.support.reg.regtemp.entity.RegTempCheckEntity;
import com.dorrolin.icop.support.reg.regtemp.entity.RegTempEntity;
import com.dorrolin.icop.support.reg.regtemp.repository.RegTempBaseDao;
import com.dorrolin.icop.support.reg.regtemp.repository.RegTempCheckDao;
import com.dorrolin.icop.support.reg.regtemp.repository.RegTempJpaDao;
import com.dorrolin.icop.support.reg.regtemp.service.RegTempService;
import com.dorrolin.icop.metadata.core.data.JsonBackData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class RegTempServiceImpl implements RegTempService {
	
	private static final Log logger = LogFactory.getLog(RegTempService.class);

	/**
	 * Base address joined with a slash to a check setting's url; a base of host/api and a url of
	 * reg/check give host/api/reg/check.
	 */
	@Value("${common.baseurl}")
	private String baseHost;

	@Autowired
	private RegTempBaseDao regTempBaseDao;

	@Autowired
	private RegTempJpaDao regTempJpaDao;

	@Autowired
	private RegConfigService regConfigService;
	@Autowired
	private RegTempCheckDao dao;

	@Override
	public JsonBackData save(RegTempBO bo) throws BusinessException, Exception {
		
		JsonBackData back = new JsonBackData();
		String regcode = bo.getRegcode();
		String domainFlag = bo.getDomainflag();
		RegTempBO newbo = null;
		
		List<RegTempEntity> TempEntitylist = regTempJpaDao.findbyCode(domainFlag, regcode);
		// A code that already exists undeleted in the domain on another row (any row, for a new
		// record with a null pk) is rejected.
		if(TempEntitylist.stream().anyMatch(entity -> !entity.getPk_reg_temp().equals(bo.getPk_reg_temp()))) {
			back.setSuccess(false);
			back.setBackMsg("参数编码已经存在");
			return back;
		}
		// 参数注册是否可修改性检查
		RegTempEntity original = bo.getPk_reg_temp() == null ? null : regTempJpaDao.findOne(bo.getPk_reg_temp());
		// A new record with a null pk, or a pk with no stored row, skips the modifiability check;
		// a refusal is handed back to the caller as the check's own reply.
		if (original != null) {
			JsonBackData jsonBackData = isModifiable(domainFlag, original, bo);
			if (!jsonBackData.isSuccess()) {
				return jsonBackData;
			}
		}
		// The saved entity is a fresh copy of the matching BO properties, so entity properties the
		// BO does not carry keep the new object's defaults rather than the stored row's values.
		RegTempEntity regtempEntity = new RegTempEntity();
		BeanUtils.copyProperties(bo, regtempEntity);
		back.setBackData(regTempJpaDao.save(regtempEntity));
		back.setSuccess(true);
		back.setBackMsg("保存参数模板设置信息成功！");
		return back;
	}

	@Transactional
	@Override
	public JsonBackData delete(List<String> ids) throws BusinessException, Exception {

		JsonBackData backData = new JsonBackData();
		// A refusal answers normally, with the transaction marked for rollback, so rows marked
		// deleted earlier in this loop are kept.
		for (int i = 0; i < ids.size(); i++) {
			RegTempEntity entity = regTempJpaDao.findOne(ids.get(i));
			// The looked-up entity's own domain flag selects which check setting applies.
			JsonBackData jsonBackData = isModifiable(entity.getDomainflag(), entity, null);
			// 参数注册是否可修改性检查
			if (!jsonBackData.isSuccess()) {
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
				return jsonBackData;
			}
			// Soft delete: the row stays but is flagged deleted, which the template queries here
			// filter out.
			entity.setIsDelete(true);
			regTempJpaDao.save(entity);
		}
		// Runs only after every id has passed the check, so config entries are removed for the
		// whole list at once.
		regConfigService.deleteByTempIds(ids);
		backData.setBackMsg("删除成功！");
		backData.setSuccess(true);
		return backData;
	}

	@Override
	public String dist(RegTempBO bo) throws BusinessException, Exception {
		return null;
	}

	@Override
	public List<RegTempBO> findList(Map<String, Object> paras) throws BusinessException, Exception {

		// Each SQL row map becomes a BO; an empty result gives an empty list.
		List<RegTempBO> back = new ArrayList<RegTempBO>();
		List<Map<String, Object>> list = regTempBaseDao.findList(paras);
		for (Map<String, Object> item : list) {
			back.add(mapToBo(item));
		}
		return back;
	}

	/**
	 * Copies ten columns by name; sysindex and pk_refinfo are selected by the SQL but not carried
	 * over.
	 */
	private RegTempBO mapToBo(Map<String, Object> item) {
		RegTempBO bo = new RegTempBO();
		bo.setGroupcode((String) item.get("groupcode"));
		bo.setGroupname((String) item.get("groupname"));
		bo.setRegcode((String) item.get("regcode"));
		bo.setRegname((String) item.get("regname"));
		bo.setRegtype((String) item.get("regtype"));
		bo.setValuelist((String) item.get("valuelist"));
		bo.setPk_reg_temp((String) item.get("pk_reg_temp"));
		bo.setDomainflag((String) item.get("domainflag"));
		bo.setRemark((String) item.get("remark"));
		bo.setDefaultvalue((String) item.get("defaultvalue"));
		return bo;
	}

	@Override
	public RegTempBO showItem(String id) {
		return mapToBo(regTempBaseDao.findById(id));
	}
	
    @Override
    public List<RegTempBO> findByIds(List<String> ids) throws Exception  {
        // Returns null, not an empty list, both for no ids and when no undeleted rows match.
        if (ids == null || ids.isEmpty()) {
            return null;
        }
        List<RegTempEntity> entities = regTempJpaDao.findByIds(ids) ;
        List<RegTempBO> retList = null;
        if (entities == null || entities.isEmpty()) {
            return retList;
        }
        retList = new ArrayList<>(entities.size()) ;
        RegTempBO bo = null ;
        for (RegTempEntity entity : entities) {
        	bo = new RegTempBO();
            // Copies every property with a matching name and type from entity to BO.
            BeanUtils.copyProperties(entity, bo);
            retList.add(bo);
        }
        return retList ;
    }

	/**
	 * 参数注册是否可修改性检查
	 * @param domainFlag
	 * @param original 原始数据
	 * @param current 当前数据，可为空
	 * @throws Exception
	 */
	private JsonBackData isModifiable(String domainFlag, RegTempEntity original,RegTempBO current) throws Exception {
		JsonBackData backData = new JsonBackData();
		// With an empty flag, no check setting, or a setting without a url, the fresh JsonBackData
		// is returned untouched, with whatever success default it holds.
		if (StringUtils.isNotEmpty(domainFlag)) {

			List<RegTempCheckEntity> checkEntities = dao.queryByDomainFlag(domainFlag);
			// Only the first check setting of the domain is used.
			if (checkEntities != null && !checkEntities.isEmpty() && StringUtils.isNotEmpty(checkEntities.get(0).getUrl())) {
				String url= baseHost+ "/" + checkEntities.get(0).getUrl();
			
				try {
					RegtempCheckDTO dto = new RegtempCheckDTO();
					RegtempCheckfieldDTO originalDTO = new RegtempCheckfieldDTO();
					RegtempCheckfieldDTO currentDTO = new RegtempCheckfieldDTO();
					dto.setDomainflag(domainFlag);
					dto.setType("1"); // 类型固定为 1
					originalDTO.setRegcode(original.getRegcode());
					originalDTO.setRegtype(original.getRegtype());
					originalDTO.setRegname(original.getRegname());
					originalDTO.setDefaultvalue(original.getDefaultvalue());
					originalDTO.setRemark(original.getRemark());
					originalDTO.setValuelist(original.getValuelist());
					// Delete passes no current value, so currentDTO is sent with all its fields
					// empty.
					if(current != null) {
						currentDTO.setRegcode(current.getRegcode());
						currentDTO.setRegtype(current.getRegtype());
						currentDTO.setRegname(current.getRegname());
						currentDTO.setDefaultvalue(current.getDefaultvalue());
						currentDTO.setRemark(current.getRemark());
						currentDTO.setValuelist(current.getValuelist());
					}
					dto.setOriginal(originalDTO);
					dto.setCurrent(currentDTO);
					// The endpoint's JSON reply replaces backData wholesale, so its success flag
					// and message decide whether the save or delete goes on.
					String backInfo = ReferhHttpClientUtils.postByJson(url, JSON.toJSONString(dto));
					backData = JSON.parseObject(backInfo, JsonBackData.class);
					logger.info("引用检查返回值" + backInfo);
				} catch (Exception e) {
					// A failed call or an unparsable reply counts as a refusal, carrying the
					// exception as data.
					logger.error("参数引用检查失败！" , e);
					backData.setBackMsg("参数引用检查失败，请稍后重试！");
					backData.setBackData(e);
					backData.setSuccess(false);
				}

			}
		}
		return backData;
	}
}
