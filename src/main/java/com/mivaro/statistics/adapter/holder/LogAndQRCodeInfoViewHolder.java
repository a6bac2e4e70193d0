/*
 * Caches the QR-code image view of its row once at construction. Binding is left to
 * StatisticsBaseViewHolder, since bind is not overridden here.
 */
package com.mivaro.statistics.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.mivaro.live.R;

public class LogAndQRCodeInfoViewHolder extends StatisticsBaseViewHolder {
    private ImageView mIvHomeIcon;

    public LogAndQRCodeInfoViewHolder(View itemView) {
        super(itemView);
        this.mIvHomeIcon = (ImageView) itemView.findViewById(R.id.iv_qrcode);
    }
}
