package com.dorrolin.icop.orgcenter.positiondictionary.service;

import com.dorrolin.icop.orgcenter.positiondictionary.vo.PositionLevelVO;

import java.util.List;

public interface IPositionLevelService {

    /**
     * One of three max-innercode lookups. This one is keyed by code length, getMaxInnercode by
     * parent id, and getMaxInnerCode takes no argument.
     */
    public String getMaxInnercodeByLen(int codeLen);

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
     * @param id
     * @return 父层码
     */
    String getParentInnercode(String id);

    List<PositionLevelVO> getLevelsByName(String name);

    String deleteBatch(List<String> ids);

    String getRootId();

    List<PositionLevelVO> queryRootPositionLevel();

    List<PositionLevelVO> queryChildPositionLevel(String innercode);

    List<PositionLevelVO> queryChildPositionLevelById(String id);

    /**
     * The levels of the name whose inner code is innerCodeLen long and whose first
     * parentInnerCodeLen characters are parentInnerCode.
     */
    List<PositionLevelVO> getByNameAndLevel(String levelName, Integer innerCodeLen, Integer parentInnerCodeLen, String parentInnerCode);

    /**
     * names is the path of level names joined by split (a regular expression, e.g. "/"); answers
     * the level the path ends at.
     */
    PositionLevelVO findLastLevelByNames(String names, String split);


    PositionLevelVO getPositionLevelByLevelId(String positionLevelId);

    void updatePositionLevel(PositionLevelVO positionLevel);

    String editPositionLevelOrder(String id, Integer type);

    String getMaxInnerCode();
    List<PositionLevelVO> getByNameAndLevel(String levelName, Integer innerCodeLen);

    /**
     * 根据岗位父层级id查找岗位子层级个数
     * @param roleLevelIds
     * @return
     */
    int countLevelsByPid(List<String> roleLevelIds);

}
