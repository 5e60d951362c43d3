/*
 * Builds an inspection bill in memory from nested DynamicObjects and attaches plug-ins, loaded by
 * class name, to one BillView. It then fires their events in host order: listener registration,
 * data binding, a material-row click, an item result change and finally an import check. After
 * each step it prints the header view statuses and each material row's join, unjoin and suspicious
 * statuses. The static builders obj, rows, materialRow, item and attach are also imported by the
 * tests, so they share these bill shapes.
 */
package host;

import java.util.Collections;
import java.util.EventObject;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.ImportDataEventArgs;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.BillView;
import kd.bos.form.control.EntryGrid;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * The start: does the host's part on the stand-in (stubs/) for an incoming inspection bill and
 * prints what the plug-ins set after each step.
 */
public class InspectionExample {
    /**
     * Reads keyValues as alternating key, value pairs. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key, and a non-String key throws
     * ClassCastException. Null values are still stored, so the key exists afterwards.
     */
    public static DynamicObject obj(Object... keyValues) {
        DynamicObject object = new DynamicObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            object.set((String) keyValues[i], keyValues[i + 1]);
        }
        return object;
    }

    /**
     * Keeps the given order; with no arguments the result is an empty collection.
     */
    public static DynamicObjectCollection rows(DynamicObject... rows) {
        DynamicObjectCollection collection = new DynamicObjectCollection();
        Collections.addAll(collection, rows);
        return collection;
    }

    /** A material row with the fields the host's bill declares. */
    public static DynamicObject materialRow(DynamicObject supplier, String lotnumber, DynamicObject... items) {
        // Every field is stored, even as null, because BillModel finds the entry row of a field by
        // whether the row contains that key; a key left out would make a per-row getValue or
        // setValue throw IllegalArgumentException.
        return obj("materialid", null, "supplier", supplier, "lotnumber", lotnumber, "sourcebillno", "SRC-001",
                "inspectionstd", null, "joininspstatus", null, "unjoininspstatus", null, "suspiciousstatus", null,
                "inspsubentity", rows(items));
    }

    public static DynamicObject item(boolean join, String projckresult) {
        // Each item gets user 7 and department 8 whatever its join flag; a null projckresult
        // stands for an item with no result yet.
        return obj("isjoininspect", join, "projckresult", projckresult, "joininspuser", obj("id", 7L), "joininspdept", obj("id", 8L));
    }

    /** Loads a plug-in by class name and attaches it to the view, as the host does. */
    public static AbstractBillPlugIn attach(String className, BillView view) throws ReflectiveOperationException {
        // The class needs a public no-argument constructor. setView must come before any event
        // call, because getModel reads the attached view.
        AbstractBillPlugIn plugIn = (AbstractBillPlugIn) Class.forName(className).getDeclaredConstructor().newInstance();
        plugIn.setView(view);
        return plugIn;
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        // Puts LOT-B on record before any plug-in runs, so under the ",lotnumber," rule below row
        // 1 (lot LOT-B) can match and row 0 (LOT-A) cannot.
        QueryServiceHelper.records("qcbd_suspiciousmat").add(obj("lotnumber", "LOT-B"));
        // Row 0 has enabled supplier 11, lot LOT-A and two joined items, one passed and one
        // without a result. Row 1 has disabled supplier 12, lot LOT-B, a joined passed item and an
        // unjoined item without a result.
        DynamicObject bill = obj("billtype", obj("id", 1L), "transactype", obj("id", 2L, "suspiciousrule", ",lotnumber,"),
                "joininspstatusview", null, "unjoininspstatusview", null, "matintoentity", rows(
                        materialRow(obj("id", 11L, "enable", true), "LOT-A", item(true, "pass"), item(true, null)),
                        materialRow(obj("id", 12L, "enable", false), "LOT-B", item(true, "pass"), item(false, null))));
        DynamicObjectCollection matRows = bill.getDynamicObjectCollection("matintoentity");
        // Presets the statuses with the names of InspectConst.JOININSPSTATUSENUM, so opening shows
        // row 0's executing/donot before anything recomputes them.
        matRows.get(0).set("joininspstatus", "executing");
        matRows.get(0).set("unjoininspstatus", "donot");
        matRows.get(1).set("joininspstatus", "finish");
        matRows.get(1).set("unjoininspstatus", "executing");
        BillView view = new BillView(bill);
        // The grid is registered under the entry key so a plug-in can find it in registerListener;
        // clickRow later fires the listeners it added.
        EntryGrid grid = new EntryGrid("matintoentity");
        view.addControl("matintoentity", grid);
        AbstractBillPlugIn[] plugIns = {attach("kd.qmc.qcp.formplugin.tginspection.InspectEdit", view),
                attach("kd.qmc.qcp.formplugin.inspection.IncomingInspctBillPlugin", view)};
        // Both plug-ins share one view and bill, so each sees what the one before it wrote;
        // registerListener runs before afterBindData for each plug-in, as on the host.
        for (AbstractBillPlugIn plugIn : plugIns) {
            plugIn.registerListener(new EventObject(view));
            plugIn.afterBindData(new EventObject(view));
        }
        print("opened", bill);

        // The current row is moved before the click so anything reading getEntryCurrentRowIndex
        // during the click sees row 1.
        view.getModel().setEntryCurrentRowIndex("matintoentity", 1);
        grid.clickRow(1);
        print("row 1 clicked", bill);

        // The value goes into the data first and the event only announces it; ChangeData(1, 1,
        // "pass") names row 1 and its item 1, matching the step label.
        matRows.get(1).getDynamicObjectCollection("inspsubentity").get(1).set("projckresult", "pass");
        for (AbstractBillPlugIn plugIn : plugIns) {
            plugIn.propertyChanged(new PropertyChangedArgs(() -> "projckresult", new ChangeData(1, 1, "pass")));
        }
        print("row 1 item 1 projckresult set", bill);

        ImportDataEventArgs importArgs = new ImportDataEventArgs();
        // A fresh import plug-in on the same view; the outcome is read back from importArgs, which
        // the plug-in fills in place.
        attach("kd.qmc.qcp.formplugin.InspectionBillImportPlugin", view).afterImportData(importArgs);
        System.out.println("import check: cancelled=" + importArgs.isCancel() + " messages=" + importArgs.getCancelMessages());
    }

    private static void print(String step, DynamicObject bill) {
        // Reads straight from the bill, so it shows what the plug-ins wrote through the model or
        // directly; a field never written prints null.
        System.out.println(step + ": view joininspstatus=" + bill.get("joininspstatusview") + " unjoininspstatus=" + bill.get("unjoininspstatusview"));
        DynamicObjectCollection matRows = bill.getDynamicObjectCollection("matintoentity");
        for (int i = 0; i < matRows.size(); i++) {
            DynamicObject row = matRows.get(i);
            System.out.println("  row " + i + ": joininspstatus=" + row.get("joininspstatus") + " unjoininspstatus="
                    + row.get("unjoininspstatus") + " suspiciousstatus=" + row.get("suspiciousstatus"));
        }
    }
}
