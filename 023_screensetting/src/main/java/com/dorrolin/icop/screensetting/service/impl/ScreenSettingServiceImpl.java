/*
 * Wraps the DAO so callers see the single screen_setting row as a ScreenSettingBO and can
 * overwrite its screenType. Both methods start from the same DAO lookup. Reading copies the row
 * into a new BO, and saving updates that row or, when no row with dr=0 exists, inserts a new
 * entity.
 */
package com.dorrolin.icop.screensetting.service.impl;

import com.dorrolin.icop.screensetting.entity.ScreenSettingEntity;
import com.dorrolin.icop.screensetting.repository.ScreenSettingDao;
import com.dorrolin.icop.screensetting.service.ScreenSettingService;
import com.dorrolin.icop.screensetting.web.bo.ScreenSettingBO;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("screenSettingService")
public class ScreenSettingServiceImpl implements ScreenSettingService{
	@Autowired
	private ScreenSettingDao screenSettingDao;

	@Override
	public ScreenSettingBO queryUniqueBean() {
		ScreenSettingEntity uniqueBean = screenSettingDao.queryUniqueBean();
		if(uniqueBean != null){
			ScreenSettingBO bo = new ScreenSettingBO();
			// Copies bean properties whose names match, so the BO gets the row's screenType
			// without field-by-field code.
			BeanUtils.copyProperties(uniqueBean,bo);
			return bo;
		}
		// With no stored row this returns null, and each controller method that calls it handles
		// that case in its own way.
		return null;
	}

	@Override
	public void save(String screenChoise) {
		ScreenSettingEntity uniqueBean = screenSettingDao.queryUniqueBean();
		// Both branches store screenChoise unchanged; for example "5" is saved as text and later
		// read back by the controller as index 4.
		if(uniqueBean != null){
			uniqueBean.setScreenType(screenChoise);
			screenSettingDao.save(uniqueBean);
		}else {
			uniqueBean = new ScreenSettingEntity();
			uniqueBean.setScreenType(screenChoise);
			screenSettingDao.save(uniqueBean);
		}
		
	}

}
