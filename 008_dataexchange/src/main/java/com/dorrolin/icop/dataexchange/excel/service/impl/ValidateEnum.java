/*
 * Holds the validation rules for import columns in two shapes. The DICT, POSITION, USER and STAFF
 * constants carry a maximum length, an optional regex and a Boolean flag. The COMPANY,
 * HUMANRESOURCE and DEPARTMENT constants carry one rule string in regPattern instead. The static
 * map keys each constant's name to its flag, and getEnumByName finds a constant by that name.
 */
package com.dorrolin.icop.dataexchange.excel.service.impl;

import java.util.HashMap;
import java.util.Map;

public enum ValidateEnum {
    /*********************************字典********************************/
    DICT1("DICT1", 32, null, true),
    DICT2("DICT2", 32, null, true),
    DICT3("DICT3", 100, null, true),
    DICT4("DICT4", 255, null, false),
    DICT5("DICT5", 9, null, true),
    /*********************************岗位********************************/
    POSITION1("POSITION1", 32, null, true),
    POSITION2("POSITION2", 100, null, true),
    POSITION3("POSITION3", 320, null, true),
    POSITION4("POSITION4", 320, null, true),
    POSITION5("POSITION5", 320, null, true),
    POSITION6("POSITION6", 36, null, true),
    POSITION7("POSITION7", 36, null, true),
    POSITION8("POSITION8", 36, null, true),
    POSITION9("POSITION9", 36, null, true),
    POSITION10("POSITION10", 36, null, true),
    /*********************************用户********************************/
    USER1("USER1", 32, "^[a-zA-Z0-9]{4,18}$", true),
    USER2("USER2", 32, null, true),
    /**
     * Eleven digits starting with 1 and then one of 3, 4, 5, 7 or 8: "13800000000" matches,
     * "12000000000" does not.
     */
    USER3("USER3", 11, "^[1][34578][0-9]{9}$", true),
    USER4("USER4", 32, "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$", true),
    /*********************************员工********************************/
    STAFF1("STAFF1", 32, null, true),
    STAFF3("STAFF3", 32, null, true),
    STAFF5("STAFF5", 32, null, true),
    STAFF6("STAFF6", 20, null, false),
    STAFF7("STAFF7", 18, null, true),
    STAFF8("STAFF8", 18, null, false),
    STAFF9("STAFF9", 64, null, true),
    STAFF10("STAFF10", 32, null, true),
    STAFF11("STAFF11", 64, null, true),
    STAFF12("STAFF12", 32, null, true),
    /**
     * Only the digit layout is checked, so "9999-99-99" matches just as a real yyyy-MM-dd value
     * would.
     */
    STAFF14("STAFF14", 10, "^[0-9]{4}-[0-9]{2}-[0-9]{2}$", false),
    STAFF15("STAFF15", 10, "^[0-9]{4}-[0-9]{2}-[0-9]{2}$", false),
    STAFF19("STAFF19", 10, "^[0-9]{4}-[0-9]{2}-[0-9]{2}$", false),


    ////////////公司信息校验////////////////////////////////////////////////////////////////////////////////////
    COMPANY1("COMPANY1", "notNull::公司名称不能为空。"),
    /**
     * Two rules in one string: a not-null check, then a regex that accepts only the six listed
     * type names.
     */
    COMPANY2("COMPANY2", "notNull::公司类型不能为空;reg:^(集团|公司|分（子）公司|经理部|项目部|虚拟分类)$:公司类型错误。"),
    COMPANY3("COMPANY3", "length:32:公司编码长度超出最大长度值。"),
    COMPANY4("COMPANY4", "length:100:公司简称长度超出最大长度值。"),
    COMPANY6("COMPANY6", "length:32:上级公司编码长度超出最大长度值。"),
    ////////////机构信息校验////////////////////////////////////////////////////////////////////////////////////
    HUMANRESOURCE1("HUMANRESOURCE1", "notNull::公司名称不能为空"),
    HUMANRESOURCE2("HUMANRESOURCE2", "reg:^[a-zA-Z0-9]{1,32}$:公司编码只能由数字和字母组成。"),
    HUMANRESOURCE3("HUMANRESOURCE3", "notNull::人力主管单位名称不能为空"),
    HUMANRESOURCE4("HUMANRESOURCE4", "reg:^[a-zA-Z0-9]{1,32}$:人力主管单位编码只能由数字和字母组成。"),
    ////////////部门信息校验////////////////////////////////////////////////////////////////////////////////////
    DEPARTMENT1("DEPARTMENT1", "notNull::部门编码不能为空"),
    DEPARTMENT2("DEPARTMENT2", "notNull::部门名称不能为空"),
    DEPARTMENT6("DEPARTMENT6", "notNull::部门类型不能为空"),
    DEPARTMENT8("DEPARTMENT8", "notNull::部门所属公司编码不能为空"),


    /**
     * This lone semicolon ends the constant list; the fields and methods below need it.
     */
    ;


    String name;
    Integer len;
    String reg;
    String regPattern;
    Boolean value;
    public static Map<String, Boolean> map = new HashMap<String, Boolean>();

    static {
        for (ValidateEnum e : ValidateEnum.values()) {
            // Constants built by the two-argument constructor have a null value, so they map to
            // null rather than false.
            map.put(e.name, e.value);
        }
    }

    /**
     * Scans every constant in declaration order and returns null for an unknown code, for a
     * skipped number such as "STAFF2", and for a null argument.
     */
    public static ValidateEnum getEnumByName(String name) {
        for (ValidateEnum e : ValidateEnum.values()) {
            if (e.getName().equals(name)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Leaves len, reg and value null, so getLen() and getValue() return null for these constants.
     */
    private ValidateEnum(String name, String regpattern) {
        this.name = name;
        this.regPattern = regpattern;
    }

    /**
     * Leaves regPattern null, so the length/regex constants and the rule-string constants never
     * share populated fields.
     */
    private ValidateEnum(String name, Integer len, String reg, Boolean value) {
        this.len = len;
        this.reg = reg;
        this.value = value;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Renaming after class load does not rekey the static map, and getEnumByName then matches the
     * new name.
     */
    public void setName(String name) {
        this.name = name;
    }

    public Integer getLen() {
        return len;
    }

    public void setLen(Integer len) {
        this.len = len;
    }

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public Boolean getValue() {
        return value;
    }

    public void setValue(Boolean value) {
        this.value = value;
    }

    public String getRegPattern() {
        return regPattern;
    }

    public void setRegPattern(String regPattern) {
        this.regPattern = regPattern;
    }
}
