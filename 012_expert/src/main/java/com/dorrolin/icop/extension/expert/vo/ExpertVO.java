/*
 * Carries an expert's profile as the main record. Personal and employer details are strings,
 * working years is an int, and four child lists hold PracticeInforVO, BidExperienceVO,
 * ProfessionalInforVO and WorkResumeVO entries, each pointing back through its own expertId.
 * IExpertQueryService returns this type from its lookup and paging methods, and IExpertService
 * returns it after changing a bid-experience entry. The list accessors copy nothing: getters hand
 * out the stored lists and setters keep the exact list they receive.
 */
package com.dorrolin.icop.extension.expert.vo;

import com.dorrolin.icop.metadata.core.annotations.Display;
import com.dorrolin.icop.pubapp.platform.vo.SuperMainVO;

import java.util.ArrayList;
import java.util.List;

public class ExpertVO extends SuperMainVO {

    /**
     * A fixed serial version keeps the Java-serialized form readable across recompiles, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    @Display("主键")
    private String id;

    /**
     * Each child list starts as an empty ArrayList, so a new instance returns an empty list rather
     * than null. It becomes null only if a setter is passed null.
     */
    @Display("职业信息")
    private java.util.List<PracticeInforVO> practiceInfor = new ArrayList<>();
    @Display("家庭地址")
    private String address;
    @Display("评标经验")
    private java.util.List<BidExperienceVO> bidExperience = new ArrayList<>();
    @Display("学历")
    private String education;
    @Display("毕业专业")
    private String graduateMajor;
    @Display("毕业院校")
    private String graduatedUniversity;
    @Display("头像")
    private String head;
    @Display("身份证号码")
    private String identityCardNumber;
    @Display("姓名")
    private String name;
    @Display("民族")
    private String nation;
    @Display("联系电话")
    private String phone;
    @Display("专业信息")
    private java.util.List<ProfessionalInforVO> professionalInfor =new ArrayList<>();
    @Display("性别")
    private String sex;
    @Display("单位地址")
    private String unitAddress;
    @Display("单位名称")
    private String unitName;
    @Display("单位组织机构代码")
    private String unitOrganizationCode;
    @Display("单位电话")
    private String unitPhone;
    @Display("工作履历")
    private java.util.List<WorkResumeVO> workResume = new ArrayList<>();
    /**
     * As a primitive int this defaults to 0, so an unset value and an explicit zero years look the
     * same.
     */
    @Display("专业工作年限")
    private int workYears;
    /**
     * Held as a plain String id that is not checked against any staff record here. It stays null
     * until set.
     */
    @Display("关联人员ID")
    private String staffId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the live list, so adding or removing entries through the result changes this VO
     * directly.
     */
    public java.util.List<PracticeInforVO> getPracticeInfor() {
        return practiceInfor;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up here. Passing null replaces the default empty list.
     */
    public void setPracticeInfor(java.util.List<PracticeInforVO> practiceInfor) {
        this.practiceInfor = practiceInfor;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public java.util.List<BidExperienceVO> getBidExperience() {
        return bidExperience;
    }

    /**
     * Keeps the caller's list rather than a copy, in the same way as setPracticeInfor.
     */
    public void setBidExperience(java.util.List<BidExperienceVO> bidExperience) {
        this.bidExperience = bidExperience;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getGraduateMajor() {
        return graduateMajor;
    }

    public void setGraduateMajor(String graduateMajor) {
        this.graduateMajor = graduateMajor;
    }

    public String getGraduatedUniversity() {
        return graduatedUniversity;
    }

    public void setGraduatedUniversity(String graduatedUniversity) {
        this.graduatedUniversity = graduatedUniversity;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getIdentityCardNumber() {
        return identityCardNumber;
    }

    public void setIdentityCardNumber(String identityCardNumber) {
        this.identityCardNumber = identityCardNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public java.util.List<ProfessionalInforVO> getProfessionalInfor() {
        return professionalInfor;
    }

    /**
     * Keeps the caller's list rather than a copy. A null argument removes the empty-list default.
     */
    public void setProfessionalInfor(java.util.List<ProfessionalInforVO> professionalInfor) {
        this.professionalInfor = professionalInfor;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUnitAddress() {
        return unitAddress;
    }

    public void setUnitAddress(String unitAddress) {
        this.unitAddress = unitAddress;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitOrganizationCode() {
        return unitOrganizationCode;
    }

    public void setUnitOrganizationCode(String unitOrganizationCode) {
        this.unitOrganizationCode = unitOrganizationCode;
    }

    public String getUnitPhone() {
        return unitPhone;
    }

    public void setUnitPhone(String unitPhone) {
        this.unitPhone = unitPhone;
    }

    public java.util.List<WorkResumeVO> getWorkResume() {
        return workResume;
    }

    /**
     * Keeps the caller's list rather than a copy. A null argument removes the empty-list default.
     */
    public void setWorkResume(java.util.List<WorkResumeVO> workResume) {
        this.workResume = workResume;
    }

    public int getWorkYears() {
        return workYears;
    }

    public void setWorkYears(int workYears) {
        this.workYears = workYears;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }
}
