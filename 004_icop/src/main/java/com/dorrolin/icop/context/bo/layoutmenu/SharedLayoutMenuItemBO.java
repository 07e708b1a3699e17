/*
 * Menu entry for a shared layout that carries display switches, a logo, a list of labels and a
 * list of layout objects. The id and display text come from layoutId and layoutName, and the type
 * is always SHARED. The add methods append to the lists after filtering out null or empty input.
 */
package com.dorrolin.icop.context.bo.layoutmenu;

import com.dorrolin.icop.layoutx.bo.FuncOrgLayoutBO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class SharedLayoutMenuItemBO extends AbstractLayoutMenuItemBO {

    private static final long serialVersionUID = -723286741963133126L;
    private String layoutId;

    private String layoutName;

    private String layoutCode;

    private String appMenuId;

    /**
     * Separate from the inherited showInMenu flag; the two are set independently.
     */
    private boolean showMenu;

    private boolean showMessageBtn;

    private boolean showLayoutOperateBtn;

    private String logo;

    /**
     * Both lists start empty, so the add methods work on a new object without any setter call
     * first.
     */
    private List<Label> labels = new ArrayList<>();

    private List<FuncOrgLayoutBO> layouts = new ArrayList<>();

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public String getLayoutCode() {
        return layoutCode;
    }

    public void setLayoutCode(String layoutCode) {
        this.layoutCode = layoutCode;
    }

    public List<Label> getLabels() {
        return labels;
    }

    /**
     * Stores the given list itself, so later addLabel or addAllLabels calls change the caller's
     * list.
     */
    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

    public List<FuncOrgLayoutBO> getLayouts() {
        return layouts;
    }

    /**
     * Like setLabels, this keeps the given list rather than a copy, and addLayout appends to it.
     */
    public void setLayouts(List<FuncOrgLayoutBO> layouts) {
        this.layouts = layouts;
    }

    public String getAppMenuId() {
        return appMenuId;
    }

    public void setAppMenuId(String appMenuId) {
        this.appMenuId = appMenuId;
    }

    public boolean isShowMenu() {
        return showMenu;
    }

    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
    }

    public boolean isShowMessageBtn() {
        return showMessageBtn;
    }

    public void setShowMessageBtn(boolean showMessageBtn) {
        this.showMessageBtn = showMessageBtn;
    }

    public boolean isShowLayoutOperateBtn() {
        return showLayoutOperateBtn;
    }

    public void setShowLayoutOperateBtn(boolean showLayoutOperateBtn) {
        this.showLayoutOperateBtn = showLayoutOperateBtn;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void addLabel(Label label) {
        // A null label is skipped without notice.
        if (label != null) {
            labels.add(label);
        }
    }

    public void addAllLabels(Collection<Label> labels) {
        // CollectionUtils.isNotEmpty makes a null or empty collection a no-op; otherwise every
        // element, nulls included, is appended in order.
        if (CollectionUtils.isNotEmpty(labels)) {
            this.labels.addAll(labels);
        }
    }

    public void addLayout(FuncOrgLayoutBO layout) {
        if (layout != null) {
            // Clears the design detail on the caller's own object before storing it, so the caller
            // sees that field become null as well.
            layout.setDesignDetail(null);
            layouts.add(layout);
        }
    }

    @Override
    public String getId() {
        return this.layoutId;
    }

    @Override
    public String getDisplayText() {
        return this.layoutName;
    }

    @Override
    public ELayoutType getType() {
        return ELayoutType.SHARED;
    }

    /**
     * Label attached to a shared entry; its type is one of the three ELabelType values.
     */
    public static class Label implements Serializable {
        private static final long serialVersionUID = -2568869249336775690L;

        private String id;

        private String name;

        private ELabelType type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ELabelType getType() {
            return type;
        }

        public void setType(ELabelType type) {
            this.type = type;
        }
    }

    public static enum ELabelType {
        ORGANIZATION, ROLE, SYSTEM;
    }


}
