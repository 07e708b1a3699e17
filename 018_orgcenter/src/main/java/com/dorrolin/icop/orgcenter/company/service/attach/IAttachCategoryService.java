package com.dorrolin.icop.orgcenter.company.service.attach;

import com.dorrolin.icop.orgcenter.company.vo.attach.AttachCategoryVO;

import java.util.List;

/**
 * 附件目录分类 服务层
 */
public interface IAttachCategoryService {


    /**
     * 查询所有附件分类
     * @return
     */
    List<AttachCategoryVO> getAttachCategory(String searchText);

    /**
     * 根据分类编码查询分类
     * @param categoryCode
     * @return
     */
    public AttachCategoryVO findAttachCategoryByCode(String categoryCode);

    /**
     * 保存分类
     * @param attachCategoryVO
     * @return
     */
    public AttachCategoryVO saveAttachCategory(AttachCategoryVO attachCategoryVO);

    /**
     * 根据id查询详情
     * @param id
     * @return
     */
    public AttachCategoryVO getOneAttachCategory(String id);

    /**
     * 删除分类 及角色并类型：1资质分类\2附件
     * @param id
     */
    public void deleteAttachCategoryAndRoleDict(String id);

}
