package com.dorrolin.icop.orgcenter.positiondictionary.service;

import com.dorrolin.icop.orgcenter.positiondictionary.vo.PositionLevelVO;

import java.util.List;

public interface IPositionLevelService {

    /**
     * One of three max-innercode lookups. This one is keyed by code length, getMaxInnercode by
     * parent id, and getMaxInnerCode takes no argument.
     */
    public String getMaxInnercodeByLen(int length);

    public void addPositionLevel(PositionLevelVO positionLevelVO);

    public PositionLevelVO queryPositionLevel(String id);

    List<PositionLevelVO> getAllPositionLevels();

    /**
     * 获取最大innercode
     * @param pid 父id
     * @return 最大innercode
     */
    String getMaxInnercode(String pid);

    /**
     * 获取父层码
     * @param innercode 支持innercode父层码
     * @return 父层码
     */
    String getParentInnercode(String innercode);

    List<PositionLevelVO> getLevelsByName(String filter);

    String deleteBatch(List<String> ids);

    String getRootId();

    List<PositionLevelVO> queryRootPositionLevel();

    List<PositionLevelVO> queryChildPositionLevel(String flag);

    List<PositionLevelVO> queryChildPositionLevelById(String id);

    /**
     * The four-argument overload takes paging as an Integer named pageable plus a companyId. The
     * two-argument overload below takes neither.
     */
    List<PositionLevelVO> getByNameAndLevel(String filterValue, Integer positionLevel, Integer pageable, String companyId);

    /**
     * Both parameters are level names, matched as the second and third levels to find the last
     * one.
     */
    PositionLevelVO findLastLevelByNames(String positionLevel2, String positionLevel3);


    PositionLevelVO getPositionLevelByLevelId(String positionLevelId);

    void updatePositionLevel(PositionLevelVO positionLevel);

    String editPositionLevelOrder(String id, Integer orderNum);

    String getMaxInnerCode();
    List<PositionLevelVO> getByNameAndLevel(String filterValue, Integer positionLevel);

    /**
     * 根据岗位父层级id查找岗位子层级个数
     * @param roleLevelIds
     * @return
     */
    int countLevelsByPid(List<String> roleLevelIds);

}
