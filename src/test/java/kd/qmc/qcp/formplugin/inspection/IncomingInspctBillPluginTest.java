/*
 * Exercises the incoming inspection plug-in's suspicious-material check on a two-row bill: LOT-A
 * on row 0 and LOT-B on row 1. The one record holds LOT-B, supplier 5 and material 9 with number
 * M9 and pn PN9. Each test reloads the bill with a rule string, fires one event and reads
 * suspiciousstatus ("1", "0", or null when the row was left alone) or the view's list of redrawn
 * cells.
 */
package kd.qmc.qcp.formplugin.inspection;

import static host.InspectionExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.EventObject;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.BillView;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.servicehelper.QueryServiceHelper;

class IncomingInspctBillPluginTest {
    private final List<DynamicObject> records = QueryServiceHelper.records("qcbd_suspiciousmat");
    private DynamicObject bill;
    private BillView view;
    private AbstractBillPlugIn plugIn;

    @BeforeEach
    void recordLot() {
        // Cleared before each test, so the list holds only the record below, whatever ran earlier.
        records.clear();
        records.add(obj("lotnumber", "LOT-B", "supplier", obj("id", 5L), "material", obj("id", 9L, "number", "M9", "pn", "PN9")));
    }

    /**
     * Neither row has a supplier, a material or any items; only the lot numbers differ.
     */
    private void load(String rules) throws Exception {
        bill = obj("transactype", obj("id", 2L, "suspiciousrule", rules), "matintoentity",
                rows(materialRow(null, "LOT-A"), materialRow(null, "LOT-B")));
        view = new BillView(bill);
        plugIn = attach("kd.qmc.qcp.formplugin.inspection.IncomingInspctBillPlugin", view);
    }

    private void change(String field, int row, Object value) {
        row(row).set(field, value);
        // Writes the data before firing the event, and uses -1 as the second index because the
        // field sits on the material row, not on an item.
        plugIn.propertyChanged(new PropertyChangedArgs(() -> field, new ChangeData(row, -1, value)));
    }

    private DynamicObject row(int row) {
        return bill.getDynamicObjectCollection("matintoentity").get(row);
    }

    private String statuses() {
        return row(0).get("suspiciousstatus") + "," + row(1).get("suspiciousstatus");
    }

    @Test
    void drawnBillIsCheckedOnOpenUnlessLoadedFromDatabase() throws Exception {
        // A newly drawn bill is checked on open: only row 1's LOT-B is on record, giving "0,1".
        load(",material,lotnumber,");
        plugIn.afterBindData(new EventObject(view));
        assertEquals("0,1", statuses());

        load(",material,lotnumber,");
        // A bill marked as loaded from the database is not checked on open, so both statuses stay
        // null.
        bill.getDataEntityState().setFromDatabase(true);
        plugIn.afterBindData(new EventObject(view));
        assertEquals("null,null", statuses());
    }

    @Test
    void fieldChangeChecksItsOwnRules() throws Exception {
        // A supplier change runs only the supplier rule, so with only lotnumber switched on
        // nothing is written. With supplier switched on, only the changed row 0 is checked, giving
        // "1,null".
        load(",lotnumber,");
        change("supplier", 0, obj("id", 5L));
        assertEquals("null,null", statuses());
        load(",supplier,");
        change("supplier", 0, obj("id", 5L));
        assertEquals("1,null", statuses());

        // Each line gives a rule name, then id, number and pn; only the field that rule compares
        // matches the record (9, M9 or PN9), so row 1 becomes "1" and row 0 "0" under each rule.
        String[][] materials = {{"material", "9", "M1", "PN1"}, {"materialnumber", "1", "M9", "PN1"}, {"pn", "1", "M1", "PN9"}};
        for (String[] material : materials) {
            load("," + material[0] + ",");
            change("materialid", 1, obj("id", Long.valueOf(material[1]), "number", material[2], "pn", material[3]));
            change("materialid", 0, obj("id", 1L, "number", "M1", "pn", "PN1"));
            assertEquals("0,1", statuses(), material[0]);
        }
    }

    @Test
    void transactionTypeClearsOrRechecksEveryRow() throws Exception {
        load(",lotnumber,");
        // Row 0 starts as "1", showing that clearing the transaction type overwrites existing
        // statuses.
        row(0).set("suspiciousstatus", "1");
        change("transactype", 0, null);
        // "," means both statuses became empty strings, and both rows were redrawn in row order.
        assertEquals(",", statuses());
        assertEquals(Arrays.asList("suspiciousstatus#0", "suspiciousstatus#1"), view.updated);

        // Setting the transaction type back rechecks every row, not just one.
        change("transactype", 0, obj("id", 2L, "suspiciousrule", ",lotnumber,"));
        assertEquals("0,1", statuses());
    }

    @Test
    void saveAndSubmitRedrawEveryRow() throws Exception {
        load(",lotnumber,");
        // Save and submit each redraw both rows and audit redraws none, which gives exactly four
        // entries.
        for (String operation : new String[]{"save", "submit", "audit"}) {
            plugIn.afterDoOperation(new AfterDoOperationEventArgs(operation));
        }
        assertEquals(Arrays.asList("suspiciousstatus#0", "suspiciousstatus#1", "suspiciousstatus#0", "suspiciousstatus#1"), view.updated);
    }
}
