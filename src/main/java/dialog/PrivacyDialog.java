package dialog;

import android.app.Dialog;
import android.content.Context;

import com.valmeria.beautifulweather.R;

import settings.PrivacySettings;

/**
 * The privacy consent with agree and reject buttons. Agreeing is recorded before the listener
 * hears of it.
 */
public class PrivacyDialog extends Dialog {

    public interface Listener {
        void onReject();

        void onAgree();
    }

    public PrivacyDialog(Context context, Listener listener) {
        super(context);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        findViewById(R.id.tv_privacy_reject).setOnClickListener(v -> {
            dismiss();
            listener.onReject();
        });
        findViewById(R.id.tv_privacy_agree).setOnClickListener(v -> {
            PrivacySettings.getInstance().agree();
            dismiss();
            listener.onAgree();
        });
    }
}
