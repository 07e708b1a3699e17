package com.dorrolin.icop.orgcenter.position.service;

import com.dorrolin.icop.orgcenter.position.vo.PositionTemplateVO;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface IPositionTemplateService{
    /**
     * Returns one page of the templates of deptId. A non-blank searchText matches part of the
     * dictionary name, position code or position name.
     */
    Page<PositionTemplateVO> getPositionTemplatePage(Pageable page, String deptId, String searchText);
}
