/*
 * Serves the "/userext" endpoints for user extension records: paged listing, single lookup, adding
 * and deleting. Reads go through IUserExtService, and each record's sysName is then filled from an
 * IUserSysService lookup of its sysid. Add and delete go through IUserExtRelationService. Every
 * handler catches exceptions, prints the stack trace and returns a response with code false and a
 * failure message, so callers see errors only through the code and msg fields.
 */
package com.dorrolin.icop.usercenter.web;

import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.usercenter.service.IUserExtRelationService;
import com.dorrolin.icop.usercenter.service.IUserExtService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.service.IUserSysService;
import com.dorrolin.icop.usercenter.vo.UserExtNewVO;
import com.dorrolin.icop.usercenter.vo.UserSysVO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 认证接口
 *
 */
@Controller
@RequestMapping("/userext")
public class UserExtController {
    /**用户基本信息扩展*/
    @Autowired
    private IUserService userService;
    @Autowired
    private IUserExtService userExtService;
    @Autowired
    private IUserSysService userSysService;
    @Autowired
    private IUserExtRelationService userExtRelationService;
    /**
     * 获取用户信息
     * @param searchText
     * @param sysId
     * @param pageSize
     * @param pageNumber
     * @return
     */
    @RequestMapping(value = "pageUserExt", method = RequestMethod.GET)
    @ResponseBody
    public RefPagableResponse pageUserExt(@RequestParam(required = false, value = "searchText") String searchText,
                                          @RequestParam(required = false, value = "sysId") String sysId,
                                          @RequestParam(defaultValue = "10") int pageSize,
                                          @RequestParam(defaultValue = "1") int pageNumber) {
        // The response is typed with UserExtNewVO so that it describes the class of its list
        // items.
        RefPagableResponse result = new RefPagableResponse(UserExtNewVO.class);
        try {
            result.setPageNumber(pageNumber);
            result.setPageSize(pageSize);
            // 获取搜索用户总数
            int intRowCount = userExtService.getCountUserExt(searchText,sysId);
            //分页查询：sysId
            List<UserExtNewVO> list = userExtService.pageUserExt(pageNumber, pageSize, searchText,sysId);


            //获取系统名称
            for (int i = 0; i < list.size(); i++) {
                //查询系统
                UserSysVO sys = userSysService.findUserById(list.get(i).getSysid());
                // There is one system lookup per row. A sysid that matches no system sets sysName
                // explicitly to null rather than leaving whatever the record held.
                if(sys != null){
                    list.get(i).setSysName(sys.getName());
                }else{
                    list.get(i).setSysName(null);
                }

            }
            result.setList(list);
            // The count comes back as an int and is widened to long for the response.
            result.setCount((long) intRowCount);
            result.setMsg("获取用户信息成功！");
            result.setCode(true);
            return result;
        } catch (Exception e) {
            // Page number and size set before the failure stay on the response, while list and
            // count may be unset.
            e.printStackTrace();
            result.setMsg("获取用户信息失败！");
            result.setCode(false);
            return result;
        }
    }


    /**
     * 根据用户Id获取用户信息
     * @param id
     * @return
     */
    @RequestMapping(value = "getUserExt", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<UserExtNewVO> getUserExt(@RequestParam(required = true, value = "id") String id) {
        ObjectResponse<UserExtNewVO> result = new ObjectResponse<>();
        try {
            // If findUserExt returns null, reading its sysid throws, and the catch reports failure
            // instead of returning empty data.
            UserExtNewVO data = userExtService.findUserExt(id);
            //查询系统
            UserSysVO sys = userSysService.findUserById(data.getSysid());
            if(sys != null){
                data.setSysName(sys.getName());
            }else{
                data.setSysName(null);
            }
            result.setData(data);
            result.setMsg("获取用户信息成功！");
            result.setCode(true);
        } catch (Exception e) {
            e.printStackTrace();
            result.setMsg("获取用户信息失败！");
            result.setCode(false);
            return result;
        }
        return result;
    }


    /**
     * 根据用户ID查询ICOP用户信息
     * @param userId
     * @return
     */
    @RequestMapping(value = "getUser", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<UserExtNewVO> getUser(@RequestParam(required = true, value = "userId") String userId) {
        ObjectResponse<UserExtNewVO> result = new ObjectResponse<UserExtNewVO>();
        try {
            UserExtNewVO vo = new UserExtNewVO();
            result.setData(vo);
            result.setMsg("获取用户信息成功！");
            result.setCode(true);
        } catch (Exception e) {
            e.printStackTrace();
            result.setMsg("获取用户信息失败！");
            result.setCode(false);
            return result;
        }
        return result;
    }

    /**
     * 添加用户扩展
     *
     * @return
     */
    @RequestMapping(value="/addUserExt",method = RequestMethod.POST)
    @ResponseBody
    public ObjectResponse<UserExtNewVO> addUserExt(@RequestBody UserExtNewVO vo){
        ObjectResponse<UserExtNewVO> result = new ObjectResponse<>();
        try {
            //根据系统ID获取系统编码
            UserSysVO sys = userSysService.findUserById(vo.getSysid());
            vo.setSysCode(sys.getCode());
            // A null result from the relation service is reported as the user already existing
            // rather than as an error. In both branches the submitted vo is echoed back in data.
            int isfalg = userExtRelationService.addUserExtRelation(vo) != null ? 1 : 0;
            //保存成功
            if(isfalg == 1){
                result.setData(vo);
                result.setMsg("操作成功！");
                result.setCode(true);
            }else{
                result.setData(vo);
                result.setMsg("添加失败，系统中已存在该用户！");
                result.setCode(false);
            }
            return result;
        }catch (Exception e){
            e.printStackTrace();
            result.setMsg("操作失败！");
            result.setCode(false);
            return result;
        }
    }

    /**
     * 用户扩展信息删除
     * @param vo
     * @return
     */
    @RequestMapping(value="/delUserExt",method = RequestMethod.DELETE)
    @ResponseBody
    public Object delUserExt(@RequestBody UserExtNewVO vo){
        ObjectResponse<Object> result = new ObjectResponse<>();
        try{
            //根据ID删除对象
            int isflag = userExtRelationService.delUserExtRelation(vo.getId());
            //删除成功
            if(isflag == 1){
                result.setCode(true);
                result.setMsg("操作成功");

            }else{
                result.setCode(false);
                result.setMsg("删除失败：内容不存在");

            }
            return result;
        }catch (Exception e){
            e.printStackTrace();
            result.setMsg("操作失败！");
            result.setCode(false);
            return result;
        }
    }



}
