/* Stand-in for the host platform's class of this name (stubs/): a plain in-memory replacement, not the platform. */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {
}
