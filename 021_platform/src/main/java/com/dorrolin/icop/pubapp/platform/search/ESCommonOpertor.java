/*
 * Wraps an Elasticsearch client for creating indices, writing and deleting documents, and running
 * wildcard searches. Each write or delete first makes sure the index exists through createIndex.
 * Objects are serialized to JSON through ESValueFilter, tagged with a "metadata" field, and stored
 * under their "id" attribute as the document id. searchWildcardQuery builds a bool query of
 * should-clauses by matching the schema's search keys against the fields that VOFieldFactory
 * reports for the VO class, and returns at most searchSize hit sources. createIndex,
 * createIndexType, deleteIndexTypeById and searchWildcardQuery do nothing, or return empty, when
 * client is null.
 */
package com.dorrolin.icop.pubapp.platform.search;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dorrolin.icop.database.entity.BeanHelper;
import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.pubapp.platform.query.QuerySchema;
import com.dorrolin.icop.pubapp.platform.vo.SuperVO;
import com.dorrolin.icop.refer.annotation.DefdocSerialTransfer;
import com.dorrolin.icop.refer.annotation.ReferSerialTransfer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.elasticsearch.action.admin.indices.exists.indices.IndicesExistsResponse;
import org.elasticsearch.action.admin.indices.exists.types.TypesExistsRequest;
import org.elasticsearch.action.admin.indices.exists.types.TypesExistsResponse;
import org.elasticsearch.action.bulk.BulkRequestBuilder;
import org.elasticsearch.action.bulk.BulkResponse;
import org.elasticsearch.action.delete.DeleteResponse;
import org.elasticsearch.action.search.SearchRequestBuilder;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.Client;
import org.elasticsearch.client.IndicesAdminClient;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.sort.SortOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ESCommonOpertor {
	// 集群默认显示最大数量
	@Value("${es-cluster-size:1000}")
	private int searchSize;

	@Autowired
	private Client client;

	/**
	 * Checks for the index before creating it, so an existing index is left untouched. Returns the
	 * name unchanged even when client is null, so callers can use the result directly.
	 */
	public String createIndex(String index) {
		if (client != null) {
			IndicesAdminClient indicesAdminClient = client.admin().indices();
			IndicesExistsResponse response = indicesAdminClient.prepareExists(index).get();
			if (!response.isExists()) {
				indicesAdminClient.prepareCreate(index).execute().actionGet();
			}
		}
		return index;
	}

	public boolean isTypeExists(String index, String... type) {
		// Asks the cluster whether the given types exist within this single index.
		TypesExistsResponse response = client.admin().indices().typesExists(new TypesExistsRequest(new String[] { index }, type)).actionGet();
		return response.isExists();
	}

	/**
	 * Every object must be a SuperVO with a non-null "id" attribute, because the id is read and
	 * converted with toString for each document.
	 */
	public void updateTypeBulk(String metadata, String type, String entityClass, List<Object> objs) {
		createIndex(metadata);
		// An intermediate execute happens when i reaches a nonzero multiple of this value, e.g. i
		// = 100000. The remaining entries are sent by the execute after the loop.
		int batchSize = 100000;
		BulkRequestBuilder bulkRequest = client.prepareBulk();
		createIndex(metadata);
		// An empty list returns here, after the index is created, so no empty bulk request is
		// sent.
		if (objs.isEmpty()) {
			return;
		}
		for (int i = 0; i < objs.size(); i++) {
			Object obj = objs.get(i);
			// The fastjson round trip applies ESValueFilter, which turns reference ids into
			// objects and dates into strings. Parsing the result back to a JSONObject lets the
			// "metadata" key be added.
			JSONObject json = JSON.parseObject(JSON.toJSONString(obj, new ESValueFilter()));
			json.put("metadata", entityClass);
			// Indexing under an existing id replaces that document, so resending a changed VO acts
			// as an update.
			bulkRequest.add(client.prepareIndex(metadata, type, ((SuperVO) obj).getAttributeValue("id").toString()).setSource(json));
			if (i != 0 && i % batchSize == 0) {
				BulkResponse bulkResponse = bulkRequest.execute().actionGet();
				if (bulkResponse.hasFailures()) {
					// Bulk failures are reported as a business exception built from the combined
					// failure message.
					ExceptionUtils.wrappBusinessException(bulkResponse.buildFailureMessage());
				}
			}
		}
		BulkResponse bulkResponse = bulkRequest.execute().actionGet();
		if (bulkResponse.hasFailures()) {
			ExceptionUtils.wrappBusinessException(bulkResponse.buildFailureMessage());
		}
	}

	/**
	 * Single-object form of updateTypeBulk: the same serialization and "metadata" tag, indexed
	 * synchronously when a client exists.
	 */
	public void createIndexType(String metadata, String type, String entityClass, Object obj) {
		createIndex(metadata);
		JSONObject json = JSON.parseObject(JSON.toJSONString(obj, new ESValueFilter()));
		json.put("metadata", entityClass);
		if (client != null) {
			client.prepareIndex(metadata, type, ((SuperVO) obj).getAttributeValue("id").toString()).setSource(json).execute().actionGet();
		}
	}

	public void deleteIndexTypeById(String index, String type, String id) {
		createIndex(index);
		if (client != null) {
			DeleteResponse response = client.prepareDelete(index, type, id).get();
		}
	}

	/**
	 * indextype is the index name, voclazz is the VO class used to look up fields and getters, and
	 * className is the Elasticsearch type searched.
	 */
	public List<Map<String, Object>> searchWildcardQuery(String indextype, String voclazz, String className, QuerySchema schema) {
		List<Map<String, Object>> results = new ArrayList<>();
		if (client == null) {
			return results;
		}
		createIndex(indextype);
		Class<?> clazz = null;
		try {
			// If the class cannot be loaded, the exception is passed to ExceptionUtils and clazz
			// stays null.
			clazz = Class.forName(voclazz);
		} catch (ClassNotFoundException e) {
			ExceptionUtils.wrappException(e);
		}
		BoolQueryBuilder qb = QueryBuilders.boolQuery();
		List<Field> fields = VOFieldFactory.getVOFields(clazz);
		List<String> currentFieldNames = new ArrayList<>();
		for (Field field : fields) {
			currentFieldNames.add(field.getName());
		}
		BeanHelper beanHelper = new BeanHelper();
		// currentMethods is read with the same index i as fields below, so it is expected to line
		// up position by position with the field list.
		Method[] currentMethods = beanHelper.getAllGetMethod(clazz, currentFieldNames.toArray(new String[0]));
		for (int j = 0; j < schema.getSearchFieldKeys().size(); j++) {
			String searchFieldKey = schema.getSearchFieldKeys().get(j);
			for (int i = 0; i < fields.size(); i++) {
				String fieldName = fields.get(i).getName();
				// A key matches if it equals the field name ignoring case, or if it is dotted and
				// contains the field name as a substring. For example, the key "project.name"
				// matches a field "project", and it would also match a field "name". The first
				// field in list order wins.
				if (searchFieldKey.equalsIgnoreCase(fieldName) || searchFieldKey.contains(".") && searchFieldKey.indexOf(fieldName) >= 0) {
					// Getters annotated for refer or defdoc serialization produce nested objects
					// through ESValueFilter, so these fields are matched on the nested name.
					if (currentMethods[i].getAnnotation(ReferSerialTransfer.class) != null || currentMethods[i].getAnnotation(DefdocSerialTransfer.class) != null) {
						// With searchText "abc", the clause is the pattern "*abc*" on
						// "project.name.keyword".
						qb.should(QueryBuilders.wildcardQuery(fieldName + ".name.keyword", "*" + schema.getSearchText() + "*"));// 参照类型模糊查询字段
					} else {
						qb.should(QueryBuilders.wildcardQuery(fieldName + ".keyword", "*" + schema.getSearchText() + "*"));// 普通类型查询字段
					}
					// Only one clause is added per search key.
					break;
				}
			}
		}
		// If no key matched a field, qb has no clauses and matches every document of the type.
		SearchRequestBuilder requestBuilder = client.prepareSearch(new String[] { indextype }).setTypes(new String[] { className }).setQuery(qb);
		// Sorting on a field that has no mapping makes Elasticsearch reject the search, so the
		// sort is added only when the type exists.
		if (isTypeExists(indextype, className)) {
			requestBuilder.addSort("createtime.keyword", SortOrder.DESC);
		}
		SearchResponse actionGet = requestBuilder.setFrom(0).setSize(searchSize).execute().actionGet();
		SearchHit[] hits = actionGet.getHits().getHits();
		for (SearchHit hit : hits) {
			// Each result is the stored JSON source as a map, not a typed VO.
			results.add(hit.getSource());
		}
		return results;
	}
}
