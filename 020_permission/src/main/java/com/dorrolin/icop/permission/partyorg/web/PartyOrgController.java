/*
 * Serves party-organisation requests under /partyOrg by passing parameters to IPartyOrgService and
 * shaping its results for the caller. Save and source-id lookup answer with a JSONObject carrying
 * msg, a boolean code and, for lookups, data. The tree endpoints return the string built by
 * MultipleTree.getTree and fall back to an empty string when the service fails. The condition
 * parameter of the reference and parent endpoints is JSON text whose companyId is pulled out
 * before the service is called. getAllParents reshapes a party org's ancestor chain into CompanyVO
 * objects.
 */
package com.dorrolin.icop.permission.partyorg.web;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.vo.tree.MultipleTree;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.permission.partyorg.service.IPartyOrgService;
import com.dorrolin.icop.permission.partyorg.vo.PartyOrgTreeVO;
import com.dorrolin.icop.permission.partyorg.vo.PartyOrgVO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/partyOrg")
public class PartyOrgController {


    /**
     * Handles all party-organisation reads and writes; the controller keeps no other state.
     */
    @Autowired
    private IPartyOrgService partyOrgService;


    /**
     * 保存党组织数据的接口
     *
     * @param bo 参数数据
     * @return 返回操作是否成功
     */
    @RequestMapping(path = "/save")
    @ResponseBody
    public JSONObject save(@RequestBody PartyOrgVO bo) {
        // code carries the Boolean result of save, not a numeric status, so callers test it for
        // true.
        JSONObject ret = new JSONObject();
        Boolean bl = false;
        try {
            bl = partyOrgService.save(bo);
            ret.put("msg", bl ? "操作成功" : "操作失败");
            ret.put("code", bl);
        } catch (Exception e) {
            e.printStackTrace();
            // If save throws, the assignment never happened and bl is still false, so msg becomes
            // the exception message and code is false.
            ret.put("msg", bl ? "操作成功" : e.getMessage());
            ret.put("code", bl);
        }
        return ret;
    }

    @RequestMapping(path = "/partyOrgTree", method = RequestMethod.GET)
    @ResponseBody
    public String partyOrgTree(@RequestParam(required = false, value = "partyOrgId") String partyOrgId){
        try {
            // partyOrgId is optional; when it is absent, null is handed to getChildByPid
            // unchanged.
            List<PartyOrgTreeVO> vos = this.partyOrgService.getChildByPid(partyOrgId);
            String rs = MultipleTree.getTree(vos);
            System.out.println(rs);
            return rs;
        }catch (Exception e){
            // Any failure is reported only as an empty string body.
            e.printStackTrace();
            return "";
        }
    }
    /**
     * 根据来源ID进行查询
     *
     * @param sourceEnd 来源ID列表
     * @return 返回党组织对象
     */
    @RequestMapping(path = "/findBySourceId",method = RequestMethod.GET)
    @ResponseBody
    public JSONObject findBySourceId(@RequestParam(required = false, value = "sourceId") List<String> sourceEnd) {
        JSONObject ret = new JSONObject();
        try {
            // sourceId may be given several times and binds to the list; when it is absent, null
            // is passed to findBySourceIds.
            List<PartyOrgVO> vo = this.partyOrgService.findBySourceIds(sourceEnd);
            ret.put("msg", "查询成功");
            ret.put("code", true);
            ret.put("data", vo);
        }catch (Exception e) {
            e.printStackTrace();
            // On failure no data key is written, only msg and code false.
            ret.put("msg", "查询失败");
            ret.put("code", false);
        }

        return ret;
    }

    @RequestMapping(path = "/partyOrgRef", method = RequestMethod.GET)
    @ResponseBody
    public String partyOrgRef(@RequestParam(required = false, value = "condition") String condition,@RequestParam(required = false, value = "partyOrgId") String partyOrgId){
        try {
            // condition is JSON text whose companyId replaces it, so {"companyId":"c1"} becomes
            // c1, and a missing key leaves null.
            if(StringUtils.isNotBlank(condition)){
                JSONObject js = JSONObject.parseObject(condition);
                condition = js.getString("companyId");
            }
            List<String> partIdList = new ArrayList<>();
            // The id list stays empty when no companyId was supplied, so findByParamAndID receives
            // an empty list rather than null.
            if(StringUtils.isNotBlank(condition)){
                partIdList.add(condition);
            }
            List<PartyOrgVO> vos = partyOrgService.findByParamAndID(null, partIdList);
            List<PartyOrgBO> bos = null;
            String rs = "";
            // A null result gives an empty string; otherwise each VO is copied into a PartyOrgBO,
            // so only id, sourceId, code, name and innercode reach the tree.
            if(vos!=null){
                bos = new ArrayList<>();
                for(PartyOrgVO v : vos){
                    PartyOrgBO bo = new PartyOrgBO();
                    bo.setId(v.getId());
                    bo.setSourceId(v.getSourceId());
                    bo.setCode(v.getCode());
                    bo.setName(v.getName());
                    bo.setInnercode(v.getInnercode());
                    bos.add(bo);
                }
                rs = MultipleTree.getTree(bos);
            }
            return rs;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 通过id获取所有的父级节点
     * @param condition JSON条件，取其中的companyId
     * @return 父级节点树
     */
    @RequestMapping(path = "/getParentsById", method = RequestMethod.GET)
    @ResponseBody
    public String getParentsById(@RequestParam(required = false, value = "condition") String condition){
        try {
            if(StringUtils.isNotBlank(condition)){
                JSONObject js = JSONObject.parseObject(condition);
                condition = js.getString("companyId");
            }
            List<String> partIdList = new ArrayList<>();
            partIdList.add(condition);
            // The extracted companyId, or the raw value when condition was blank, is the key for
            // getParentById; an empty or null result returns an empty string.
            List<PartyOrgTreeVO> vos = partyOrgService.getParentById(condition);
            String rs = "";
            if(CollectionUtils.isNotEmpty(vos)){
                rs = MultipleTree.getTree(vos);
            }
            return rs;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    @RequestMapping(path = "/getAllParents", method = RequestMethod.GET)
    @ResponseBody
    public List<CompanyVO> getAllParentByOrgId(@RequestParam(required = true, value = "id") String id){
        List<CompanyVO> resp = new ArrayList<>();
        List<PartyOrgVO> partyOrgs = partyOrgService.getAllParentBySourceId(id);
        if(CollectionUtils.isNotEmpty(partyOrgs)){
            PartyOrgVO pov = null;
            // 倒序遍历，将党组织转换为公司对象
            for(int i = partyOrgs.size() - 1;i >= 0;i--){
                CompanyVO vo = new CompanyVO();
                pov = partyOrgs.get(i);
                // Each CompanyVO takes the party org's sourceId as its id, its name for both name
                // fields and the fixed type DJ; a service result [A, B, C] is returned as [C, B,
                // A].
                vo.setId(pov.getSourceId());
                vo.setCompanyName(pov.getName());
                vo.setCompanyShName(pov.getName());
                vo.setCompanyCode(pov.getCode());
                vo.setInnercode(pov.getInnercode());
                vo.setPid(pov.getPid());
                vo.setPname(pov.getPname());
                vo.setCompanyType("DJ");
                resp.add(vo);
            }
        }
        return resp;
    }

}
