package com.dorrolin.icop.permission.partyorg.service;

import com.dorrolin.icop.permission.partyorg.vo.PartyOrgTreeVO;
import com.dorrolin.icop.permission.partyorg.vo.PartyOrgVO;

import java.util.List;
import java.util.Map;

/**
 * 描述：党组织服务类
 *
 */
public interface IPartyOrgService {

    /**
     * 添加参照数据
     * @param partyOrg
     * @return
     * @throws Exception
     */
    public Boolean save(PartyOrgVO partyOrg) throws Exception;

    /**
     * 根据pid查看子节点
     * @param pid
     * @return
     */
    public List<PartyOrgTreeVO> getChildByPid(String pid);

    /**
     * 根据扩展id查询
     * @param sourceId
     * @return
     */
    public PartyOrgVO findBySourceId(String sourceId);
    /**
     * 根据扩展id查询
     * @param sourceIds
     * @return
     */
    public List<PartyOrgVO> findBySourceIds(List<String> sourceIds);

    /**
     * 根据参数查询
     *
     * @param partIdList
     * @return
     */
    public List<PartyOrgVO> findByParamAndID(String param, List<String> partIdList);

    /**
     * 根据ID查询当前以及所有祖先
     *
     * @param companyId
     * @return
     */
    public List<PartyOrgTreeVO> getParentById(String companyId);

    /**
     * 根据ID查询所有祖先
     *
     * @param companyId
     * @return
     */
    public List<String> getParentIdsById(String companyId);

    /**
     * 根据用户id集合查询所有的党组织，并且以对象形式存储为map
     *
     * @param uids
     * @return
     */
    public Map<String, String> findPartyOrgMapByUids(List<String> uids);

    /**
     * 递归查询子节点sourceid集合
     *
     * @param companyId
     * @return
     */
    public List<String> getChildSIdsByPid(String companyId);


    /**
     * 根据扩展ids查询非叶子节点
     *
     */
    public List<PartyOrgVO> findTopPartOrgsBySourceIds(List<String> list);

    /**
     * 查询指定节点的子党组织信息
     *
     */
    public List<PartyOrgVO> findSubPartOrgs(String partOrgId);

    /**
     * 根据条件进行模糊查询
     *
     */
    public List<PartyOrgVO> searchPartyOrgs(String searchText, String innercode);

    /**
     * 根据文本内容查询所有党组织按层级关系排序的集合
     * @param param
     * @return
     */
    public List<String> queryAllOrgIdsBySearchText(String param);

    /**
     * 根据扩展id查询所有父级节点，并包括自己
     *
     * @param sourceId
     * @return
     */
    public List<PartyOrgVO> getAllParentBySourceId(String sourceId);
}
