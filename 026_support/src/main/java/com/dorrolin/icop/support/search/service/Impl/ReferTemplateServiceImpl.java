/*
 * Supplies a reference picker. referTree turns the bill-type tree from the common service into one
 * root named "单据类型" with a category level and a bill-type level below it. refdata returns a page
 * of public templates for a bill type and fills in Chinese yes/no display strings. Neither method
 * keeps state between calls.
 */
package com.dorrolin.icop.support.search.service.Impl;

import com.dorrolin.icop.support.common.service.ISupportCommonService;
import com.dorrolin.icop.support.pub.vo.TreeNodeVO;
import com.dorrolin.icop.support.search.bo.TemplateInfo;
import com.dorrolin.icop.support.search.service.ReferTemplateService;
import com.dorrolin.icop.support.search.service.SearchTemplateService;
import com.dorrolin.icop.util.ReferTreeData;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
public class ReferTemplateServiceImpl implements ReferTemplateService {

    @Autowired
    ISupportCommonService supportCommonService;

    @Autowired
    SearchTemplateService searchTemplateService;

    @Override
    public List<ReferTreeData> referTree() throws Exception {
        List<TreeNodeVO> rootList = supportCommonService.billTypeTree();

        List<ReferTreeData> nodes = new ArrayList<>();
        // The returned list holds only this root, with categories under it and bill types under
        // the categories, three levels in all.
        ReferTreeData rootNode = new ReferTreeData();

        rootNode.setCode("001");
        rootNode.setId("001");
        rootNode.setName("单据类型");
        nodes.add(rootNode);

        List<ReferTreeData> secondNodes = new ArrayList<>();
        // If billTypeTree returns an empty list, the result is still the root, with an empty
        // children list.
        for(TreeNodeVO vo:rootList){
            ReferTreeData node = new ReferTreeData();
            node.setId(vo.getCode());
            node.setCode(vo.getKey());
            node.setName(vo.getTitle());
            // Only category nodes are set not selectable; bill-type leaves keep ReferTreeData's
            // default setting.
            node.setSelectable(false);
            secondNodes.add(node);
            List<TreeNodeVO> billTypeList = vo.getChildren();
            // A category with no bill types gets no children list at all, rather than an empty
            // one.
            if (null != billTypeList && billTypeList.size() > 0) {
                List<ReferTreeData> thirdNodes = new ArrayList<>();
                for (TreeNodeVO billTypeVO : billTypeList) {
                    ReferTreeData billTypeNode = new ReferTreeData();
                    billTypeNode.setId(billTypeVO.getCode());
                    billTypeNode.setCode(billTypeVO.getKey());
                    billTypeNode.setName(billTypeVO.getTitle());
                    thirdNodes.add(billTypeNode);
                }
                node.setChildren(thirdNodes);
            }
        }
        rootNode.setChildren(secondNodes);
        return nodes;
    }

    @Override
    public Page<TemplateInfo> refdata(String billType, Pageable page) throws Exception {
        Page<TemplateInfo> page1 = searchTemplateService.getPublicTemplates(billType, page);
        // The strings are written onto the page's own elements, so the returned page carries them.
        // For example, isDefault true and isPublic false give "是" and "否".
        for(TemplateInfo info:page1.getContent()){
            info.setStrIsDefault(info.getIsDefault()?"是":"否");
            info.setStrIsPublic(info.getIsPublic()?"是":"否");
        }
        return page1;
    }
}
