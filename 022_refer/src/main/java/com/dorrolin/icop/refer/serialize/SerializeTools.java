package com.dorrolin.icop.refer.serialize;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared steps of the refer serializers.
 */
final class SerializeTools {

	private SerializeTools() {
	}

	/** one object per id: the one found with that id or code, else {id, code, name} all equal to it */
	static JSONArray byIds(String[] ids, JSONArray found) {
		JSONArray result = new JSONArray();
		for (String id : ids) {
			JSONObject match = null;
			for (int i = 0; found != null && i < found.size() && match == null; i++) {
				JSONObject item = found.getJSONObject(i);
				if (id.equals(item.getString("id")) || id.equals(item.getString("code"))) {
					match = item;
				}
			}
			if (match == null) {
				match = new JSONObject();
				match.put("id", id);
				match.put("code", id);
				match.put("name", id);
			}
			result.add(match);
		}
		return result;
	}

	/** the stored text of a refer value: its id, several ids joined by "," */
	static String toIds(JsonParser p) throws IOException {
		JsonNode node = p.getCodec().readTree(p);
		List<String> ids = new ArrayList<>();
		for (JsonNode item : node.isArray() ? node : java.util.Collections.singletonList(node)) {
			if (item.isObject()) {
				if (item.hasNonNull("id")) {
					ids.add(item.get("id").asText());
				}
			} else if (!item.isNull()) {
				ids.add(item.asText());
			}
		}
		return ids.isEmpty() ? null : String.join(",", ids);
	}
}
