/*
 * Reads a user's role-order rows through the native findByUserId query and copies each entity into
 * a UserRoleOrderVO.
 */
package com.dorrolin.icop.context.service.impl;

import com.dorrolin.icop.context.entity.UserRoleOrderEntity;
import com.dorrolin.icop.context.repository.UserRoleOrderDao;
import com.dorrolin.icop.context.service.IUserRoleOrderService;
import com.dorrolin.icop.context.vo.UserRoleOrderVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("userRoleOrderService")
public class UserRoleOrderServiceImpl implements IUserRoleOrderService {

    @Autowired
    private UserRoleOrderDao userRoleOrderDao;

    @Override
    public List<UserRoleOrderVO> findByUserId(String userId) {
       List<UserRoleOrderEntity> entities = userRoleOrderDao.findByUserId(userId);
       // This stays null when the query returns null or no rows, so callers get null instead of an
       // empty list.
       List<UserRoleOrderVO> vos = null;
       if (entities != null && entities.size() > 0) {
           vos = new ArrayList<>();
           for (UserRoleOrderEntity entity : entities) {
               UserRoleOrderVO vo = new UserRoleOrderVO();
               // Only properties with matching names and compatible types are copied; any other VO
               // property keeps its default.
               BeanUtils.copyProperties(entity, vo);
               vos.add(vo);
           }
       }
        return vos;
    }

}
