package com.dorrolin.icop.extension.expert.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.extension.expert.vo.ExpertVO;

import java.util.List;

import org.springframework.data.domain.Page;

/**
 * 专家维护查询服务
 * 
 */
public interface IExpertQueryService {

    /**
     * 根据id查询专家信息并返回实体对象
     * 
     * @param id
     * @return
     */
    ExpertVO findById(String id) throws BusinessException;

    /**
     * 分页查询
     * 
     * @param name专家姓名
     * @param phone联系电话
     * @param unitName单位名称
     * @param page
     * @param pageSize
     * @return
     * @throws BusinessException
     */
    Page<ExpertVO> getExpertPage(String name, String phone, String unitName, int page, int pageSize)
            throws BusinessException;

    /**
     * 解绑专家与员工
     * 
     * @return
     */
    boolean unBindExpert(List<String> ids) throws BusinessException;
}
