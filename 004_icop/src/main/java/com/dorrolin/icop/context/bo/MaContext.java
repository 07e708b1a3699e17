/*
 * Plain bean with no logic, made of a token plus three strings naming the chosen company. Every
 * field starts null until the binder or caller sets it.
 */
package com.dorrolin.icop.context.bo;

/**
 * 移动应用切换组织时提交的上下文
 */
public class MaContext implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Carried as it is; nothing in this class checks or parses it.
	 */
	private String token;
	private String companyId;
	private String companyName;
	private String companyCode;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}
}
