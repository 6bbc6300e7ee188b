// Stand-in for AndEngine's IResolutionPolicy: a marker, the view size is never changed.
package org.anddev.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
