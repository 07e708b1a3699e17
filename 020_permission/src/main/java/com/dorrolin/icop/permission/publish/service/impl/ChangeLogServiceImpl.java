/*
 * Serves paged change logs built from release descriptions, either for one app or grouped by day
 * across the apps the current user reaches through roles. sliceQuery picks the path: a non-blank
 * app id gives a plain page of ten releases, and otherwise releases are paged five days at a time.
 * Both paths run a count first and skip the data query when it finds nothing. Both map rows
 * through getChangeLogVO, which keeps the day-formatted publish time as the publish date. Pages
 * are built with a null pageable, so only content and total are set.
 */
package com.dorrolin.icop.permission.publish.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.permission.publish.service.ChangeLogService;
import com.dorrolin.icop.permission.publish.vo.AggDateChangeLogVO;
import com.dorrolin.icop.permission.publish.vo.ChangeLogVO;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.role.vo.RoleVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageImpl;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ChangeLogServiceImpl implements ChangeLogService {

	@Autowired
	private JdbcTemplate jdbcTemplate;
	@Autowired
	private RoleService roleService;

	/**
	 * A blank or null appId falls back to the role-based daily view. page is 1-based, and null
	 * means the first page.
	 */
	@Override
	public PageImpl sliceQuery(String appId, Integer page) {
		if (StringUtils.isNotBlank(appId)) {
			return queryByApp(appId, page);
		}
		return queryByAggDate(page);
	}

	private PageImpl<ChangeLogVO> queryByApp(String appId, Integer page) {
		StringBuilder countSql = new StringBuilder();
		countSql.append(" SELECT ").append(" 	count(*) ").append(" FROM ").append(" 	pt_release_description t ")
				.append(" WHERE ").append(" 	t.app_id = ? ").append(" AND t.dr = 0 ");
		// Counts the app's non-deleted releases. That count becomes the page total even when the
		// requested page lies past the end.
		Long total = jdbcTemplate.queryForObject(countSql.toString(), Long.class, appId);

		List<ChangeLogVO> changeLogs = new ArrayList<>();
		if (total > 0) {
			StringBuilder sql = new StringBuilder();
			sql.append(" SELECT ").append(" 	t.id, ").append(" 	t.app_name, ").append(" 	t.app_id, ")
					.append(" 	t.content, ").append(" 	t.version, ")
					.append(" 	DATE_FORMAT(t.publish_time, '%Y-%m-%d') publish_time").append(" FROM ")
					.append(" 	pt_release_description t ").append(" WHERE ").append(" 	t.app_id = ? ")
					.append(" AND t.dr = 0 ").append(" ORDER BY ").append(" 	t.publish_time ").append(" LIMIT ?, ");
			sql.append("10");

			if (page == null) {
				page = 1;
			}
			// Ten rows per page: page 3 gives offset 20, so it returns rows 21 to 30 in ascending
			// publish_time order.
			int offset = (page - 1) * 10;

			changeLogs = jdbcTemplate.query(sql.toString(), new RowMapper<ChangeLogVO>() {
				@Override
				public ChangeLogVO mapRow(ResultSet resultSet, int rowNum) throws SQLException {
					return getChangeLogVO(resultSet);
				}
			}, appId, offset);
		}

		// When total is 0, the data query is skipped and an empty list is returned with total 0.
		return new PageImpl(changeLogs, null, total);
	}

	private PageImpl<AggDateChangeLogVO> queryByAggDate(Integer page) {
		// The user comes from the invocation context. Their role ids decide, through sm_role_app,
		// which apps' releases are visible.
		String userId = InvocationInfoProxy.getUserid();
		List<RoleVO> roles = roleService.findAllRolesByUserId(userId);
		List<String> roleIds = new ArrayList<>();

		NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
		MapSqlParameterSource params = new MapSqlParameterSource();
		if (roles != null && !roles.isEmpty()) {
			for (RoleVO role : roles) {
				roleIds.add(role.getId());
			}
		}

		Long total = 0L;
		// With no roles, both the count query and the data query are skipped, so the page comes
		// back empty with total 0.
		if (!roleIds.isEmpty()) {
			params.addValue("roleIds", roleIds);
			StringBuilder countSql = new StringBuilder();
			countSql.append(" SELECT ").append(" 	COUNT(t.format_time) ").append(" FROM ").append(" 	( ")
					.append(" 		SELECT DISTINCT ")
					.append(" 			DATE_FORMAT(t.publish_time, '%Y-%m-%d') format_time ").append(" 		FROM ")
					.append(" 			pt_release_description t, ").append(" 			sm_role_app role_app ")
					.append(" 		WHERE ").append(" 			t.dr = 0 ").append(" 		AND t.publishflag = 1 ")
					.append(" 		AND role_app.app_id = t.app_id ").append(" 		AND role_app.role_id IN (:roleIds) ")
					.append(" 		AND role_app.dr=0 ").append(" 		ORDER BY ")
					.append(" 			t.publish_time DESC ").append(" 	) t ");
			// Counts distinct publish days, not releases, over published (publishflag=1),
			// non-deleted releases of role-linked apps. So total is a number of days: twelve
			// releases spread over three days give 3.
			total = namedParameterJdbcTemplate.queryForObject(countSql.toString(), params, Long.class);
		}

		if (page == null) {
			page = 1;
		}
		// Five days per page, matching the LIMIT :offset, 5 in the day subquery. Page 3 gives
		// offset 10.
		int offset = (page - 1) * 5;
		// Only the day subquery uses :offset; page 2 skips the first 5 days.
		params.addValue("offset", offset);

		List<AggDateChangeLogVO> aggDateChangeLogVOS = new ArrayList<>();
		if (total > 0) {
			StringBuilder sql = new StringBuilder();
			// The subquery picks up to five distinct days. The outer query then takes each
			// published release whose publish_time falls between 00:00:00 and 23:59:59 of one of
			// those days. DISTINCT drops duplicate rows that appear when several of the user's
			// roles link to the same app.
			sql.append(" SELECT DISTINCT ").append(" 	r.id, ").append(" 	r.app_id, ").append(" 	r.app_name, ")
					.append(" 	r.version, ").append(" 	r.content, ")
					.append(" 	DATE_FORMAT(r.publish_time, '%Y-%m-%d') publish_time ").append(" FROM ")
					.append(" 	pt_release_description r, ").append(" 	sm_role_app role_app, ").append(" 	( ")
					.append(" 		SELECT DISTINCT ")
					.append(" 			DATE_FORMAT(t.publish_time, '%Y-%m-%d') format_date ").append(" 		FROM ")
					.append(" 			pt_release_description t, ").append(" 			sm_role_app role_app ")
					.append(" 		WHERE ").append(" 			t.dr = 0 ").append(" 		AND role_app.dr = 0 ")
					.append(" 		AND role_app.role_id IN (:roleIds) ").append(" 		AND role_app.app_id = t.app_id ")
					.append(" 		AND t.publishflag = 1 ").append(" 		ORDER BY ")
					.append(" 			t.publish_time DESC ").append(" 		LIMIT :offset , ").append(" 		5 ")
					.append(" 	) tmp ").append(" WHERE ").append(" 	r.dr = 0 ")
					.append(" AND role_app.role_id IN (:roleIds) ").append(" AND role_app.dr = 0 ")
					.append(" AND role_app.app_id = r.app_id ").append(" AND r.publishflag = 1 ")
					.append(" AND r.publish_time BETWEEN STR_TO_DATE( ").append(" 	CONCAT( ")
					.append(" 		tmp.format_date, ").append(" 		' 00:00:00' ").append(" 	), ")
					.append(" 	'%Y-%m-%d %H:%i:%S' ").append(" ) ").append(" AND str_to_date( ")
					.append(" 	CONCAT( ").append(" 		tmp.format_date, ").append(" 		' 23:59:59' ")
					.append(" 	), ").append(" 	'%Y-%m-%d %H:%i:%S' ").append(" ) ").append(" ORDER BY ")
					.append(" 	r.publish_time DESC ");
			List<ChangeLogVO> changeLogs = namedParameterJdbcTemplate.query(sql.toString(), params,
					new RowMapper<ChangeLogVO>() {
						@Override
						public ChangeLogVO mapRow(ResultSet resultSet, int rowNum) throws SQLException {
							return getChangeLogVO(resultSet);
						}
					});

			// group the change logs by publish date, keeping the query order
			Map<String, AggDateChangeLogVO> voMap = new HashMap<>();
			// Rows arrive newest first. The first row of each day creates that day's group and
			// appends it, so groups stay newest first, and later rows of the same day join the
			// existing group.
			if (!changeLogs.isEmpty()) {
				for (int i = 0; i < changeLogs.size(); i++) {
					ChangeLogVO changeLogVO = changeLogs.get(i);
					AggDateChangeLogVO aggDateChangeLogVO = voMap.get(changeLogVO.getPublishDate());
					if (aggDateChangeLogVO == null) {
						aggDateChangeLogVO = new AggDateChangeLogVO();
						aggDateChangeLogVO.setPublishDate(changeLogVO.getPublishDate());
						voMap.put(changeLogVO.getPublishDate(), aggDateChangeLogVO);
						aggDateChangeLogVOS.add(aggDateChangeLogVO);
					}
					aggDateChangeLogVO.addChangeLogVO(changeLogVO);
				}
			}
		}

		// total is the day count from the count query, so the content holds up to five day groups
		// and the total counts days, not releases.
		return new PageImpl(aggDateChangeLogVOS, null, total);
	}

	/**
	 * Both queries alias the formatted date as publish_time, so publishDate holds a yyyy-mm-dd
	 * string. queryByAggDate also uses that string as its grouping key.
	 */
	private ChangeLogVO getChangeLogVO(ResultSet resultSet) throws SQLException {
		ChangeLogVO vo = new ChangeLogVO();
		vo.setId(resultSet.getString("id"));
		vo.setAppId(resultSet.getString("app_id"));
		vo.setAppName(resultSet.getString("app_name"));
		vo.setContent(resultSet.getString("content"));
		vo.setVersion(resultSet.getString("version"));
		vo.setPublishDate(resultSet.getString("publish_time"));
		return vo;
	}
}
