/*
 * Calls afterImportData on each of three import plug-ins, each with a fresh view over a hand-built
 * bill. The tests check which items take inspection flags and which rows are rejected for a
 * disabled supplier. Rejections read "<number> 供应商非可用", so the expected numbers pin down how each
 * plug-in counts rows.
 */
package kd.qmc.qcp.formplugin;

import static host.InspectionExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.events.ImportDataEventArgs;
import kd.bos.form.BillView;

class ImportPluginsTest {
    /**
     * Shared by every test and never changed; only the enable flag tells them apart.
     */
    private static final DynamicObject ENABLED = obj("id", 1L, "enable", true);
    private static final DynamicObject DISABLED = obj("id", 2L, "enable", false);

    /**
     * Returns the same args it was given, so a test can preset the args (for example cancel) and
     * then read what the plug-in added.
     */
    private static ImportDataEventArgs importInto(String plugIn, DynamicObject bill, ImportDataEventArgs args) throws Exception {
        attach("kd.qmc.qcp.formplugin." + plugIn, new BillView(bill)).afterImportData(args);
        return args;
    }

    private static DynamicObject supplierRow(DynamicObject supplier) {
        return obj("supplier", supplier);
    }

    @Test
    void itemsTakeStandardFlagsUnlessInspectionItemMode() throws Exception {
        // The standard's entries carry the flags true, false for the first two items; item 2 has
        // no matching entry.
        DynamicObject std = obj("entryentity", rows(obj("isjoininspect", true), obj("isjoininspect", false)));
        // The items start as false, true, true. Without item mode the standard's flags overwrite
        // them, so index 0 ends up joined; in item mode the items keep their own flags, so index 1
        // stays joined. joined selects that index in each case.
        for (boolean itemMode : new boolean[]{false, true}) {
            DynamicObject row = materialRow(null, null, item(false, null), item(true, null), item(true, null));
            row.set("inspectionstd", std);
            DynamicObject bill = obj("transactype", obj("id", 3L, "inspitemmode", itemMode), "matintoentity", rows(row));
            importInto("tginspection.InspectImportPlugin", bill, new ImportDataEventArgs());
            DynamicObjectCollection items = row.getDynamicObjectCollection("inspsubentity");
            int joined = itemMode ? 1 : 0;
            assertTrue(items.get(joined).getBoolean("isjoininspect"));
            assertFalse(items.get(1 - joined).getBoolean("isjoininspect"));
            // The item that ends up not joined must lose both its user and its department; the
            // joined one keeps them.
            assertNotNull(items.get(joined).get("joininspuser"));
            assertNull(items.get(1 - joined).get("joininspuser"));
            assertNull(items.get(1 - joined).get("joininspdept"));
            assertTrue(items.get(2).getBoolean("isjoininspect"));
        }
    }

    @Test
    void inspectionImportKeysRowsByImportLine() throws Exception {
        DynamicObject bill = obj("matintoentity", rows(materialRow(ENABLED, null, item(true, null), item(true, null), item(true, null)),
                materialRow(DISABLED, null, item(true, null), item(true, null)), materialRow(DISABLED, null, item(true, null))));
        ImportDataEventArgs args = importInto("InspectionBillImportPlugin", bill, new ImportDataEventArgs());
        assertTrue(args.isCancel());
        assertEquals(Arrays.asList("3 供应商非可用", "5 供应商非可用"), args.getCancelMessages());

        // A null supplier is not rejected, so the import is neither cancelled nor given messages.
        bill = obj("matintoentity", rows(materialRow(ENABLED, null, item(true, null)), materialRow(null, null, item(true, null))));
        args = importInto("InspectionBillImportPlugin", bill, new ImportDataEventArgs());
        assertFalse(args.isCancel());
        assertEquals(Collections.emptyList(), args.getCancelMessages());
    }

    @Test
    void badDealImportRejectsDisabledSupplier() throws Exception {
        // Here rows are numbered by index in materialentry, so the disabled second row is reported
        // as "1".
        DynamicObject bill = obj("materialentry", rows(supplierRow(ENABLED), supplierRow(DISABLED)));
        ImportDataEventArgs args = importInto("BadDealImportBillPlugin", bill, new ImportDataEventArgs());
        assertTrue(args.isCancel());
        assertEquals(Arrays.asList("1 供应商非可用"), args.getCancelMessages());
    }

    @Test
    void inspectionApplyImportRejectsDisabledSupplierUnlessCancelled() throws Exception {
        DynamicObject bill = obj("materialentry", rows(supplierRow(DISABLED), supplierRow(ENABLED)));
        ImportDataEventArgs args = importInto("InspecApplyImportBillPlugin", bill, new ImportDataEventArgs());
        assertTrue(args.isCancel());
        assertEquals(Arrays.asList("0 供应商非可用"), args.getCancelMessages());

        // When the args are already cancelled before the plug-in runs, it adds no messages.
        args = new ImportDataEventArgs();
        args.setCancel(true);
        assertEquals(Collections.emptyList(), importInto("InspecApplyImportBillPlugin", bill, args).getCancelMessages());
    }
}
