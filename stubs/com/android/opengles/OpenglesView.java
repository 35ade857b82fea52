/* 代替视频演示库的 com.android.opengles.OpenglesView：显示视频的 GLSurfaceView（OpenGL ES 1）。 */
package com.android.opengles;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class OpenglesView extends GLSurfaceView {

    public OpenglesView(Context context) {
        super(context);
    }

    public OpenglesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
