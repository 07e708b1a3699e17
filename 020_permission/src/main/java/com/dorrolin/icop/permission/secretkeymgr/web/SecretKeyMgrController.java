/*
 * Serves the secret-key REST endpoints under /secretKeyMgr: paged listing, save, delete, and
 * generation of a fresh client id and key pair. The list, save and delete endpoints delegate to
 * SecretKeyService, catch any exception, log it and report failure through a code and message
 * rather than an HTTP error, so clients must check the code field. Listing answers with a
 * PagableResponse; the other endpoints build a JSONObject carrying code plus either msg or the
 * generated pair.
 */
package com.dorrolin.icop.permission.secretkeymgr.web;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.PagableResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.permission.secretkeymgr.service.SecretKeyService;
import com.dorrolin.icop.permission.secretkeymgr.vo.SecretKeyVO;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/secretKeyMgr")
public class SecretKeyMgrController {

    private Logger logger = LoggerFactory.getLogger(SecretKeyMgrController.class);

    /**
     * 密钥Service
     */
    @Autowired
    private SecretKeyService secretKeyService;

    /**
     * 分页查询用户的密钥
     */
    @RequestMapping(value = "/getPageSecretKey", method = RequestMethod.GET)
    public PagableResponse<SecretKeyVO> getPageSecretKey(@RequestParam(value = "pageSize", required = false, defaultValue = "10") int pageSize,
                                                         @RequestParam(value = "pageNumber", required = false, defaultValue = "1") int pageNumber,
                                                         @RequestParam(value = "searchText", required = false) String searchText,
                                                         @RequestParam(value = "userId", required = true) String userId) {
        PagableResponse<SecretKeyVO> resp = new PagableResponse<>();
        // The client sends a 1-based pageNumber while PageRequest is 0-based, so 3 becomes page
        // index 2, and 0 or a negative value clamps to index 0. A pageSize below 1 is rejected by
        // PageRequest's constructor here, outside the try block, so it surfaces as an exception
        // instead of a FAILURE response.
        PageRequest pageRequest = new PageRequest(pageNumber - 1 < 0 ? 0 : pageNumber - 1, pageSize);
        // The response echoes the requested pageNumber unchanged, so a request with 0 reports 0
        // even though page index 0, the first page, is returned.
        resp.setPageNumber(pageNumber);
        resp.setPageSize(pageSize);
        Page<SecretKeyVO> data = null;
        try{
            data = secretKeyService.getPageSecretKey(searchText, userId, pageRequest);
            resp.setCode(ReturnCode.SUCCESS);
            resp.setCount(data.getTotalElements());
            resp.setList(data.getContent());
            resp.setMsg("查询密钥信息成功！");
        } catch (Exception e) {
            logger.error("查询用户【{}】对应密钥信息异常, ", userId, e);
            resp.setCode(ReturnCode.FAILURE);
            resp.setMsg("查询密钥信息失败！");
        }
        return resp;
    }

    /**
     * 保存密钥
     * @param secretKeyVO
     * @return
     */
    @RequestMapping(value = "/saveSecretKey", method = RequestMethod.POST)
    public JSONObject saveSecretKey(@RequestBody SecretKeyVO secretKeyVO) {
        JSONObject resp = new JSONObject();
        try {
            secretKeyService.save(secretKeyVO);
            resp.put("code", ReturnCode.SUCCESS.getValue());
            resp.put("msg", "保存成功！");
        } catch (Exception e) {
            logger.error("保存密钥异常，", e);
            resp.put("code", ReturnCode.FAILURE.getValue());
            resp.put("msg", "保存失败！");
        }
        return resp;
    }

    /**
     * 删除密钥
     * @param id
     * @return
     */
    @RequestMapping(value = "/delSecretKeyById", method = RequestMethod.POST)
    public JSONObject delSecretKeyById(@RequestBody String id) {
        JSONObject resp = new JSONObject();
        try {
            secretKeyService.delById(id);
            resp.put("code", ReturnCode.SUCCESS.getValue());
            resp.put("msg", "删除成功！");
        } catch (Exception e) {
            logger.error("删除密钥【{}】异常，", id, e);
            resp.put("code", ReturnCode.FAILURE.getValue());
            resp.put("msg", "删除失败！");
        }
        return resp;
    }

    /**
     * 生成客户端ID和密钥（去掉横线的UUID）
     * @return
     */
    @RequestMapping(value = "/getAutoClient", method = RequestMethod.POST)
    public JSONObject getAutoClient() {
        JSONObject resp = new JSONObject();
        Map<String, String> autoClient = new HashMap<>();
        // Each value is a random UUID with its four hyphens removed, giving 32 hex characters. The
        // id and the key come from two separate UUIDs.
        autoClient.put("clientId", UUID.randomUUID().toString().replace("-", ""));
        autoClient.put("clientKey", UUID.randomUUID().toString().replace("-", ""));
        resp.put("autoClient", autoClient);
        resp.put("code", ReturnCode.SUCCESS.getValue());
        return resp;
    }
}
