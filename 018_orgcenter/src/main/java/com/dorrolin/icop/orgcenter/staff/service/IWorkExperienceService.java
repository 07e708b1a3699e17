package com.dorrolin.icop.orgcenter.staff.service;

/**
 *工作经历 Service层定义类
 */
public interface IWorkExperienceService {

}
