/*
 * Animates a sliding chest between closed and open. fling picks a direction, an initial speed and
 * a constant acceleration; run is then posted every 16 ms to integrate the position, store it as a
 * fraction of the container width and request a redraw. It stops once the offset is clamped at
 * either end and records whether it ended open.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import com.ixredex.widget.SlidingChest;

public final class SlidingAnimator implements Runnable {
    private SlidingChest chest;
    private float position;
    private long lastTime;
    private float velocity;
    private int direction;
    /**
     * Progress is kept between 0 and 1 as a fraction of the container width.
     */
    private float progress;

    public View contentView;
    public View containerView;

    private boolean open;

    public SlidingAnimator(SlidingChest chest, View contentView, View containerView) {
        this.chest = chest;
        this.open = false;
        this.contentView = contentView;
        this.containerView = containerView;
    }

    public static boolean isOpen(SlidingAnimator animator) {
        return animator.open;
    }

    public final int getOffset() {
        // For example, progress 0.5 with a 400-pixel container gives an offset of 200.
        return Math.round(this.progress * this.containerView.getMeasuredWidth());
    }

    public final void fling(float speedX, float speedY) {
        speedY = Math.min(Math.abs(speedY), SlidingChest.getOpenDistance(this.chest));
        int offset = this.getOffset();
        float fullSpeed = (float) Math.hypot(speedX, speedY);

        int target = SlidingChest.getMaxSlideDistance(this.chest);
        // A slow gesture near the edge toggles the chest instead of following the fling direction
        boolean subThreshold = fullSpeed < SlidingChest.getCloseDistance(this.chest) && (this.open ? this.containerView.getMeasuredWidth() - offset : offset) < SlidingChest.getEdgeWidth(this.chest);
        // Outside the toggle case, a leftward fling (negative speedX) opens.
        boolean opening = subThreshold ? !this.open : speedX < 0;
        boolean settleOpen;
        if (subThreshold) {
            fullSpeed = target;
        } else {
            fullSpeed = fullSpeed < 0 ? 0 : fullSpeed;
        }
        // A fast fling follows its direction; a slower one settles open when the offset reaches
        // container width minus content width (if open) or half the container width (if closed).
        if (fullSpeed > SlidingChest.getFlingDistance(this.chest)) {
            settleOpen = opening;
        } else {
            settleOpen = offset >= (this.open ? this.containerView.getMeasuredWidth() - this.contentView.getMeasuredWidth() : this.containerView.getMeasuredWidth() / 2);
        }
        // The max slide distance serves as the acceleration, signed toward the settling end, while
        // the velocity sign follows the gesture direction.
        this.direction = settleOpen ? target : -target;
        this.velocity = opening ? fullSpeed : -fullSpeed;
        this.position = offset;
        this.lastTime = SystemClock.uptimeMillis();
        AppUtil.handler.postDelayed(this, 16);
    }

    public final boolean setOffset(int offset) {
        float fraction = (float) offset / this.containerView.getMeasuredWidth();
        this.progress = Math.min(Math.max(fraction, 0), 1);
        this.chest.invalidate();
        this.chest.requestLayout();
        // Returns false when the fraction was clamped; offset 500 in a 400-pixel container gives
        // 1.25, stored as 1.
        return fraction == this.progress;
    }

    @Override
    public final void run() {
        long now = SystemClock.uptimeMillis();
        float elapsedSeconds = (float) (now - lastTime) / 1000;
        this.velocity += this.direction * elapsedSeconds;
        this.position += elapsedSeconds * this.velocity / 2;
        // Keep animating until the offset gets clamped at either end
        if (this.setOffset(Math.round(this.position))) {
            this.lastTime = now;
            AppUtil.handler.postDelayed(this, 16);
        } else {
            this.open = Math.round(this.progress) == 1;
            SlidingChest.emptyState();
        }
    }
}
