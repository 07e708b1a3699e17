/*
 * Spring JDBC row mapper that builds one PositionDictionaryVO per result row by reading thirteen
 * named columns into the matching setters.
 */
package com.dorrolin.icop.orgcenter.positiondictionary.mapper;

import com.dorrolin.icop.orgcenter.positiondictionary.vo.PositionDictionaryVO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PositionDictionaryMapper implements RowMapper<PositionDictionaryVO> {

	@Override
	public PositionDictionaryVO mapRow(ResultSet rs, int rowNum) throws SQLException {
		PositionDictionaryVO pVO = new PositionDictionaryVO();
		pVO.setId(rs.getString("id"));
		pVO.setPositionCode(rs.getString("position_code"));
		pVO.setPositionName(rs.getString("position_name"));
		pVO.setPositionDescription(rs.getString("position_description"));
		pVO.setLevelId(rs.getString("level_id"));
		pVO.setLevelName(rs.getString("level_name"));
		// getInt and getBoolean return 0 and false for SQL NULL, so a null position_type,
		// is_admin, order_num or dr arrives as 0, and a null isref arrives as false.
		pVO.setPositionType(rs.getInt("position_type"));
		pVO.setIsRef(rs.getBoolean("isref"));
		pVO.setIsAdmin(rs.getInt("is_admin"));
		pVO.setSourceId(rs.getString("source_id"));
		pVO.setSystemId(rs.getString("system_id"));
		
		pVO.setOrderNum(rs.getInt("order_num"));
		pVO.setDr(rs.getInt("dr"));
		return pVO;
	}

}
