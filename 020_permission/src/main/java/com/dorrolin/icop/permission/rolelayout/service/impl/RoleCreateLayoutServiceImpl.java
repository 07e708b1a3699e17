/*
 * Creates a layout-and-carousel record for each requested role whose layoutCreated flag is 2, and
 * skips roles with any other flag value. For each id, createLayout loads the role and sets the
 * flag to 1 on it. It then checks for an existing carousel (category 1) or layout design (any
 * other category). Only when none is found does it save the record through saveLayout and link the
 * role's widgets to it. One status line per role goes into the returned text, and the whole batch
 * runs in one transaction that rolls back on any exception.
 */
package com.dorrolin.icop.permission.rolelayout.service.impl;

import com.dorrolin.icop.carousel.service.ICarouselService;
import com.dorrolin.icop.carousel.vo.CarouselVO;
import com.dorrolin.icop.layout.service.ILayoutRoleCarouselService;
import com.dorrolin.icop.layout.service.ILayoutRoleDesignService;
import com.dorrolin.icop.layout.vo.LayoutRoleVO;
import com.dorrolin.icop.permission.menu.service.IAppMenuService;
import com.dorrolin.icop.permission.role.entity.RoleEntity;
import com.dorrolin.icop.permission.role.repository.RoleDao;
import com.dorrolin.icop.permission.rolelayout.service.IRoleCreateLayoutService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("roleCreateLayoutService")
public class RoleCreateLayoutServiceImpl implements IRoleCreateLayoutService {
    @Autowired
    private IAppMenuService appMenuService;
    @Autowired
    private ILayoutRoleCarouselService layoutRoleCarouselService;
    @Autowired
    private RoleDao roleDao;
    @Autowired
    private ICarouselService carouselService;
    @Autowired
    private ILayoutRoleDesignService layoutRoleDesignService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String createLayout(List<String> roleIds) throws Exception {
        // Per-role messages are joined here with a \r\t after each one, not a newline.
        StringBuilder sb = new StringBuilder();
        for(String id:roleIds){
            RoleEntity rEn = null;
            try {
                // If this yields null, the getLayoutCreated call below throws inside the try while
                // rEn is still null, so the catch reports the id as a missing role.
                rEn = roleDao.findOne(id);
                // 根据轮播图和角色Id获取符合条件的布局和轮播图Id
                Boolean bl = false;
                // The flag is set to 1 before the existence checks, so a role with flag 2 that
                // already has a carousel or design is still marked and reported as created, with
                // no new records written.
                if(rEn.getLayoutCreated() == 2){
                    rEn.setLayoutCreated(1);
                    // bl turns true only when the category's lookup returns null, meaning nothing
                    // exists yet for this role id.
                    if(rEn.getCategory()==1){
                        CarouselVO vo = carouselService.findCarouselByRoleIdAsContent(id);
                        if(vo == null){
                            bl =true;
                        }
                    }else{
                        LayoutRoleVO vo = layoutRoleDesignService.findOneByLayoutId(id);
                        if(vo==null){
                            bl = true;
                        }
                    }
                    // Widget ids are read first, then the layout record is saved, then the widget
                    // links are saved under the same role id and category.
                    if(bl){
                        List<String> widgetIds = appMenuService.findWidgetHasSmAppByRoleId(id);
                        // 保存布局和轮播图信息
                        saveLayout(rEn);
                        // 保存部件和轮播图布局关系
                        layoutRoleCarouselService.saveCarouselWidges(id,rEn.getCategory(),widgetIds);
                    }
                    sb.append("角色["+rEn.getRoleName()+"]布局创建成功 \r\t");
                }else{
                    sb.append("角色["+rEn.getRoleName()+"]布局已创建 \r\t");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A non-null rEn means the role loaded and a later step failed, so the exception
                // is rethrown and the whole batch rolls back. Only failures before the role is
                // loaded reach the "role does not exist" message below.
                if(rEn != null){
                    throw e;
                }

                sb.append("角色ID-["+id+"]角色不存在");
            }
        }
        return sb.toString();
    }
    @Transactional
    public void saveLayout(RoleEntity roleEntity) throws Exception{
        try{
            LayoutRoleVO vo = new LayoutRoleVO();
            vo.setRoleId(roleEntity.getId());
            vo.setRoleCode(roleEntity.getRoleCode());
            vo.setRoleCategory(roleEntity.getCategory());
            vo.setCarouselCode(roleEntity.getRoleCode());
            vo.setCarouselName(roleEntity.getRoleName());
            vo.setLayoutCode(roleEntity.getRoleCode());
            vo.setLayoutName(roleEntity.getRoleName());
            layoutRoleCarouselService.save(vo);
        }catch (Exception e){
            throw new Exception(e);
        }
    }
}
