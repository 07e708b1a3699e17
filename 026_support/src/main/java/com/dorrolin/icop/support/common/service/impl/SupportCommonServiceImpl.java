/*
 * Implements both trees. The bill type tree comes straight from BillTypeService called with three
 * false flags. The organization tree loads all companies, turns them into JSON text with
 * MultipleTree, renames the "companyName" keys to "title", and parses the text into a JSONArray.
 */
package com.dorrolin.icop.support.common.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.dorrolin.icop.base.vo.tree.MultipleTree;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.support.billtype.service.BillTypeService;
import com.dorrolin.icop.support.common.service.ISupportCommonService;
import com.dorrolin.icop.support.pub.vo.TreeNodeVO;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SupportCommonServiceImpl implements ISupportCommonService {

    @Autowired
    private BillTypeService billTypeService;

    @Autowired
    ICompanyService companyService;

    @Override
    public List<TreeNodeVO> billTypeTree() throws Exception {
        List<TreeNodeVO> retList = this.billTypeService.getBillTypeTree(false,false,false);
        return retList;
    }

    @Override
    public JSONArray orgTree() throws Exception {
        List<CompanyVO> result = this.companyService.getAllCompany();
        // A null or empty company list returns an empty array without calling MultipleTree.
        if (CollectionUtils.isEmpty(result)) {
            return new JSONArray();
        }
        String orgTree = MultipleTree.getTree(result);
        // The rename is a plain text replacement on the serialized tree, so every "companyName"
        // key at any depth changes, for example {"companyName":"A"} becomes {"title":"A"}.
        orgTree = orgTree.replaceAll("\"companyName\"", "\"title\"");
        return JSONArray.parseArray(orgTree);
    }

}
