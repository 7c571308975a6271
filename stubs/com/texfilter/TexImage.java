// Stand-in for com.texfilter's GL camera preview: it gives the GLSurfaceView a renderer that draws
// nothing, and takes and lets go of the camera without showing its frames.
package com.texfilter;

import android.app.Activity;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TexImage implements GLSurfaceView.Renderer {

    public TexImage(Activity activity) {
    }

    public void setSurfaceView(GLSurfaceView surfaceView) {
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setRenderer(this);
    }

    public void setCamera(Camera camera, int angle, boolean flipH, boolean flipV) {
    }

    public void releaseCamera(Camera camera) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
