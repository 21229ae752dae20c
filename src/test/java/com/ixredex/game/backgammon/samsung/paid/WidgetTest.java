/*
 * Robolectric tests of the custom views, each placed into the FrameLayout of a bare Activity that
 * is built fresh before every test. The place helper calls the protected onFinishInflate by
 * reflection, attaches the view and drains the main looper, so views that set themselves up on
 * inflation or attach are ready before the asserts. The tests then drive the views through clicks,
 * touch events, window visibility changes and dialog buttons. They idle the main looper again
 * wherever a view's reaction is posted rather than run at once.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.ixredex.widget.AnimatedDrawableView;
import com.ixredex.widget.DateSpinner;
import com.ixredex.widget.DeepRadioGroup;
import com.ixredex.widget.MarqueeTextView;
import com.ixredex.widget.SlidingChest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class WidgetTest {
	private Activity activity;
	private FrameLayout root;

	@Before
	public void setUp() {
		// setup() takes the activity to resumed and visible, so views added to root get a window.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		root = new FrameLayout(activity);
		activity.setContentView(root);
	}

	/** Adds the view to the screen as layout inflation does: children first, then onFinishInflate. */
	private <T extends View> T place(final T view) throws Exception {
		// onFinishInflate is protected on View; once it is made accessible, invoking it dispatches
		// to the subclass override.
		final java.lang.reflect.Method finish = View.class.getDeclaredMethod("onFinishInflate");
		finish.setAccessible(true);
		finish.invoke(view);
		root.addView(view);
		// Runs what the view posted while being attached, such as layout passes.
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	@Test
	public void animatedDrawableRunsOnlyWhileItsWindowIsVisible() throws Exception {
		final AnimatedDrawableView view = place(new AnimatedDrawableView(activity, null));
		final AnimationDrawable animation = new AnimationDrawable();
		animation.addFrame(new ColorDrawable(Color.RED), 100);
		animation.addFrame(new ColorDrawable(Color.BLUE), 100);
		view.setImageDrawable(animation);
		// Setting the drawable on an attached, visible view has already started the animation.
		assertTrue(animation.isRunning());
		// Only the window visibility changes here, not the view's own, and that alone stops and
		// restarts the animation.
		view.dispatchWindowVisibilityChanged(View.GONE);
		assertFalse(animation.isRunning());
		view.dispatchWindowVisibilityChanged(View.VISIBLE);
		assertTrue(animation.isRunning());
	}

	@Test
	public void dateSpinnerShowsThePickedDateAndEgalWhenCleared() throws Exception {
		final DateSpinner spinner = place(new DateSpinner(activity, null));
		// Before any pick, the adapter's one item reads egal, yet nothing is selected.
		assertEquals("egal", spinner.getAdapter().getItem(0));
		assertNull(spinner.getSelectedItem());

		spinner.performClick();
		final DatePickerDialog dialog = (DatePickerDialog) Screens.latestDialog();
		// DatePicker months are zero-based, so 1 means February, and the 29th exists because 2020
		// is a leap year.
		dialog.getDatePicker().updateDate(2020, 1, 29);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The regex drops the brackets and spaces from the collected text, leaving day.month.year.
		assertEquals("29.02.2020", Screens.texts(spinner).replaceAll("[\\[\\] ]", ""));
		// Date.getYear counts from 1900, so 2020 gives 120.
		assertEquals(2020 - 1900, ((java.util.Date) spinner.getSelectedItem()).getYear());

		spinner.performClick();
		// The second click reuses the same dialog, and its negative button clears the date.
		assertEquals("Egal", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("egal", Screens.texts(spinner).replaceAll("[\\[\\] ]", ""));
		assertNull(spinner.getSelectedItem());
	}

	@Test
	public void foldingBarsWithoutLabelOrBackgroundKeepTheirToggle() throws Exception {
		final com.ixredex.game.backgammon.samsung.paid.widget.FoldingBar labelled = new com.ixredex.game.backgammon.samsung.paid.widget.FoldingBar(activity);
		final android.widget.TextView label = new android.widget.TextView(activity);
		label.setText("Label");
		labelled.setToggleBackground(new ColorDrawable(Color.RED)).setLabel(label).rebuild();
		// No assert follows, so building and laying out a labelled bar with a background only has
		// to not throw.
		place(labelled).requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		final com.ixredex.game.backgammon.samsung.paid.widget.FoldingBar bar = new com.ixredex.game.backgammon.samsung.paid.widget.FoldingBar(activity);
		// The ArrayList is a mutable copy of the immutable one-element List.of.
		bar.setToggleBackground(new ColorDrawable(Color.BLUE)).setContents(new ArrayList<>(List.of(new View(activity))));
		bar.rebuild();
		// After rebuild, the first child is the toggle.
		final View toggle = bar.getChildAt(0);
		bar.setExpanded(true);
		// Expanded, the bar holds the toggle plus one content view; a click on the toggle folds it
		// back to the toggle alone.
		assertEquals(2, bar.getChildCount());
		assertEquals(bar, toggle.getParent());
		toggle.performClick();
		assertEquals(1, bar.getChildCount());

		// The plain bar expands under its first child on a click, folds empty and expands again.
		final com.ixredex.widget.FoldingBar plain = new com.ixredex.widget.FoldingBar(activity, null);
		plain.addView(new View(activity), new ViewGroup.LayoutParams(100, 40));
		// The first click wraps the child into a LinearLayout, the second removes every child, and
		// the third brings one back.
		place(plain).onClick(plain);
		assertTrue(plain.getChildAt(0) instanceof LinearLayout);
		plain.onClick(plain);
		assertEquals(0, plain.getChildCount());
		plain.onClick(plain);
		assertEquals(1, plain.getChildCount());
	}

	@Test
	public void deepRadioGroupKeepsOneNestedButtonChecked() throws Exception {
		final DeepRadioGroup group = new DeepRadioGroup(activity, null);
		final RadioButton[] buttons = new RadioButton[3];
		// Each button sits inside its own row, so the group has to look below its direct children.
		for (int i = 0; i < 3; i++) {
			final LinearLayout row = new LinearLayout(activity);
			buttons[i] = new RadioButton(activity);
			buttons[i].setId(100 + i);
			row.addView(buttons[i]);
			group.addView(row);
		}
		buttons[2].setChecked(true);
		place(group);
		// A button checked before placing becomes the group's checked id, 100 + 2.
		assertEquals(102, group.getCheckedRadioButtonId());
		final List<Integer> changes = new ArrayList<>();
		group.setOnCheckedChangeListener((g, id) -> changes.add(id));

		buttons[0].performClick();
		assertEquals(100, group.getCheckedRadioButtonId());
		assertFalse(buttons[2].isChecked());
		buttons[1].performClick();
		assertFalse(buttons[0].isChecked());
		// The listener was set after placing, so only the two clicks' ids are recorded.
		assertEquals(List.of(100, 101), changes);
	}

	@Test
	public void marqueeTextViewScrollsWithoutFocus() throws Exception {
		final MarqueeTextView view = place(new MarqueeTextView(activity, null));
		view.setText("A long title that does not fit into the narrow view");
		view.setSelected(false);
		// Even after setSelected(false), the view reports itself selected and focused, which lets
		// the marquee run without real focus.
		assertTrue(view.isSelected() && view.isFocused());
		assertEquals(TextUtils.TruncateAt.MARQUEE, view.getEllipsize());
		// A repeat limit of -1 makes TextView repeat the marquee without end.
		assertEquals(-1, view.getMarqueeRepeatLimit());
		assertEquals(1, view.getMaxLines());
	}

	@Test
	public void slidingChestOpensItsContainerWhenDraggedPastHalf() throws Exception {
		final SlidingChest chest = new SlidingChest(activity, null);
		final View content = new View(activity), container = new View(activity);
		chest.addView(content, new ViewGroup.LayoutParams(150, 100));
		// Content 150 wide, container 100 wide; the container starts hidden.
		chest.addView(container, new ViewGroup.LayoutParams(100, 100));
		place(chest);
		assertEquals(View.GONE, container.getVisibility());

		final long t = SystemClock.uptimeMillis();
		// The drag goes from x=100 to x=30, 70 px to the left, which is more than half of the
		// container's 100 px, and then lifts.
		chest.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		chest.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 30, 50, 0));
		chest.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 30, 50, 0));
		// Two seconds of looper time let the steps posted after the release run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, container.getVisibility());
		// When open, the container sits flush with the right edge and the content ends where the
		// container begins, both at the width minus 100.
		assertEquals(chest.getWidth() - 100, container.getLeft());
		assertEquals(chest.getWidth() - 100, content.getRight());
	}
}
