/*
 * Pages the position templates of one department through an anonymous specification. The
 * specification keeps rows whose dr, read as a string, is "0" and whose deptId equals the
 * argument. When search text is given, it adds a substring match on dictionary name, code or name.
 * Matches are copied into VOs and wrapped in a new page that keeps the request and the total
 * count.
 */
package com.dorrolin.icop.orgcenter.position.service.impl;

import com.dorrolin.icop.orgcenter.position.entity.PositionTemplateEntity;
import com.dorrolin.icop.orgcenter.position.respository.PositionTemplateDao;
import com.dorrolin.icop.orgcenter.position.service.IPositionTemplateService;
import com.dorrolin.icop.orgcenter.position.vo.PositionTemplateVO;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service
public class PositionTemplateServiceImpl implements IPositionTemplateService{

	@Autowired
	private PositionTemplateDao positionTemplateDao;
	
	
	@Override
	public Page<PositionTemplateVO> getPositionTemplatePage(Pageable pageable, String deptId,String searchText) {

		// Final copies let the anonymous specification below capture the arguments.
		final String  deptIdFinal = deptId;
		final String  searchTextFinal = searchText;
		Specification<PositionTemplateEntity> spec = new Specification<PositionTemplateEntity>(){
			public Predicate toPredicate(Root<PositionTemplateEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
				Predicate p1 = cb.equal(root.get("dr").as(String.class), "0");
				Predicate p2 = cb.equal(root.get("deptId").as(String.class), deptIdFinal);
				if(StringUtils.isNotBlank(searchTextFinal)) {
					// Any one of the three fields containing the text is enough, since the three
					// LIKE predicates are joined with or.
					Predicate p3 = cb.like(root.get("dictionaryName").as(String.class),"%"+searchTextFinal+"%");
					Predicate p4 = cb.like(root.get("positionCode").as(String.class),"%"+searchTextFinal+"%");
					Predicate p5 = cb.like(root.get("positionName").as(String.class),"%"+searchTextFinal+"%");
					return cb.and(p1,p2,cb.or(p3, p4, p5));
				}else {
					// Without search text, only the live-row and department filters apply.
					return cb.and(p1,p2);
				}
				
			}
		};
		Page<PositionTemplateEntity> page = positionTemplateDao.findAll(spec, pageable);
		List<PositionTemplateVO> list = new ArrayList<PositionTemplateVO>();
		for (PositionTemplateEntity po : page) {
			PositionTemplateVO vo = new PositionTemplateVO();
			BeanUtils.copyProperties(po, vo);
			list.add(vo);
		}
		// The total comes from the entity page, so it reports every match, not only the rows on
		// this page.
		Page<PositionTemplateVO> result = new PageImpl<PositionTemplateVO>(list, pageable, page.getTotalElements());

		return result;
	}

	
}
