// Stand-in for AndEngine's FillResolutionPolicy: the render view keeps its layout size.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy implements IResolutionPolicy {
}
