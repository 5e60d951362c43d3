package kd.qmc.qcp.formplugin.util;

import kd.bos.dataentity.entity.DynamicObject;

public class Util {

	// A missing object counts as available; otherwise its "enable" flag decides.
	public static boolean available(DynamicObject d) {
		// The null check comes first so getBoolean is never called on null.
		return d == null || d.getBoolean("enable");
	}
}
