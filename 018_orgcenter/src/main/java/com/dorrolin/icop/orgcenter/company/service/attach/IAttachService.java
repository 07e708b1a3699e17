/*
 * Declares attachment operations: a paged and filtered listing, saving one attachment, deleting
 * several by a list of ids, and lookups by id or category.
 */
package com.dorrolin.icop.orgcenter.company.service.attach;

import com.dorrolin.icop.orgcenter.company.vo.attach.AttachVO;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

/**
 * 附件类型 服务层
 */
public interface IAttachService {

    /**
     * 查询附件列表
     * @param categoryId
     * @param pageRequest
     * @return
     */
    Page<AttachVO> findAllAttach(String categoryId, String companyId,String searchText,PageRequest pageRequest);
    /** 
     * 保存附件分类
     * @param attachVO
     * @return
     */
    AttachVO saveAttach(AttachVO attachVO);

    /**
     * 删除附件类型
     * @param id
     */
    void deleteAttach(List<String> id);

    AttachVO getOneAttach(String id);

    /**
     * Filters by category name rather than category id, together with a company id.
     */
    List<AttachVO> getAttachByCategoryAndCompanyId(String categoryName, String companyId);

    /**
     * Takes a category id and returns a plain list, with no paging.
     */
    List<AttachVO> findAttachByCategoryId(String categoryId);

}
