/*
 * Render thread that locks the gCanvas surface, has the canvas draw a frame, posts it, then sleeps
 * so each cycle takes about 50 ms. It loops until another thread calls setRunning(false), and the
 * volatile flag makes that change visible here.
 */
package com.TeaM.Avatar_Cam;

import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;

public final class GameLoopThread extends Thread {

	private gCanvas view;
	private volatile boolean running = false;
	private gCanvas canvas;
	private SurfaceHolder surfaceHolder;

	public GameLoopThread(gCanvas view, gCanvas canvas) {
		this.canvas = canvas;
		this.view = view;
		this.surfaceHolder = this.canvas.getHolder();
	}

	public final void setRunning(boolean run) {
		running = run;
	}

	@Override
	public final void run() {
		Canvas c;
		Looper.prepare();
		
		while (running) {
			long start = System.currentTimeMillis();
			c = null;
			
			c = surfaceHolder.lockCanvas();			
			if (c != null) {
				canvas.onDraw(c);
				surfaceHolder.unlockCanvasAndPost(c);
			}
			
			// time spent on this frame; sleep the rest of a 50 ms frame
			view.lastTouchTime = (System.currentTimeMillis() - start);
			try {
				// Example: a 20 ms frame sleeps 30 ms, while a 60 ms frame sleeps only 1 ms.
				if (view.lastTouchTime < 50) {
					Thread.sleep(50 - view.lastTouchTime);
				} else
					Thread.sleep(1);
			} catch (InterruptedException e) {
				//nothing
			}

		}
	}
}
