package com.dorrolin.icop.permission.roleLevelApp.service;

/**
 * @description : 对外暴露接口
 * <br>角色
 */
public interface IApiRoleLevelRelationAppService {
}
