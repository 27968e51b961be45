package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zendeza.derivative.R;

/**
 * Shows a message with one confirm button in an inner Dialog styled popupDialog; the outer Dialog
 * itself is never shown, and show, hide and dismiss are forwarded to the inner one so callers can
 * treat this object as the dialog.
 */
public class CommonDialog extends Dialog {

    Context context;
    Dialog dialog;
    TextView textMessage;
    TextView buttonConfirm;


    public CommonDialog(final Context context, String errorMsg) {
        super(context);
        this.context = context;
        dialog = new Dialog(context, R.style.popupDialog);
        dialog.setContentView(R.layout.common_dialog_view);
        textMessage = (TextView) dialog.findViewById(R.id.textview);
        buttonConfirm = (TextView) dialog.findViewById(R.id.dialog_view_button);

        textMessage.setText(errorMsg);
        // The listener calls this object's dismiss, which closes the inner dialog.
        buttonConfirm.setOnClickListener(new DismissClickListener(CommonDialog.this));


    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void hide() {
        dialog.hide();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

}
