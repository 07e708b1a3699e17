package com.dorrolin.icop.orgcenter.opm.service;

import com.dorrolin.icop.orgcenter.opm.vo.OpmModelBo;
import com.dorrolin.icop.orgcenter.opm.vo.OpmModelVo;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

/**
 * 组织模型service
 *
 */
public interface OpmModelService {

	/**
	 * 加载组织模型
	 * 
	 * @param id
	 * @return
	 */
	OpmModelVo findOne(String id);

	/**
	 * 保存组织模型
	 * 
	 * @param opmModelBo
	 * @return
	 */
	String save(OpmModelBo opmModelBo);

	/**
	 * 根据ID删除
	 * 
	 * @param id
	 */
	void deleteById(String id);

	/**
	 * 删除组织模型
	 * 
	 * @param ids
	 */
	void deleteOpmModel(String[] ids);

	/**
	 * 按条件查询
	 * 
	 * @param param
	 * @param pageRequest
	 * @return
	 */
	Page<OpmModelVo> searchOpmModelPage(String param, PageRequest pageRequest);

	/**
	 * 判断编码是否重复
	 * 
	 * @param code
	 * @param opmModelId
	 * @return
	 */
	int getCodeCount(String code, String opmModelId);
}
