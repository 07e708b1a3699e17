/*
 * Registers suppliers as outer users and looks up the supplier behind an outer user. Single and
 * batch creation both end in userService.addOuterUser; the batch path goes through
 * batchAddSupplier, which gathers each result into one JSON answer. outerUserService writes its
 * answer into the JSONObject it is given: it reads the user's extension row and, for user type 1,
 * asks the shared supplier API for the supplier under that row's source id. outerUserServiceNew
 * puts a tenant check in front of that lookup.
 */
package com.dorrolin.icop.usercenter.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.share.api.bo.SupplierAggVO;
import com.dorrolin.icop.share.api.bo.SupplierVO;
import com.dorrolin.icop.share.api.service.SupplierAPIService;
import com.dorrolin.icop.usercenter.service.ISupplierService;
import com.dorrolin.icop.usercenter.service.IUserExtService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.ContextRefVO;
import com.dorrolin.icop.usercenter.vo.SupplierExtVO;
import com.dorrolin.icop.usercenter.vo.UserExtVO;
import com.dorrolin.icop.usercenter.vo.UserVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("usercenterSupplierService")
public class SupplierServieImpl implements ISupplierService {

    @Autowired
    private IUserService userService;

    @Autowired
    private IUserExtService userExtService;

    @Autowired
    private SupplierAPIService supplierAPIService;

    /**
     * Users are added one by one; when an add throws, the loop stops, the code is FAILURE and
     * "data" still holds the results gathered before it. A null list succeeds with empty data.
     */
    private JSONObject batchAddSupplier(List<UserVO> userVOs){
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

    public JSONObject addSuppliers(UserVO[] userVOs) {
        return batchAddSupplier(Arrays.asList(userVOs));
    }

    @Override
    public JSONObject addSuppliers(List<UserVO> userVOs){
        return batchAddSupplier(userVOs);
    }

    public JSONObject addSupplier(UserVO userVO) {
        return userService.addOuterUser(userVO);
    }

    @Override
    public void outerUserService(JSONObject outerUser, String userId){
        UserExtVO vo = null;
        // A failed extension lookup writes a failure and leaves vo null, so no supplier lookup
        // follows.
        try {
            vo = userExtService.getOneUserExtByUserId(userId);
        } catch (Exception e) {
            outerUser.put("msg", "通过userid获取供应商信息服务异常");
            outerUser.put("code", ReturnCode.FAILURE.getValue());
        }
        //如果userext表中有数据，存在srcId去shareapi中查询供应商信息
        if(vo != null) {
            if (vo.getUserType() == 1) {
                try {
                    // The extension row's source id is used as the supplier id; the supplier's id,
                    // code and name go out as a ContextRefVO under "data".
                    SupplierAggVO supplierAggVO = supplierAPIService.querySupplierById(vo.getSrcId());
                    if (supplierAggVO != null && supplierAggVO.getSupplierVO() != null) {
                        SupplierVO suppliervo = supplierAggVO.getSupplierVO();
                        ContextRefVO contextRefVO = new ContextRefVO();
                        contextRefVO.setId(suppliervo.getSupId());
                        contextRefVO.setCode(suppliervo.getSupCode());
                        contextRefVO.setName(suppliervo.getSupName());
                        outerUser.put("msg", "获取供应商信息成功");
                        outerUser.put("data",contextRefVO);
                        outerUser.put("code", ReturnCode.SUCCESS.getValue());
                    } else {
                        outerUser.put("msg", "无供应商信息");
                        outerUser.put("code", ReturnCode.FAILURE.getValue());
                    }
                } catch (Exception e) {
                    outerUser.put("msg", "获取供应商信息失败");
                    outerUser.put("code", ReturnCode.FAILURE.getValue());
                }
            }
        }
    }


    /** Adds the supplier's contact as an outer user of type 1 (supplier), the supplier as its source. */
    @Override
    public JSONObject createSuppliers(SupplierExtVO supplier) {
        UserVO userVO = new UserVO();
        // The supplier id becomes the new user's id.
        userVO.setUserId(supplier.getSupplierId());
        userVO.setUserCode(supplier.getUserCode());
        userVO.setUserName(supplier.getUserName());
        userVO.setUserMobile(supplier.getUserMobile());
        userVO.setUserType(1);
        return userService.addOuterUser(userVO);
    }

    @Override
    public JSONObject createSuppliersBatch(List<SupplierExtVO> suppliers) {
        // Each entry becomes the same UserVO that createSuppliers builds, and the list goes
        // through batchAddSupplier, so one failed add ends the batch with the earlier results
        // kept.
        List<UserVO> userVOs = new ArrayList<>();
        for (SupplierExtVO supplier : suppliers) {
            UserVO userVO = new UserVO();
            userVO.setUserId(supplier.getSupplierId());
            userVO.setUserCode(supplier.getUserCode());
            userVO.setUserName(supplier.getUserName());
            userVO.setUserMobile(supplier.getUserMobile());
            userVO.setUserType(1);
            userVOs.add(userVO);
        }
        return batchAddSupplier(userVOs);
    }

    /**
     * The supplier of the user that result names ("userId"), as outerUserService answers it; the user's
     * source is looked up in the caller's tenant, which must be tenantId.
     */
    @Override
    public void outerUserServiceNew(JSONObject result, String tenantId) {
        // A null tenantId skips the check; any other value must equal the context tenant,
        // otherwise a failure is written and no lookup is made.
        if (tenantId != null && !tenantId.equals(InvocationInfoProxy.getTenantid())) {
            result.put("msg", "租户不一致");
            result.put("code", ReturnCode.FAILURE.getValue());
            return;
        }
        // The user id is read from result itself, which also receives the answer.
        outerUserService(result, result.getString("userId"));
    }

}
