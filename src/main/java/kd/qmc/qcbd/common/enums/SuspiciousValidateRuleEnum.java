/*
 * Lists the five rule names that may appear in a transaction type's suspiciousrule string;
 * SuspiciousValidateHelper compares each split piece against getValue.
 */
package kd.qmc.qcbd.common.enums;

/**
 * 疑似物料校验规则
 */
public enum SuspiciousValidateRuleEnum {
    MATERIAL("material"),
    MATERIAL_NUMBER("materialnumber"),
    PN("pn"),
    SUPPLIER("supplier"),
    LOTNUMBER("lotnumber");

    private final String value;

    SuspiciousValidateRuleEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
