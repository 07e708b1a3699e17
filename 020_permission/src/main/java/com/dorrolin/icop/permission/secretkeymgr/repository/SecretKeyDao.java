package com.dorrolin.icop.permission.secretkeymgr.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.secretkeymgr.entity.SecretKeyEntity;

/**
 * Description: 密钥
 */
public interface SecretKeyDao extends BaseDao<SecretKeyEntity> {
}
