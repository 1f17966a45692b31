// Stand-in (an ad service, not rebuilt here): what the OPPO ad SDK's three ads share. Each ad is a view
// that answers on the main looper; a click on it gives onAdClick.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.heytap.msp.mobad.api.listener.IAdListener;

abstract class BaseAd {
    static final int ERROR_NO_POS_ID = 10001;
    final Handler main = new Handler(Looper.getMainLooper());
    final Activity activity;
    final String posId;
    IAdListener listener;
    View adView;

    BaseAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
        TextView view = new TextView(activity);
        view.setText("Ad " + posId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClick();
                    }
                });
            }
        });
        adView = view;
    }

    /** Posts the answer to the main looper, unless the ad is destroyed by then. */
    void post(final Runnable answer) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (adView != null && listener != null) {
                    answer.run();
                }
            }
        });
    }

    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onAdFailed(ERROR_NO_POS_ID, "pos id is empty");
                    return;
                }
                listener.onAdReady();
                afterReady();
            }
        });
    }

    /** Shows the view in a Dialog; dismissing it closes the ad. */
    void showInDialog() {
        detach();
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(adView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        beforeClose();
                        listener.onAdClose();
                    }
                });
            }
        });
        dialog.show();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
    }

    void afterReady() {
    }

    void beforeClose() {
    }

    private void detach() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }

    public void destroyAd() {
        detach();
        adView = null;
    }
}
