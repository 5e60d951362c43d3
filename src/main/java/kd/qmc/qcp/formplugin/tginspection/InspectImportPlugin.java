/*
 * Adjusts imported inspection bills row by row after the import. For each inspection item of each
 * material row, it may take the join flag from the material's inspection standard by position.
 * When the resulting flag is false, it clears the joining user and department. No validation or
 * cancelling is done here.
 */
package kd.qmc.qcp.formplugin.tginspection;

import java.util.Objects;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.ImportDataEventArgs;
import kd.qmc.qcbd.business.commonmodel.helper.inspect.SysInspectParamHelper;
import kd.qmc.qcbd.common.util.DynamicObjDataUtil;

public class InspectImportPlugin extends AbstractBillPlugIn {
    @Override
    public void afterImportData(ImportDataEventArgs e) {
        super.afterImportData(e);
        IDataModel model = getModel();
        // 物料明细处理
        DynamicObjectCollection matEntrys = model.getEntryEntity("matintoentity");
        if (matEntrys != null && !matEntrys.isEmpty()) {
            for (DynamicObject matRow : matEntrys) {
                DynamicObjectCollection subProjentry = matRow.getDynamicObjectCollection("inspsubentity");
                DynamicObject inspStd = matRow.getDynamicObject("inspectionstd");
                for (int i = 0; i < subProjentry.size(); i++) {
                    DynamicObject subProjRow = subProjentry.get(i);
                    // The mode depends only on the bill's transaction type, so it comes out the
                    // same for every sub-entry row.
                    boolean inspItemMode = SysInspectParamHelper.isInspItemMod(DynamicObjDataUtil.getDataModelDynamicObjectData(model, "transactype"));
                    if (Objects.nonNull(inspStd)) {
                        DynamicObjectCollection stdInspItems = inspStd.getDynamicObjectCollection("entryentity");
                        // The flag is copied from the standard item at the same position only when
                        // a standard is set, holds an item at that position, and the bill is not in
                        // inspection-item mode. Otherwise the imported value stays.
                        if (!inspItemMode && i < stdInspItems.size()) {
                            subProjRow.set("isjoininspect", stdInspItems.get(i).get("isjoininspect"));
                        }
                    }
                    // Read after the possible copy, so the clearing follows the standard's flag
                    // when one was applied. Example: with a two-item standard, the third sub-entry
                    // row keeps its imported flag.
                    boolean isJoinInspect = subProjRow.getBoolean("isjoininspect");
                    if (!isJoinInspect) {
                        // Rows that do not join inspection keep no joining user or department.
                        subProjRow.set("joininspuser", null);
                        subProjRow.set("joininspdept", null);
                    }

                }
            }
        }
    }

}
