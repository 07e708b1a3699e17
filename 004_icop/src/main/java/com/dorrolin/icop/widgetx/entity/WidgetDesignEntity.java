/*
 * Maps a row of pt_widget_design, the visual settings of one app's widget, onto a JPA entity, with
 * the id inherited from AbsIdEntity. Every setting is held as a plain string, including the two
 * show flags and the colours, and the accessors pass values through unchanged with no checks.
 * WidgetDesignDao looks a design up by its pkApp value.
 */
package com.dorrolin.icop.widgetx.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "pt_widget_design")
public class WidgetDesignEntity extends AbsIdEntity {

    private static final long serialVersionUID = -2750336224311650947L;
    /**
     * Key of the app this design belongs to; WidgetDesignDao.findByPkApp queries on this field.
     */
    @Column(name = "pk_app")
    private String pkApp;

    private String template;

    @Column(name = "background_color")
    private String backgroundColor;

    private String icon;

    @Column(name = "icon_color")
    private String iconColor;

    /**
     * Kept as a string, not a boolean, so any value the column holds is passed through as is.
     */
    @Column(name = "show_badge")
    private String showBadge;

    @Column(name = "badge_title")
    private String badgeTitle;

    @Column(name = "badge_color")
    private String badgeColor;

    /**
     * Also a string flag; it pairs with addBtnLink, which holds the button's target.
     */
    @Column(name = "show_add_btn")
    private String showAddBtn;

    @Column(name = "add_btn_link")
    private String addBtnLink;

    public String getPkApp() {
        return pkApp;
    }

    public void setPkApp(String pkApp) {
        this.pkApp = pkApp;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconColor() {
        return iconColor;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    public String getShowBadge() {
        return showBadge;
    }

    public void setShowBadge(String showBadge) {
        this.showBadge = showBadge;
    }

    public String getBadgeTitle() {
        return badgeTitle;
    }

    public void setBadgeTitle(String badgeTitle) {
        this.badgeTitle = badgeTitle;
    }

    public String getBadgeColor() {
        return badgeColor;
    }

    public void setBadgeColor(String badgeColor) {
        this.badgeColor = badgeColor;
    }

    public String getShowAddBtn() {
        return showAddBtn;
    }

    public void setShowAddBtn(String showAddBtn) {
        this.showAddBtn = showAddBtn;
    }

    public String getAddBtnLink() {
        return addBtnLink;
    }

    public void setAddBtnLink(String addBtnLink) {
        this.addBtnLink = addBtnLink;
    }
}
