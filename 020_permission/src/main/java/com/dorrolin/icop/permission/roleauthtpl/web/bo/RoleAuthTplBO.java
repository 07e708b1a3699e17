/*
 * Carries role authorization template data in both directions. It holds template descriptors
 * (code, name, role dictionary, category) for listing, and link keys (tplId with positionDictId,
 * appId or widgetId) for the relation endpoints. The position and widget controllers read tplId
 * and positionDictId to create links, and tplId plus ids to delete them.
 */
package com.dorrolin.icop.permission.roleauthtpl.web.bo;

import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.base.vo.SuperVO;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;

/**
 * <pre>
 * 说明：角色授权模板列表业务dto
 * </pre>
 */
public class RoleAuthTplBO extends SuperVO {
    /**
     * Fixed version for Java serialization of this SuperVO subtype.
     */
    private static final long serialVersionUID = 1L;

    @Column(name = "code")
    @DisplayText(value = "模板编码")
    String code;

    @Column(name = "name")
    @DisplayText(value = "模板名称")
    String name;

    String roleDictId;

    @Column(name = "roleDictName")
    @DisplayText(value = "角色字典名称")
    String roleDictName;

    @Column(name = "category")
    @DisplayText(value = "角色字典所属分类")
    String category;
    String appGroupId;

	String property;

    /**
     * Template id that scopes every link save, delete and lookup in the controllers.
     */
    String tplId;
    String appId;
    String widgetId;
    /**
     * Paired with tplId when a position link is checked for and created.
     */
    String positionDictId;
    
    /**
     * Starts as an empty list, so getIds is non-null unless a caller passes null to setIds; it
     * holds the related ids to delete under tplId.
     */
    List<String> ids = new ArrayList<>();

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getAppGroupId() {
		return appGroupId;
	}

	public void setAppGroupId(String appGroupId) {
		this.appGroupId = appGroupId;
	}

	public List<String> getIds() {
		return ids;
	}

	public void setIds(List<String> ids) {
		this.ids = ids;
	}

	public String getTplId() {
		return tplId;
	}
	public void setTplId(String tplId) {
		this.tplId = tplId;
	}
	
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	public String getWidgetId() {
		return widgetId;
	}
	public void setWidgetId(String widgetId) {
		this.widgetId = widgetId;
	}
	
	public String getPositionDictId() {
		return positionDictId;
	}
	public void setPositionDictId(String positionDictId) {
		this.positionDictId = positionDictId;
	}
	
	public String getCode() {
        return code;
    }
 
    public void setCode(String code) {
        this.code = code;
    }
 
    public String getName() {
        return name;
    }
 
    public void setName(String name) {
        this.name = name;
    }

    public String getRoleDictId() {
        return roleDictId;
    }
    
    public void setRoleDictId(String roleDictId) {
        this.roleDictId = roleDictId;
    }
 
    public String getRoleDictName() {
        return roleDictName;
    }
 
    public void setRoleDictName(String roleDictName) {
        this.roleDictName = roleDictName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
    
}
