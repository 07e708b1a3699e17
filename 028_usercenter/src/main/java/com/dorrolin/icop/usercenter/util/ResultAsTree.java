/*
 * Builds a nested tree from a flat list of maps that are linked by their "id" and "pid" keys.
 * groupData puts each map into a bucket keyed by its pid; a blank or missing pid goes under the
 * empty-string key as a root. It also tags each map with "expanded" and with its list index in
 * "comments". createData then takes the root bucket, and recursion walks down from it, attaching
 * each node's bucket as its "children" list. The input maps themselves are changed and returned,
 * so callers get the same objects back; for example [{id:"1"}, {id:"2",pid:"1"}] yields root "1"
 * whose children hold "2", whose children list is empty.
 */
package com.dorrolin.icop.usercenter.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultAsTree {
    // 获取tree
    public static List<Map<String, Object>> groupData(List data) {
        // 当返回数据为空时直接返回一个空的 List
        if (data == null || data.size() == 0) {
            return new ArrayList<Map<String, Object>>();
        }

        int groupnumber = 0;
        String grouparentid = new String();
        // This variable is reused across iterations, and a blank or missing pid is set to "" so
        // that all roots share one bucket.
        String pid = "";
        // 按父节点id分组的寄存表
        Map groups = new HashMap();
        // 遍历数据分组信息
        for (int i = 0; i < data.size(); i++) {
            Object element = data.get(i);//获取节点元素
            Map item = null;
            if (element instanceof Map) {
                item = (Map) element;
            }
            // 将元素关系添加到map中
            if (item.get("pid") != null && item.get("pid") != "") {
                pid = (String) item.get("pid");
            } else {
                // 假如为根节点的时候设置为空结点
                pid = "";
                grouparentid = "";
            }
            //元素不存在，添加新组
            if (groups.get(pid) == null) {
                //添加新组
                groups.put(pid, new ArrayList<Map<String, Object>>());
                groupnumber += 1;
            }
            // 从groups中获取一组相同父节点的同级节点。groups是同级节点的集合
            List record = (List) groups.get(pid);
            item.put("expanded", true); // 将树全部展开
            item.put("comments", i);  //将每个datasourve的排序都做一个记录
            // Writes the resulting pid back onto the item, so a root ends up with pid "" even if
            // it had no pid key.
            item.put("pid", pid);   //将pid放入到子子节点的信息中
            // 添加同级元素
            record.add(item);
        }
        // 组合成树形结构
        return createData(groups, grouparentid);
    }

    public static List<Map<String, Object>> createData(Map groups, String grouparentid) {
        // grouparentid is "" here, so this fetches the bucket of root nodes; input with no root
        // yields an empty list.
        List<Map> head = (List<Map>) groups.get(grouparentid);  //获取顶级节点列表
        if (head == null) {
            return new ArrayList<Map<String, Object>>();
        }
        int len = head.size();  //获取顶级节点个数
        for (int i = 0; i < len; i++) {
            //循环顶级节点
            Map node = head.get(i); //获取顶级节点中的一个数据
            //通过一个顶级节点信息来获取顶级节点的子级节点
            List son = (groups.get(node.get("id")) != null) ? (List) groups.get(node.get("id")) : new ArrayList<Map<String, Object>>();
            node.put("children", son);   //在一个顶级节点中添加子级数据信息
            //递归调用组合子级数据方法
            recursion(son, groups);
        }
        // Returns the same list object as head, now with children filled in.
        return (List) groups.get(grouparentid);
    }

    public static void recursion(List<Map> node, Map groups) {
        int len = node.size();  //获取当前父节点的子节点个数
        for (int i = 0; i < len; i++) {
            Map lower = node.get(i);  //获取父节点中的一个子节点数据
            //通过一个子级节点信息来获取子级节点中的子节点信息
            List children = (groups.get(lower.get("id")) != null) ? (List) groups.get(lower.get("id")) : new ArrayList<Map<String, Object>>();
            lower.put("children", children); //在一个子级节点中添加子级数据信息
            //进行递归操作
            recursion(children, groups);
        }
    }

}
