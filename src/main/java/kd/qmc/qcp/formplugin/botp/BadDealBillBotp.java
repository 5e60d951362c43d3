package kd.qmc.qcp.formplugin.botp;

import kd.qmc.qcbd.business.commonmodel.botp.BadDealCommonBotp;

/**
 * 不良品处理单转换插件
 */
public class BadDealBillBotp extends BadDealCommonBotp {

}
