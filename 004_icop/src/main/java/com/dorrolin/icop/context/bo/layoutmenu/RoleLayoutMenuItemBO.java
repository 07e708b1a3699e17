/*
 * Menu entry for a role layout; its id and display text are the role id and role name, and its
 * type is always ROLE.
 */
package com.dorrolin.icop.context.bo.layoutmenu;

public class RoleLayoutMenuItemBO extends AbstractLayoutMenuItemBO {
    private static final long serialVersionUID = -6945111447768510147L;

    /**
     * 模板id
     */
    private String roleId;

    /**
     * 模板名称
     */
    private String roleName;

    private String roleDicId;

    private String sourceAuthType;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleDicId() {
        return roleDicId;
    }

    public void setRoleDicId(String roleDicId) {
        this.roleDicId = roleDicId;
    }

    public String getSourceAuthType() {
        return sourceAuthType;
    }

    public void setSourceAuthType(String sourceAuthType) {
        this.sourceAuthType = sourceAuthType;
    }

    /**
     * roleId and roleName have no getters of their own, so these overrides are the only way to
     * read them.
     */
    @Override
    public String getId() {
        return this.roleId;
    }

    @Override
    public String getDisplayText() {
        return this.roleName;
    }

    @Override
    public ELayoutType getType() {
        // Constant, whatever the field values are.
        return ELayoutType.ROLE;
    }
}
