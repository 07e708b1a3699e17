package com.dorrolin.icop.data.jpa.utils;

import com.dorrolin.icop.data.jpa.anonations.NotUpdate;
import com.dorrolin.icop.data.jpa.model.UpdateEntity;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.util.ReflectionUtils;

/**
 * Copies the entity of an UpdateEntity onto a stored one, property by property, leaving out the
 * ignored properties, those marked NotUpdate (field or getter), and null values when ignoreNull
 * is set unless the property is one of copyNullProperties.
 */
public class BeanUtils {

	public static void copyProperties(UpdateEntity<?> updateEntity, Object target) {
		Object source = updateEntity.getEntity();
		BeanWrapper from = new BeanWrapperImpl(source);
		BeanWrapper to = new BeanWrapperImpl(target);
		for (PropertyDescriptor pd : from.getPropertyDescriptors()) {
			String name = pd.getName();
			if (pd.getReadMethod() == null || !to.isWritableProperty(name) || notUpdate(source.getClass(), pd)
					|| (updateEntity.getIgnoreProperties() != null && updateEntity.getIgnoreProperties().contains(name))) {
				continue;
			}
			Object value = from.getPropertyValue(name);
			if (value == null && updateEntity.isIgnoreNull() && (updateEntity.getCopyNullProperties() == null
					|| !updateEntity.getCopyNullProperties().contains(name))) {
				continue;
			}
			to.setPropertyValue(name, value);
		}
	}

	private static boolean notUpdate(Class<?> type, PropertyDescriptor pd) {
		Field field = ReflectionUtils.findField(type, pd.getName());
		return pd.getReadMethod().isAnnotationPresent(NotUpdate.class)
				|| (field != null && field.isAnnotationPresent(NotUpdate.class));
	}
}
