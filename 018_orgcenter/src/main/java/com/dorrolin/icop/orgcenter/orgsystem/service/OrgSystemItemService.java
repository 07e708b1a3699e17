package com.dorrolin.icop.orgcenter.orgsystem.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.orgcenter.orgsystem.vo.OrgSystemItemVO;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 基础树-目录
 */
public interface OrgSystemItemService extends BaseOrgSystemService<OrgSystemItemVO> {

    /**
     * 获取 根节点 的树目录  根据体系ID查询
     *
     * @param sysId
     * @param enable
     * @return {@code List<OrgSystemItemVO>}
     * @throws BusinessException
     */
    List<OrgSystemItemVO> getRoots(String sysId, String enable)throws BusinessException;

    /**
     * 根据父级ID查询直接子级
     * @param pid
     * @param enable
     * @return {@code List<OrgSystemItemVO>}
     * @throws BusinessException
     */
    List<OrgSystemItemVO> getDirectChildren(String pid, String enable)throws BusinessException;

    /**
     * 目录的分页查询
     * @param pid
     * @param pageRequest
     * @param orderBy
     * @param sysId
     * @param enable
     * @return {@code Page<OrgSystemItemVO>}
     * @throws BusinessException
     */
    Page<OrgSystemItemVO> page(String pid, Pageable pageRequest, String orderBy, String sysId , String enable )throws  BusinessException;

    /**
     * 获取顺序（最大）
     * @param sysId
     * @param pid
     * @param innerCode
     * @return {@code int}
     * @throws BusinessException
     */
    int getMaxInnercode(String sysId, String pid, String innerCode) throws BusinessException;

    /**
     * 获取某体系下最大顺序
     * @param sysId
     * @param innerCode
     * @return int
     * @throws BusinessException
     */
    int getMaxOrder(String sysId, String innerCode) throws BusinessException;

    /**
     * 查询 根据体系ID查询
     * @param sysId
     * @param enable
     * @return {@code List<OrgSystemItemVO>}
     */
    List<OrgSystemItemVO> list(String sysId,List<Integer> enable,String checkCode) throws BusinessException;

    /**
     * 查询 根据源码规则ID查询
     * @param sysId
     * @param categoryId
     * @param enable
     * @return {@code List<OrgSystemItemVO>}
     */
    List<OrgSystemItemVO> list(String sysId,String categoryId,List<Integer> enable,String checkCode) throws BusinessException;

    /**
     * 查询 返回节点全局路径（名称+编码）  根据体系ID查询
     * @param sysId
     * @return java.util.List<java.lang.String>
     */
    List<String> listSysNameAndCode(String sysId,List<Integer> enabled,String checkCode) throws BusinessException;

    /**
     * 级联删除 根据ID 可级联删除子级
     * @param id
     * @return boolean
     */
    boolean delChildren(String id) throws BusinessException ;
}
