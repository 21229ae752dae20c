/*
 * Custom two-button confirmation dialog built from the yesno layout, with a transparent window,
 * the game's font and music volume keys. Each button can take either a DialogInterface or a View
 * click listener; onClick picks the listener for the pressed button, calls it with BUTTON_POSITIVE
 * or BUTTON_NEGATIVE or with the button view, and then dismisses the dialog. The message-only
 * constructors turn it into a single centred OK button, passing the application name as title
 * before hiding the title.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixredex.game.backgammon.samsung.paid.Application;
import com.ixredex.game.backgammon.samsung.paid.R;

public final class YesNoDialog extends Dialog implements View.OnClickListener {
   /**
    * Resource-ID constructors resolve their text through the context and reuse the CharSequence
    * constructors, so the one-ID form gets the single-button layout.
    */
   public YesNoDialog(final Context context, final int messageID) { this(context, context.getText(messageID)); }
   public YesNoDialog(final Context context, final int titleID, final int messageID) { this(context, context.getText(titleID), context.getText(messageID)); }

   /**
    * A {@link YesNoDialog} with no title and a single button.
    */
   public YesNoDialog(final Context context, final CharSequence message) {
      // The full constructor inflates the layout first, so the lookups below find views: title and
      // no button are hidden, yes becomes OK with weight 1 in its row, centred at the bottom, and
      // the prompt is centred.
      this(context, ((Application) context.getApplicationContext()).getAppName(), message);
      findViewById(R.id.title).setVisibility(View.GONE);
      findViewById(R.id.no).setVisibility(View.GONE);
      final TextView yes = (TextView) findViewById(R.id.yes);
      yes.setText(android.R.string.ok);
      ((LinearLayout.LayoutParams) ((RelativeLayout) yes.getParent()).getLayoutParams()).weight = 1;
      ((RelativeLayout.LayoutParams) yes.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
      ((TextView) findViewById(R.id.prompt)).setGravity(Gravity.CENTER);
      ((RelativeLayout.LayoutParams) yes.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
   }

   public YesNoDialog(final Context context, final CharSequence title, final CharSequence message) {
      super(context);
      setVolumeControlStream(AudioManager.STREAM_MUSIC);
      // The title feature must be requested before setContentView, or Android throws.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      new FontApplier(this).applyFont("sui generis rg.ttf");
      setContentView(R.layout.yesno);
      getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
      ((RelativeLayout.LayoutParams) findViewById(R.id.yes).getLayoutParams()).addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
      final TextView promptText = (TextView) findViewById(R.id.prompt);
      // Auto-linking is off while LinkMovementMethod stays on, so only links already present as
      // spans in the message are clickable.
      promptText.setAutoLinkMask(0);
      promptText.setMovementMethod(LinkMovementMethod.getInstance());
      // Replacing the color state list with its default color keeps the prompt one color in every
      // view state.
      promptText.setTextColor(promptText.getTextColors().getDefaultColor());
      promptText.setText(message);
      ((TextView) findViewById(R.id.title)).setText(title);
      findViewById(R.id.yes).setOnClickListener(this);
      findViewById(R.id.no).setOnClickListener(this);
      setCancelable(true);
   }

   /**
    * Each holds either kind of click listener, or null; onClick tells them apart with instanceof.
    */
   private transient Object yesListener, noListener;

   public final void setYesListener(final DialogInterface.OnClickListener listener) {
      yesListener = listener;
   }

   public final void setYesListener(final View.OnClickListener listener) {
      yesListener = listener;
   }

   /**
    * Copied onto the pressed button before a View listener runs; DialogInterface listeners never
    * receive it.
    */
   private transient Object tag;

   public final void setTag(final Object tag) {
      this.tag = tag;
   }

   public final void setNoListener(final DialogInterface.OnClickListener listener) {
      noListener = listener;
   }

   public final void setNoListener(final View.OnClickListener listener) {
      noListener = listener;
   }

   @Override
   public final void onClick(final View v) {
      final boolean yes = v.getId() == R.id.yes;
      final int which = yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
      // Any pressed view other than yes uses noListener; with no listener set, the click only
      // dismisses.
      final Object listener = yes ? yesListener : noListener;
      if (listener instanceof DialogInterface.OnClickListener) {
         ((DialogInterface.OnClickListener) listener).onClick(this, which);
      } else if (listener instanceof View.OnClickListener) {
         if (tag != null) v.setTag(tag);
         ((View.OnClickListener) listener).onClick(v);
      }
      // The listener has already run while the dialog was still showing; dismissal follows in
      // every case.
      dismiss();
   }
}
