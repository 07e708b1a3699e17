/*
 * Carries one application's descriptive, distribution and access settings as a Serializable bean:
 * 52 String fields, each behind a pass-through getter and setter, plus a toString that prints all
 * of them. Nothing converts or checks values. Numeric-looking data such as sizes, ports and
 * display order, and coded values such as types and flags, stay raw text that the reader must
 * interpret. There is no equals or hashCode, so two instances compare equal only when they are the
 * same object.
 */
package com.dorrolin.icop.ma.vo;

import java.io.Serializable;

public class AppInfoVO implements Serializable {

	/**
	 * Fixed at 1L, so Java serialization keeps reading older streams after fields are added or
	 * removed: missing fields come back as null and unknown ones are skipped. Only changing this
	 * value or a field's type breaks compatibility.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * id and appid are separate fields, and nothing here ties one to the other, so setting one
	 * leaves the other unchanged.
	 */
	private String id;
	/**
	 * 应用唯一id
	 */
	private String appid;
	/**
	 * 应用名称
	 */
	private String name;

	/**
	 * 应用类型 00 app 01 web 02 服务号 03 前台免登录类型节点应用 04 微信小程序
	 */
	private String app_type;

	/**
	 * Free text here; this class does not check it against any category list.
	 */
	private String app_category_id;

	/**
	 * 是否上线0-是，1-否
	 */
	private String is_shelf;
	/**
	 * 作者
	 */
	private String author;
	/**
	 * 小图标url
	 */
	private String icon_small;
	/**
	 * 大图标URL
	 */
	private String icon_large;
	/**
	 * 下载类型 0：外部下载 1：外部分发 2：ipa本地下载 3：apk本地下载
	 */
	private String download_type;

	/**
	 * ios下载地址（外部下载时使用）
	 */
	private String ipa_url;

	/**
	 * IOS版本
	 */
	private String ipa_version;

	/**
	 * IOS包名
	 */
	private String ipa_bundleid;

	/**
	 * IOS包大小
	 */
	private String ipa_size;

	/**
	 * IOS包上传时间
	 */
	private String ipa_upload_time;

	/**
	 * android下载地址（外部下载时使用）
	 */
	private String apk_url;

	/**
	 * Android版本
	 */
	private String apk_version;

	/**
	 * Android包名
	 */
	private String apk_packagename;

	/**
	 * Android大小
	 */
	private String apk_size;

	/**
	 * Android上传时间
	 */
	private String apk_upload_time;

	/**
	 * web网页地址（web、服务号使用）
	 */
	private String web_url;

	/**
	 * No length limit is applied to this text in this class.
	 */
	private String app_introduction;

	/**
	 * 该应用是否对某机构可见
	 */
	private String org_id;

	/**
	 * 也是用来区分是否可见的
	 */
	private String modify_user_code;

	/**
	 * 显示顺序
	 */
	private String display_order;

	/**
	 * Kept as a String with no parsing. This class never sets it itself, so it holds whatever the
	 * last setTs call or deserialization stored.
	 */
	private String ts;

	/**
	 * 图标
	 */
	private String app_icon;

	/**
	 * 前台免登录类型节点版本 0：web模式 1：本地模式（存放在本地资源svg_files）
	 */
	private String web_version;

	/**
	 * Only its accessor pair and toString touch nav.
	 */
	private String nav;
	/**
	 * 授权类型（10--api，11--cas，12--oauth2.0）
	 */
	private String auth_type;

	/**
	 * service worker源码地址
	 */
	private String offline_url;

	/**
	 * 应用配置 应用服务器地址
	 */
	private String app_server_ip;

	/**
	 * 应用配置 端口号
	 */
	private String app_server_port;

	/**
	 * 应用配置 应用分类 0：老商务 1：国际化 2：新REST应用 3：事项类应用
	 */
	private String app_cate;

	/**
	 * 应用配置 应用访问方法 0：内部可访问、外部不可访问 1：外部可访问、内部不可访问 2：应用内部、外部都可访问
	 */
	private String access_type;

	/**
	 * 应用属性 1：可集成（在注册应用中展示）2：其他
	 */
	private String app_prop;

	/**
	 * 真实的IPA地址
	 */
	private String real_ipa_url;

	/**
	 * 客户端关于本应用底部的图标显示
	 */
	private String pic_url;

	/**
	 * 应用是否付费 0：付费 1：免费
	 */
	private String isfree;

	/**
	 * 应用开发商
	 */
	private String developer;

	/**
	 * 应用的业务ID 对业务识别较为明确的
	 */
	private String serviceid;

	/**
	 * 应用的类型 分别有：体育赛事、娱乐、教育、学习 ppt、学习word、学习表格、学习PDF、相关演出视频、相关比赛视频、 调查、问卷、成就分享 。
	 * PC专用 非PC专用为空
	 */
	private String type;

	/**
	 * 多集团 1
	 */
	private String tenantid;

	/**
	 * Held as given; no URI parsing or scheme check happens here.
	 */
	private String url_scheme;

	/**
	 * 跨屏展示的类型
	 */
	private String cross_screen;

	/**
	 * 免登陆接口。
	 */
	private String sso_type;

	private String app_projectname;

	/**
	 * 是否全屏展示
	 */
	private String fullscreen;

	/**
	 * 微信小程序appid
	 */
	private String program_appid;

	/**
	 * 微信小程序原始id
	 */
	private String program_originid;

	/**
	 * 微信小程序路径
	 */
	private String program_path;

	/**
	 * 微信小程序类型
	 */
	private String program_minitype;

	public String getId() {
		return id;
	}

	/**
	 * Each setter stores the reference as passed, null included, with no trimming or checking.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Accessor names keep the field's underscores. JavaBeans introspection therefore maps
	 * getApp_type to the property "app_type", so bean-to-JSON or bean-to-map conversion uses the
	 * same snake_case name as the field.
	 */
	public String getApp_type() {
		return app_type;
	}

	/**
	 * Stores the string as given, with no padding or check. "0" and "00" stay distinct under
	 * String.equals, so callers must pass the two-digit code from the field's list.
	 */
	public void setApp_type(String app_type) {
		this.app_type = app_type;
	}

	public String getApp_category_id() {
		return app_category_id;
	}

	public void setApp_category_id(String app_category_id) {
		this.app_category_id = app_category_id;
	}

	public String getIs_shelf() {
		return is_shelf;
	}

	/**
	 * Per the field's code list the affirmative value is "0". A test written as
	 * "1".equals(getIs_shelf()) therefore selects applications that are not online.
	 */
	public void setIs_shelf(String is_shelf) {
		this.is_shelf = is_shelf;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getIcon_small() {
		return icon_small;
	}

	public void setIcon_small(String icon_small) {
		this.icon_small = icon_small;
	}

	public String getIcon_large() {
		return icon_large;
	}

	public void setIcon_large(String icon_large) {
		this.icon_large = icon_large;
	}

	public String getDownload_type() {
		return download_type;
	}

	/**
	 * The ipa_url and apk_url comments tie those fields to the external-download case, but setting
	 * this code neither clears nor requires them.
	 */
	public void setDownload_type(String download_type) {
		this.download_type = download_type;
	}

	public String getIpa_url() {
		return ipa_url;
	}

	public void setIpa_url(String ipa_url) {
		this.ipa_url = ipa_url;
	}

	public String getIpa_version() {
		return ipa_version;
	}

	public void setIpa_version(String ipa_version) {
		this.ipa_version = ipa_version;
	}

	public String getIpa_bundleid() {
		return ipa_bundleid;
	}

	public void setIpa_bundleid(String ipa_bundleid) {
		this.ipa_bundleid = ipa_bundleid;
	}

	public String getIpa_size() {
		return ipa_size;
	}

	/**
	 * Size is text, so comparing two sizes as strings misorders them: "9" sorts after "10". Parse
	 * before any numeric comparison.
	 */
	public void setIpa_size(String ipa_size) {
		this.ipa_size = ipa_size;
	}

	/**
	 * No format is enforced here. Sorting these strings gives time order only if every writer uses
	 * one zero-padded, most-significant-first format.
	 */
	public String getIpa_upload_time() {
		return ipa_upload_time;
	}

	public void setIpa_upload_time(String ipa_upload_time) {
		this.ipa_upload_time = ipa_upload_time;
	}

	public String getApk_url() {
		return apk_url;
	}

	public void setApk_url(String apk_url) {
		this.apk_url = apk_url;
	}

	public String getApk_version() {
		return apk_version;
	}

	public void setApk_version(String apk_version) {
		this.apk_version = apk_version;
	}

	public String getApk_packagename() {
		return apk_packagename;
	}

	public void setApk_packagename(String apk_packagename) {
		this.apk_packagename = apk_packagename;
	}

	public String getApk_size() {
		return apk_size;
	}

	/**
	 * Same text-only handling as ipa_size.
	 */
	public void setApk_size(String apk_size) {
		this.apk_size = apk_size;
	}

	public String getApk_upload_time() {
		return apk_upload_time;
	}

	public void setApk_upload_time(String apk_upload_time) {
		this.apk_upload_time = apk_upload_time;
	}

	public String getWeb_url() {
		return web_url;
	}

	public void setWeb_url(String web_url) {
		this.web_url = web_url;
	}

	public String getApp_introduction() {
		return app_introduction;
	}

	public void setApp_introduction(String app_introduction) {
		this.app_introduction = app_introduction;
	}

	public String getOrg_id() {
		return org_id;
	}

	public void setOrg_id(String org_id) {
		this.org_id = org_id;
	}

	public String getModify_user_code() {
		return modify_user_code;
	}

	public void setModify_user_code(String modify_user_code) {
		this.modify_user_code = modify_user_code;
	}

	public String getDisplay_order() {
		return display_order;
	}

	/**
	 * Ordering by this string is lexical, so "10" comes before "2". Convert it to a number before
	 * sorting when order must follow magnitude.
	 */
	public void setDisplay_order(String display_order) {
		this.display_order = display_order;
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public String getApp_icon() {
		return app_icon;
	}

	public void setApp_icon(String app_icon) {
		this.app_icon = app_icon;
	}

	public String getWeb_version() {
		return web_version;
	}

	public void setWeb_version(String web_version) {
		this.web_version = web_version;
	}

	public String getNav() {
		return nav;
	}

	public void setNav(String nav) {
		this.nav = nav;
	}

	public String getAuth_type() {
		return auth_type;
	}

	public void setAuth_type(String auth_type) {
		this.auth_type = auth_type;
	}

	public String getOffline_url() {
		return offline_url;
	}

	public void setOffline_url(String offline_url) {
		this.offline_url = offline_url;
	}

	public String getApp_server_ip() {
		return app_server_ip;
	}

	public void setApp_server_ip(String app_server_ip) {
		this.app_server_ip = app_server_ip;
	}

	public String getApp_server_port() {
		return app_server_port;
	}

	/**
	 * Any text is accepted, for example "8080" or "abc". Integer.parseInt throws
	 * NumberFormatException on the latter, and no 1 to 65535 range check is made here, so parse
	 * and range-check before use.
	 */
	public void setApp_server_port(String app_server_port) {
		this.app_server_port = app_server_port;
	}

	public String getApp_cate() {
		return app_cate;
	}

	public void setApp_cate(String app_cate) {
		this.app_cate = app_cate;
	}

	public String getAccess_type() {
		return access_type;
	}

	public void setAccess_type(String access_type) {
		this.access_type = access_type;
	}

	public String getApp_prop() {
		return app_prop;
	}

	public void setApp_prop(String app_prop) {
		this.app_prop = app_prop;
	}

	public String getReal_ipa_url() {
		return real_ipa_url;
	}

	public void setReal_ipa_url(String real_ipa_url) {
		this.real_ipa_url = real_ipa_url;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getIsfree() {
		return isfree;
	}

	/**
	 * As with is_shelf, "0" is the first code and here it means paid, so a value of "0" must not
	 * be read as false or as free.
	 */
	public void setIsfree(String isfree) {
		this.isfree = isfree;
	}

	public String getDeveloper() {
		return developer;
	}

	public void setDeveloper(String developer) {
		this.developer = developer;
	}

	public String getServiceid() {
		return serviceid;
	}

	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTenantid() {
		return tenantid;
	}

	/**
	 * Stored verbatim with no default; an instance whose tenantid was never set returns null.
	 */
	public void setTenantid(String tenantid) {
		this.tenantid = tenantid;
	}

	public String getUrl_scheme() {
		return url_scheme;
	}

	public void setUrl_scheme(String url_scheme) {
		this.url_scheme = url_scheme;
	}

	public String getCross_screen() {
		return cross_screen;
	}

	public void setCross_screen(String cross_screen) {
		this.cross_screen = cross_screen;
	}

	public String getSso_type() {
		return sso_type;
	}

	public void setSso_type(String sso_type) {
		this.sso_type = sso_type;
	}

	public String getApp_projectname() {
		return app_projectname;
	}

	public void setApp_projectname(String app_projectname) {
		this.app_projectname = app_projectname;
	}

	public String getFullscreen() {
		return fullscreen;
	}

	public void setFullscreen(String fullscreen) {
		this.fullscreen = fullscreen;
	}

	/**
	 * The four program_* fields are independent: setting program_appid does not fill
	 * program_originid, program_path or program_minitype.
	 */
	public String getProgram_appid() {
		return program_appid;
	}

	public void setProgram_appid(String program_appid) {
		this.program_appid = program_appid;
	}

	public String getProgram_originid() {
		return program_originid;
	}

	public void setProgram_originid(String program_originid) {
		this.program_originid = program_originid;
	}

	public String getProgram_path() {
		return program_path;
	}

	public void setProgram_path(String program_path) {
		this.program_path = program_path;
	}

	public String getProgram_minitype() {
		return program_minitype;
	}

	public void setProgram_minitype(String program_minitype) {
		this.program_minitype = program_minitype;
	}

	/**
	 * Builds one line from every field in declaration order, each as name=value, and null fields
	 * appear as the text "null". A newly added field appears only after it is added to this
	 * concatenation by hand.
	 */
	@Override
	public String toString() {
		return "AppInfoVO [id=" + id + ", appid=" + appid + ", name=" + name + ", app_type=" + app_type
				+ ", app_category_id=" + app_category_id + ", is_shelf=" + is_shelf + ", author=" + author
				+ ", icon_small=" + icon_small + ", icon_large=" + icon_large + ", download_type=" + download_type
				+ ", ipa_url=" + ipa_url + ", ipa_version=" + ipa_version + ", ipa_bundleid=" + ipa_bundleid
				+ ", ipa_size=" + ipa_size + ", ipa_upload_time=" + ipa_upload_time + ", apk_url=" + apk_url
				+ ", apk_version=" + apk_version + ", apk_packagename=" + apk_packagename + ", apk_size=" + apk_size
				+ ", apk_upload_time=" + apk_upload_time + ", web_url=" + web_url + ", app_introduction="
				+ app_introduction + ", org_id=" + org_id + ", modify_user_code=" + modify_user_code
				+ ", display_order=" + display_order + ", ts=" + ts + ", app_icon=" + app_icon + ", web_version="
				+ web_version + ", nav=" + nav + ", auth_type=" + auth_type + ", offline_url=" + offline_url
				+ ", app_server_ip=" + app_server_ip + ", app_server_port=" + app_server_port + ", app_cate=" + app_cate
				+ ", access_type=" + access_type + ", app_prop=" + app_prop + ", real_ipa_url=" + real_ipa_url
				+ ", pic_url=" + pic_url + ", isfree=" + isfree + ", developer=" + developer + ", serviceid="
				+ serviceid + ", type=" + type + ", tenantid=" + tenantid + ", url_scheme=" + url_scheme
				+ ", cross_screen=" + cross_screen + ", sso_type=" + sso_type + ", app_projectname=" + app_projectname
				+ ", fullscreen=" + fullscreen + ", program_appid=" + program_appid + ", program_originid="
				+ program_originid + ", program_path=" + program_path + ", program_minitype=" + program_minitype + "]";
	}

}
