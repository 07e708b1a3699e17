/*
 * Exposes user-centre users to outside systems. Additions go through userService.addOuterUser, and
 * the batch path collects each result into one JSON answer. Queries read the external-system rows
 * from the extension service, then fetch the matching users of the caller's tenant to fill in
 * mobile number, code and name.
 */
package com.dorrolin.icop.usercenter.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.usercenter.service.IThirdService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;
import com.dorrolin.icop.usercenter.vo.UserExtVO;
import com.dorrolin.icop.usercenter.vo.UserThirdVO;
import com.dorrolin.icop.usercenter.vo.UserVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 第三方对接用户中心中的用户
 */
@Service
public class ThirdServiceImpl implements IThirdService {
    @Autowired
    private IUserService userService;
    @Autowired
    private UserExtServiceImpl extService;

    /**
     * Same contract as the supplier batch: an add that throws stops the loop with code FAILURE and
     * the results so far under "data"; a null list succeeds with empty data.
     */
    private JSONObject batchAddThirdUsers(List<UserVO> userVOs){
        JSONObject ans = new JSONObject();
        List<JSONObject> rets = new ArrayList<>();
        try{
            if(userVOs!=null){

                for(UserVO userVO : userVOs){
                    rets.add(userService.addOuterUser(userVO));
                }
            }
            ans.put("msg","批量添加成功!");
            ans.put("data",rets);
            ans.put("code", ReturnCode.SUCCESS.getValue());
        } catch(Exception e){
            ans.put("msg","批量添加失败!");
            ans.put("data",rets);
            ans.put("code", ReturnCode.FAILURE.getValue());
        }
        return ans;
    }

    public JSONObject addThirdUsers(UserVO[] userVOs) {
        return batchAddThirdUsers(Arrays.asList(userVOs));
    }

    @Override
    public JSONObject addThirdUsers(List<UserVO> userVOs){
        return batchAddThirdUsers(userVOs);
    }

    public JSONObject addThirdUser(UserVO userVO) {
        return userService.addOuterUser(userVO);
    }

    public List<UserThirdVO> getThirdUsers(String syscode){
        List<UserThirdVO> vos = extService.getAllUsersBySysid(syscode);
        // Rows are grouped by user id, so a user with several rows gets the mobile number written
        // into each of them.
        Map<String,List<UserThirdVO>> map = new HashMap<>();
        for(UserThirdVO vo : vos){
            if(!map.containsKey(vo.getUserid())){
                map.put(vo.getUserid(),new ArrayList<UserThirdVO>());
            }
            map.get(vo.getUserid()).add(vo);
        }
        // One batch fetch for all distinct user ids, limited to the caller's tenant.
        List<UserBaseVO> users = userService.findUsersByIds(InvocationInfoProxy.getTenantid(), Arrays.asList(map.keySet().toArray(new String[map.keySet().size()])));
        for(UserBaseVO user : users){
            if(map.containsKey(user.getUserId())) {
                for (UserThirdVO vo : map.get(user.getUserId())) {
                    vo.setMobilephone(user.getUserMobile());
                }
            }
        }
        // Returns the original list; rows whose user is not found keep no mobile number.
        return vos;
    }

    @Override
    public UserThirdVO getThirdUser(String userId, String syscode) {
        List<UserThirdVO> vos = extService.getUser(userId,syscode);
        if(vos == null || vos.size() == 0){
            return null;
        }
        // Only the first matching row is used.
        UserThirdVO vo = vos.get(0);
        UserBaseVO userVO = userService.findUserById(userId);
        vo.setMobilephone(userVO.getUserMobile());
        return vo;
    }

    @Override
    public List<UserThirdVO> getThirdUsers(String sysid, List<String> idNumbers, boolean detail){
        List<UserThirdVO> list = new ArrayList<>();
        if(idNumbers == null || idNumbers.size() == 0){
            return list;
        }
        List<UserExtVO> extVOs = extService.getUsersByIdNumbers(sysid,idNumbers);
        List<String> userIds = new ArrayList<>();
        Map<String,UserExtVO> map = new HashMap<>();
        // A later row for the same user replaces the earlier one in the map, though its user id is
        // still listed again.
        for(UserExtVO vo : extVOs){
            userIds.add(vo.getUserId());
            map.put(vo.getUserId(),vo);
        }
        List<UserBaseVO> uvos = userService.findUsersByIds(InvocationInfoProxy.getTenantid(), userIds);
        // Users not found in the tenant give no entry; each entry's userid is the row's source id,
        // not the platform user id.
        for(UserBaseVO uvo : uvos){
            UserThirdVO vo = new UserThirdVO();
            vo.setUserid(map.get(uvo.getUserId()).getSrcId());
            vo.setCode(uvo.getUserCode());
            // detail adds id number, dr, name, mobile, flag and system id; otherwise only userid
            // and code are set.
            if(detail) {
                vo.setIdnumber(map.get(uvo.getUserId()).getIdNumber());
                vo.setDr(String.valueOf(map.get(uvo.getUserId()).getDr()));
                vo.setName(uvo.getUserName());
                vo.setMobilephone(uvo.getUserMobile());
                vo.setFlag(String.valueOf(map.get(uvo.getUserId()).getFlag()));
                vo.setSysid(map.get(uvo.getUserId()).getSysid());
            }
            list.add(vo);
        }
        return list;
    }
}
