package com.dorrolin.icop.support.api.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.vo.FunctionVO;

import java.util.List;

/**
 * function的api的dubbo调用接口
 */
public interface FunctionDubboService {
    /**
     * 新增/更新功能节点对象
     */
    public void saveOrUpdate(List<FunctionVO> functions) throws BusinessException;
}
