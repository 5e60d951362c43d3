/*
 * Validates the material rows of an imported inspection application and cancels the import when a
 * row's supplier is unavailable. It does nothing if the event is already cancelled. Otherwise it
 * collects per-row messages keyed by entry position in a sorted map and then attaches them to the
 * event.
 */
package kd.qmc.qcp.formplugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.ImportDataEventArgs;
import kd.qmc.qcp.formplugin.util.Util;

/**
 * 检验申请单导入校验
 */
public class InspecApplyImportBillPlugin extends AbstractBillPlugIn {
    private static final String SYSTEM_TYPE = "qmc-qcp-formplugin";

    @Override
    public void afterImportData(ImportDataEventArgs e) {
        super.afterImportData(e);
        // An event already cancelled before this check is left as it is: its rows are not checked
        // and no further messages are added.
        if(e.isCancel()){
            return;
        }
        IDataModel model = getModel();
        // Sorted by row key, so cancel messages are added in ascending row order.
        Map<Integer, List<String>> erMap = new TreeMap<>();
        // 物料明细校验
        DynamicObjectCollection entryEntity = model.getEntryEntity("materialentry");
        if (null != entryEntity && !entryEntity.isEmpty()) {
            // Zero-based entry position, counted for every row so it matches the row's place in
            // the entry.
            int i = 0;
            for (DynamicObject d : entryEntity) {
                List<String> rowErrors = new ArrayList<>(32);
                // 供应商
                DynamicObject supplier = d.getDynamicObject("supplier");
                    // A row fails when Util.available rejects its supplier.
                    if (!Util.available(supplier)) {
                        rowErrors.add(ResManager.loadKDString("供应商非可用", "InspecApplyImportBillPlugin_0", SYSTEM_TYPE, new Object[0]));
                    }
                if (!rowErrors.isEmpty()) {
                    List<String> list = erMap.get(i);
                    if (list == null) {
                        erMap.put(i, rowErrors);
                    } else {
                        list.addAll(rowErrors);
                    }
                }
                i++;
            }
        }
        // Every message of a failing row goes to the event under that row's key, and each failing
        // row sets the cancel flag.
        for (Map.Entry<Integer, List<String>> err : erMap.entrySet()) {
            err.getValue().forEach(s -> e.addCancelMessage(0, err.getKey(), s));
            e.setCancel(true);
        }
    }
}
