/*
 * Adds nothing to AbstractConvertPlugIn; the host loads it by class name.
 */
package kd.qmc.qcbd.business.commonmodel.botp;

import kd.bos.entity.botp.plugin.AbstractConvertPlugIn;

public class InspecApplyCommonBotp extends AbstractConvertPlugIn {
}
