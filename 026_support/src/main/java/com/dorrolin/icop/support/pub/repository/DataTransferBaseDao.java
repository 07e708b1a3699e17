/*
 * Adds bulk delete and batch SQL helpers on top of BaseEntityDao for the data transfer flow.
 * Native deletes go through the JPA EntityManager and batch statements through a JdbcTemplateDao.
 * Each method returns silently on blank or empty input rather than throwing.
 */
package com.dorrolin.icop.support.pub.repository;

import com.dorrolin.icop.database.repository.dao.JdbcTemplateDao;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DataTransferBaseDao extends BaseEntityDao {

    @Autowired
    protected JdbcTemplateDao jdbcTemplate;

    @Autowired
    public DataTransferBaseDao(EntityManager entityManager) {
        super(entityManager);
    }

    /**
     * Table and key column names are spliced into the SQL text, while the ids are bound as a
     * collection to the :ids parameter.
     */
    public void deleteByIds(String tableName, String primaryColumn, List<String> ids) throws Exception {
        if (StringUtils.isBlank(tableName) || StringUtils.isBlank(primaryColumn) || ids == null || ids.isEmpty()) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(" delete from ").append(tableName).append(" where ").append(primaryColumn).append(" in (:ids)");
        Query query = getEntityManager().createNativeQuery(sb.toString());
        query.setParameter("ids", ids);
        query.executeUpdate();
    }

    // 只删除已标记删除(dr = 1)的记录
    public void deleteByCodes(String tableName, String codeColumn, List<String> codes) throws Exception {
        if (StringUtils.isBlank(tableName) || StringUtils.isBlank(codeColumn) || codes == null || codes.isEmpty()) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(" delete from ").append(tableName).append(" where dr = 1 and ").append(codeColumn)
                .append(" in (:codes)");
        Query query = getEntityManager().createNativeQuery(sb.toString());
        query.setParameter("codes", codes);
        query.executeUpdate();
    }

    /**
     * Runs one statement once per element of batchArgs. A null statement is skipped, and a null or
     * empty args list is passed on unchanged.
     */
    public void excute(String sql, List<Object[]> batchArgs) throws Exception {
        if (sql == null) {
            return;
        }
        jdbcTemplate.batchUpdate(sql, batchArgs);
    }

    /**
     * Each array entry is a complete statement, and all of them are sent together as one JDBC
     * batch.
     */
    public void excuteBatch(String[] sql) throws Exception {
        if (sql == null || sql.length == 0) {
            return;
        }
        jdbcTemplate.batchUpdate(sql);
    }
}
