/*
 * Creates and updates home-page layouts for roles. save optionally creates a carousel, inserts a
 * pt_layout row through JdbcTemplate and links it to the role in sm_role_design, all in one
 * transaction. The pt_layout row takes the role id as its ID, so saveLayoutRole, updateLayout and
 * clearLayoutCache all address a role's layout by role id. saveCarouselWidges either rewrites the
 * widget list of the role's carousel, or rebuilds the layout setting from the chosen widgets and
 * then clears a remote layout cache on a separate thread. Role category 2 uses the column4-4-4-4
 * template with no carousel; any other category uses new-home-1-5-1-3 with a carousel.
 */
package com.dorrolin.icop.layout.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.carousel.entity.CarouselEntity;
import com.dorrolin.icop.carousel.entity.CarouselWidgetEntity;
import com.dorrolin.icop.carousel.repository.CarouselDao;
import com.dorrolin.icop.carousel.repository.CarouselWidgetDao;
import com.dorrolin.icop.carousel.service.ICarouselWidgetService;
import com.dorrolin.icop.layout.entity.LayoutRoleDesignEntity;
import com.dorrolin.icop.layout.repository.LayoutRoleDesignDao;
import com.dorrolin.icop.layout.service.ILayoutRoleCarouselService;
import com.dorrolin.icop.layout.vo.LayoutRoleVO;
import com.dorrolin.icop.utils.LayoutTools;
import com.dorrolin.icop.utils.httpclient.HttpClientUtil;
import com.dorrolin.icop.widgetx.entity.WidgetEntity;
import com.dorrolin.icop.widgetx.repository.WidgetXDao;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import iuap.portal.util.UUIDUtils;

import java.net.SocketTimeoutException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

import uap.web.utils.PropertyUtil;

/**
 * The instance fields TEMPLATE_ID and RND of this singleton bean are still set per call, but
 * saveLayout writes values held in locals and derives the template id from the role category.
 */
@Service("layoutRoleCarouselService")
@Deprecated
public class LayoutRoleCarouselServiceImpl implements ILayoutRoleCarouselService {

    @Autowired
    private CarouselDao carouselDao;
    @Autowired
    private CarouselWidgetDao widgetDao;
    @Autowired
    private LayoutRoleDesignDao dao;
    @Autowired
    private WidgetXDao widgetXDao;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private ICarouselWidgetService carouselWidgetService;
    /**
     * save overwrites this on every call.
     */
    private String TEMPLATE_ID = "new-home-1-5-1-3";//default
    /**
     * Holds the rnd from the latest saveLayout call. Being a field of this shared bean, it is
     * overwritten by concurrent calls.
     */
    private String RND = null;


    /**
     * The placeholders, in order, are setting, rnd and id. updateLayout binds the role id to id,
     * because saveLayout stored the role id as the row's ID.
     */
    private static String SQL_LAYOUT_UPDATE = "update pt_layout set setting=?,rnd=? where id=?";


    /**
     * The carousel is created first because saveLayout puts its id into the setting. rollbackFor =
     * Exception.class makes the rethrown Exception roll back the carousel, layout and link rows
     * together.
     */
    @Transactional(rollbackFor = Exception.class)
    public boolean save(LayoutRoleVO vo) throws Exception {
        try {
            if(vo.getRoleCategory() == 2) {
                TEMPLATE_ID = "column4-4-4-4";
            }else{
                TEMPLATE_ID = "new-home-1-5-1-3";
                CarouselEntity cc = saveCarousel(vo);
                vo.setCarouselId(cc.getId());
            }
            // These are calls inside the same bean, so they bypass the Spring proxy and run in
            // save's transaction rather than under their own @Transactional.
            saveLayout(vo);
            saveLayoutRole(vo);
            return true;
        }catch (Exception e){
            // The rethrown Exception keeps only the message, not the original exception type.
            throw new Exception(e.getMessage());
        }

    }

    @Transactional
    public CarouselEntity saveCarousel(final LayoutRoleVO vo) throws Exception{
        CarouselEntity c = new CarouselEntity();
        try{
            String id = UUID.randomUUID().toString();
            c.setId(id);
            c.setCarouselCode(vo.getCarouselCode());
            c.setCarouselName(vo.getCarouselName());
            c.setRoleId(vo.getRoleId());
            c.setTenantId(InvocationInfoProxy.getTenantid());
            // The carousel's content is also set to the role id.
            c.setContent(vo.getRoleId());

            // c is replaced by the value that save returns, so the caller gets the persisted
            // instance and reads its id from it.
            c = carouselDao.save(c);
        }catch (Exception e){
            throw new Exception("轮播保存失败"+e.getMessage());
        }
        return c;
    }
    @Transactional
    public void saveLayout(final LayoutRoleVO vo) throws Exception{
        try{
            // rnd fills both PK_LAYOUT and RND, while ID takes the role id. That is the same value
            // saveLayoutRole stores as layoutId.
            final String rnd = UUIDUtils.base58Uuid();
            RND = rnd;
            final String templateId = vo.getRoleCategory() == 2 ? "column4-4-4-4" : "new-home-1-5-1-3";
            String tenantId = InvocationInfoProxy.getTenantid();
            // One timestamp string, formatted in the server's default time zone, fills CTIME, TS
            // and MODIFYTIME.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            // For category 2, save creates no carousel, so the carousel id here is whatever the
            // caller already set on vo.
            String setting = LayoutTools.getInit().setting(vo.getRoleCategory(),vo.getRoleId(), vo.getCarouselId());
            String sql = join();
            jdbcTemplate.update(sql, new PreparedStatementSetter() {
                @Override
                public void setValues(PreparedStatement ps) throws SQLException {
                    ps.setString(1, vo.getRoleId());
                    ps.setString(2, rnd);
                    ps.setString(3, vo.getLayoutName());
                    ps.setString(4, tenantId);
                    ps.setString(5, templateId);
                    ps.setString(6, rnd);
                    ps.setInt(7, 0);
                    ps.setString(8, tenantId);
                    ps.setString(9, time);
                    ps.setString(10, time);
                    ps.setString(11, time);
                    ps.setString(12, "icop");
                    ps.setString(13, "Y");
                    ps.setString(14,setting);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            throw new Exception("保存布局失败"+e.getMessage());
        }

    }
    /**
     * Fourteen columns and fourteen placeholders, matched by position. The setter indices in
     * saveLayout must change together with both lists.
     */
    public String join(){
        StringBuilder sb = new StringBuilder();
        sb.append("INSERT INTO PT_LAYOUT(ID,PK_LAYOUT,NAME,TENANT,TEMPLATEID,RND,DR,TENANT_ID,CTIME,TS,MODIFYTIME,SYSTEM,ISENABLE,SETTING)");
        sb.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        return sb.toString();
    }

    @Transactional
    public void saveLayoutRole(LayoutRoleVO vo) throws Exception{
        try{
            LayoutRoleDesignEntity c = new LayoutRoleDesignEntity();
            // layoutId is set to the role id so this link row points at the pt_layout row that
            // saveLayout wrote with ID equal to the role id.
            c.setLayoutId(vo.getRoleId());
            c.setLayoutCode(vo.getLayoutCode());
            c.setLayoutName(vo.getLayoutName());
            c.setRoleId(vo.getRoleId());
            c.setRoleCode(vo.getRoleCode());
            dao.save(c);
        }catch (Exception e){
            e.printStackTrace();
            throw new Exception("角色授权布局失败"+e.getMessage());
        }

    }

    /**
     * The cache clear is returned as a Runnable so the caller decides when and on which thread it
     * runs. Failures are printed and swallowed, so they never reach the caller.
     */
    public Runnable clearLayoutCache(final String layoutId){

        return new Runnable() {
            @Override
            public void run() {
                Map<String, String> idMap = new HashMap<String, String>();
                idMap.put("id", layoutId);
                // The base URL comes from the layout.create property, and the clearCache path is
                // appended to it.
                String url =  PropertyUtil.getPropertyByKey("layout.create");
                try {
                    String rs = HttpClientUtil.postParam(url+"/icop-workbench/layout/clearCache", null,idMap);
                    System.out.println(rs);
                } catch (ConnectTimeoutException e1) {
                    e1.printStackTrace();
                } catch (SocketTimeoutException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        };
    }
    @Transactional
    public void saveWidgets(String carouselId, List<String> widgetIds){
        // The widget list is fully replaced: existing rows are deleted first, so an empty or null
        // list leaves the carousel with no widgets.
        widgetDao.delWidgetByCarouselId(carouselId);
        if(CollectionUtils.isNotEmpty(widgetIds)){
            for(int i=0;i<widgetIds.size();i++){
                CarouselWidgetEntity cw = new CarouselWidgetEntity();
                cw.setCarouselId(carouselId);
                cw.setWidgetId(widgetIds.get(i));
                cw.setTenantId(InvocationInfoProxy.getTenantid());
                // tag is the 1-based position in the list, so ["a","b"] gives a tag of 1 to a and
                // 2 to b.
                cw.setTag(i + 1);
                widgetDao.save(cw);
            }
        }
        // Runs even when the list is empty, so cached carousel data reflects the deletion.
        carouselWidgetService.clearCarouselCache(carouselId);
    }

    @Transactional
    public boolean saveCarouselWidges(String roleId,Integer roleCategory,List<String> widgetIds) throws Exception{
        try{
            CarouselEntity c = null;
            LayoutRoleVO vo = new LayoutRoleVO();
            if(roleCategory == 1){
                //轮播
                c = carouselDao.findCarouselByRoleId(roleId);
                // A role without a carousel returns true and changes nothing.
                if(c==null)return true;
                vo.setCarouselId(c.getId());
                vo.setCarouselName(c.getCarouselName());
                // Only this branch's cache is cleared, through saveWidgets; the layout cache clear
                // below runs for the other categories.
                saveWidgets(c.getId(), widgetIds);
            }
            //非轮播
            else {
                //更新角色关联的布局
                if(CollectionUtils.isNotEmpty(widgetIds)){
                    // The widgets are copied into vo in the order the dao returns them, together
                    // with roleId and category, and updateLayout builds the new setting from that
                    // vo.
                    List<WidgetEntity> wes = widgetXDao.findWidgetsByIds(widgetIds);
                    vo.setRoleId(roleId);
                    vo.setRoleCategory(roleCategory);
                    for (int i = 0; i < wes.size(); i++) {
                        WidgetVO  v =  new WidgetVO();
                        v.setId(wes.get(i).getWidgetId());
                        v.setName(wes.get(i).getName());
                        v.setUrl(wes.get(i).getUrl());
                        vo.getWidgets().add(v);
                    }
                    updateLayout(vo,roleId);
                }else{
                    // With no widgets, the setting is reset to the LayoutTools category-2 default,
                    // with no role or carousel.
                    updateLayout(null,roleId);
                }
                //清除layout缓存
                final Thread t = new Thread(clearLayoutCache(roleId));
                // The cache clear runs on its own thread, started after this method's transaction
                // commits, and its outcome never changes the return value.
                if (TransactionSynchronizationManager.isSynchronizationActive()) {
                    // afterCommit is not called when the transaction rolls back, so in that case
                    // the thread is never started and the cache is left as it was.
                    TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                        @Override
                        public void afterCommit() {
                            t.start();
                        }
                    });
                } else {
                    t.start();
                }
            }
            return true;
        }catch(Exception e){
            e.printStackTrace();
             throw new Exception("角色授权应用失败-"+e.getMessage());
        }
    }
    @Transactional
    public void updateLayout(final LayoutRoleVO vo,final String roleId)throws Exception{
        try{
            StringBuilder sb = new StringBuilder();
            sb.append(SQL_LAYOUT_UPDATE);
            // A null vo selects the empty category-2 setting; otherwise the setting is built from
            // the widgets and role data in vo.
            final String rs =vo == null ? LayoutTools.getInit().setting(2,null, null) : LayoutTools.getInit().setting(vo);

            // Updates the pt_layout row whose id is the role id and gives it a fresh rnd. The
            // affected-row count is not checked, so a role with no layout row passes silently.
            jdbcTemplate.update(sb.toString(), new PreparedStatementSetter() {
                @Override
                public void setValues(PreparedStatement ps) throws SQLException {
                    ps.setString(1, rs);
                    ps.setString(2, UUIDUtils.base58Uuid());
                    ps.setString(3, roleId);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            throw new Exception("setting布局设计失败-" +e.getMessage());
        }

    }
}
