/*
 * Repository for ScreenSettingEntity whose extra query treats the table as holding a single
 * setting row.
 */
package com.dorrolin.icop.screensetting.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.screensetting.entity.ScreenSettingEntity;

import org.springframework.data.jpa.repository.Query;

public interface ScreenSettingDao extends BaseDao<ScreenSettingEntity>{

	/**
	 * Fetches the first row with dr=0. There is no ORDER BY, so which row comes back when several
	 * match is up to the database, and Spring Data returns null when none match.
	 */
	@Query(value="select * from screen_setting where dr=0 limit 0,1", nativeQuery=true)
	public ScreenSettingEntity queryUniqueBean();
}
