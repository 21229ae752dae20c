/*
 * Animates a splash logo drawn from one bitmap, which is decoded once and shared by all instances.
 * During the first 1200 ms the whole logo fades in. From 1200 ms to 2400 ms, four pieces cut from
 * two regions of the bitmap slide to their places while fading in, and the whole logo stays at
 * full opacity. Each draw schedules run after 10 ms while the drawable is visible, and run
 * invalidates it, which keeps the animation going.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.ixredex.game.backgammon.samsung.paid.R;

public final class SplashDrawable extends Drawable implements Runnable {
	private static Bitmap logo;
	private static Rect srcRect = new Rect();
	private static RectF dstRect = new RectF();
	private static Paint paint = new Paint(AppUtil.paintFlags);
	private long startTime;

	public SplashDrawable(Context context) {
		this(context.getResources());
	}

	private SplashDrawable(Resources resources) {
		if (logo == null)
			logo = BitmapFactory.decodeResource(resources, R.drawable.ixredex,
					AppUtil.bitmapOptions);

		startTime = SystemClock.uptimeMillis();
		invalidateSelf();
	}

	@Override
	public final void draw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		long time = SystemClock.uptimeMillis();
		// Progress through a phase of 1200 ms. For example, 600 ms gives 0.5, and the alpha
		// becomes round(0.25 × 255), which is 64.
		float p = (float) (time - startTime) / 1200.0F;

		// The second phase is clamped at 1. Piece alpha rises in a straight line, while each
		// offset shrinks with the square of the time left. At 1800 ms the factor is 0.25, so top1
		// is 62.5, and at 2400 ms every piece is at its resting position.
		if (p > 1.0F) {
			p -= 1.0F;

			if (p > 1.0F)
				p = 1.0F;

			paint.setAlpha(Math.round(255F * p));
			p = 1.0F - p;
			p = p * p;
			float top1 = 250F * p;
			float top2 = 88F + 144F * p;
			float top3 = 547F - 148F * p;
			float top4 = 674F - 257F * p;
			srcRect.set(839, 56, 1027, 197);
			dstRect.set(885F, top1, 980F, top1 + 70F);
			canvas.drawBitmap(logo, srcRect, dstRect, paint);
			dstRect.set(862F, top2, 1004F, top2 + 107F);
			canvas.drawBitmap(logo, srcRect, dstRect, paint);
			srcRect.set(839, 225, 1027, 366);
			dstRect.set(862F, top3, 1004F, top3 + 107F);
			canvas.drawBitmap(logo, srcRect, dstRect, paint);
			dstRect.set(885F, top4, 980F, top4 + 70F);
			canvas.drawBitmap(logo, srcRect, dstRect, paint);
			// Once the first phase is over, the whole logo is drawn at full alpha.
			p = 1.0F;
		}

		p *= p;
		paint.setAlpha(Math.round(p * 255F));
		canvas.drawBitmap(logo, 0.0F, 158F, paint);

		// Scheduling stops while the drawable is hidden, which ends the chain of redraws.
		if (isVisible())
			scheduleSelf(this, time + 10L);
	}

	@Override
	public final int getIntrinsicHeight() {
		return 744;
	}

	@Override
	public final int getIntrinsicWidth() {
		return 1280;
	}

	@Override
	public final int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public final void run() {
		invalidateSelf();
	}

	/**
	 * Both setters ignore their arguments, because draw sets the paint's alpha itself.
	 */
	@Override
	public final void setAlpha(int alpha) {
	}

	@Override
	public final void setColorFilter(ColorFilter colorFilter) {
	}
}
