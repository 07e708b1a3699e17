/*
 * Keeps a tree of party organisations in pub_tenant_party_org. Each node's innercode is its
 * parent's innercode plus a four-digit segment, so subtree and ancestor lookups are string prefix
 * matches. Writes go through save, which finds the row by source id and then inserts it
 * (innerCodeByPid and exChange pick the next free segment) or updates or removes it through
 * update. Reads mix PartyOrgDao calls with SQL run on the shared JdbcTemplate, some of them scoped
 * to the tenant read from InvocationInfoProxy, and copy each result into PartyOrgVO or
 * PartyOrgTreeVO objects.
 */
package com.dorrolin.icop.permission.partyorg.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.permission.partyorg.entity.PartyOrgEntity;
import com.dorrolin.icop.permission.partyorg.repository.PartyOrgDao;
import com.dorrolin.icop.permission.partyorg.service.IPartyOrgService;
import com.dorrolin.icop.permission.partyorg.vo.PartyOrgTreeVO;
import com.dorrolin.icop.permission.partyorg.vo.PartyOrgVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Service("partyOrgService")
public class PartyOrgServiceImpl implements IPartyOrgService {

    /**
     * Repository for entity-level lookups and saves; the hand-written SQL below runs on
     * jdbcTemplate instead.
     */
    @Autowired
    private PartyOrgDao dao;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    private static final String SYS_NAME="党建云子系统";

    private static final String SYS_CODE="DJYZXT";

    /**
     * Innercode of the first root node; roots are four characters long and each deeper level adds
     * four more.
     */
    private static final String ROOT_INNERCODE="0001";

    /**
     * 通过名称或者代码搜索
     * @param param
     * @return
     */
    @Override
    public List<PartyOrgVO> findByParamAndID(String param,List<String> partIdList) {
        // Resolves a set of starting innercodes and reduces it to the top-most ones. It then
        // returns every non-deleted row under those tops whose code or name starts with param. Any
        // exception, including an empty starting set when innerCodes.get(0) runs, is printed and
        // the method returns null; it also returns null when the final query finds no rows.
        try {
            List<String> innerCodes=new ArrayList<>();
            // With ids given, the starting codes are those organisations' innercodes, matched on
            // source_id with no tenant or dr filter; without ids they are the current tenant's
            // root codes.
            if (partIdList != null && partIdList.size() > 0) {
                StringBuffer partBuffer = new StringBuffer();
                for (String partId : partIdList) {
                    partBuffer.append("'").append(partId).append("',");
                }
                if(StringUtils.isNotEmpty(partBuffer.toString())) {
                    partBuffer.toString().substring(0, partBuffer.toString().length() - 1);
                    // The IN list is bound from partIdList itself; NamedParameterJdbcTemplate
                    // expands a collection parameter into one placeholder per element.
                    String headerSql = "select * from pub_tenant_party_org where 1=1 and source_id in (:ids) order by innercode ";
                    Map<String,Object> params = new HashMap<>();
                    params.put("ids",partIdList);
                    List<Map<String, Object>> bos = new NamedParameterJdbcTemplate(this.jdbcTemplate).queryForList(headerSql,params);
                    if (bos != null && bos.size() > 0) {
                        for (Map<String, Object> bo : bos) {
                            innerCodes.add(bo.get("innercode").toString());
                        }
                    }
                }
            }else {
                // The root-only branch needs the tenant from the invocation context and fails fast
                // when it is empty.
                String tenantId = InvocationInfoProxy.getTenantid();
                if (StringUtils.isEmpty(tenantId)) {
                    throw new RuntimeException("tenantId 为 null");
                }

                // length(innercode)=4 selects root nodes only.
                String headerSql = "select * from pub_tenant_party_org where length(innercode) =4 and dr=0 and tenant_id=:tenantId order by innercode ";
                Map<String,Object> params = new HashMap<>();
                params.put("tenantId",tenantId);
                List<Map<String, Object>> bos = new NamedParameterJdbcTemplate(this.jdbcTemplate).queryForList(headerSql,params);
                if (bos != null && bos.size() > 0) {
                    for (Map<String, Object> bo : bos) {
                        innerCodes.add(bo.get("innercode").toString());
                    }
                }
            }

            // innerCodes is sorted, so a descendant always follows its ancestor. Keeping only
            // codes that do not start with the last kept code therefore leaves the top-most ones:
            // 0001, 00010002, 0003, 00030001 reduce to 0001 and 0003. headerMap records those tops
            // for the pid step below.
            List<String> inncodelist = new ArrayList<>();
            Map<String, Object> headerMap = new HashMap<>();
            String innercode = innerCodes.get(0);
            inncodelist.add(innercode);
            headerMap.put(innercode, innercode);
            for (int j = 0;j < innerCodes.size(); j++) {
                if (!innerCodes.get(j).startsWith(innercode)) {
                    innercode=innerCodes.get(j);
                    headerMap.put(innercode, innercode);
                    inncodelist.add(innercode);
                }
            }
            StringBuilder sb = new StringBuilder();
            List<PartyOrgVO> vos = null;
            Map<String,Object> values = new HashMap<>();
            sb.append("select id,code,name,innercode,pid,source_id as sourceid from pub_tenant_party_org where 1=1 and dr=0 ");
            // Prefix match on code or name; a blank param applies no text filter.
            if (StringUtils.isNotBlank(param)) {
                sb.append(" and (code like CONCAT(:param,'%') or name like CONCAT(:param,'%'))");
                values.put("param",param);
            }
            // Each top adds one "innercode like prefix%" condition, joined by OR, so the query
            // returns whole subtrees. The numbered names innerCode0, innerCode1 and so on keep
            // each value bound separately.
            if (inncodelist != null && inncodelist.size() > 0 ) {
                sb.append(" and ( ");
                String innerCodeString ="";
                for (int i=0 ;i<inncodelist.size();i++) {
                    String innerCode = inncodelist.get(i);
                    innerCodeString+="'"+innerCode+"',";
                    sb.append("innercode like concat(:innerCode" + i + ", '%') ");
                    values.put("innerCode" + i,innerCode);
                    if(i<inncodelist.size()-1){
                        sb.append(" or ");
                    }
                }
                sb.append(") order by innercode");
            }
                String sql=sb.toString();
                List<Map<String, Object>> bos =new NamedParameterJdbcTemplate(this.jdbcTemplate).queryForList(sb.toString(),values);
            if(bos!=null&&bos.size()>0){
                vos=new ArrayList<>();
                for(int i=0;i<bos.size();i++){
                    PartyOrgVO v = new PartyOrgVO();
                    v.setId((String)bos.get(i).get("id"));
                    v.setCode((String)bos.get(i).get("code"));
                    v.setName((String)bos.get(i).get("name"));
                    if(bos.get(i).get("innercode")!=null){
                        v.setInnercode((String)bos.get(i).get("innercode"));
                    }
                    // Rows that are tops keep a null pid even when they have a parent in the
                    // table, so callers see them as roots of the returned forest.
                    if(bos.get(i).get("pid")!=null){
                        if( headerMap.get(bos.get(i).get("innercode").toString())==null){
                            v.setPid(bos.get(i).get("pid")+"");
                        }
                    }
                    // String concatenation turns a null source id into the text "null".
                    v.setSourceId(bos.get(i).get("sourceid")+"");
                    vos.add(v);
                }
            }
            return vos;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public PartyOrgVO findBySourceId(String sourceId) {
        // Returns null when no row has this source id; otherwise same-named properties are copied
        // into a new VO.
        PartyOrgEntity pe = this.dao.findBySourceId(sourceId);
        if (pe == null) return  null;
        PartyOrgVO vo = new PartyOrgVO();
        BeanUtils.copyProperties(pe, vo);
        return vo;
    }

    @Override
    public List<PartyOrgVO> findBySourceIds(List<String> sourceIds) {
        // A null from the dao gives null; otherwise each entity is copied into its own VO, in the
        // dao's order.
        List<PartyOrgEntity> pe = this.dao.findBySourceIds(sourceIds);
        if (pe == null) return  null;
        List<PartyOrgVO> vos = new ArrayList<>();
        for(PartyOrgEntity p : pe) {
            PartyOrgVO v = new PartyOrgVO();
            BeanUtils.copyProperties(p, v);
            vos.add(v);
        }
        return vos;
    }

    @Override
    public List<PartyOrgTreeVO> getChildByPid(String id) {
        List<PartyOrgEntity> rs = null;
        // A blank id loads every row through findAll instead of one node's children.
        if(StringUtils.isNotBlank(id)) {
            rs = this.dao.getChildById(id);
        } else {
            rs = this.dao.findAll();
        }
        List<PartyOrgTreeVO> vos = new ArrayList<>();
        for(PartyOrgEntity p :rs) {
            PartyOrgTreeVO v = new PartyOrgTreeVO();
            BeanUtils.copyProperties(p,v);
            vos.add(v);
        }
        return vos;
    }

    /**
     * Upserts by source id: an unknown source id is inserted and a known one is updated or
     * removed. Returns true on success. Every failure, including a failed check, is printed and
     * rethrown wrapped in a new Exception.
     */
    @Transactional
    @Override
    public Boolean save(PartyOrgVO vo) throws Exception{
        PartyOrgEntity pe = null;
        try {
            if (!check(vo))throw new Exception("CODE/NAME/SOURCEID参数不能为空");
                pe = this.dao.findBySourceId(vo.getSourceId());
                if(pe == null) {
                    pe = insert(vo);
                } else {
                    pe = update(vo, pe);
                }
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
        return true;
    }


    /**
     * 根据sysCode获取id
     * @return
     */
    String findSysId() {
        // queryForObject throws when the code matches no row or more than one row.
        String sql="select id from pub_tenant_sys where code='"+SYS_CODE+"'";
        return jdbcTemplate.queryForObject(sql,String.class);
    }

    /**
     * 添加节点
     * @param vo
     * @return
     */
    PartyOrgEntity insert(PartyOrgVO vo) throws Exception {
        // The innercode is computed first; a blank result means the parent source id matched no
        // row, so nothing is saved.
        String innerCode = innerCodeByPid(vo);
        if(StringUtils.isBlank(innerCode))throw new Exception("父节点不存在");
        vo.setSystemName(SYS_NAME);
        vo.setSystemId(findSysId());
        PartyOrgEntity pe = new PartyOrgEntity();
        BeanUtils.copyProperties(vo, pe);
        pe.setInnercode(innerCode);
        return this.dao.save(pe);
    }

    /**
     * 更新
     * @param vo
     * @param pe
     * @return
     */
    PartyOrgEntity update(PartyOrgVO vo, PartyOrgEntity pe) {
        // dr equal to 1 takes the removal path, which needs a non-blank stored innercode.
        if(vo.getDr()==1){ //删除
            if (StringUtils.isBlank(pe.getInnercode())) {
                throw new RuntimeException("编码为[" + pe.getCode() + "]的党组织innercode为空，数据非法，更新失败。");
            }

            // The removal is delegated to dao.update with the stored id, and the method then
            // returns null.
            this.dao.update(pe.getId());
        }else {
            // The stored id, innercode, system fields and creation time are copied into vo before
            // vo is copied onto pe, so an update never changes a node's place in the tree or its
            // system.
            vo.setId(pe.getId());
            vo.setInnercode(pe.getInnercode());
            vo.setSystemId(pe.getSystemId());
            vo.setSystemName(pe.getSystemName());
            vo.setCreationTimestamp(pe.getCreationTimestamp());
            BeanUtils.copyProperties(vo, pe);
            return this.dao.save(pe);
        }
        return null;
    }

    /**
     * 将编码段加一，并补齐为四位
     * @param innerCode
     * @return
     */
    String exChange(String innerCode) {
         // Parses the segment as a decimal number, adds one and zero-pads to four digits: "0009"
         // becomes "0010". Input that is not numeric throws NumberFormatException.
         int innercode = Integer.parseInt(innerCode)+1;
         return String.format("%04d", innercode);
    }

    /**
     * 根据父节点生成新节点的innercode
     * @param vo
     * @return
     */
    String innerCodeByPid(PartyOrgVO vo) {
        String innerCode = null;
        // A blank pid makes the new node a root.
        if(StringUtils.isBlank(vo.getPid())) {
            // The dao gives the highest existing four-character root segment: "0003" yields
            // "0004". With no roots the method falls back to 0001.
            innerCode = dao.getRootNextInnerCode(4);
            if (StringUtils.isNotBlank(innerCode)) {
                return exChange(innerCode);
            }
            return ROOT_INNERCODE;
        } else {
            PartyOrgEntity pe = this.dao.findBySourceId(vo.getPid());
            // An unknown parent gives null, which insert turns into an error.
            if (pe == null)return null;
            // The child length is the parent length plus 4. For parent "00010003" it is 12; the
            // query answers the last four digits of the highest child, so "0005" yields "000100030006".
            innerCode = dao.getParentNextInnerCode(pe.getInnercode().length() + 4, vo.getPid());
            if (StringUtils.isNotBlank(innerCode)) {
                return pe.getInnercode() + exChange(innerCode);
            }
            // The first child of a parent gets segment 0001, for example "00010003" becomes
            // "000100030001".
            return pe.getInnercode() + "0001";
        }
    }

    /**
     * 保存时效验
     * @param vo
     * @return
     */
    Boolean check(PartyOrgVO vo) {
        // Passes only when vo is present and sourceId, code and name are all non-blank.
        if (vo != null && !StringUtils.isBlank(vo.getSourceId()) &&
            !StringUtils.isBlank(vo.getCode()) && !StringUtils.isBlank(vo.getName())) {
            return true;
        }
        return false;
    }

    /**
     * Maps user id to the name of a party organisation the user belongs to.
     */
    public Map<String, String> findPartyOrgMapByUids(List<String> uids) {
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT DISTINCT m.`user_id` AS userId, org.`name` AS orgName ");
        sql.append(" FROM tenant_partmember_mapping m ");
        sql.append(" LEFT JOIN pub_tenant_party_org org ON m.`partorg_source_id` = org.`source_id` ");
        sql.append(" WHERE m.`user_id` IN (");
        // Writes one positional placeholder per uid; the values are bound in the same order from
        // uids.toArray().
        for (int i = 0, len = uids.size(); i < len; i++) {
            sql.append("?");
            if (i < len - 1) { sql.append(","); }
        }
        sql.append(" )");
        return (Map<String, String>) jdbcTemplate.query(sql.toString(), uids.toArray(), new ResultSetExtractor() {

            // The extractor object is created on each call, so this map is never shared between
            // calls.
            Map<String, String> resp = new HashMap<>();

            @Override
            public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
                while (rs.next()) {
                    // A user linked to several organisations keeps the name from the last row
                    // read. The LEFT JOIN gives a null name when no organisation matches the
                    // mapping.
                    resp.put(rs.getString(1), rs.getString(2));
                }
                return resp;
            }
        });
    }




    /**
     * 根据组织id，查询组织机构最上级
     * @param partIdList
     * @return
     */
    @Override
    public List<PartyOrgVO> findTopPartOrgsBySourceIds(List<String> partIdList){
        // Returns the top-most organisations among the given source ids, each flagged with whether
        // it has non-deleted children. The method needs at least one matching row: with a null or
        // empty list, or no matches, innerCodes.get(0) throws IndexOutOfBoundsException.
        List<String> innerCodes=new ArrayList<>();
        Map<String,Map<String,Object>> resultMap=new HashMap<>();
        if (partIdList != null && partIdList.size() > 0 ) {
            // children_count is 1 when at least one non-deleted row has this organisation's
            // source_id as its pid, otherwise 0.
            String headerSql="select o.*,case when ( select a.id from pub_tenant_party_org a where a.pid = o.source_id and a.dr=0 limit 0,1 ) is not null then 1 else 0 end children_count  from pub_tenant_party_org o where 1=1 and o.source_id in (:ids) order by o.innercode ";
            Map<String,Object> params = new HashMap<>();
            params.put("ids",partIdList);
            List<Map<String, Object>> bos = new NamedParameterJdbcTemplate(this.jdbcTemplate).queryForList(headerSql,params);
            if (bos != null && bos.size() > 0) {
                for (Map<String, Object> bo : bos) {
                    innerCodes.add(bo.get("innercode").toString());
                    // Rows are keyed by innercode, so two rows with the same innercode keep only
                    // the later one.
                    resultMap.put(bo.get("innercode").toString(),bo);
                }
            }
        }
        // Same reduction to top-most codes as in findByParamAndID; the rows are already ordered by
        // innercode.
        List<String> inncodelist = new ArrayList<>();
        String innercode = innerCodes.get(0);
        inncodelist.add(innercode);
        for(int j = 0; j < innerCodes.size(); j++){
            if (!innerCodes.get(j).startsWith(innercode)) {
                innercode=innerCodes.get(j);
                inncodelist.add(innercode);
            }
        }
        List<PartyOrgVO> partyOrgList = new ArrayList<>();
        for(String innercodeKey : inncodelist) {
            PartyOrgVO vo=new PartyOrgVO();
            Map<String,Object> partyOrgMap=resultMap.get(innercodeKey);
            vo.setId(partyOrgMap.get("id").toString());
            vo.setCode(partyOrgMap.get("code").toString());
            vo.setName(partyOrgMap.get("name").toString());
            vo.setInnercode(partyOrgMap.get("innercode")+"");
            vo.setSystemId(partyOrgMap.get("system_id")+"");
            vo.setSourceId(partyOrgMap.get("source_id")+"");
            vo.setHasChildren(Integer.parseInt(partyOrgMap.get("children_count").toString())>0?true:false);
            partyOrgList.add(vo);
        }
        return partyOrgList;
    }

    /**
     * 根据组织id查找子组织
     * @param partOrgId
     * @return
     */
    public List<PartyOrgVO> findSubPartOrgs(String partOrgId) {
    	// An empty id, or an id that matches no organisation, gives an empty list, not null.
    	List<PartyOrgVO> partyOrgVOS = new ArrayList<PartyOrgVO>();
    	
    	if (StringUtils.isNotEmpty(partOrgId)) {
    		PartyOrgEntity one = dao.findBySourceId(partOrgId);
    		if (one != null) {
            	StringBuilder sql = new StringBuilder();
                sql.append(" SELECT ");
                sql.append(" 	t.id, ");
                sql.append(" 	t. CODE, ");
                sql.append(" 	t. NAME, ");
                sql.append(" 	t.pid, ");
                sql.append(" 	t.pname, ");
                sql.append(" 	t.innercode, ");
                sql.append(" 	t.system_id, ");
                sql.append(" 	t.source_id, ");
                sql.append(" ( ");
                sql.append(" 		SELECT ");
                sql.append(" 			count(*) ");
                sql.append(" 		FROM ");
                sql.append(" 			pub_tenant_party_org p ");
                sql.append(" 		WHERE ");
                sql.append(" 			p.dr = 0 ");
                sql.append(" 		AND p.tenant_id = ? ");
                // '____' is four single-character wildcards, so LIKE matches codes exactly one
                // level deeper than t.innercode. children_count therefore counts each child's own
                // direct children in the same tenant.
                sql.append(" 		AND p.innercode LIKE concat(t.innercode, '____') ");
                sql.append(" 	) children_count ");
                sql.append(" FROM ");
                sql.append(" 	pub_tenant_party_org t ");
                sql.append(" WHERE ");
                sql.append(" 	t.dr = 0 ");
                sql.append(" AND t.tenant_id = ? ");
                // Selects the non-deleted direct children of the organisation found above, within
                // the current tenant.
                sql.append(" AND t.innercode  LIKE concat(?, '____') ");
                partyOrgVOS = jdbcTemplate.query(sql.toString(), new RowMapper<PartyOrgVO>() {
    				@Override
    				public PartyOrgVO mapRow(ResultSet rs, int rowNum) throws SQLException {
    					PartyOrgVO vo = new PartyOrgVO();
                        vo.setId(rs.getString("id"));
                        vo.setCode(rs.getString("code"));
                        vo.setName(rs.getString("name"));
                        vo.setPid(rs.getString("pid"));
                        vo.setPname(rs.getString("pname"));
                        vo.setInnercode(rs.getString("innercode"));
                        vo.setSystemId(rs.getString("system_id"));
                        vo.setSourceId(rs.getString("source_id"));
                        vo.setHasChildren(rs.getInt("children_count") > 0);
                        return vo;
    				}
    			}, new Object[] {InvocationInfoProxy.getTenantid(), InvocationInfoProxy.getTenantid(), one.getInnercode()});
    		}
    	}
    	
    	return partyOrgVOS;
    }
    
    
    /**
     * 通过关键字模糊搜索组织机构
     * @param param
     * @return
     */
    @Override
    public List<String> queryAllOrgIdsBySearchText(String param) {
        // Only a null tenant is rejected here; an empty string is passed on to the dao.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        return dao.queryAllOrgIdsBySearchText(param, tenantId);
    }

    /**
     * 通过组织Id,查询所有父级(dr=0),包括自己本身
     * @param companyId
     * @return
     */
    @Override
    public List<PartyOrgTreeVO> getParentById(String companyId) {
        // A row is an ancestor when its innercode is a prefix of the target's innercode, and the
        // target matches itself. For target 000100030002 the rows 0001, 00010003 and 000100030002
        // are returned. No order is given, so the row order is up to the database.
        StringBuilder sb = new StringBuilder();
        Map<String,Object> param = new HashMap<>();
        param.put("id", companyId);
        sb.append("select id,name,code,source_id sourceId,innercode from pub_tenant_party_org");
        sb.append(" where dr=0 ");
        sb.append(" and (select innercode from pub_tenant_party_org where source_id=:id) like concat(innercode,'%')");
        List<Map<String,Object>> rows = new NamedParameterJdbcTemplate(this.jdbcTemplate).queryForList(sb.toString(), param);
        List<PartyOrgTreeVO> vos = new ArrayList<>();
        for(int i=0;i<rows.size();i++){
            PartyOrgTreeVO vo = new PartyOrgTreeVO();
            try {
                // Fills properties by map key, so the column aliases (sourceId and the others)
                // must match PartyOrgTreeVO property names.
                org.apache.commons.beanutils.BeanUtils.populate(vo, rows.get(i));
            } catch (Exception e) {
                // A failed conversion is only printed; the partly filled VO is still added.
                e.printStackTrace();
            }
            vos.add(vo);
        }
        return vos;
    }

    /**
     * 通过组织Id,查询所有父级ID(dr=0)
     * @param companyId
     * @return
     */
    @Override
    public List<String> getParentIdsById(String companyId) {
        StringBuilder sb = new StringBuilder();
        sb.append("select source_id from pub_tenant_party_org");
        sb.append(" where dr=0 ");
        sb.append(" and (select innercode from pub_tenant_party_org where source_id=?) like concat(innercode,'%')");
        // Same prefix rule as getParentById, but only source ids are returned.
        List<String> ids = jdbcTemplate.queryForList(sb.toString(), String.class, companyId);
        return ids;
    }

    @Override
    public List<String> getChildSIdsByPid(String companyId) {
        return dao.getChildSIdsByPid(companyId);
    }
    
    /**
	 * 模糊搜索组织机构
     * @return
     */
    public List<PartyOrgVO> searchPartyOrgs(String searchText, String innercode) {
        // Gives null rather than an empty list when the dao finds nothing.
        List<PartyOrgEntity> partyOrgList = dao.searchPartyOrgs(searchText, innercode);
        List<PartyOrgVO> partyOrgVoList = null;
        if (partyOrgList != null && partyOrgList.size() > 0) {
            partyOrgVoList = new ArrayList<PartyOrgVO>();
            for (int i = 0; i < partyOrgList.size(); i++) {
                PartyOrgVO partyOrgVo = new PartyOrgVO();
                BeanUtils.copyProperties(partyOrgList.get(i), partyOrgVo);
                partyOrgVoList.add(partyOrgVo);
            }
        }
        return partyOrgVoList;
    }
    
    /**
     * 通过组织Id,查询所有父级,包括自己本身
     * @param id
     * @return
     */
	@Override
	public List<PartyOrgVO> getAllParentBySourceId(String id) {
		// Same ancestor rule as getParentById, but ordered by innercode ascending: shorter
		// prefixes sort first, so the root comes first and the organisation itself comes last.
		StringBuilder sb = new StringBuilder();
		List<String> param = new ArrayList<>();
		sb.append("select id,name,code,source_id sourceId,innercode,pid,pname,system_id from pub_tenant_party_org");
		sb.append(" where dr=0 ");
		sb.append(" and (select innercode from pub_tenant_party_org where source_id=?) like concat(innercode,'%') order by innercode ASC");
		param.add(id);
		// Columns are read by their aliases; sourceId is the alias given to source_id in the
		// select list.
		List<PartyOrgVO> vos = jdbcTemplate.query(sb.toString(), new RowMapper<PartyOrgVO>() {
			@Override
			public PartyOrgVO mapRow(ResultSet rs, int rowNum) throws SQLException {
				PartyOrgVO vo=new PartyOrgVO();
				vo.setId(rs.getString("id"));
				vo.setName(rs.getString("name"));
				vo.setCode(rs.getString("code"));
				vo.setSourceId(rs.getString("sourceId"));
				vo.setInnercode(rs.getString("innercode"));
				vo.setPid(rs.getString("pid"));
				vo.setPname(rs.getString("pname"));
				vo.setSystemId(rs.getString("system_id"));
				return vo;
			}
		},param.toArray());
		return vos;
	}
	
}
