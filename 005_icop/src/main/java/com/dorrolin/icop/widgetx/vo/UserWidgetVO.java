/*
 * Holds one link between a user and a widget, plus a carousel id, on top of the common fields it
 * inherits from SuperVO.
 */
package com.dorrolin.icop.widgetx.vo;

import com.dorrolin.icop.base.vo.SuperVO;

import java.io.Serializable;

public class UserWidgetVO extends SuperVO implements Serializable {
    /**
     * A fixed value keeps serialized instances readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String userId;//用户id
    private String widgetId;//动态看板id
    //轮播图id
    private String carouselId;

    public String getCarouselId() {
        return carouselId;
    }

    public void setCarouselId(String carouselId) {
        this.carouselId = carouselId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    @Override
    public String toString() {
        // Prints userId, widgetId and the inherited dr, id and timestamps through SuperVO getters;
        // carouselId is not included.
        return "UserWidgetVO [userId=" + userId + ", widgetId=" + widgetId + ", getDr()="
                + getDr() + ", getId()=" + getId() + ", getCreationTimestamp()=" + getCreationTimestamp()
                + ", getModificationTimestamp()=" + getModificationTimestamp() + "]";
    }

}
