/*
 * Runs hand-written JDBC queries that join position rows with bd_position_dictionary and
 * bd_position_level, mapping the results through a PositionUnionModelVo instance. Each method
 * appends one bound-parameter condition to a base query that ends in where 1=1.
 */
package com.dorrolin.icop.orgcenter.opm.respostiory;

import com.dorrolin.icop.orgcenter.opm.dao.PositionUnionModelDao;
import com.dorrolin.icop.orgcenter.opm.vo.PositionUnionModelVo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class PositionUnionModelDaoImpl implements PositionUnionModelDao {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public List<PositionUnionModelVo> getPositionModelByDeptModel(String deptModelId) {
        // Left joins keep position model rows even when no dictionary or level row matches; those
        // columns then map as null.
        StringBuilder sql = new StringBuilder("select t.position_id, t1.position_code, t1.position_name," +
                "t1.position_description, t1.position_type, t1.level_id, t2. name level_name," +
                "t.dept_id from bd_opm_position_model t " +
                "left join bd_position_dictionary t1 on t.position_id = t1.id " +
                "left join bd_position_level t2 on t2.id = t1.level_id where 1=1 ");

        sql.append("and t.dept_id = ?");

        // The id is bound as a JDBC parameter instead of being concatenated into the SQL.
        List<PositionUnionModelVo> list = jdbcTemplate.query(sql.toString(), new Object[]{deptModelId}, new PositionUnionModelVo());
        return list;
    }

    public PositionUnionModelVo getPositionModelById(String positionId) {
        StringBuilder sql = new StringBuilder("select t1.id position_id, t1.position_code, t1.position_name," +
                "t1.position_description, t1.position_type, t1.level_id, t2. name level_name from  bd_position_dictionary t1 " +
                "left join bd_position_level t2 on t2.id = t1.level_id where 1=1 ");

        sql.append("and t1.id = ?");

        List<PositionUnionModelVo> list = jdbcTemplate.query(sql.toString(), new Object[]{positionId}, new PositionUnionModelVo());
        // Returns the first matching row; an empty result makes get(0) throw
        // IndexOutOfBoundsException.
        return list.get(0);
    }


    @Override
    public List<PositionUnionModelVo> getPositionByDeptId(String deptId) {
        // Unlike the model queries, position_name comes from bd_position itself, while the other
        // descriptive columns come from the dictionary.
        StringBuilder sql = new StringBuilder("select t.id position_id, t1.position_code, t.position_name," +
                "t1.position_description, t1.position_type,t1.level_id,t2. name level_name," +
                "t.dept_id from bd_position t " +
                "left join bd_position_dictionary t1 on t.dictionary_id = t1.id " +
                "left join bd_position_level t2 on t2.id = t1.level_id where 1=1 ");

        // Positions whose dr is anything other than 0 are excluded.
        sql.append("and t.dr=0 and t.dept_id = ?");

        List<PositionUnionModelVo> list = jdbcTemplate.query(sql.toString(), new Object[]{deptId}, new PositionUnionModelVo());
        return list;
    }
}
