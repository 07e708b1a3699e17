package com.dorrolin.icop.extendstab.service;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.extendstab.bo.ExtendAggBO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * 多页签扩展数据的保存与查询：每条单据（如人员）在一个页签方案下存一份页签数据（表bd_extend_tab）。
 */
@Service
public class ExtendTabService {

	private static final String DEFAULT_ORG = "globe";

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/** Replaces the tab data of the bill; a null bo or bill id stores nothing. */
	public void save(ExtendAggBO bo, String billId) {
		if (bo == null || billId == null) {
			return;
		}
		String orgId = bo.getOrgId() == null ? DEFAULT_ORG : bo.getOrgId();
		jdbcTemplate.update("delete from bd_extend_tab where org_id = ? and bill_id = ?", orgId, billId);
		String content = bo.getTabs() == null ? "{}" : bo.getTabs().toJSONString();
		jdbcTemplate.update("insert into bd_extend_tab(org_id, bill_id, content) values (?, ?, ?)", orgId, billId, content);
	}

	/** The stored tab data of the bill, or an empty object when there is none. */
	public JSONObject query(String orgId, String billId) {
		List<String> rows = jdbcTemplate.queryForList(
				"select content from bd_extend_tab where org_id = ? and bill_id = ?", String.class,
				orgId == null ? DEFAULT_ORG : orgId, billId);
		return rows.isEmpty() ? new JSONObject() : JSONObject.parseObject(rows.get(0));
	}
}
