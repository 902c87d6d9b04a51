/* Stand-in for ldialogs' BaseDialog (uk.me.lewisdeane.ldialogs), which no registry serves: the base of the
 * library's dialogs, with the text alignments they accept. */
package uk.me.lewisdeane.ldialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

public class BaseDialog extends Dialog {

    public enum Alignment {
        LEFT, CENTER, RIGHT
    }

    public BaseDialog(Context context) {
        super(context);
    }

    /** The horizontal gravity for an alignment; LEFT and RIGHT follow the layout direction. */
    static int gravityOf(Alignment alignment) {
        switch (alignment) {
            case LEFT:
                return Gravity.START;
            case RIGHT:
                return Gravity.END;
            default:
                return Gravity.CENTER_HORIZONTAL;
        }
    }
}
