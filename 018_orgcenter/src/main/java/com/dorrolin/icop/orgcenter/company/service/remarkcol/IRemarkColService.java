/*
 * Declares the operations on company remark-column records: list all, look one up by id or by
 * company id, save, update, and delete by id.
 */
package com.dorrolin.icop.orgcenter.company.service.remarkcol;

import com.dorrolin.icop.orgcenter.company.vo.remarkcol.RemarkColVO;

import java.util.List;

/**
 * 公司备注信息服务
 */
public interface IRemarkColService {

	List<RemarkColVO> getAllRemarkCol();

	RemarkColVO getRemarkCol(String id);

	RemarkColVO save(RemarkColVO vo);

	void del(String id);

	RemarkColVO updateRemarkCol(RemarkColVO vo);

	RemarkColVO getRemarkColByCompanyId(String companyId);
}
