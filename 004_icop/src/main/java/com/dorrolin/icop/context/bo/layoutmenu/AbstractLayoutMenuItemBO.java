/*
 * Base for layout menu entries: subclasses supply the id, display text and ELayoutType, and this
 * class holds the selection, company, ordering and visibility state that every entry shares.
 */
package com.dorrolin.icop.context.bo.layoutmenu;

import java.io.Serializable;

public abstract class AbstractLayoutMenuItemBO implements Serializable {

    private static final long serialVersionUID = 665301947177298896L;

    private boolean selected;

    private String companyId;

    /**
     * Boxed, so an entry may have no sequence; a null is returned as it is.
     */
    private Integer sequence;

    private boolean showInMenu;

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Each subclass maps these three methods onto its own fields, as RoleLayoutMenuItemBO and
     * SharedLayoutMenuItemBO show.
     */
    public abstract String getId();

    public abstract String getDisplayText();

    public abstract ELayoutType getType();

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * 是否在菜单中显示
     */
    public boolean isShowInMenu() {
        return showInMenu;
    }

    public void setShowInMenu(boolean showInMenu) {
        this.showInMenu = showInMenu;
    }
}
