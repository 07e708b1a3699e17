/*
 * Declares widget category operations: save, fetch by id, list all, search by a word, and delete
 * one by id.
 */
package com.dorrolin.icop.widgetx.service;

import com.dorrolin.icop.widgetx.vo.WidgetCategoryVO;

import java.util.List;

public interface IWidgetXCategoryService {
    WidgetCategoryVO saveWidget(WidgetCategoryVO vo) throws Exception;

    WidgetCategoryVO findWidgetCategoryByID(String id);

    List<WidgetCategoryVO> findAllCategory();

    List<WidgetCategoryVO> findAppGroups(String searchWord);

    void delWidgetxGroup(String id);
}
