/*
 * GLSurfaceView subclass adding nothing beyond its two constructors, for creation from code or
 * from an XML layout.
 */
package com.evralix.pa.base.panorama.glutils;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class IViews extends GLSurfaceView {
    public IViews(Context context) {
        super(context);
    }

    public IViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
