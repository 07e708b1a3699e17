/*
 * Callback that receives one AuditEntity for each entity update in which EntityAuditListener found
 * at least one changed property.
 */
package com.dorrolin.icop.data.jpa.audit;

/**
 * 实体修改审计日志执行器
 * <p/>
 * 提供此接口的实现类交给Spring管理，此接口目前用于实体更新时在控制台输出实体修改信息。
 * 若ICOP应用需要将这些实体修改信息作实体修改记录，可以自行实现此接口，将需要的实体修改信息自定义逻辑保存到数据库或者消息队列中
 *
 */
public interface EntityAuditExecutor {
	
	public void execute(AuditEntity auditEntity);

}
