/*
 * Declares quality and safety department operations on QualityVO. Listing and updating are named
 * getAllConstruct and updateConstruct. Alongside them come fetch by id, save, delete, a company
 * lookup and a parent branch lookup that takes a parent id.
 */
package com.dorrolin.icop.orgcenter.company.service.quality;

import com.dorrolin.icop.orgcenter.company.vo.quality.QualityVO;

import java.util.List;

public interface IQualityService {
    /* 查询所有信息 */
    List<QualityVO> getAllConstruct() ;

    /* 根据质量安全部id查询质量安全部信息 */
    QualityVO getQuality(String id) ;

    /* 新增 */
    QualityVO save(QualityVO qualityVO) ;

    /* 删除 */
    void del(String id) ;

    /* 更新 */
    QualityVO updateConstruct(QualityVO qualityVO) ;

    /* 根据公司id查询质量安全部 */
    QualityVO getQualityByCompanyId(String companyId);

    /* 根据部门父Id查找父分部信息 */
    QualityVO getParentQualityByCompanyId(String parentId);
}
