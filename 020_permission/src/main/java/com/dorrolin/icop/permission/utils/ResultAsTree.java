/*
 * Turns a flat list of map rows, each with an "id" and a parent reference, into nested maps linked
 * by a "children" list. groupData puts rows into buckets by parent id, with parentless rows in the
 * "" bucket. If there is no root bucket, it falls back to createTreeData, which links rows by
 * "pGroupId" instead. Otherwise rows whose parent is missing from the list join the root bucket,
 * and createData with recursion attach each node's bucket as its children. The input maps are
 * changed in place.
 */
package com.dorrolin.icop.permission.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ResultAsTree {
	public static List<Map<String, Object>> groupData(List data, String key) {
		if(data == null || data.size() == 0) {
			return new ArrayList<>();
		}
		List<String> allGroupIds = new ArrayList<>();
		int deep = 0;
		String rootKey = new String();
		String parent = "";
		Object item = null;
		Map groups = new HashMap();
		for(int i=0;i<data.size();i++){
			item = data.get(i);
			Map object = null;
			if(item instanceof Map){
				object = (Map)item;
			}
			allGroupIds.add(object.get("id").toString());
			// A row counts as a root when the key value is null, empty, or equal to the row's own
			// id. For example, {id:"a", key:"a"} is a root. The key value must be a String, or the
			// cast below throws.
			if (object.get(key)!=null && object.get(key).equals("") == false && object.get("id").equals(object.get(key)) == false) {
				parent = (String)object.get(key);
			}
			else{
				parent = "";
				rootKey = "";
			}

			if(groups.get(parent) == null) {
				groups.put(parent, new ArrayList());
				deep ++;
			}
			List group = (List)groups.get(parent);
			/* 设置展开为true软件功能缺省展开，若不想展开可去掉即可*/
			object.put("expanded", true);
			// Stores each row's original index. The next line overwrites the parent key, so root
			// rows end up with "" there.
			object.put("comments", i);
			object.put(key, parent);
			group.add(object);
		}

		//没有根分组时，按pGroupId构建树
		if(null == groups.get(rootKey)) {
			// Reached when every row has a non-empty parent, so no "" bucket exists.
			return createTreeData(data);
		}

		//父节点不在结果集中的分组并入根分组
		for(Object keyObj : groups.keySet()){
			if(null != keyObj && StringUtils.isNotBlank(keyObj.toString())){
				// For example, take rows a (root), b (parent a) and c (parent x, with x absent).
				// This gives the buckets ""=[a], a=[b] and x=[c]. Since x is not an id in the
				// list, c is appended to the roots, which become [a, c].
				if(!allGroupIds.contains(keyObj.toString())){
					((List) groups.get(rootKey)).addAll((List) groups.get(keyObj.toString()));
				}
			}
		}

		// 构建树
		return createData(groups, rootKey);
	}
	
	public static List<Map<String, Object>> createData(Map obj, String rootKey) {
		// Only rows reachable from the root bucket through a chain of parent ids appear in the
		// result.
		List<Map<String, Object>> list = (List)obj.get(rootKey);
		List<Map> children = new ArrayList<>();
		int len = list.size();
		for(int i=0; i<len; i++) {
			Map node = list.get(i);
			// Looks up the bucket keyed by this node's id. A node with no bucket gets no
			// "children" key.
			children = (List)obj.get(node.get("id")) != null
					? (List)obj.get(node.get("id"))
					: new ArrayList<>();
					if(children != null && children.size() > 0){
						node.put("children", children);
					}
			// 递归进孩子 //往孩子里加孙子
			recursion(children, obj);
		}
		return (List)obj.get(rootKey);
	}

	public static void recursion(List<Map> list, Map obj) {
		List<Map> children = new ArrayList<>();
		int len = list.size();
		for(int i=0; i<len; i++) {
			Map node = list.get(i);
			children = (List)obj.get(node.get("id")) != null ? (List)obj.get(node.get("id")) : new ArrayList<>();
					if(children != null && children.size() > 0) {
						node.put("children", children);
					}
			recursion(children, obj);
		}
	}

	/**
	 *@description 按pGroupId构建树，找不到父节点的数据作为根节点
	 */
	public static List<Map<String, Object>> createTreeData(List data) {
		List<Map<String, Object>>  resp = new ArrayList();
		Map<String, Map<String, Object>> innercodeMap =  new HashMap();

		Iterator it = data.iterator();
		Map<String, Object> item = null;

		List<String> rootItemInnercodes = new ArrayList();
		while(it.hasNext()){
			item = (Map)it.next();
			// Indexes rows by id string. With duplicate ids, the later row replaces the earlier
			// one.
			innercodeMap.put(item.get("id").toString(), item);
		}

		String pGroupId = null;
		Map<String, Object> parent = null;
		List<Map<String, Object>> child = null;
		int len = data.size();
		for(int i = 0 ; i < len; i++){
			item = (Map<String, Object>)data.get(i);
			// Every row must have a non-null pGroupId, or toString throws.
			pGroupId = item.get("pGroupId").toString();
			parent = innercodeMap.get(pGroupId);
			if(null != parent){
				child = (List) parent.get("children");
				// The children list is created lazily, and later children are appended to it in
				// input order.
				child = child == null ? new ArrayList() : child;
				child.add(item);
				parent.put("children", child);
			} else {
				rootItemInnercodes.add(item.get("id").toString());
			}
		}

		//封入根节点信息
		for(String innercodeStr : rootItemInnercodes){
			// Roots keep their input order. A row whose pGroupId matches no id becomes a root.
			resp.add(innercodeMap.get(innercodeStr));
		}

		return resp;
	}
}
