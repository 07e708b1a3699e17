/*
 * Collects string constants for reference types and custom-document types; as interface fields,
 * each one is implicitly public static final and can be read by name from any class. The
 * custom-document entries come in pairs: a DEFDOC_ type key followed by its matching _CODE value.
 */
package com.dorrolin.icop.enterprisecenter.api.pub.consts;

public interface RefCode {

    /**
     * The only REF_ entry without a comment; it is the prefix of REF_CERT_NAME, which appends a
     * hyphen and the type key held in DEFDOC_TYPE_GRADE_TREE.
     */
    String REF_DEFDOC = "defdoc";
    /**
     * 物资分类
     */
    String REF_SUPPLIER_CATEGORY = "bd-010";
    /**
     * 供应商档案
     */
    String REF_SUPPLIER = "enterprise-supdoc";
    /**
     * 调查问卷
     */
    String REF_SUPPLIER_SURVEY = "enterprise-referSupplier";
    /**
     * 供应商变更
     */
    String REF_SUPPLIER_CHANGE = "enterprise-referSupplierChange";
    /**
     * 计量单位
     */
    String REF_UNIT = "unit";

    /**
     * 物资类别
     */
    String REF_MATERIEL_TYPE = "bd-005";
    /**
     * 物资档案
     */
    String REF_MATERIEL = "bd-006";

    /**
     * 劳务与专业
     */
    String REF_LABOURANDMAJOR = "list-library-refer";
    /**
     * 项目档案
     */
    String REF_PROJECT = "bd-008";



    /**
     * 设备分类
     */
    String REF_EQUIP_TYPE = "bd-003";

    /**
     * 设备档案
     */
    String REF_EQUIP = "bd-004";

    /**
     * 委托方档案
     */
    String REF_CONSIGNER = "enterprise-res-consigner";


    /**
     * 评估模板档案
     */
    String REF_EVA_TEMP = "enterprise-res-eva-temp";
    /**
     * 采购分包合同档案
     */
    String REF_CONTRACT_SUB = "contractIdListrefer";
    /**
     * 采购设备合同档案
     */
    String REF_CONTRACT_DEVICE = "device-cont-refer";
    /**
     * 采购物资合同档案
     */
    String REF_CONTRACT_MATERIAL = "compact-material-contract";
    /**
     * 采购其他合同档案
     */
    String REF_CONTRACT_OTHER = "otherContract";
    /**
     * 单位档案
     */
    String REF_COMPANY = "0006";

    /**
     * 资质证书
     */
    String REF_QUA_CERT = "enterprise-qua-cert";
    /**
     * 证书名称
     */
    String REF_CERT_NAME = "defdoc-type_Grade_tree";

    /**
     * 考评评分档案
     */
    String REF_EVA_RESULT ="enterprise-eva-result";

    /**
     * 考评分类档案
     */
    String REF_QUA_CATE ="enterprise-res-bd-001";

    /**
     * 合同类型分类档案
     */
    String REF_CONTRACT_TYPE ="contractTyperefer";


    //档案
    /**
     * 档案—证书名称
     */
    String DEFDOC_TYPE_GRADE_TREE = "type_Grade_tree";
    String DEFDOC_TYPE_GRADE_TREE_CODE = "13";
    /**
     * 档案—自定义属性
     */
    String DEFDOC_CUSTOM_PROPERTY = "custom_property";
    String DEFDOC_CUSTOM_PROPERTY_CODE = "9";
    /**
     * 档案—供应商类别档案
     */
    String DEFDOC_SUPPLIER_TYPE = "supplier_type";
    String DEFDOC_SUPPLIER_TYPE_CODE = "1006";
    /**
     * 档案-所属地区
     */
    String DEFDOC_AREA = "area";
    /**
     * This is the literal four-letter text "null", not a Java null reference, so a null check on
     * it never passes and comparisons must use equals.
     */
    String DEFDOC_AREA_CODE = "null";
    /**
     * 档案-纳税人性质
     */
    String DEFDOC_TAXPAYER = "taxPayer";
    /**
     * Codes are compared as text, so parsing them to numbers would lose leading zeros such as
     * those in "05" or "001".
     */
    String DEFDOC_TAXPAYER_CODE = "05";
    /**
     * 档案-发票类型
     */
    String DEFDOC_INVOICE_TYPE = "invoice";
    String DEFDOC_INVOICE_TYPE_CODE = "6";

    /**
     * 档案-审核结果
     */
    String DEFDOC_RESULT = "07_purchase_107";
    /**
     * Two codes within the DEFDOC_RESULT type, one for each outcome implied by the TRUE and FALSE
     * names.
     */
    String DEFDOC_RESULT_TRUE_CODE = "001";
    String DEFDOC_RESULT_FALSE_CODE = "002";

    /**
     * 档案-变更类型
     */
    String DEFDOC_CHANGE_TYPE = "00_share_103";
    /**
     * Four codes within DEFDOC_CHANGE_TYPE, each named after one EnterpriseDocAPIVO field:
     * supProp, supName, taxerSubject and legalName.
     */
    String DEFDOC_CHANGE_TYPE_SUPPROP_CODE = "001";
    String DEFDOC_CHANGE_TYPE_SUPNAME_CODE = "002";
    String DEFDOC_CHANGE_TYPE_TAXERSUBJECT_CODE = "003";
    String DEFDOC_CHANGE_TYPE_LEGALNAME_CODE = "004";


}
