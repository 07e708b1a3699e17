/*
 * Exposes HTTP endpoints for the apps and buttons granted by a role authorization template:
 * reading the selectable app tree, saving the template's app selection, and deleting entries. Save
 * and delete catch exceptions and report success or failure in the response body. A successful
 * save also drops every Redis key that starts with AUTHORITY_BUTTON_. If that cleanup fails, the
 * error is printed and the save is still reported as successful.
 */
package com.dorrolin.icop.permission.roleauthtpl.web;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.permission.role.vo.RoleAppBtnTreeVO;
import com.dorrolin.icop.permission.roleauthtpl.service.IRoleAuthTplAppService;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springside.modules.nosql.redis.JedisTemplate;
import org.springside.modules.nosql.redis.pool.JedisPool;

import redis.clients.jedis.Jedis;

@Controller
@RequestMapping("roleAuthTplApp")
public class RoleAuthTplAppController {

    @Autowired
    private IRoleAuthTplAppService roleAuthTplAppService;
    /**
     * Prefix of the Redis keys cleared after a save. The match has no tenant part, so keys for all
     * tenants are dropped.
     */
    private static final String AUTHORITY_BUTTON_PREFIX = "AUTHORITY_BUTTON_";

    @Autowired
    private JedisTemplate jedisTemplate;

	/**
	 * 查询角色授权模板可选菜单应用树
	 */
	@ResponseBody
    @RequestMapping(value = "getRoleAuthTplAppTree", method = RequestMethod.GET)
    public ObjectResponse<List<RoleAppBtnTreeVO>> getRoleAuthTplAppTree(@RequestParam String tplId,
                                                                     @RequestParam(required = false) String searchText){
        ObjectResponse<List<RoleAppBtnTreeVO>> result = new ObjectResponse<>();
    	// searchText is optional and arrives as null when absent. There is no catch here, so a
    	// service failure propagates to the framework.
    	List<RoleAppBtnTreeVO> roleAppBtnTreeVOS = roleAuthTplAppService.getRoleAuthTplAppTree(tplId, searchText);
        result.setCode(true);
        result.setMsg("查询成功");
        result.setData(roleAppBtnTreeVOS);
        return  result;
    }

    @RequestMapping(value = "saveRoleAuthTplApp/{tplId}", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse saveRoleAuthTplApp(@PathVariable("tplId") String tplId, @RequestBody String data) {
        SimpleResponse response = new SimpleResponse();
        try {
            // The raw request body string is handed to the service unparsed.
            roleAuthTplAppService.saveRoleAuthTplApp(tplId, data);
            response.setCode(true);
            response.setMsg("保存成功");
            // Cache clearing has its own try, so a Redis failure does not turn an already
            // completed save into a failure response.
            try {
                delAuthorityButtonCache();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            response.setMsg(e.getMessage());
            response.setCode(false);
        }
        return response;
    }

    private void delAuthorityButtonCache() {
        JedisPool jedisPool = jedisTemplate.getJedisPool();
        // The pooled connection is closed in finally, so it goes back to the pool even when keys
        // or del throws.
        Jedis jedis = jedisPool.getResource();
        try {
            String keyPattern = AUTHORITY_BUTTON_PREFIX + "*";
            // KEYS scans the whole keyspace for the pattern. DEL runs only when something matched,
            // because Redis rejects DEL with no keys.
            Set<String> hkeys = jedis.keys(keyPattern);
            if (hkeys != null && hkeys.size() > 0) {
                String[] tmp = new String[hkeys.size()];
                jedis.del(hkeys.toArray(tmp));
            }
        } finally {
            jedis.close();
        }
    }

    @RequestMapping(value = "deleteRoleAuthTplApp/{tplId}", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject deleteRoleAuthTplApp(@RequestBody RoleAppBtnTreeVO[] vos,@PathVariable String tplId){
        JSONObject ret = new JSONObject();
        try {
            // Failures return FAILURE's value with a fixed message; unlike save, the exception
            // text is not passed back.
            roleAuthTplAppService.delete(vos,tplId);
            ret.put("msg", "删除成功!");
            ret.put("code", ReturnCode.SUCCESS.getValue());
        } catch (Exception e) {
            e.printStackTrace();
            ret.put("msg", "删除失败!");
            ret.put("code", ReturnCode.FAILURE.getValue());
        }

        return ret;
    }

}
