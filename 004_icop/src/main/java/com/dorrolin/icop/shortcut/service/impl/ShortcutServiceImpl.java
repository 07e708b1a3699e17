/*
 * Service for shortcuts that combines Spring Data queries, a filter built by ShortcutSpecification
 * and a hand-built SQL count run with named parameters. Paging and counting take the same search
 * text and condition map, so a page and its total agree. Each listed entity is copied into a VO by
 * Spring's BeanUtils. The paged list also looks up each row's category to fill in its name, and
 * saves stamp the current tenant id from the invocation context.
 */
package com.dorrolin.icop.shortcut.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.shortcut.entity.ShortcutCategoryEntity;
import com.dorrolin.icop.shortcut.entity.ShortcutEntity;
import com.dorrolin.icop.shortcut.repository.ShortcutCategoryDao;
import com.dorrolin.icop.shortcut.repository.ShortcutDao;
import com.dorrolin.icop.shortcut.service.IShortcutService;
import com.dorrolin.icop.shortcut.vo.ShortcutVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ShortcutServiceImpl implements IShortcutService{
	
	@Resource(name = "shortcutCategoryDao")
	private ShortcutCategoryDao shortcutCategoryDao;
	
	@Autowired
	private ShortcutDao shortcutDao;
	
	@Autowired
	private JdbcTemplate jdbcTemplate;
		
	@Override
	public List<ShortcutVO> findShortcutPage(String searchText, Map<String, Object> rel, PageRequest page) {
		// The same specification is rebuilt in findShortcutCount, so the filter (dr = 0, name or
		// code match, category) and the tag ordering stay identical between a page and its count.
		Specification<ShortcutEntity> spe  = new ShortcutSpecification(searchText, rel);
		Page<ShortcutEntity> es = shortcutDao.findAll(spe, page);
		List<ShortcutVO> vos = new ArrayList<ShortcutVO>();
		for (ShortcutEntity e : es) {
			ShortcutVO v = new ShortcutVO();
			BeanUtils.copyProperties(e, v);
			//获取到分组名
			ShortcutCategoryEntity category = shortcutCategoryDao.findShortcutCategoryByID(v.getCategory());
			if(category != null){
				v.setCategoryName(category.getName());
			}
			vos.add(v);
		}
		return vos;
	}
	
	@Override
	public long findShortcutCount(String searchText, Map<String, Object> rel) {
		Specification<ShortcutEntity> spe = new ShortcutSpecification(searchText, rel);
		return shortcutDao.count(spe);
	}
	
	@Override
	@Transactional
	public ShortcutVO saveShortcut(ShortcutVO vo) throws Exception{
		//保存数据
		ShortcutEntity e  = new ShortcutEntity();
		// The tenant id from the invocation context overwrites whatever the caller put in the VO
		// before the copy, so every save stores the current tenant.
		vo.setTenantId(InvocationInfoProxy.getTenantid());
		BeanUtils.copyProperties(vo, e);
		e = shortcutDao.save(e);
		BeanUtils.copyProperties(e, vo);
		
		return vo;
	}
	
	@Override
	public ShortcutVO findShortcutEntityByID(String id) {
		ShortcutEntity e = shortcutDao.findOne(id);
		ShortcutVO vo = new ShortcutVO();
		BeanUtils.copyProperties(e, vo);
		return vo;
	}
	
	public int findShortcutByIdAndCode(String ShortcutId, String code){
		return shortcutDao.findShortcutByIdAndCode(ShortcutId, code);
	}
	
	@Override
	@Transactional
	public int delShortcut(String ShortcutId) throws Exception{
		return shortcutDao.delShortcut(ShortcutId);
	}
	
	@Override
	public  void deleteShortcutByGroup(String category){
		 shortcutDao.deleteShortcutByGroup(category);
	}
	
	public List<ShortcutVO> findShortcutsByIds(List<String> ShortcutIds){
		List<ShortcutEntity> list = shortcutDao.findShortcutByIds(ShortcutIds);
		List<ShortcutVO> vos = new ArrayList<ShortcutVO>();
		for (ShortcutEntity e : list) {
			ShortcutVO v = new ShortcutVO();
			BeanUtils.copyProperties(e, v);
			vos.add(v);
		}
		return vos;
	}
	
	@Override
	public List<ShortcutVO> queryShortcuts(){
		String tenantId = InvocationInfoProxy.getTenantid();
		List<ShortcutVO> vos = new ArrayList<ShortcutVO>();
		// With no tenant in context, the query is skipped and an empty list is returned.
		if(StringUtils.isNotBlank(tenantId)){
			List<ShortcutEntity> list = shortcutDao.queryShortcuts(tenantId);
			for (ShortcutEntity e : list) {
				ShortcutVO v = new ShortcutVO();
				BeanUtils.copyProperties(e, v);
				vos.add(v);
			}
		}
		return vos;
	}

	@Override
	public int countByPropertiest(Map<String, Object> param) {
		// Conditions are appended only for keys whose value is non-null, so one method serves
		// different checks; keys absent from the map never appear in the SQL.
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT COUNT(1) FROM pt_shortcut a WHERE a.dr = 0 ");
		if(null != param.get("category")){
			sql.append(" AND  a.category = :category ");
		}
		if(null != param.get("code")){
			sql.append(" AND a.code = :code ");
		}
		if(null != param.get("notEqId")){
			sql.append(" AND a.id <> :notEqId ");
		}
		NamedParameterJdbcTemplate namedParameterJdbcTemplate = 
				new NamedParameterJdbcTemplate(jdbcTemplate);
		// For {category: c1, code: A, notEqId: 0}, this counts undeleted rows with category c1 and
		// code A whose id is not 0. The map is passed straight through as the named parameters.
		return namedParameterJdbcTemplate.queryForObject(sql.toString(), param, Integer.class);
	}
}
