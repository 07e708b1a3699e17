/*
 * Stores one saved widget selection per user and carousel, as a comma-separated string. Saving
 * replaces any earlier selection, and querying splits the stored string back into ids.
 */
package com.dorrolin.icop.carousel.service.impl;

import com.dorrolin.icop.carousel.entity.CarouselWidgetCustomEntity;
import com.dorrolin.icop.carousel.repository.CarouselWidgetCustomDao;
import com.dorrolin.icop.carousel.service.ICarouselWidgetCustomService;
import com.dorrolin.icop.carousel.vo.CarouselWidgetCustomVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class CarouselWidgetCustomServiceImpl implements ICarouselWidgetCustomService {
	@Autowired
	private CarouselWidgetCustomDao carouselWidgetCustomDao;
	/**
	 * The class-level transaction makes the delete and the insert commit together, so the earlier
	 * selection is replaced rather than added to.
	 */
	@Override
	public void save(CarouselWidgetCustomVO vo) {
		//先删除用户的记录
		carouselWidgetCustomDao.deleteByCarouselIdAndUserId(vo.getCarouselId(),vo.getUserId());
		CarouselWidgetCustomEntity entity=new CarouselWidgetCustomEntity();
		BeanUtils.copyProperties(vo, entity);	
		carouselWidgetCustomDao.save(entity);
	}

	@Transactional(readOnly = true)
	public List<String> queryWidgetIdsByCarouseIdAndUserId(String carouseId, String userId) {
		CarouselWidgetCustomEntity entity=carouselWidgetCustomDao.getByCarouselIdAndUserId(carouseId, userId);
		List<String> results=new ArrayList<String>();
		if(entity!=null){
			String widgetIdsStr=entity.getWidgetIds();
			if(StringUtils.isNotBlank(widgetIdsStr)){
				String [] widgetIds=widgetIdsStr.split(",");
				results.addAll(Arrays.asList(widgetIds));
			}
		}
		return results;
	}

}
