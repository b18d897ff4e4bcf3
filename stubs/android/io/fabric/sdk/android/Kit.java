// Plain stand-in for the Fabric SDK class Kit.
package io.fabric.sdk.android;

/**
 * A part started by Fabric.with.
 */
public abstract class Kit {
}
