/*
 * Looks up one security client record by client id with a parameterized JdbcTemplate query on
 * pub_security_client. Each row is mapped into an SClientVO from the columns client_id,
 * client_key, client_name, create_time and expired_ts; any other columns returned by o.* are
 * ignored.
 */
package com.dorrolin.icop.permission.sclient.service.impl;

import com.dorrolin.icop.permission.sclient.service.ISClientService;
import com.dorrolin.icop.permission.sclient.vo.SClientVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;

@Service("sClientService")
public class SClientServiceImpl implements ISClientService {

	@Autowired
    private JdbcTemplate jdbcTemplate;
	
	@Override
	public SClientVO findByClientId(String clientId) {
		
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT o.* FROM pub_security_client o WHERE o.client_id = ? ");
		
		List<SClientVO> voList = jdbcTemplate.query(sql.toString(), new RowMapper<SClientVO>() {
			
			@Override
			public SClientVO mapRow(ResultSet rs, int rowNum) throws SQLException {
				SClientVO vo = new SClientVO();
				vo.setClientId(rs.getString("client_id"));
				vo.setClientKey(rs.getString("client_key"));
				vo.setClientName(rs.getString("client_name"));
				vo.setCreateTime(rs.getString("create_time"));
				vo.setExpiredTs(rs.getString("expired_ts"));
				
				return vo;
			}
		}, clientId);
		
		// When several rows match, only the first is used. With no match an empty SClientVO is
		// returned instead of null, so callers must test its fields rather than the reference.
		return (voList != null && voList.size() > 0) ? voList.get(0) : new SClientVO();
	}

}
