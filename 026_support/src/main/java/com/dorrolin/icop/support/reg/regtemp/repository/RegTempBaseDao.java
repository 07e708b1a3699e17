/*
 * Reads undeleted rows of the pub_reg_temp table with native SQL, returning each row as a column
 * map through the query helper inherited from BaseEntityDao. Both public methods start from one
 * shared select clause and append their own conditions and named parameters before running it.
 */
package com.dorrolin.icop.support.reg.regtemp.repository;

import com.dorrolin.icop.support.pub.repository.BaseEntityDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RegTempBaseDao extends BaseEntityDao {

    @Autowired
    public RegTempBaseDao(EntityManager entityManager) {
        super(entityManager);
    }

    /**
     * The where clause keeps only rows whose is_delete is '0', and the 1 = 1 term lets each caller
     * append every further filter with a leading and.
     */
    private String getBaseSql() {
        StringBuilder buf_sql = new StringBuilder();
        buf_sql.append("select base.defaultvalue, base.domainflag, base.groupcode, base.groupname,");
        buf_sql.append(" base.regcode, base.regname, base.regtype, base.remark,");
        buf_sql.append(" base.sysindex, base.valuelist, base.pk_refinfo, base.pk_reg_temp");
        buf_sql.append(" from pub_reg_temp base");
        buf_sql.append(" where 1 = 1 and is_delete='0' ");
        return buf_sql.toString();
    }

    public List<Map<String, Object>> findList(Map<String, Object> paras) {
        StringBuilder buf_sql = new StringBuilder();
        buf_sql.append(getBaseSql());
        Map<String, Object> para = new HashMap<String, Object>();
        String domainflag = (String) paras.get("domainflag");
        // An absent or empty domainflag adds no filter, so the query returns every undeleted row.
        if (!StringUtils.isEmpty(domainflag)) {
            buf_sql.append(" and base.domainflag=:domainflag");
            para.put("domainflag", domainflag);
        }
        return findListMapBySql(buf_sql.toString(), para);
    }

    public Map<String, Object> findById(String id) {
        StringBuilder buf_sql = new StringBuilder();
        buf_sql.append(getBaseSql());
        buf_sql.append(" and base.pk_reg_temp=:pk_reg_temp");
        Map<String, Object> para = new HashMap<String, Object>();
        para.put("pk_reg_temp", id);
        List<Map<String, Object>> list = findListMapBySql(buf_sql.toString(), para);
        // No match gives null rather than an empty map, and if several rows share the key only the
        // first is returned.
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }
}
