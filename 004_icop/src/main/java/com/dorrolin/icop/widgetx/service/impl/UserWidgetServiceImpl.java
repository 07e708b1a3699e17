/*
 * Stores, deletes and reads the widgets a user has chosen, scoping each operation to the tenant
 * taken from InvocationInfoProxy. Reading joins two repositories: UserWidgetDao yields the user's
 * live widget ids, then WidgetXDao loads the matching live widgets, which are copied into view
 * objects. Saving copies the view object into an entity, persists it, and copies the stored state
 * back.
 */
package com.dorrolin.icop.widgetx.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.widgetx.entity.UserWidgetEntity;
import com.dorrolin.icop.widgetx.entity.WidgetEntity;
import com.dorrolin.icop.widgetx.repository.UserWidgetDao;
import com.dorrolin.icop.widgetx.repository.WidgetXDao;
import com.dorrolin.icop.widgetx.service.IUserWidgetService;
import com.dorrolin.icop.widgetx.vo.UserWidgetVO;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service("userWidgetService")
public class UserWidgetServiceImpl implements IUserWidgetService {

    @Autowired
    private UserWidgetDao dao;

    @Autowired
    private WidgetXDao widgetXDao;

    @Override
    public UserWidgetVO saveUserWidget(UserWidgetVO vo) throws Exception {

        try {
            // Properties are copied by matching names, then the tenant is set from the invocation
            // context, overriding any tenant on the incoming VO.
            UserWidgetEntity ue = new UserWidgetEntity();
            BeanUtils.copyProperties(vo, ue);
            ue.setTenantId(InvocationInfoProxy.getTenantid());

            // save's return value is copied back so the caller's VO holds any values set during
            // the save, such as a generated id.
            ue = dao.save(ue);
            BeanUtils.copyProperties(ue, vo);

        } catch (Exception e) {
            // Any failure is printed to standard error and rethrown as a RuntimeException with no
            // message or cause attached.
            e.printStackTrace();
            throw new RuntimeException();
        }

        return vo;
    }

    @Override
    public void delUserWidget(String id) throws Exception {
        // Spring's Assert throws IllegalArgumentException on a null id before the repository is
        // called.
        Assert.notNull(id);
        dao.delete(id);
    }

    @Override
    public void delUserWidgetByUserId(String userId) throws Exception {
        Assert.notNull(userId);
        // The tenant must already be bound to the current invocation, or the call fails here.
        Assert.notNull(InvocationInfoProxy.getTenantid());
        dao.delUserWidgetByUserId(userId,InvocationInfoProxy.getTenantid());
    }

    @Override
    public List<WidgetVO> findUserWidgetByUserId(String userId) {

        Assert.notNull(userId);
        Assert.notNull(InvocationInfoProxy.getTenantid());

        // These are widget_id values, which findWidgetsByIds matches against pt_widget.pk_widget.
        List<String> widgetIds = dao.findUserWidgetByUserId(userId,InvocationInfoProxy.getTenantid());

        // Skipping the query for an empty list avoids an empty IN clause. When the user has no
        // widgets, the method returns null, not an empty list.
        if(widgetIds != null && widgetIds.size()>0) {

            // Widgets no longer live (dr not 0) are dropped, so the result can be shorter than
            // widgetIds, and no widget_property filter applies.
            List<WidgetEntity> entities = widgetXDao.findWidgetsByIds(widgetIds);

            List<WidgetVO> vos = new ArrayList<>();

                for (WidgetEntity w : entities) {
                    WidgetVO vo = new WidgetVO();
                    BeanUtils.copyProperties(w, vo);
                    vos.add(vo);
                }

            return vos;
        }

        return null;
    }

}
