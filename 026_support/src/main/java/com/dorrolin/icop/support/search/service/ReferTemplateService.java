package com.dorrolin.icop.support.search.service;

import com.dorrolin.icop.support.search.bo.TemplateInfo;
import com.dorrolin.icop.util.ReferTreeData;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Contract for a reference picker: a bill-type tree to choose from, and a pageable list of public
 * templates for the chosen bill type.
 */
public interface ReferTemplateService {
    List<ReferTreeData> referTree() throws Exception;
    Page<TemplateInfo> refdata(String billType, Pageable page) throws Exception;
}
