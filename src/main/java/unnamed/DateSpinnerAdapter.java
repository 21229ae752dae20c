/*
 * Single-item adapter that shows a date spinner's current value as text: the literal "egal" when
 * the date is unset, otherwise the date formatted with the spinner's shared date format.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixredex.widget.DateSpinner;

public final class DateSpinnerAdapter extends BaseAdapter {
    private DateSpinner spinner;

    public DateSpinnerAdapter(DateSpinner spinner) {
        this.spinner = spinner;
    }

    private CharSequence displayText() {
        return DateSpinner.isUnset(this.spinner) ? "egal" : DateSpinner.getDateFormat().format(DateSpinner.getDate(this.spinner));
    }

    @Override
    public final int getCount() {
        return 1;
    }

    @Override
    public final Object getItem(int position) {
        return displayText();
    }

    @Override
    public final long getItemId(int position) {
        // The item id is 0 when unset and otherwise the date's epoch milliseconds.
        return DateSpinner.isUnset(this.spinner) ? 0 : DateSpinner.getDate(this.spinner).getTime();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as-is, on the assumption that it is the TextView created here.
        if (convertView == null) {
            convertView = new TextView(this.spinner.getContext());
        }
        ((TextView) convertView).setText(displayText());
        return convertView;
    }
}
