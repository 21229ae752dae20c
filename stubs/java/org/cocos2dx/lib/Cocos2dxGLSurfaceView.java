/*
 * Stand-in for the cocos2d-x Java layer's Cocos2dxGLSurfaceView: no GL thread; once attached to a window with a
 * renderer, it calls the renderer's onSurfaceCreated once, as the GL thread would when its surface appears.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private Cocos2dxRenderer renderer;
	private boolean surfaceCreated;

	public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextField(Cocos2dxEditText textField) {
	}

	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		this.renderer = renderer;
		if (isAttachedToWindow())
			createSurface();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		createSurface();
	}

	private void createSurface() {
		if (renderer != null && !surfaceCreated) {
			surfaceCreated = true;
			renderer.onSurfaceCreated(null, null);
		}
	}

	/** Keys would go to the engine, which is not here. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	/** Without a GL thread there is nothing to pause or resume (GLSurfaceView's own would fail). */
	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}
}
