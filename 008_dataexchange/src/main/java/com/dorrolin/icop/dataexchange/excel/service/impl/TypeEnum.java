/*
 * Maps each import column code to a Boolean flag. The codes run DICT0–3, POSITION0–4, STAFF0–15
 * and USER0–14. Class loading copies every code and flag into the static map, so callers can look
 * up a flag by its string code without scanning values().
 */
package com.dorrolin.icop.dataexchange.excel.service.impl;

import java.util.HashMap;
import java.util.Map;

public enum TypeEnum {
    DICT0("DICT0", true),//字典
    DICT1("DICT1", true),
    DICT2("DICT2", true),
    DICT3("DICT3", true),

    POSITION0("POSITION0", true),//岗位
    POSITION1("POSITION1", true),
    POSITION2("POSITION2", false),
    POSITION3("POSITION3", true),
    POSITION4("POSITION4", false),

    STAFF0("STAFF0", true),//员工
    STAFF1("STAFF1", true),
    STAFF2("STAFF2", true),
    STAFF3("STAFF3", true),
    STAFF4("STAFF4", true),
    STAFF5("STAFF5", false),
    STAFF6("STAFF6", false),
    STAFF7("STAFF7", false),
    STAFF8("STAFF8", false),
    STAFF9("STAFF9", false),
    STAFF10("STAFF10", false),
    STAFF11("STAFF11", false),
    STAFF12("STAFF12", false),
    STAFF13("STAFF13", true),
    STAFF14("STAFF14", false),
    STAFF15("STAFF15", false),

    USER0("USER0", true),//用户
    USER1("USER1", true),
    USER2("USER2", true),
    USER3("USER3", true),
    USER4("USER4", true),
    USER5("USER5", false),
    USER6("USER6", false),
    USER7("USER7", false),
    USER8("USER8", false),
    USER9("USER9", false),
    USER10("USER10", false),
    USER11("USER11", false),
    USER12("USER12", true),
    USER13("USER13", false),
    USER14("USER14", true),;

    String name;
    Boolean value;
    /**
     * The map is a public, mutable HashMap. Looking up a code with no constant, e.g. "USER15",
     * returns null rather than false.
     */
    public static Map<String, Boolean> map = new HashMap<String, Boolean>();

    static {
        for (TypeEnum e : TypeEnum.values()) {
            map.put(e.getName(), e.getValue());
        }
    }

    /**
     * Each shown constant passes its own identifier as name, so getName() equals name() for all of
     * them.
     */
    private TypeEnum(String name, Boolean value) {
        this.value = value;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getValue() {
        return value;
    }

    /**
     * Changes only the field; the map keeps the Boolean copied at class load.
     */
    public void setValue(Boolean value) {
        this.value = value;
    }
}
