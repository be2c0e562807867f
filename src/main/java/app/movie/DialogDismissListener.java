/*
 * Shared, stateless click handler that only dismisses the dialog it is attached to.
 */
package app.movie;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
  public static final DialogDismissListener INSTANCE = new DialogDismissListener();

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
  }
}
