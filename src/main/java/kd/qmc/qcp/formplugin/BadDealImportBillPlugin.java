/*
 * Checks each imported material row after an import and cancels the import when any row's supplier
 * is rejected by Util.available. Every failing row gets a localized message keyed by its
 * zero-based position in the entry, and the messages are sent to the event in ascending row order.
 * With no entry rows, or no failures, the event is left unchanged.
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

public class BadDealImportBillPlugin extends AbstractBillPlugIn {
    private static final String MATERIALENTRY = "materialentry";
    private static final String SYSTEM_TYPE = "qmc-qcp-formplugin";

    @Override
    public void afterImportData(ImportDataEventArgs e) {
        super.afterImportData(e);
        IDataModel model = getModel();
        // A TreeMap keeps the row keys sorted, so messages reach the event in row order whatever
        // order rows fail in.
        Map<Integer, List<String>> erMap = new TreeMap<>();
        // 物料明细校验
        DynamicObjectCollection entryEntity = model.getEntryEntity(MATERIALENTRY);
        if (null != entryEntity && !entryEntity.isEmpty()) {
            // Zero-based position of the row in the entry; it advances for every row, failing or
            // not, so keys match entry positions.
            int i = 0;
            for (DynamicObject d : entryEntity) {
                List<String> rowErrors = new ArrayList<>(32);
                // 供应商
                DynamicObject supplier = d.getDynamicObject("supplier");
                if (!Util.available(supplier)) {
                    rowErrors.add(ResManager.loadKDString("供应商非可用", "BadDealImportBillPlugin_1", SYSTEM_TYPE, new Object[0]));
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
        // Each message of a row is attached to that row's key, and any failing row sets the cancel
        // flag on the event.
        for (Map.Entry<Integer, List<String>> err : erMap.entrySet()) {
            err.getValue().forEach(s -> e.addCancelMessage(0, err.getKey(), s));
            e.setCancel(true);
        }
    }
}
