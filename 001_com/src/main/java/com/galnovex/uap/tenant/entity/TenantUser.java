/*
 * JPA entity for table pub_tenant_user that also carries Bean Validation rules and JSON
 * visibility. Constraints are split into groups named by the nested marker interfaces, so which
 * checks run depends on the groups a validator call requests. @JsonIgnore keeps credential and
 * timing fields out of Jackson output while they are still persisted. @Transient fields exist only
 * in memory, and @Version makes updates optimistic-locked. The string constants name the Java
 * properties and the table for code that builds queries or maps by name.
 */
package com.galnovex.uap.tenant.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;
import javax.validation.constraints.Pattern;

import org.hibernate.validator.constraints.Email;
import org.hibernate.validator.constraints.NotBlank;

@Entity
@Table(name="pub_tenant_user")
@NamedQuery(name="TenantUser.findAll", query="SELECT p FROM TenantUser p")
public class TenantUser  implements Serializable{
	/**
	 * Fixed so that serialized instances stay readable after recompiling.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The primary key has no generator, so the caller must assign it. It is required only when the
	 * AdminUpdateChecks or UpdateUserChecks group is validated.
	 */
	@Id
	@Column(name="user_id")
	@NotBlank(message="{TenantUser.userId.constraints.NotBlank.message}",groups={AdminUpdateChecks.class,UpdateUserChecks.class})
	private String userId;
	
	@Column(name = "company_id")
	private String companyId;
	
	@Column(name = "department_id")
	private String departmentId;
	
	/**
	 * Stored as text; no date format is enforced here.
	 */
	@Column(name = "register_date")
	private String registerDate;
	
	/**
	 * Persisted but hidden from JSON output.
	 */
	@JsonIgnore
	@Column(name = "salt")
	private String salt;
	
	/**
	 * Required only when the AddUserChecks or UpdateUserChecks group is validated.
	 */
	@NotBlank(message="{TenantUser.tenantId.constraints.NotBlank.message}",groups={AddUserChecks.class,UpdateUserChecks.class})
	@Column(name = "tenant_id")
	private String tenantId;//租户ID
	
	/**
	 * A primitive int, so a new instance starts at 0 rather than null.
	 */
	@Column(name = "type_id")
	private int typeId;
	
	@Column(name = "user_avator")
	private String userAvator;
	
	/**
	 * With no groups this constraint belongs to the Default group, so it is skipped when a
	 * validator is asked for a named group only.
	 */
	@NotBlank(message="{TenantUser.userCode.constraints.NotBlank.message}")
	@Column(name = "user_code")
	private String userCode;
	
	/**
	 * Blankness is checked only in the AdminUpdateChecks and RegisterUserChecks groups, while the
	 * format check sits in Default, where a null or empty value passes.
	 */
	@NotBlank(message="{TenantUser.userEmail.constraints.NotBlank.message}", groups = {AdminUpdateChecks.class, RegisterUserChecks.class})
	@Email(message = "{TenantUser.userEmail.constraints.Email.message}")
	@Column(name = "user_email")
	private String userEmail;
	

	@NotBlank(message="{TenantUser.userMobile.constraints.NotBlank.message}")
	@Pattern(regexp = "^(\\s*)|((13[0-9]|15[012356789]|17[0678]|18[0-9]|14[57])[0-9]{8}$)", message = "{TenantUser.userMobile.constraints.Pattern.message}")
	@Column(name = "user_mobile")
	private String userMobile;
	
	@NotBlank(message="{TenantUser.userName.constraints.NotBlank.message}")
	@Column(name = "user_name")
	private String userName;
	
	/**
	 * Persisted but hidden from JSON output. This class stores whatever value it is given.
	 */
	@JsonIgnore
	@Column(name = "user_password")
	private String userPassword;
	
	@Column(name = "user_states")
	private int userStates;
	
	@JsonIgnore
	@Transient
	private long loginTs;
	
	@Column(name = "system_id")
	private String systemId;
	
	@Column(name = "source_id")
	private String sourceId;
	
	@JsonIgnore
	@Column(name = "pwdstarttime")
	private String pwdstarttime;
	
	@JsonIgnore
	@Column(name = "secretkey")
	private String secretKey;
	
	@JsonIgnore
	@Column(name = "outdate")
	private String outDate;
	
	/**
	 * An Integer, unlike typeId, so a NULL column loads as null.
	 */
	@JsonIgnore
	@Column(name = "mailvalidatect")
	private Integer mailValidatect;
	
	/**
	 * Not persisted, yet still included in JSON output.
	 */
	@Transient
	private String apps;
	
	/**
	 * Its accessors are isAuthed/setAuthed, so Jackson exposes the value under the property name
	 * "authed".
	 */
	@Transient
	private boolean isAuthed;
	
	/**
	 * Marker interfaces used only as validation group keys. For example, validating with
	 * AddUserChecks checks tenantId but not userId.
	 */
	public interface UpdateUserChecks {}
	public interface AdminUpdateChecks {}
	public interface RegisterUserChecks {}
	public interface AddUserChecks {}
	
	/**
	 * The persistence provider increments this on each update and rejects a write made from a
	 * stale copy with an OptimisticLockException.
	 */
	@Version
	private Long versionNum;  //乐观锁

    public String getUserId(){
        return this.userId;
    }
    
    public void setUserId(String userId){
        this.userId=userId;
    }
	
    public String getCompanyId(){
        return this.companyId;
    }
    
    public void setCompanyId(String companyId){
        this.companyId=companyId;
    }
    
    public String getDepartmentId(){
        return this.departmentId;
    }
    
    public void setDepartmentId(String departmentId){
        this.departmentId=departmentId;
    }
    
    public String getRegisterDate(){
        return this.registerDate;
    }
    
    public void setRegisterDate(String registerDate){
        this.registerDate=registerDate;
    }
    
    public String getSalt(){
        return this.salt;
    }
    
    public void setSalt(String salt){
        this.salt=salt;
    }
    
    public String getTenantId(){
        return this.tenantId;
    }
    
    public void setTenantId(String tenantId){
        this.tenantId=tenantId;
    }
    
    public int getTypeId(){
        return this.typeId;
    }
    
    public void setTypeId(int typeId){
        this.typeId=typeId;
    }
    
    public String getUserAvator(){
        return this.userAvator;
    }
    
    public void setUserAvator(String userAvator){
        this.userAvator=userAvator;
    }
    
    public String getUserCode(){
        return this.userCode;
    }
    
    public void setUserCode(String userCode){
        this.userCode=userCode;
    }
    
    public String getUserEmail(){
        return this.userEmail;
    }
    
    public void setUserEmail(String userEmail){
        this.userEmail=userEmail;
    }
    
    public String getUserMobile(){
        return this.userMobile;
    }
    
    public void setUserMobile(String userMobile){
        this.userMobile=userMobile;
    }
    
    public String getUserName(){
        return this.userName;
    }
    
    public void setUserName(String userName){
        this.userName=userName;
    }
    
    public String getUserPassword(){
        return this.userPassword;
    }
    
    public void setUserPassword(String userPassword){
        this.userPassword=userPassword;
    }
    
    public int getUserStates(){
        return this.userStates;
    }
    
    public void setUserStates(int userStates){
        this.userStates=userStates;
    }
    
    public void setLoginTs(long loginTs){
    	this.loginTs=loginTs;
    }
    
    public long getLoginTs(){
    	return this.loginTs;
    }
    
    public String getSystemId(){
    	return this.systemId;
    }
    
    public void setSystemId(String systemId){
    	this.systemId=systemId;
    }
    
    
	/**
	 * Property-name constants, which must be kept in step with the field names by hand. LOGINTS
	 * and APPS name transient fields that have no column in TABLENAME.
	 */
	public static final String USERID="userId";
	public static final String COMPANYID="companyId";
	public static final String DEPARTMENTID="departmentId";
	public static final String REGISTERDATE="registerDate";
	public static final String SALT="salt";
	public static final String TENANTID="tenantId";
	public static final String TYPEID="typeId";
	public static final String USERAVATOR="userAvator";
	public static final String USERCODE="userCode";
	public static final String USEREMAIL="userEmail";
	public static final String USERMOBILE="userMobile";
	public static final String USERNAME="userName";
	public static final String USERPASSWORD="userPassword";
	public static final String USERSTATES="userStates";
	public static final String LOGINTS="loginTs";
	public static final String SYSTEMID="systemId";
	public static final String SOURCEID="sourceId";
	public static final String PWDSTARTTIME = "pwdstarttime";
	public static final String SECRETKEY = "secretKey";
	public static final String OUTDATE = "outDate";
	public static final String MAILVALIDATECT = "mailValidatect";
	public static final String APPS = "apps";
	public static final String TABLENAME="pub_tenant_user";

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String soureceId) {
		this.sourceId = soureceId;
	}
	public String getPwdstarttime() {
		return pwdstarttime;
	}

	public void setPwdstarttime(String pwdstarttime) {
		this.pwdstarttime = pwdstarttime;
	}
    
	public String getApps() {
        return apps;
    }
    
    public void setApps(String apps) {
        this.apps = apps;
    }
    
    public boolean isAuthed() {
        return isAuthed;
    }

    public void setAuthed(boolean isAuthed) {
        this.isAuthed = isAuthed;
    }

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public String getOutDate() {
		return outDate;
	}

	public void setOutDate(String outDate) {
		this.outDate = outDate;
	}

	public Integer getMailValidatect() {
		return mailValidatect;
	}

	public void setMailValidatect(Integer mailValidatect) {
		this.mailValidatect = mailValidatect;
	}
	
	public Long getVersionNum() {
		return versionNum;
	}
	/**
	 * Protected so that only the persistence provider, subclasses or this package set the version.
	 */
	protected void setVersionNum(Long versionNum) {
		this.versionNum = versionNum;
	}
    

}
