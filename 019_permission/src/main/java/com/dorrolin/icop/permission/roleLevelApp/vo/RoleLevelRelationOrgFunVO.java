/*
 * Serializable bean that records one link between a role and an org function, together with who
 * authorized it and when, plus display fields for the authorizer's name and the function's name
 * and code. Every field is a string behind a plain getter and setter, with no checks or derived
 * values.
 */
package com.dorrolin.icop.permission.roleLevelApp.vo;

import java.io.Serializable;

public class RoleLevelRelationOrgFunVO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String id;
	private String orgFunId;
	private String roleId;
	private String authorizer;
    /**
     * Held as a plain string, so this class enforces no date format; the code that fills it
     * chooses the layout.
     */
    private String authTime;
    /**
     * Display companion to authorizer; nothing in this class keeps the id and the name in step.
     */
    private String authorizerName;
    private String orgFunName;
    private String orgFunCode;
    
	public String getOrgFunName() {
		return orgFunName;
	}
	public void setOrgFunName(String orgFunName) {
		this.orgFunName = orgFunName;
	}
	public String getOrgFunCode() {
		return orgFunCode;
	}
	public void setOrgFunCode(String orgFunCode) {
		this.orgFunCode = orgFunCode;
	}
	public String getAuthorizerName() {
		return authorizerName;
	}
	public void setAuthorizerName(String authorizerName) {
		this.authorizerName = authorizerName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOrgFunId() {
		return orgFunId;
	}
	public void setOrgFunId(String orgFunId) {
		this.orgFunId = orgFunId;
	}
	public String getRoleId() {
		return roleId;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public String getAuthorizer() {
		return authorizer;
	}
	public void setAuthorizer(String authorizer) {
		this.authorizer = authorizer;
	}
	public String getAuthTime() {
		return authTime;
	}
	public void setAuthTime(String authTime) {
		this.authTime = authTime;
	}
}
