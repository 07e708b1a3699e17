/*
 * Runs a caller-supplied saver over each item in turn and counts the successes. For each item
 * whose save throws an Exception, it records the source id and message. It returns all of these as
 * strings in a MapResponse whose code is SUCCESS even when every save fails.
 */
package com.dorrolin.icop.orgcenter.commons;

import com.dorrolin.icop.base.response.MapResponse;
import com.dorrolin.icop.base.response.ReturnCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 外部系统同步：逐条保存，统计成功、失败数，失败的来源id与原因（map键successNum、failureNum、failureIds、failureMsgs）。
 */
public class SyncResult {

	public interface Saver<T> {
		void save(T item) throws Exception;
	}

	public interface SourceId<T> {
		String of(T item);
	}

	public static <T> MapResponse<String, String> run(List<T> items, SourceId<T> sourceId, Saver<T> saver) {
		int success = 0;
		List<String> failureIds = new ArrayList<>();
		List<String> failureMsgs = new ArrayList<>();
		for (T item : items) {
			try {
				saver.save(item);
				success++;
			} catch (Exception e) {
				failureIds.add(sourceId.of(item));
				// For example, items A, B and C where B throws "dup" give successNum 2, failureNum
				// 1, failureIds "B" and failureMsgs "B:dup"; the saves of A and C are not undone.
				failureMsgs.add(sourceId.of(item) + ":" + e.getMessage());
			}
		}
		Map<String, String> map = new HashMap<>();
		map.put("successNum", String.valueOf(success));
		map.put("failureNum", String.valueOf(failureIds.size()));
		map.put("failureIds", String.join(",", failureIds));
		map.put("failureMsgs", String.join(";", failureMsgs));
		MapResponse<String, String> response = new MapResponse<>();
		response.setMap(map);
		response.setCode(ReturnCode.SUCCESS);
		return response;
	}
}
