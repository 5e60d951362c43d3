/*
 * Writes "1" or "0" into a material row's suspiciousstatus and asks the view to redraw that one
 * cell. The rules come from the transaction type's multi-select string and are narrowed to those a
 * caller names. Each rule maps to one property of a qcbd_suspiciousmat record, checked with
 * QueryServiceHelper.exists. Rows are addressed by their index in matintoentity.
 */
package kd.qmc.qcbd.business.commonmodel.helper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.qmc.qcbd.common.enums.SuspiciousValidateRuleEnum;

/**
 * 疑似物料校验：物料行的值在疑似物料记录中出现时，标记该行为疑似物料
 */
public class SuspiciousValidateHelper {
    /** 疑似物料记录 */
    private static final String SUSPICIOUS_ENTITY = "qcbd_suspiciousmat";

    /**
     * The rules switched on in the bill's transaction type (multi-select ",a,b,"); empty without one.
     */
    public static Set<String> getValidateRule(DynamicObject bill) {
        // A new mutable set is built on each call, so callers may narrow it with retainAll without
        // touching anything shared.
        Set<String> rules = new HashSet<>();
        DynamicObject transactype = bill.getDynamicObject("transactype");
        String ruleValue = transactype == null ? null : transactype.getString("suspiciousrule");
        if (ruleValue != null) {
            // Example: ",material,lotnumber," splits into "", "material", "lotnumber" (split drops
            // trailing empties), and removing "" leaves {material, lotnumber}.
            rules.addAll(Arrays.asList(ruleValue.split(",")));
            rules.remove("");
        }
        return rules;
    }

    /**
     * Checks the row with those of rules that the bill's transaction type switches on; with none on
     * the row is left as it is.
     */
    public static void validateSuspicious(IFormView view, DynamicObject bill, int row, String[] rules) {
        Set<String> validateRules = getValidateRule(bill);
        // Intersects the two sets: bill rules {lotnumber} with requested {supplier} give an empty
        // set, so the row keeps whatever status it had, null included.
        validateRules.retainAll(Arrays.asList(rules));
        if (!validateRules.isEmpty()) {
            valSuspicious(view, bill, row, validateRules);
        }
    }

    /**
     * Marks the row suspicious (1) when a record holds its value for any of the rules, else 0.
     */
    public static void valSuspicious(IFormView view, DynamicObject bill, int row, Set<String> rules) {
        DynamicObject entry = bill.getDynamicObjectCollection("matintoentity").get(row);
        // anyMatch stops at the first rule that finds a record, so the rules after it are not
        // queried.
        boolean suspicious = rules.stream().anyMatch(rule -> isRecorded(rule, entry));
        entry.set("suspiciousstatus", suspicious ? "1" : "0");
        // Only this row's cell is redrawn; a caller that changes many rows calls this once for
        // each row.
        view.updateView("suspiciousstatus", row);
    }

    /**
     * Material rules need a materialid and the supplier rule needs a supplier, otherwise they give
     * false without a query; an unknown rule name also gives false.
     */
    private static boolean isRecorded(String rule, DynamicObject entry) {
        DynamicObject material = entry.getDynamicObject("materialid");
        DynamicObject supplier = entry.getDynamicObject("supplier");
        if (SuspiciousValidateRuleEnum.MATERIAL.getValue().equals(rule)) {
            // The material rule compares by primary key, while materialnumber and pn compare the
            // material's number and pn strings with the record's material.number and material.pn.
            return material != null && exists("material", material.getPkValue());
        }
        if (SuspiciousValidateRuleEnum.MATERIAL_NUMBER.getValue().equals(rule)) {
            return material != null && exists("material.number", material.getString("number"));
        }
        if (SuspiciousValidateRuleEnum.PN.getValue().equals(rule)) {
            return material != null && exists("material.pn", material.getString("pn"));
        }
        if (SuspiciousValidateRuleEnum.SUPPLIER.getValue().equals(rule)) {
            return supplier != null && exists("supplier", supplier.getPkValue());
        }
        // The lot number is read from the row itself, so this rule needs no material or supplier.
        return SuspiciousValidateRuleEnum.LOTNUMBER.getValue().equals(rule) && exists("lotnumber", entry.getString("lotnumber"));
    }

    private static boolean exists(String property, Object value) {
        // A null or blank value counts as not recorded without any query, so an empty lot never
        // matches a record that has an empty lot.
        return value != null && !value.toString().trim().isEmpty()
                && QueryServiceHelper.exists(SUSPICIOUS_ENTITY, new QFilter[]{new QFilter(property, "=", value)});
    }
}
