/*
 * Counts live module rows for each product with a native SQL query run through the inherited
 * entity manager. The counts are folded into a map keyed by product id. The constructor hands the
 * injected EntityManager to the parent DAO.
 */
package com.dorrolin.icop.support.module.repository;

import com.dorrolin.icop.database.repository.dao.JdbcTemplateDao;
import com.dorrolin.icop.support.pub.repository.BaseEntityDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ModuleBaseDao extends BaseEntityDao {

    @Autowired
    protected JdbcTemplateDao jdbcTemplate;

    @Autowired
    public ModuleBaseDao(EntityManager entityManager) {
        super(entityManager);
    }

    /**
     * Returns a map from product id to module count. Rows whose product id is null or blank all
     * share the key "else": for example, a null group of 2 and an empty-string group of 3 give
     * else=5.
     */
    public Map<String, Integer> countByParentId() {
        Map<String, Integer> retMap = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        // dr = 0 keeps only rows not marked deleted; ModuleJpaDao.deleteById marks a row by
        // setting dr = 1.
        sb.append(" select product_id as id, count(1) as count from bd_module where dr = 0 GROUP BY product_id ");
        Query query = getEntityManager().createNativeQuery(sb.toString());
        List<Object> result = query.getResultList();
        if (result != null && !result.isEmpty()) {
            for (Object o : result) {
                Object[] os = (Object[]) o;
                String key = (os[0] != null && !StringUtils.isBlank(os[0].toString())) ? String.valueOf(os[0]) : "else";
                // String.valueOf copes with whatever numeric type the driver returns for count(1)
                // before the value is parsed as an int.
                Integer value = Integer.parseInt(String.valueOf(os[1]));
                // merge with Integer::sum is needed because the null and blank groups collapse
                // into the one "else" key, and put would keep only the last of them.
                retMap.merge(key, value, Integer::sum);
            }
        }
        return retMap;
    }
}
