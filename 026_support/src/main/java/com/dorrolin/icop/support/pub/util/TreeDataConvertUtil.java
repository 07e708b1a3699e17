/*
 * Recursively converts a tree of TreeNodeVO into ReferTreeData nodes, copying key to id, title to
 * name, and code, extData and selectable as they are. A node with null or empty children is marked
 * as a leaf and gets no children set. Otherwise its children are converted first and then
 * attached. Null or empty input returns an empty list.
 */
package com.dorrolin.icop.support.pub.util;

import com.dorrolin.icop.support.pub.vo.TreeNodeVO;
import com.dorrolin.icop.util.ReferTreeData;

import java.util.ArrayList;
import java.util.List;

public class TreeDataConvertUtil {

    public  static  List<ReferTreeData> convertToRefer(List<TreeNodeVO> treeNodes){
        List<ReferTreeData> retList=new ArrayList<>();
        if(treeNodes==null || treeNodes.isEmpty())
            return retList;
        ReferTreeData referNode=null;
        for(TreeNodeVO nodeVO:treeNodes) {
            referNode = new ReferTreeData();
            referNode.setId(nodeVO.getKey());
            referNode.setCode(nodeVO.getCode());
            referNode.setName(nodeVO.getTitle());
            referNode.setExtdata(nodeVO.getExtData());
            referNode.setSelectable(nodeVO.getSelectable());
            List<TreeNodeVO> children = nodeVO.getChildren();
            if(children==null || children.isEmpty()){
                referNode.setIsLeaf(true);
            }else{
                referNode.setChildren(convertToRefer(children));
                // children is non-empty here, so the recursive call returns one node per child and
                // this sets isLeaf to false.
                referNode.setIsLeaf(referNode.getChildren()==null || referNode.getChildren().isEmpty());
            }
            retList.add(referNode);
        }

        return  retList;
    }
}
