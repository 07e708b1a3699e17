package com.dorrolin.icop.orgcenter.position.service;

import com.dorrolin.icop.orgcenter.position.vo.PositionTemplateVO;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface IPositionTemplateService{
    /**
     * Returns one page of templates. enabledState and filter are passed as strings, and paging
     * comes from page.
     */
    Page<PositionTemplateVO> getPositionTemplatePage(Pageable page, String deptId, String searchText);
}
