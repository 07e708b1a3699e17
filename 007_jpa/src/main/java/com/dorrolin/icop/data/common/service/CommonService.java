package com.dorrolin.icop.data.common.service;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.data.common.entity.ParentEntity;
import com.dorrolin.icop.data.common.query.DeleteQuery;
import com.dorrolin.icop.data.common.query.GetQuery;
import com.dorrolin.icop.data.common.query.SearchQuery;

import java.util.List;

import org.springframework.data.domain.Page;

/**
 * Storing, reading, deleting and searching rows of any entity named by its class.
 */
public interface CommonService {

	JSONObject create(ParentEntity parentEntity);

	JSONObject update(ParentEntity parentEntity);

	Object get(GetQuery getQuery);

	List multiGet(GetQuery getQuery);

	/** false when no row has the id. */
	boolean delete(DeleteQuery deleteQuery);

	/** The ids that no row has. */
	List<String> multiDelete(DeleteQuery deleteQuery);

	boolean logicDel(DeleteQuery deleteQuery);

	List<String> multiLogicDel(DeleteQuery deleteQuery);

	Object queryObject(SearchQuery searchQuery);

	List queryList(SearchQuery searchQuery);

	Page queryPage(SearchQuery searchQuery);

	boolean putMapping(JSONObject mapping);
}
