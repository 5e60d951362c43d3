package kd.qmc.qcbd.business.commonmodel.helper.inspect;

import kd.bos.dataentity.entity.DynamicObject;

public class SysInspectParamHelper {
    /**
     * Whether the transaction type is in inspection-item mode; false when there is none.
     */
    public static boolean isInspItemMod(DynamicObject transactype) {
        // Short-circuits, so a missing transaction type is never dereferenced.
        return transactype != null && transactype.getBoolean("inspitemmode");
    }
}
