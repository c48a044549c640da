// Stand-in for the analytics SDK (io.fabric), which is not served here: a kit Fabric keeps.
package io.fabric.sdk.android;

public abstract class Kit {
}
