// Stand-in for Fabric: the base type of a kit handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
