/*
 * Lays out pairs of children as slots stacked from the bottom up, each with a content band and a
 * container to its right that slides in by the slot's offset. onFinishInflate must pair the
 * children into SlidingAnimator slots before any measure or layout. A finger-down on a content
 * band makes that slot active, moves drag its offset with the finger, and up or cancel hands the
 * tracked velocity to the slot's fling. The static accessors give the slot animators this chest's
 * density-scaled distances.
 */
package com.ixredex.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import unnamed.AppUtil;
import unnamed.Descriptor;
import unnamed.SlidingAnimator;

/**
 * A container widget (extends ViewGroup) that can show its content in series of
 * "slots". To simplify matters, each slot consists of exactly two children: the
 * interior content view and the slide able container view. Sliding of the
 * container is triggered by touch gestures. It responds to "flings" and to
 * continuous drag gestures.
 *
 */
public class SlidingChest extends ViewGroup {

  /**
   * Static scratch rectangle reused for each hit test instead of allocating one per touch.
   */
  private static Rect hitRect = new Rect();

  /**
   * These distances are in pixels, converted from dp in the constructor.
   */
  private final int edgeWidth;

  private final int closeDistance;

  private final int openDistance;

  private final int flingDistance;

  private final int velocityUnits;

  private final int maxSlideDistance;

  private SlidingAnimator activeSlot;

  /**
   * This view's left edge at the last ACTION_DOWN; later events are shifted by how far the view
   * has moved since.
   */
  private int downLeft;

  /**
   * Slot offset plus touch x at the down; subtracting the current x gives the new offset.
   */
  private int dragStartX;

  /**
   * Sum of unscaled content heights from the last measure; layout and measure divide by it, so
   * content needs a nonzero total height.
   */
  private int totalHeight;

  private SlidingAnimator[] slots;

  private VelocityTracker velocityTracker;

  public SlidingChest(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SlidingChest(Context context, AttributeSet attrs, int defaultStyle) {
    super(context, attrs, defaultStyle);
    // At density 2 the edge is 12 px, close 200, open 300, fling 400, velocity units 2000 and max
    // slide 4000.
    float density = getResources().getDisplayMetrics().density;
    this.edgeWidth = Math.round(density * 6);
    this.closeDistance = Math.round(density * 100);
    this.openDistance = Math.round(density * 150);
    this.flingDistance = Math.round(density * 200);
    this.velocityUnits = Math.round(1000 * density);
    this.maxSlideDistance = Math.round(2000 * density);
  }

  // accessors used by the slot animators
  public static int getOpenDistance(SlidingChest chest) {
    return chest.openDistance;
  }

  public static Descriptor emptyState() {
    return null;
  }

  public static int getMaxSlideDistance(SlidingChest chest) {
    return chest.maxSlideDistance;
  }

  public static int getCloseDistance(SlidingChest chest) {
    return chest.closeDistance;
  }

  public static int getEdgeWidth(SlidingChest chest) {
    return chest.edgeWidth;
  }

  public static int getFlingDistance(SlidingChest chest) {
    return chest.flingDistance;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // If the view has moved since the down, e.g. its left went from 0 to 30, each later event is
    // shifted by +30 so coordinates stay in the frame of the down.
    int left = getLeft();
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      downLeft = left;
    } else {
      event.offsetLocation(left - downLeft, 0);
    }
    return super.dispatchTouchEvent(event);
  }

  @Override
  protected void onFinishInflate() {
    // With 6 children there are 3 slots, child i being slot i's content and child i+3 its
    // container; with 7, the last child belongs to no slot.
    int numSlots = getChildCount() >> 1;
    slots = new SlidingAnimator[numSlots];
    // slots[--i] is evaluated before the arguments, so both getChildAt calls see the decremented
    // index.
    for (int i = numSlots; i > 0;) {
      slots[--i] = new SlidingAnimator(this,
          getChildAt(i), getChildAt(i + numSlots));
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r,
      int b) {
    int right = r - l - getPaddingRight();
    int bottom = b - t - getPaddingBottom();
    int left = getPaddingLeft();
    int top = getPaddingTop();
    int lowerBottom = bottom;
    for (int i = slots.length; i > 0;) {
      SlidingAnimator slot = slots[--i];
      // A larger offset moves the container left and narrows the content by the same amount;
      // offset 0 puts the container just past the right edge.
      int containerRight = right - slot.getOffset();
      // Each band's height is the content's measured height times the inner height over
      // totalHeight, stacked upward from the bottom.
      int upperBottom = lowerBottom -
          slot.contentView.getMeasuredHeight() * (bottom - top) / totalHeight;
      slot.contentView.layout(left, upperBottom, containerRight, lowerBottom);
      slot.containerView.layout(containerRight, top,
          containerRight + slot.containerView.getMeasuredWidth(), bottom);
      lowerBottom = upperBottom;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    for (int i = slots.length; i > 0;) {
      // Containers are made visible first because measureChildren skips GONE children; closed
      // slots are hidden again below.
      slots[--i].containerView.setVisibility(View.VISIBLE);
    }
    measureChildren(widthMeasureSpec, heightMeasureSpec);
    int totalWidth = 0;
    int totalHeight = 0;
    int maxContainerHeight = 0;
    for (int i = slots.length; i > 0;) {
      SlidingAnimator slot = slots[--i];
      totalHeight += slot.contentView.getMeasuredHeight();
      totalWidth = Math.max(totalWidth, slot.contentView.getMeasuredWidth());
      maxContainerHeight = Math.max(maxContainerHeight, slot.containerView.getMeasuredHeight());
    }
  this.totalHeight = totalHeight;
    totalHeight = resolveSize(Math.max(totalHeight, maxContainerHeight), heightMeasureSpec);
    // Containers get the width left beside the widest content: 480 px available and content 300
    // wide leave 180, in the incoming mode.
    int widthSpec = MeasureSpec.makeMeasureSpec(
        Math.max(MeasureSpec.getSize(widthMeasureSpec) - totalWidth, 0),
        MeasureSpec.getMode(widthMeasureSpec));
    int heightSpec = MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY);
    int maxOffset = 0;
    for (int i = slots.length; i > 0;) {
      SlidingAnimator slot = slots[--i];
      int offset = slot.getOffset();
      maxOffset = Math.max(maxOffset, offset);
      // Offset 0 means the slot is closed, so its container is hidden and not measured.
      if (offset == 0) {
        slot.containerView.setVisibility(View.GONE);
        continue;
      }
      measureChild(slot.containerView, widthSpec, heightSpec);
    }
    // Widest content plus largest offset, capped at the available width: 300 + 120 within 480
    // gives 420.
    totalWidth = resolveSize(totalWidth + maxOffset,
        MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.AT_MOST));
    for (int i = slots.length; i > 0;) {
      SlidingAnimator slot = slots[--i];
      widthSpec = MeasureSpec.makeMeasureSpec(totalWidth - slot.getOffset(), MeasureSpec.EXACTLY);
      // Rescales content heights toward the resolved height: 100 and 300, summing to 400, with 200
      // resolved become 50 and 150.
      heightSpec = MeasureSpec.makeMeasureSpec(
          slot.contentView.getMeasuredHeight() * totalHeight / this.totalHeight,
          MeasureSpec.EXACTLY);
      measureChild(slot.contentView, widthSpec, heightSpec);
    }
    setMeasuredDimension(totalWidth, totalHeight);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int x = (int) event.getX();
    int y = (int) event.getY();
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      // Scanning from the last slot, the first content band containing the point wins; that slot's
      // pending posts on AppUtil.handler are removed before dragging starts.
      for (int i = slots.length; i > 0;) {
        SlidingAnimator slot = slots[--i];
        slot.contentView.getHitRect(hitRect);
        if (hitRect.contains(x, y)) {
          SlidingAnimator.isOpen(slot);
          AppUtil.handler.removeCallbacks(slot);
          velocityTracker = VelocityTracker.obtain();
          // Offset 40 at x 200 gives 240; moving to x 150 sets offset 90, so dragging left widens
          // the container.
          dragStartX = slot.getOffset() + x;
          activeSlot = slot;
          break;
        }
      }
      break;
    }
    // When no slot is active, e.g. the down hit no content band, events fall through to the base
    // handler.
    boolean tracked = activeSlot != null;
    if (tracked) {
      velocityTracker.addMovement(event);
      switch (event.getAction()) {
      case MotionEvent.ACTION_MOVE:
        activeSlot.setOffset(dragStartX - x);
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        // Up and cancel end the drag the same way: velocity in velocityUnits is read, the tracker
        // recycled and the slot flung.
        velocityTracker.computeCurrentVelocity(velocityUnits);
        float velocityX = velocityTracker.getXVelocity();
        float velocityY = velocityTracker.getYVelocity();
        velocityTracker.recycle();
        velocityTracker = null;
        activeSlot.fling(velocityX, velocityY);
        activeSlot = null;
        break;
      }
    }
    return tracked || super.onTouchEvent(event);
  }

}
