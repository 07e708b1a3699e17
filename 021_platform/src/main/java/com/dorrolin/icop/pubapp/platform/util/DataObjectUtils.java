/*
 * Copies a main record and its child lists between entity and VO forms with Spring BeanUtils. Both
 * directions read child-list metadata from the entity class, build one new child object per source
 * row by reflection and append it to the target's list. Header fields are copied afterwards with
 * the child fields skipped, so the header copy cannot replace the lists just built. Extension
 * fields go through ExtendFieldUtils after the plain copy.
 */
package com.dorrolin.icop.pubapp.platform.util;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.database.metadata.MetaDataUtil;
import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.pubapp.platform.entity.SuperMainEntity;
import com.dorrolin.icop.pubapp.platform.entity.SuperSubEntity;
import com.dorrolin.icop.pubapp.platform.extendfield.ExtendFieldUtils;
import com.dorrolin.icop.pubapp.platform.vo.SuperMainVO;
import com.dorrolin.icop.pubapp.platform.vo.SuperSubVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.BeanUtils;

/**数据拷贝工具
 * 
 */
public class DataObjectUtils {

	/**
	 * 实体对象拷贝到VO,包括主子数据 注：主从均需继承数据基类
	 * 
	 * @param entity
	 * @param vo
	 */
	public static <T extends SuperSubVO> void copyEntityToVO(SuperMainEntity entity, SuperMainVO vo) {

		// A null entity returns at once and leaves vo unchanged.
		if (entity == null) return;
		List<String> ignoreProperties = new ArrayList<>();

		//获取实体子集合
		List<JSONObject> subfiledlst = MetaDataUtil.getChildFileds(entity.getClass());
		for (JSONObject subfiledobj : subfiledlst) {
			String subFiled = (String) subfiledobj.get("childfieldname");
			ignoreProperties.add(subFiled);
			String subEntityName = (String) subfiledobj.get("childentityname");
			List<SuperSubEntity> sublst = (List) entity.getAttributeValue(subFiled);

			if (sublst == null) sublst = Collections.emptyList();
			List<T> subVOlst = null;
			// Rows are appended to any list the VO already holds, so earlier rows stay in front.
			if(vo.getAttributeValue(subFiled)!=null){
			    subVOlst = (List) vo.getAttributeValue(subFiled);
			}else{
			    subVOlst = new ArrayList<>();
			}
			for (SuperSubEntity subentity : sublst) {
				if (subentity.getDr() == 1) continue; //删除数据不同步
				T subvo = null;

				// The VO class name comes from the entity class name: a.b.entity.LineEntity
				// becomes a.b.vo.LineVO.
				String subVOName = subEntityName.replace(".entity", ".vo").replace("Entity", "VO");
				try {
					Class<T> clazz = (Class<T>) Class.forName(subVOName);
					subvo = clazz.newInstance();
				} catch (InstantiationException | IllegalAccessException e) {
					ExceptionUtils.wrappException(e);
				} catch (ClassNotFoundException e) {
					ExceptionUtils.wrappException(e);
				}

				// rowState stays out of the child VO; every other matching property is copied.
				BeanUtils.copyProperties(subentity, subvo, new String[] { "rowState" });
				// 拷贝表体的扩展段信息
				ExtendFieldUtils.copyExtendSegmentToVo(subentity, subvo);
				subVOlst.add(subvo);
			}
			vo.setAttributeValue(subFiled, subVOlst);
		}
		BeanUtils.copyProperties(entity, vo, ignoreProperties.toArray(new String[] {}));
		//拷贝表头的扩展段信息
		ExtendFieldUtils.copyExtendSegmentToVo(entity, vo);
		// 拷贝表头的扩展段信息的子表扩展段
		ExtendFieldUtils.copyExtendChildEntityToVO(entity, vo);
	}

	/**
	 * VO对象拷贝到实体,包括主子数据 注：主从均需继承数据基类
	 * 
	 * @param vo
	 * @param entity
	 */
	public static <T extends SuperSubEntity> void copyVOToEntity(SuperMainVO vo, SuperMainEntity entity) {

		if (vo == null) return;
		List<JSONObject> subfiledlst = MetaDataUtil.getChildFileds(entity.getClass());
		List<String> ignoreProperties = new ArrayList<>();
		for (JSONObject subfiledobj : subfiledlst) {
			String subFiled = (String) subfiledobj.get("childfieldname");
			ignoreProperties.add(subFiled);
			String subEntityName = (String) subfiledobj.get("childentityname");
			List<SuperSubVO> sublst = (List) vo.getAttributeValue(subFiled);

			if (sublst == null) sublst = Collections.emptyList();

			List<T> subEntitylst = (List) entity.getAttributeValue(subFiled);
			// When the entity has no list and the VO has no rows, the null list is written back
			// unchanged; otherwise new rows are appended to the existing list.
			if (subEntitylst == null && !sublst.isEmpty()) subEntitylst = new ArrayList<>();
			for (SuperSubVO subvo : sublst) {

				T subentity = null;

				try {
					// The entity class name is used exactly as childentityname gives it.
					Class<T> clazz = (Class<T>) Class.forName(subEntityName);
					subentity = clazz.newInstance();
				} catch (InstantiationException | IllegalAccessException e) {
					ExceptionUtils.wrappException(e);
				} catch (ClassNotFoundException e) {
					ExceptionUtils.wrappException(e);
				}
				// Unlike copyEntityToVO, rows are not filtered by dr and no property is excluded.
				BeanUtils.copyProperties(subvo, subentity);

				subEntitylst.add(subentity);
			}
			entity.setAttributeValue(subFiled, subEntitylst);
		}
		BeanUtils.copyProperties(vo, entity, ignoreProperties.toArray(new String[] {}));
		// 拷贝扩展字段除了扩展段
		ExtendFieldUtils.copyExtendChildVOToEntity(vo, entity);
	}
}
