package com.ixredex.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ClearableDatePickerDialog;
import unnamed.DateSpinnerAdapter;

/**
 * A date spinner is a simplified {@link Spinner} that only shows a date
 * previously selected by using a {@link DatePickerDialog}.
 *
 */
public class DateSpinner extends Spinner implements
    DatePickerDialog.OnDateSetListener {
  /**
   * Shared by every DateSpinner and used to show the date, two-digit day and month then four-digit
   * year.
   */
  private static final DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

  private BaseAdapter adapter = new DateSpinnerAdapter(this);

  /**
   * While true getSelectedItem returns null, even though date always holds a value.
   */
  private boolean unset = true;

  private Date date = new Date();

  private DatePickerDialog dialog = null;

  public DateSpinner(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Calls super because this class's setAdapter ignores its argument.
    super.setAdapter(adapter);
  }

  public DateSpinner(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    super.setAdapter(adapter);
  }

  // accessors used by the adapter and the dialog
  public static DateFormat getDateFormat() {
    return dateFormat;
  }

  public static boolean isUnset(DateSpinner spinner) {
    return spinner.unset;
  }

  public static Date getDate(DateSpinner spinner) {
    return spinner.date;
  }

  /**
   * Only sets the flag; date keeps its value, so the dialog reopens on the last chosen day.
   */
  public static boolean clearDate(DateSpinner spinner) {
    spinner.unset = true;
    return true;
  }

  public static BaseAdapter getDateAdapter(DateSpinner spinner) {
    return spinner.adapter;
  }

  @Override
  public Object getSelectedItem() {
    return unset ? null : date;
  }

  /**
   * Called when the user selects a different date in the
   * {@link DatePickerDialog}
   */
  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {
    // Date counts years from 1900; the month is zero-based like DatePicker's, so it is copied
    // unchanged. The day is first set to 1, so no month change overflows into the next month.
    date.setDate(1);
    date.setYear(year - 1900);
    date.setMonth(month);
    date.setDate(day);
    unset = false;
    // The date object is changed in place, so the adapter must be told to redraw.
    adapter.notifyDataSetChanged();
  }

  @Override
  public boolean performClick() {
    // The dialog is created once and then reused, with its date reset to the current value on each
    // open.
    if (dialog == null) {
      dialog = new ClearableDatePickerDialog(this,
          getContext(), this, date.getYear() + 1900, date.getMonth(), date.getDate());
    } else {
      dialog.updateDate(date.getYear() + 1900, date.getMonth(),
          date.getDate());
    }
    dialog.show();
    // Shows the date dialog instead of a drop-down list and always reports the click as handled.
    return true;
  }

  @Override
  public void setAdapter(SpinnerAdapter adapter) {
    // prevent changes to the adapter
  }

}
