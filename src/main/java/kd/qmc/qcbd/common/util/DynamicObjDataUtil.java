package kd.qmc.qcbd.common.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;

public class DynamicObjDataUtil {
    /**
     * The header value of key as a DynamicObject, null when it is empty.
     */
    public static DynamicObject getDataModelDynamicObjectData(IDataModel model, String key) {
        Object value = model.getValue(key);
        // Any value that is not a DynamicObject, null included, gives null rather than a
        // ClassCastException.
        return value instanceof DynamicObject ? (DynamicObject) value : null;
    }
}
