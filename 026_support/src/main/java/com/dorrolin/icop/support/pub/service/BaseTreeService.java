/*
 * Builds a forest of tree nodes from a flat list of items, using four abstract hooks for the
 * item-to-node mapping that subclasses supply. getTree makes one pass to group the new nodes by
 * parent id, treating items with a null parent id as roots. It then attaches the children of each
 * selected root, and doList recurses downward through the same map. The static convert walks an
 * existing TreeData tree and copies it into ReferTreeData nodes, marking nodes without children as
 * leaves.
 */
package com.dorrolin.icop.support.pub.service;

import com.dorrolin.icop.util.ReferTreeData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.util.CollectionUtils;

/**
 * @Description: 查询子Service <br/>
 * @ClassName: BaseTreeService <br/>
 */
public abstract class BaseTreeService<T, TR> {

    /**
     * 获取节点树key
     *
     * @param node
     * @return
     */
    public abstract String getTreeKey(TR node);

    /**
     * 获取parentId
     *
     * @param item
     * @return
     */
    public abstract String getParentId(T item);

    /**
     * 设置children
     *
     * @param node
     * @param children
     */
    public abstract void setChildren(TR node, List<TR> children);

    /**
     * 初始化TreeNode
     *
     * @param item
     * @return
     */
    public abstract TR initTreeNode(T item);

    /**
     * 构建树结构
     *
     * @param rootId
     * @param lists
     * @return
     */
    public List<TR> getTree(String rootId, List<T> lists) {
        // Holds only nodes whose parent id is null; every other node is reachable only through the
        // map, keyed by its parent id.
        List<TR> roots = new ArrayList<TR>();
        Map<String, List<TR>> map = new HashMap<>();

        //配置节点
        T item = null;
        String parentId = null;
        TR node = null;
        // Example: items (1, parent null), (2, parent 1), (3, parent 2) give roots [1] and map
        // {1:[2], 2:[3]}.
        for (int i = 0; i < lists.size(); i++) {
            item = lists.get(i);
            parentId = getParentId(item);
            node = initTreeNode(item);
            if (parentId != null) {
                if (map.containsKey(parentId)) {
                    map.get(parentId).add(node);
                } else {
                    List<TR> trees = new ArrayList<>();
                    trees.add(node);
                    map.put(parentId, trees);
                }
            } else {
                roots.add(node);
            }
        }

        //指定了根节点则只构建该节点的树，否则所有无父节点的即根节点
        if (!StringUtils.isEmpty(rootId)) {
            TR root = null;
            //存在匹配的根节点
            for (TR tm : roots) {
                if (getTreeKey(tm).equals(rootId)) {
                    root = tm;
                    break;
                }
            }

            if (root == null) {
                return new ArrayList<TR>();
            }

            //从根节点开始构建树
            List<TR> trees = map.get(rootId);
            if (trees != null && trees.size() > 0) {
                doList(trees, map);
            }
            // trees is null when the root has no children, so setChildren must accept null here.
            setChildren(root, trees);
            // Arrays.asList returns a fixed-size list, so callers cannot add to the result in this
            // branch.
            roots = Arrays.asList(root);
        } else {
            for (TR root : roots) {
                List<TR> trees = map.get(getTreeKey(root));
                if (trees != null && trees.size() > 0) {
                    doList(trees, map);
                }
                setChildren(root, trees);
            }
        }
        return roots;
    }

    /**
     * Recurses before attaching, depth first. Continuing the example, node 2 gets [3], and node 3
     * has no map entry, so setChildren is never called for it.
     */
    private void doList(List<TR> trees, Map<String, List<TR>> map) {
        List<TR> temp = null;
        for (TR node : trees) {
            temp = map.get(getTreeKey(node));
            if (temp != null) {
                doList(temp, map);
                setChildren(node, temp);
            }
        }
    }

    //将TreeData转换为ReferTreeData
    public static List<ReferTreeData> convert(List<TreeData> trees) {
        List<ReferTreeData> referTreeDatas = new ArrayList<>();
        if (null == trees || trees.isEmpty()) {
            return null;
        }
        for (TreeData treeData : trees) {
            ReferTreeData referTreeData = new ReferTreeData();
            referTreeData.setId(treeData.getKey());
            referTreeData.setCode(treeData.getCode());
            referTreeData.setName(treeData.getTitle());
            // Recursion happens before the leaf test on the next line, which reads the children
            // that were just set.
            referTreeData.setChildren(convert(treeData.getChildren()));
            referTreeData.setIsLeaf(CollectionUtils.isEmpty(referTreeData.getChildren()));
            referTreeDatas.add(referTreeData);
        }
        return referTreeDatas;
    }
}
