package com.dorrolin.icop.orgcenter.orgsystem.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.orgcenter.orgsystem.vo.OrgSystemVO;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 基础树-体系
 */
public interface OrgSystemService extends BaseOrgSystemService<OrgSystemVO> {


    /**
     * 树的分页查询
     * @param pid
     * @param pageable
     * @param orderByStr
     * @param enable
     * @return {@code Page<V>}
     * @throws BusinessException
     */
    Page<OrgSystemVO> page(String pid, Pageable pageable, String orderByStr, String enable,String checkCode) throws BusinessException;

    /**
     * 查询
     * @param enable
     * @param checkCode
     * @return {@code List <V>}
     * @throws BusinessException
     */
    List<OrgSystemVO> list(String orderByStr, List<Integer> enable, String checkCode) throws BusinessException;
}
