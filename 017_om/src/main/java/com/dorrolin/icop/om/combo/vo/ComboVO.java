/*
 * Holds one combo (product) record on top of SuperVO: code, name, state and publish codes, sort
 * order, solution type, bound role, two prices with their descriptions, and display text and image
 * fields. Integer constants name the state and publish codes. calculateTotalCost derives a total
 * cost from comboPrice and increPrice, and getImgRealPath reads a file path out of the JSON kept
 * in imgPath.
 */
package com.dorrolin.icop.om.combo.vo;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.vo.SuperVO;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 商品实体
 *
 */
public class ComboVO extends SuperVO {

    /**
     * Fixed serialization id; changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -3641377801327745501L;

    //商品状态：初始0,启用1,禁用2
    public static final Integer COMBO_STATE_INIT = 0;
    /**
     * These codes are boxed Integer objects, so compare them with comboState using equals rather
     * than ==, which compares identity.
     */
    public static final Integer COMBO_STATE_DISABLED = 2;
    public static final Integer COMBO_STATE_ENABLED = 1;

    //商品未发布0,已发布1
    public static final Integer COMBO_UNPUBLISHED_STATE = 0;
    public static final Integer COMBO_PUBLISHED_STATE = 1;

    //默认套餐编码
    public static final String COMBO_DEFAULT_CODE="global_default";

    //商品编码
    private String comboCode;
    //商品名
    private String comboName;
    //商品状态：初始0,启用1,禁用2
    private Integer comboState;
    //排序
    private Integer sort;
    //解决方案标识
    private Integer enType;
    //解决方案名称
    private String enTypeName;
    //是否发布 0未发布 1发布
    private Integer isPublished;
    //套餐价格
    private Double comboPrice;
    //绑定角色名
    private String roleName;
    //角色表id
    private String roleId;
    //简述
    private String summaryWords;
    //图片地址
    private String imgPath;
    //主套餐定价描述
    private String primaryPriceDesc;
    //增量价格（次）
    private Double increPrice;
    //增量价格描述
    private String increPriceDesc;
    //类别
    private String category;
    //介绍
    private String introduce;
    //图片绝对路径
    private String imgRealPath;

    /**
     * 计算公式：本月购买次数 * 主套餐的价格 + 本月购买次数*每百笔流程的数量 / 10 * 增量价格（次）
     * @param purchaseTime
     * @param purchaseNum
     * @return
     */
    public double calculateTotalCost(int purchaseTime,int purchaseNum){
        //计算结果
        double totalPrice  = purchaseTime * comboPrice + purchaseTime*purchaseNum/10 *(increPrice != null && increPrice > 0 ? increPrice:0);
        // The increment term uses int arithmetic before it becomes double, so
        // purchaseTime*purchaseNum/10 truncates. For example, purchaseTime 3, purchaseNum 25,
        // comboPrice 100.0 and increPrice 2.0 give 300.0 plus (75/10 = 7) * 2.0 = 14.0, so 314.0.
        // A null or non-positive increPrice adds nothing, while a null comboPrice is unboxed and
        // throws NullPointerException.
        return totalPrice;
    }

    public void setImgRealPath(String imgRealPath) {
        this.imgRealPath = imgRealPath;
    }

    /**
     * Ignores the imgRealPath field and parses imgPath as JSON on every call, returning its
     * filePath entry; a null or blank imgPath returns null. For example, imgPath
     * {"filePath":"img/a.png"} yields img/a.png.
     */
    public String getImgRealPath(){
        String imagePath = null;
        if(StringUtils.isNotBlank(imgPath)){
            Map<String,String> imgDetail = JSONObject.parseObject(imgPath,Map.class);
            // A null parse result skips the lookup, and a map without filePath also leaves the
            // result null.
            if(null != imgDetail){
                imagePath = imgDetail.get("filePath");
            }
        }
        return imagePath;
    }

    public String getComboCode() {
        return comboCode;
    }

    public void setComboCode(String comboCode) {
        this.comboCode = comboCode;
    }

    public String getComboName() {
        return comboName;
    }

    public void setComboName(String comboName) {
        this.comboName = comboName;
    }

    /**
     * No check ties this to the COMBO_STATE_* codes; null or any other Integer is stored and
     * returned as given.
     */
    public Integer getComboState() {
        return comboState;
    }

    public void setComboState(Integer comboState) {
        this.comboState = comboState;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getIsPublished() {
        return isPublished;
    }

    public void setIsPublished(Integer isPublished) {
        this.isPublished = isPublished;
    }

    public Double getComboPrice() {
        return comboPrice;
    }

    public void setComboPrice(Double comboPrice) {
        this.comboPrice = comboPrice;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public Integer getEnType() {
        return enType;
    }

    public void setEnType(Integer enType) {
        this.enType = enType;
    }

    public String getEnTypeName() {
        return enTypeName;
    }

    public void setEnTypeName(String enTypeName) {
        this.enTypeName = enTypeName;
    }

    public String getSummaryWords() {
        return summaryWords;
    }

    public void setSummaryWords(String summaryWords) {
        this.summaryWords = summaryWords;
    }

    public String getImgPath() {
        return imgPath;
    }

    /**
     * getImgRealPath parses the text set here, so it must be a JSON object for that getter to
     * work.
     */
    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getPrimaryPriceDesc() {
        return primaryPriceDesc;
    }

    public void setPrimaryPriceDesc(String primaryPriceDesc) {
        this.primaryPriceDesc = primaryPriceDesc;
    }

    public Double getIncrePrice() {
        return increPrice;
    }

    public void setIncrePrice(Double increPrice) {
        this.increPrice = increPrice;
    }

    public String getIncrePriceDesc() {
        return increPriceDesc;
    }

    public void setIncrePriceDesc(String increPriceDesc) {
        this.increPriceDesc = increPriceDesc;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
