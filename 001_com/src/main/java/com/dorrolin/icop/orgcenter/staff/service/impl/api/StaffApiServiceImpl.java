/*
 * Imports staff rows from spreadsheet data and upserts staff sent by another system, keeping each
 * person's main job row in step. importStaff checks each row's company, department and staff type,
 * and skips duplicates. It builds a StaffEntity and, when asked, creates a linked user through
 * save. Without a given user code, save derives a free code through changeChineseToPinYin,
 * isFlagCode and getCodeByName. The staff is then saved, together with a main part-job row and an
 * optional department-head link. syncStaffList upserts by source id through SyncResult.run, and
 * syncStaffTypeList hands off to StaffTypeService; the current tenant comes from
 * InvocationInfoProxy.
 */
package com.dorrolin.icop.orgcenter.staff.service.impl.api;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.commons.HanyuPinyinUtils;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.dept.entity.DeptEntity;
import com.dorrolin.icop.orgcenter.dept.respository.DeptDao;
import com.dorrolin.icop.orgcenter.position.entity.PositionEntity;
import com.dorrolin.icop.orgcenter.position.respository.PositionEntityDao;
import com.dorrolin.icop.orgcenter.staff.entity.StaffEntity;
import com.dorrolin.icop.orgcenter.staff.entity.StaffPartJobEntity;
import com.dorrolin.icop.orgcenter.staff.respository.StaffDao;
import com.dorrolin.icop.orgcenter.staff.respository.StaffPartJobDao;
import com.dorrolin.icop.orgcenter.staff.service.StaffTypeService;
import com.dorrolin.icop.orgcenter.staff.service.api.IStaffApiService;
import com.dorrolin.icop.orgcenter.staff.vo.StaffTypeVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;
import com.dorrolin.icop.usercenter.service.IUserApiService;
import com.dorrolin.icop.usercenter.service.IUserSysService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import com.dorrolin.icop.base.response.MapResponse;
import com.dorrolin.icop.orgcenter.commons.SyncResult;
import org.springframework.beans.BeanUtils;
import org.springframework.data.jpa.domain.Specification;

@Service("staffApiService")
public class StaffApiServiceImpl implements IStaffApiService {

    @Autowired
    private StaffDao dao;
    @Autowired
    private DeptDao deptDao;
    @Autowired
    private CompanyDao companyDao;
    @Autowired
    private PositionEntityDao positionDao;
    @Autowired
    private IUserApiService userApiService;
    @Autowired
    private StaffTypeService staffTypeService;
    @Autowired
    private IUserSysService userSysService;
    @Autowired
    private StaffPartJobDao staffPartJobDao;

    @Override
    public List<StaffVO> findByNameAndCode(String name, String code, String cardNo,String mobile) {
        return null;
    }
    /*
    * 导入人员数据
    * @param map excel数据集合
    * @return map 导入结果及错误信息
    */
    @Override
    public Map<String, String> importStaff(Map<String, Object> map) {
        int success = 0,failure=0,update=0;
        Map<String, String> resultMap = new LinkedHashMap<>();
        //所有系统
        Map<String,String> sysMap = userSysService.findByTenant();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            StaffEntity staff;
            try{
                // Each entry's value is cast to a map from column index to cell text; a value of
                // another type throws ClassCastException, which the catch counts as a failed row.
                Map<Integer,String> maps = (Map)entry.getValue();
                String companyCode = maps.get(10);
                String deptCode = maps.get(12);
                CompanyEntity company = companyDao.findByCompanyCode(companyCode);
                if(company==null){
                    failure++;
                    // The entry key must be a numeric string, because every message parses it: key
                    // "3" becomes row 4, matching the 1-based spreadsheet row.
                    resultMap.put("STAFF"+entry.getKey(), "[人员信息]第"+(Integer.parseInt(entry.getKey())+1)+"行中的<color>组织未找到匹配值</color>。");
                    continue;
                }
                DeptEntity dept = null;
                // The department lookup runs only when column 11 has a value, yet it searches by
                // the company code and column 12; otherwise dept stays null and the row goes on
                // without one.
                if(maps.get(11)!=null){
                    dept= deptDao.getByCompanyCodeAndDeptCode(companyCode,deptCode,InvocationInfoProxy.getTenantid());
                }
                //人员类型
                StaffTypeVO staffType = staffTypeService.findStaffTypeByCode(maps.get(5));
                if(staffType == null){
                    failure++;
                    resultMap.put("STAFF" + entry.getKey(), "[人员信息]第"+(Integer.parseInt(entry.getKey())+1)+"行中的<color>人员分类未找到匹配值</color>。");
                    continue;
                }
                staff = new StaffEntity();
                // A match on columns 1 and 8 within the tenant counts the row under update and
                // records a message, and the row is skipped before anything is written.
                List<StaffEntity> ls = dao.findStaffByMobileAndName(maps.get(1),maps.get(8), InvocationInfoProxy.getTenantid());
                if(CollectionUtils.isNotEmpty(ls)){
                    update++;
                    resultMap.put("STAFF" + entry.getKey(), "[人员信息]第"+(Integer.parseInt(entry.getKey())+1)+"行中的<color>人员编号或身份证号重复</color>。");
                    continue;
                }
                staff.setName(maps.get(3));//姓名
                staff.setNumber(maps.get(2));//工号
                staff.setCode(maps.get(1));//人员编号
                staff.setStaffTypeId(staffType.getId());//人员分类
                staff.setMobile(maps.get(6));//手机号
                // The credential type is always set to 0, whatever the row holds.
                staff.setCredentialType(0);//证件类型，默认为身份证
                staff.setCredentialCode(maps.get(8));//证件号
                if(dept!=null){
                    staff.setDeptId(dept.getId());//所属部门
                }else{
                    staff.setDeptId(null);
                }
                staff.setCompanyId(company.getId());//所属组织
                staff.setEmail(maps.get(13));//邮箱
                if(maps.get(14)!=null){
                    // Dates must parse as yyyy-MM-dd; a ParseException lands in the catch, so the
                    // whole row fails and nothing is saved for it.
                    staff.setWorkTime(new Date(new SimpleDateFormat("yyyy-MM-dd").parse(maps.get(14)).getTime()));//参加工作时间
                }else{
                    staff.setWorkTime(null);//参加工作时间
                }
                if(maps.get(15)!=null) {
                    staff.setHireDate(new Date(new SimpleDateFormat("yyyy-MM-dd").parse(maps.get(15)).getTime()));//入职时间
                }else{
                    staff.setHireDate(null);//入职时间
                }
                staff.setPost(maps.get(16));
                staff.setNativePlace(maps.get(17));//籍贯
                staff.setAddress(maps.get(18));//住址
                if(maps.get(19)!=null) {
                    staff.setBirthday(new Date(new SimpleDateFormat("yyyy-MM-dd").parse(maps.get(19)).getTime()));//出生日期
                }
                if(maps.get(20)!=null) {
                    // Only the exact text "男" gives 0; any other non-null value, including an
                    // empty string, gives 1.
                    staff.setSex(maps.get(20).equals("男") ? 0 : 1);//性别0男1女
                }

                // The pattern allows 1 to 11 digits, so Long.parseLong cannot overflow; any other
                // value leaves the order unset.
                if(maps.get(22)!=null && maps.get(22).matches("^[0-9]{1,11}$")) {
                    staff.setStaffOrder(Long.parseLong(maps.get(22)));//人员排序
                }
                //关联用户
                if(maps.get(23)!=null && maps.get(23).equals("是")) {
                    // save returns null whenever user creation throws, so the staff is still
                    // imported, with isUser set to 0.
                    UserBaseVO userVo = save(staff, maps.get(26));
                    if(userVo != null) {
                        staff.setIsUser(1);//关联用户状态
                        staff.setUserId(userVo.getUserId());
                        staff.setUserCode(userVo.getUserCode());
                        staff.setUserName(userVo.getUserName());
                        staff.setUserEmail(userVo.getUserEmail());
                        staff.setUserPhone(userVo.getUserMobile());
                   }else{
                        staff.setIsUser(0);//关联用户状态
                    }
                }else {
                    staff.setIsUser(0);//关联用户状态
                }
                //岗位
                if((maps.get(24)!=null || maps.get(25)!=null) && dept != null) {
                    PositionEntity position = positionDao.findByDeptIdAndName(InvocationInfoProxy.getTenantid(), dept.getId(), maps.get(25), maps.get(24));
                    if (position != null) {
                        staff.setPositionId(position.getId());
                    }
                }
                //系统
                if(maps.get(27)!=null && sysMap.containsValue(maps.get(27))){
                    staff.setSystemId(maps.get(28));//系统标识
                }
                staff.setSourceId(maps.get(29));//来源原始标识
                // The staff must be saved first, because the part-job row and the department-head
                // link both need its generated id.
                staff = dao.save(staff);
                //附属任职
                StaffPartJobEntity partEntity = new StaffPartJobEntity();
                partEntity.setDeptId(staff.getDeptId());
                partEntity.setStaffId(staff.getId());
                partEntity.setCompanyId(staff.getCompanyId());
                partEntity.setPositionId(staff.getPositionId());
                partEntity.setProperty(0);
                partEntity.setJobStartTime(new Timestamp(System.currentTimeMillis()));
                partEntity.setCurState(0);
                staffPartJobDao.save(partEntity);
                //部门负责人
                if(maps.get(21)!=null && maps.get(21).equals("是") && dept!=null) {
                    // This overwrites the department's existing head, so when several rows name
                    // the same department, the last one processed wins.
                    dept.setDeptgroupmanId(staff.getId());
                    deptDao.save(dept);
                }

                if(staff == null){
                    failure++;
                    resultMap.put("STAFF"+entry.getKey(), "[人员信息]第"+(Integer.parseInt(entry.getKey())+1)+"行保存失败");
                }else if(ls!=null && ls.size()>0){
                    update++;
                }else {
                    success++;
                }
            }catch(Exception e){
                failure++;
                // 异常可能没有cause（如日期解析失败），此时使用异常本身
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                resultMap.put("STAFF"+entry.getKey(), "[人员信息]第"+(Integer.parseInt(entry.getKey())+1)+"行由于服务异常（"+cause.getClass()+","+cause.getMessage()+"），保存失败。\r\n");
                System.out.println("[人员信息]第"+(Integer.parseInt(entry.getKey())+1)+"行由于服务异常（"+cause.getClass()+","+cause.getMessage()+"），保存失败。\r\n"+e);
            }
        }
        // The result map keeps insertion order: per-row messages under "STAFF" plus the row key
        // come first, then the totals; sucDataNums is success plus update.
        resultMap.put("sucDataNums",(success+update)+"");
        resultMap.put("success",success+"");
        resultMap.put("update",update+"");
        resultMap.put("failure",failure+"");
        return resultMap;
    }

    /**
     * Creates the platform user for a staff entity and returns what the user service saved, or
     * null if any step throws.
     */
    public UserBaseVO save(StaffEntity en, String userCode) {
        try {
            if (userCode!=null){
                UserBaseVO uvo = userApiService.findByUserCode(userCode);
                // A free given code is used as is; a taken one gets "_1" appended without a second
                // check, so "zhangsan" becomes "zhangsan_1".
                if (uvo==null){
                    uvo = new UserBaseVO();
                    uvo.setUserCode(userCode);
                }else {
                    uvo = new UserBaseVO();
                    uvo.setUserCode(userCode+"_1");
                }
                uvo.setUserName(en.getName());
                uvo.setCompanyId(en.getCompanyId());
                uvo.setDepartmentId(en.getDeptId());
                uvo.setUserEmail(en.getEmail());
                uvo.setUserMobile(en.getMobile());
                uvo = userApiService.save(uvo);
                return uvo;
            }
            // With no code given, the code comes from the name's lowercase pinyin, made unique
            // against existing users.
            String pingy = changeChineseToPinYin(en.getName());
            UserBaseVO uvo = new UserBaseVO();

            uvo.setUserCode(pingy);
            uvo.setUserName(en.getName());
            uvo.setCompanyId(en.getCompanyId());
            uvo.setDepartmentId(en.getDeptId());
            uvo.setUserEmail(en.getEmail());
            uvo.setUserMobile(en.getMobile());
            uvo = userApiService.save(uvo);
            return uvo;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 汉字换成拼音
     * @param words
     * @return
     */
    public String changeChineseToPinYin(String words){
        // The pinyin is then checked, and changed if needed, until no user holds it.
        String pinyin  = HanyuPinyinUtils.changeChineseToLocasePinyin(words);
        return isFlagCode(pinyin,words);
    }

    /**
     * 判断拼音是否是重复的
     * @return
     */
    public String isFlagCode(String pinyin,String words){
        // The method recurses until findByUserCode returns null for the candidate, so the code it
        // returns was free when it was checked.
        UserBaseVO user = userApiService.findByUserCode(pinyin);
        int i = words.length()-1;
        if (user!=null){
            // Above 18 characters, the code is rebuilt from the name minus its last character, and
            // the shortened name is passed on, so each call drops one more character.
            if (pinyin.length()>18){//拼音过长，去掉最后一个汉字
                words = words.substring(0, i);//截取汉字
                pinyin = HanyuPinyinUtils.changeChineseToLocasePinyin(words);
            }else {//已经重复，在名字后面拼接数字
                // For short codes a counter is added or raised: a taken "zhangsan" becomes
                // "zhangsan1", then "zhangsan2" if that is taken too.
                pinyin = getCodeByName(pinyin);
            }
            return isFlagCode(pinyin,words);
        }
        return pinyin;
    }

    /**
     * 根据realCode编码获取下一个realCode编码
     * @param realCode
     * @return
     */
    public String getCodeByName(String realCode){
        // i counts the trailing digits of realCode.
        int i = 1 ;
        if(StringUtils.isNumeric(realCode)){
            // An all-digit code is simply incremented: "123" gives "124"; a digit string beyond
            // int range throws NumberFormatException.
            int num = Integer.parseInt(realCode)+1;
            return num+"";
        }
        String lastName = realCode.substring(realCode.length() - 1,realCode.length());
        if(!StringUtils.isNumeric(lastName)){
            // A code that does not end in a digit gets "1" appended: "li" gives "li1".
            return realCode+"1";
        }
        //截取realCode后面的数字长度
        while (StringUtils.isNumeric(lastName)){
            lastName = realCode.substring(realCode.length()-(i+1),realCode.length()-i);
            if(StringUtils.isNumeric(lastName)){
                i++;
            }
        }
        //截取realCode后面的数字，并加1
        Integer num = Integer.parseInt(realCode.substring(realCode.length()-i,realCode.length()))+1;
        //拼接realCode,取realCode前面的字符串+num
        return realCode.substring(0,realCode.length()-i)+num;
    }

    /**
     * Saves each staff member of the other system, matched by source id within the tenant; a new
     * one also gets its main job (property 0) in the given company, department and position.
     */
    @Override
    public MapResponse<String, String> syncStaffList(List<StaffVO> staffList) {
        return SyncResult.run(staffList, StaffVO::getSourceId, vo -> {
            // The tenant sent with the item wins; otherwise the current invocation's tenant is
            // used for both the lookup and the saved rows.
            final String tenantId = vo.getTenantId() != null ? vo.getTenantId() : InvocationInfoProxy.getTenantid();
            final String sourceId = vo.getSourceId();
            if (sourceId == null) {
                throw new IllegalArgumentException("sourceId为空");
            }
            // Only rows with dr equal to 0 in the same tenant and with the same source id match;
            // if several match, the first one returned is updated.
            Specification<StaffEntity> spec = (root, query, cb) -> cb.and(cb.equal(root.get("dr"), 0),
                    cb.equal(root.get("tenantId"), tenantId), cb.equal(root.get("sourceId"), sourceId));
            List<StaffEntity> found = dao.findAll(spec);
            StaffEntity staff = found.isEmpty() ? new StaffEntity() : found.get(0);
            String id = staff.getId();
            // Spring BeanUtils also copies null values, so null fields in the incoming item clear
            // the stored ones, except the listed properties, which keep their stored values.
            BeanUtils.copyProperties(vo, staff, "id", "dr", "creationTimestamp", "userId", "salt", "credentialMd5");
            // The matched row's id (null for a new entity) is set back on the entity, so save
            // updates that row instead of inserting a copy.
            staff.setId(id);
            staff.setTenantId(tenantId);
            staff = dao.save(staff);
            // The main job row is created only when the staff is new; later syncs that change
            // department or position leave the existing job row as it is.
            if (found.isEmpty()) {
                StaffPartJobEntity partEntity = new StaffPartJobEntity();
                partEntity.setDeptId(staff.getDeptId());
                partEntity.setStaffId(staff.getId());
                partEntity.setCompanyId(staff.getCompanyId());
                partEntity.setPositionId(staff.getPositionId());
                partEntity.setProperty(0);
                partEntity.setJobStartTime(new Timestamp(System.currentTimeMillis()));
                partEntity.setCurState(0);
                partEntity.setTenantId(tenantId);
                staffPartJobDao.save(partEntity);
            }
        });
    }

    @Override
    public MapResponse<String, String> syncStaffTypeList(List<StaffTypeVO> staffTypeList) {
        return staffTypeService.syncStaffTypeList(staffTypeList);
    }
}
