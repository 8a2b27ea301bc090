// Stand-in for Fabric's Kit base class (io.fabric.sdk.android:fabric, not served): plain.
package io.fabric.sdk.android;

public abstract class Kit<Result> {
}
