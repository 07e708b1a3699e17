package com.dorrolin.icop.permission.app.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.app.entity.AppBtnGroupEntity;

/**
 * 按钮组
 */
public interface AppBtnGroupDao extends BaseDao<AppBtnGroupEntity> {}
