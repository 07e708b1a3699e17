/*
 * Native SQL reads of parameter configurations joined to their templates. Each query starts from a
 * helper that joins pub_reg_temp to pub_reg_conf on template id and drops soft-deleted rows on
 * both sides. The public methods append " and ..." conditions, collect named parameters in a map
 * and pass both to the inherited findListMapBySql or findListBySql.
 */
package com.dorrolin.icop.support.reg.regconfig.repository;

import com.dorrolin.icop.support.pub.repository.BaseEntityDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description : 系统参数配置表Base Dao
 */
@Component
public class RegConfigBaseDao extends BaseEntityDao {
	
	@Autowired
	public RegConfigBaseDao(EntityManager entityManager) {
		super(entityManager);
	}

	/**
	 * 参数模板与参数配置关联查询的基础sql
	 * @return
	 */
	private String getBaseSql() {
        // The selected columns cover every key RegConfigUtils.mapToBo reads, plus defaultvalue and
        // sysindex; ending in a where clause lets callers append conditions that start with "
        // and".
        StringBuilder buf_sql = new StringBuilder();
        buf_sql.append("select base.defaultvalue,base.valuelist,base.domainflag, conf.regvalue, conf.org_id,");
        buf_sql.append(" conf.regcode, conf.regname, conf.controlflag,conf.editflag,conf.contrlorgid,base.regtype, base.remark,");
        buf_sql.append(" base.sysindex, base.pk_refinfo, conf.pk_reg_temp,conf.pk_reg_conf");
        buf_sql.append(" from pub_reg_temp base,pub_reg_conf conf ");
        buf_sql.append(" where base.pk_reg_temp=conf.pk_reg_temp  and conf.is_delete='0' and base.is_delete='0' ");
        return buf_sql.toString();
    }
	
	/**
	 * Same join and soft-delete filters as getBaseSql, but selects only regcode, for existence
	 * checks.
	 */
	private String getCodeSql() {
        StringBuilder buf_sql = new StringBuilder();
        buf_sql.append("select ");
        buf_sql.append(" conf.regcode");
        buf_sql.append(" from pub_reg_temp base,pub_reg_conf conf ");
        buf_sql.append(" where base.pk_reg_temp=conf.pk_reg_temp  and conf.is_delete='0' and base.is_delete='0' ");
        return buf_sql.toString();
    }
	

	/**
	 * 按条件查询参数配置
	 * @param domainflag
	 * @param orgIds
	 * @param controlflag
	 * @param regcodes
	 * @return
	 */
	public List<Map<String, Object>> findList(String domainflag, List<String> orgIds, boolean controlflag,List<String> regcodes) {
		StringBuilder buf_sql = new StringBuilder();
		buf_sql.append(getBaseSql());
		Map<String, Object> para = new HashMap<>();
		// Each filter is added only when its argument is set, so a blank domainflag, empty orgIds
		// or empty regcodes widens the result instead of matching nothing; orgIds itself must not
		// be null.
		if (!StringUtils.isEmpty(domainflag)) {
			buf_sql.append(" and base.domainflag=:domainflag");
			para.put("domainflag", domainflag);
		}
		if (!orgIds.isEmpty()) {
			buf_sql.append(" and conf.org_id in :orgid");
			para.put("orgid", orgIds);
		}
		// Passing false adds no condition at all, so it does not mean uncontrolled rows only.
		if(controlflag){
			buf_sql.append(" and conf.controlflag = :controlflag");
			para.put("controlflag", controlflag);
		}

		if(regcodes !=null && !regcodes.isEmpty()){
			buf_sql.append(" and conf.regcode in :regcode");
			para.put("regcode", regcodes);
		}

		return findListMapBySql(buf_sql.toString(), para);
	}

	/**
	 * 根据id查询
	 * @param id
	 * @return
	 */
	public Map<String, Object> findById(String id) {
		StringBuilder buf_sql = new StringBuilder();

        buf_sql.append(getBaseSql());
        buf_sql.append(" and conf.pk_reg_conf=:pk_reg_conf");
        Map<String, Object> para = new HashMap<>();
        para.put("pk_reg_conf", id);
        List<Map<String,Object>> list =findListMapBySql(buf_sql.toString(), para);
		// pk_reg_conf is the primary key, so at most one row matches; no match returns null.
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		} else 
        return null;
    }

	/**
	 * 根据参数编码查询是否存在
	 * @param regcode
	 * @param orgid
	 * @return
	 */
	public boolean findByCode(String regcode,String orgid) {
		//建立查询sql
		StringBuilder buf_sql = new StringBuilder();
		// The condition is on regcode alone, so a match in any organization returns true.
		buf_sql.append(getCodeSql());
		buf_sql.append(" and  conf.regcode=:regcode");
		Map<String, Object> para = new HashMap<>();
		para.put("regcode", regcode);
		//查询
		List<Map<String,Object>> list =findListMapBySql(buf_sql.toString(), para);
		if (list.size()==0||list==null) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * 根据组织节点、编码查询参数值
	 * @param billType
	 * @param regCode
	 * @param orgId
	 * @return
	 */
	public String findRegConfigValue(String billType, String regCode, String orgId) {
		//建立查询sql
		StringBuffer sb = new StringBuffer();
		// Resolves in three nested steps: bill code to bill type id, then that id as domainflag
		// plus regCode to a template, then that template's configuration for orgId. Each "="
		// subquery must yield at most one row, or the database rejects the statement; no match at
		// any step yields null.
		sb.append(" select regvalue from pub_reg_conf where pk_reg_temp = (select pk_reg_temp from pub_reg_temp ");
		sb.append(" where domainflag=(select bill_type_id from pub_bcr_billname where bill_code =:billTypeCode and dr = '0') ");
		sb.append(" and regcode=:regCode and is_delete = '0') ");
		sb.append(" and org_id=:orgId and is_delete = '0' ");
		
		Map<String, Object> params = new HashMap<>();
		params.put("billTypeCode", billType);
		params.put("regCode", regCode);
		params.put("orgId", orgId);
		// 查询
		List<Object> result = findListBySql(sb.toString(), params);
		if (result != null && !result.isEmpty()) {
			// Only the first matching value is returned. A null column yields null.
			Object value = result.get(0);
			// String.valueOf turns whatever column type the driver returns into text.
			return value == null ? null : String.valueOf(value);
		}
		return null;
	}
}
