package kd.qmc.qcp.formplugin.botp;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import kd.bos.entity.botp.plugin.AbstractConvertPlugIn;
import kd.bos.list.plugin.AbstractListPlugin;

/** The host loads these plug-ins by class name; they have no behaviour of their own. */
class PlugInLoadTest {
    @Test
    void hostLoadsConversionAndListPlugIns() throws Exception {
        // These plug-ins are only checked to load and to have the expected base type.
        for (String name : new String[]{"BadDealBillBotp", "InspecApplyBotp", "InspecBillBotp"}) {
            // Class.newInstance needs a public no-argument constructor.
            assertTrue(Class.forName("kd.qmc.qcp.formplugin.botp." + name).newInstance() instanceof AbstractConvertPlugIn);
        }
        assertTrue(Class.forName("kd.qmc.qcp.formplugin.inspection.InspectionBillListPlugin").newInstance() instanceof AbstractListPlugin);
    }
}
