/* Stand-in for the host platform's class of this name (stubs/): a plain in-memory replacement, not the platform. */
package kd.bos.list.plugin;

/**
 * Empty here, unlike the platform's plugin base class.
 */
public abstract class AbstractListPlugin {
}
