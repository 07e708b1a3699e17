package com.dorrolin.icop.support.md.repository;

import com.dorrolin.icop.support.md.entity.MdReferEntity;
import com.dorrolin.icop.support.pub.repository.BaseDao;

/**
 * md_refer  数据持久实现层
 */
public interface MdReferBaseDao extends BaseDao<MdReferEntity, String> {

}
