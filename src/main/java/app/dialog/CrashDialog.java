/*
 * Shows a full-screen, translucent, title-less dialog inflated from its crash layout, whose
 * startApp view does nothing except dismiss the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.lorvavan.photocollagemakerpro.R;

public class CrashDialog extends Dialog {

    public CrashDialog(Context context) {
        super(context,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixtezo_dialog_crash);
        findViewById(R.id.startApp).setOnClickListener(v -> dismiss());
    }

}
