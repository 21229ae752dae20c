/*
 * Date picker dialog whose negative button clears the owning date spinner instead of setting a
 * date; the button is installed on every show and routed back to this dialog's onClick.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixredex.widget.DateSpinner;

public final class ClearableDatePickerDialog extends DatePickerDialog {
    private DateSpinner spinner;

    public ClearableDatePickerDialog(DateSpinner spinner, Context context, DatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        this.spinner = spinner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which != BUTTON_NEGATIVE) {
            super.onClick(dialog, which);
        } else {
            // Clears the spinner's date, then refreshes its adapter so the displayed text switches
            // to the unset state.
            DateSpinner.clearDate(this.spinner);
            DateSpinner.getDateAdapter(this.spinner).notifyDataSetChanged();
        }
    }

    @Override
    public final void show() {
        this.setButton(DialogInterface.BUTTON_NEGATIVE, "Egal", this);
        super.show();
    }
}
