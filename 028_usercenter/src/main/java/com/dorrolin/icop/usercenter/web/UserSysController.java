/*
 * Serves the "/usersys" endpoints, which look up, list, save and delete authentication system
 * records through IUserSysService. Lookups and saves return an ObjectResponse with the record in
 * data, and deletion returns a SimpleResponse; each sets code to true or false with a short
 * message. All handlers except findAll catch exceptions and append the exception message to msg,
 * while findAll lets exceptions propagate to the framework.
 */
package com.dorrolin.icop.usercenter.web;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.usercenter.service.IUserSysService;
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
 * 认证系统控制器
 *
 */
@Controller
@RequestMapping("/usersys")
public class UserSysController {

    /**用户认证系统*/
    @Autowired
    private IUserSysService userSysService;

    /**
     * 根据id查询用户认证系统
     * @param id 认证系统id
     * @return
     */
    @RequestMapping(value = "findUserById", method = RequestMethod.GET)
    @ResponseBody
    public Object findUserById(@RequestParam(required = true, value = "id") String id){
        // A missing id still yields code true with null data, because the service result is not
        // checked.
        ObjectResponse<UserSysVO> result = new ObjectResponse<>();
        try {

            //查询系统id对应的内容
            UserSysVO vo = userSysService.findUserById(id);
            result.setCode(true);
            result.setMsg("查询成功");
            result.setData(vo);
            return result;
        }catch (Exception e){
            result.setCode(false);
            result.setMsg("查询失败"+e.getMessage());
            return result;
        }

    }

    /**
     * 查询所有
     * @return
     */
    @RequestMapping(value = "findAll", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<List<UserSysVO>> findAll(){
        ObjectResponse<List<UserSysVO>> result = new ObjectResponse<>();
        //查询所有
        List<UserSysVO> vos = userSysService.findAllSys();
        result.setCode(true);
        result.setMsg("查询成功");
        result.setData(vos);
        return result;
    }

    /**
     * 保存用户
     * @return
     */
    @RequestMapping(value = "saveUser", method = RequestMethod.POST)
    @ResponseBody
    public Object saveUser(@RequestBody UserSysVO vo){

        ObjectResponse<UserSysVO> result = new ObjectResponse<>();
        try {
            //保存
            vo = userSysService.save(vo);
            result.setCode(true);
            result.setData(vo);
            result.setMsg("操作成功");
        }catch (Exception e){
            result.setCode(false);
            // The failure message appends the exception text so that the caller can see the cause.
            result.setMsg("查询失败："+e.getMessage());
        }
        return result;

    }

    /**
     * 根据id删除用户
     * @return
     */
    @RequestMapping(value = "delete", method = RequestMethod.DELETE)
    @ResponseBody
    public SimpleResponse delete(@RequestBody String param){
        SimpleResponse sim = new SimpleResponse();
        try {
            // The body is taken as a raw JSON string such as {"id":"..."} and parsed here instead
            // of being bound to an object. Text that fastjson cannot parse ends in the catch
            // branch.
            JSONObject js = JSONObject.parseObject(param);
            //删除操作
            int isflag = userSysService.deleteByUserId(js.getString("id"));
            //删除操作结果
            if(isflag == 1){
                sim.setCode(true);
                sim.setMsg("操作成功");
            }else{
                sim.setCode(false);
                sim.setMsg("删除失败：内容不存在");
            }
            return sim;
        }catch (Exception e){
            sim.setCode(false);
            sim.setMsg("查询失败"+e.getMessage());
            return sim;
        }

    }

}
