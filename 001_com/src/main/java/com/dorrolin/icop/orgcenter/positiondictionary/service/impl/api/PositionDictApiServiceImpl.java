/*
 * Saves position dictionary entries and bulk-imports them from parsed spreadsheet rows, scoped to
 * the current tenant. save and findByLevelAndName copy properties between view objects and
 * entities around single repository calls. importDict handles one row at a time. It resolves the
 * row's level path to the last level through the level service, looks up an existing entry by
 * level, code and name via findByLevelAndName, and then inserts or updates through the repository.
 * It returns per-row error messages together with counters for updated, inserted and failed rows.
 */
package com.dorrolin.icop.orgcenter.positiondictionary.service.impl.api;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.positiondictionary.entity.PositionDictionaryEntity;
import com.dorrolin.icop.orgcenter.positiondictionary.entity.PositionLevelEntity;
import com.dorrolin.icop.orgcenter.positiondictionary.respository.PositionDictionaryEntityDao;
import com.dorrolin.icop.orgcenter.positiondictionary.respository.PositionLevelEntityDao;
import com.dorrolin.icop.orgcenter.positiondictionary.service.IPositionLevelService;
import com.dorrolin.icop.orgcenter.positiondictionary.service.api.IPositionDictApiService;
import com.dorrolin.icop.orgcenter.positiondictionary.vo.PositionDictionaryVO;
import com.dorrolin.icop.orgcenter.positiondictionary.vo.PositionLevelVO;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("positionDictApiService")
public class PositionDictApiServiceImpl implements IPositionDictApiService {
    @Autowired
    private PositionDictionaryEntityDao dao;
    @Autowired
    private PositionLevelEntityDao levelDao;
    @Autowired
    private IPositionLevelService positionLevelService;

    /**
     * Maps the category label read from column 5 of an import row to the integer position type
     * stored on the entity, 0 through 16. A label not listed here makes get return null, so the
     * type is saved as null.
     */
    private static final Map<String, Integer> dataMap = new HashMap<>();
    static {
        dataMap.put("建造类", 0);
        dataMap.put("技术类", 1);
        dataMap.put("商务类", 2);
        dataMap.put("财务类", 3);
        dataMap.put("物资类", 4);
        dataMap.put("质检类", 5);
        dataMap.put("安全类", 6);
        dataMap.put("设备类", 7);
        dataMap.put("企划类", 8);
        dataMap.put("人力资源类", 9);
        dataMap.put("投资类", 10);
        dataMap.put("营销类", 11);
        dataMap.put("法务类", 12);
        dataMap.put("审计类", 13);
        dataMap.put("政工类", 14);
        dataMap.put("设计类", 15);
        dataMap.put("综合类", 16);
    }

    /**
     * Copies the VO into a fresh entity, saves it, and copies the saved entity back onto the same
     * VO, so fields filled in by the save, such as the id, reach the caller.
     */
    public PositionDictionaryVO save(PositionDictionaryVO vo) {
        PositionDictionaryEntity en = new PositionDictionaryEntity();
        BeanUtils.copyProperties(vo, en);
        en = dao.save(en);
        BeanUtils.copyProperties(en, vo);
        return vo;
    }

    /**
     * Passes the arguments to the repository in a different order: tenant first from the
     * invocation context, then code, level id and name. Returns null when nothing matches in the
     * current tenant.
     */
    public PositionDictionaryVO findByLevelAndName(String pname, String levelId, String code){
        PositionDictionaryEntity en = dao.findByLevelAndName(
                InvocationInfoProxy.getTenantid(), code, levelId, pname);
        if(en==null){
            return null;
        }
        PositionDictionaryVO vo = new PositionDictionaryVO();
        BeanUtils.copyProperties(en, vo);
        return vo;
    }

    /**
     * Each map key is a zero-based row index as a decimal string, so messages show the key plus
     * one. Each value maps column 1 to the slash-separated level path, 2 to code, 3 to name, 4 to
     * description and 5 to the category label.
     */
    public Map<String, String> importDict(Map<String, Object> map) {
        Map<String, String> errorMsg = new HashMap<String, String>();
        int success = 0;
        int fail = 0;
        int update = 0;
        // New rows are numbered after the current maximum order number. With a maximum of 7, three
        // inserted rows get 8, 9 and 10, while updated rows keep their existing number.
        Integer ordernum = dao.getMaxOrderNumFromPositionDictionary();
        if(ordernum == null){
            ordernum = 0;
        }
        for(Map.Entry<String, Object> mm : map.entrySet()){
            try{
                Map<Integer, String> m = (Map<Integer, String>)mm.getValue();
                // 先按层级名称路径查询出末级岗位层级
                PositionLevelVO levelEn = positionLevelService.findLastLevelByNames(m.get(1),
                        "/");
                if(levelEn == null){
                    fail++;
                    errorMsg.put("DICT" + mm.getKey(),
                            "[岗位字典]第"+(Integer.parseInt(mm.getKey())+1)+"行中的<color>岗位层级未找到匹配值</color>。");
                    continue;
                }
                PositionLevelEntity plev = new PositionLevelEntity();
                BeanUtils.copyProperties(levelEn, plev);
                // A match on level, code and name turns this row into an update that reuses the
                // existing id and order number.
                PositionDictionaryVO vo = this.findByLevelAndName(m.get(3), levelEn.getId(), m.get(2));
                PositionDictionaryEntity en = new PositionDictionaryEntity();
                if(vo!=null){
                    en.setId(vo.getId());
                    en.setOrderNum(vo.getOrderNum());
                }else{
                    en.setOrderNum(ordernum+1);
                }
                en.setPositionCode(m.get(2));
                en.setPositionName(m.get(3));
                en.setPositionDescription(m.get(4));
                en.setPositionType(dataMap.get(m.get(5)));
                en.setPositionLevel(plev.getId());
                en = dao.save(en);
                if(en == null) {
                    fail++;
                    errorMsg.put("POSITION" + mm.getKey(),
                            "[岗位字典信息]第" + (Integer.parseInt(mm.getKey()) + 1) + "行保存失败");
                }
                if(vo!=null){
                    update++;
                }else{
                    success++;
                    ordernum++;
                }
            }catch (Exception e){
                // Any exception in a row counts as a failure, and the loop moves on to the next
                // row. The message reports the wrapped cause when there is one.
                fail++;
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                errorMsg.put("POSITION" + mm.getKey(), "[岗位字典信息]第" + (Integer.parseInt(mm.getKey()) + 1) +
                        "行由于服务异常（"+cause.getClass()+","+cause.getMessage()+"），新增失败。\r\n");
                System.out.println("[岗位字典信息]第" + (Integer.parseInt(mm.getKey()) + 1) +
                        "行由于服务异常（"+cause.getClass()+","+cause.getMessage()+"），新增失败。\r\n" + e);
            }
        }
        // sucDataNums is the sum of updated and inserted rows. The counters are returned as
        // strings in the same map as the per-row messages, whose keys start with DICT or POSITION.
        errorMsg.put("sucDataNums", update+success + "");
        errorMsg.put("update", update + "");
        errorMsg.put("success", success + "");
        errorMsg.put("failure", fail + "");
        return errorMsg;
    }
}
