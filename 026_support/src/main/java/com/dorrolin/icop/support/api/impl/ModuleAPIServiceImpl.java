/*
 * Looks up one module through ModuleService and returns its properties copied onto a new ModuleVO,
 * so callers get a value object rather than the service's business object.
 */
package com.dorrolin.icop.support.api.impl;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.api.service.IModuleAPIService;
import com.dorrolin.icop.support.module.bo.ModuleBo;
import com.dorrolin.icop.support.module.service.ModuleService;
import com.dorrolin.icop.support.vo.ModuleVO;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 模块API基础实现类
 */
@Service("moduleAPIService")
public class ModuleAPIServiceImpl implements IModuleAPIService{
	
	@Autowired
	private ModuleService moduleService;

	@Override
	public ModuleVO getModuleVO(String moduleId) throws BusinessException, Exception {
		// BeanUtils.copyProperties matches properties by name, so any property only one of the two
		// classes has stays at the VO's default.
		ModuleBo bo = moduleService.findById(moduleId);
		ModuleVO vo = new ModuleVO();
		BeanUtils.copyProperties(bo, vo);
		return vo;
	}

}
