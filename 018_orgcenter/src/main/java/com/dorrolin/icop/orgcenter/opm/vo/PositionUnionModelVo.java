/*
 * Position model in a department that can also serve as its own Spring RowMapper. A query can pass
 * an instance to JdbcTemplate and get one new object per row, filled by matching column names to
 * the bean properties declared here and inherited.
 */
package com.dorrolin.icop.orgcenter.opm.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import java.sql.ResultSet;
import java.sql.SQLException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;

/**
 * 岗位模型VO，按列名映射查询行
 */
public class PositionUnionModelVo extends SuperVO implements RowMapper<PositionUnionModelVo> {

	private static final long serialVersionUID = 1L;

	private String positionId;
	private String positionCode;
	private String positionName;
	private String positionDescription;
	/**
	 * Integer wrapper, so a SQL NULL column maps to null instead of failing.
	 */
	private Integer positionType;
	private String levelId;
	private String levelName;
	private String deptId;
	/**
	 * Plain string property like the rest; mapRow fills it only if the query returns a matching
	 * column.
	 */
	private String rowState;

	public String getPositionId() { return positionId; }
	public void setPositionId(String positionId) { this.positionId = positionId; }
	public String getPositionCode() { return positionCode; }
	public void setPositionCode(String positionCode) { this.positionCode = positionCode; }
	public String getPositionName() { return positionName; }
	public void setPositionName(String positionName) { this.positionName = positionName; }
	public String getPositionDescription() { return positionDescription; }
	public void setPositionDescription(String positionDescription) { this.positionDescription = positionDescription; }
	public Integer getPositionType() { return positionType; }
	public void setPositionType(Integer positionType) { this.positionType = positionType; }
	public String getLevelId() { return levelId; }
	public void setLevelId(String levelId) { this.levelId = levelId; }
	public String getLevelName() { return levelName; }
	public void setLevelName(String levelName) { this.levelName = levelName; }
	public String getDeptId() { return deptId; }
	public void setDeptId(String deptId) { this.deptId = deptId; }
	public String getRowState() { return rowState; }
	public void setRowState(String rowState) { this.rowState = rowState; }
	/**
	 * Ignores this instance's own fields and builds a new BeanPropertyRowMapper on every row.
	 * Columns match properties by name regardless of case or underscores, e.g. POSITION_NAME or
	 * positionname both fill positionName. Unmatched columns are skipped, and unmatched properties
	 * stay null.
	 */
	@Override
	public PositionUnionModelVo mapRow(ResultSet rs, int rowNum) throws SQLException { return BeanPropertyRowMapper.newInstance(PositionUnionModelVo.class).mapRow(rs, rowNum); }
}
