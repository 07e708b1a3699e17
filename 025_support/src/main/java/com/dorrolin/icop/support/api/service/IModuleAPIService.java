/*
 * Fetches a single ModuleVO by its id; callers must also handle a plain Exception.
 */
package com.dorrolin.icop.support.api.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.vo.ModuleVO;

/**
 * 模块 API
 */
public interface IModuleAPIService {

    ModuleVO getModuleVO(String id) throws BusinessException, Exception;
}
