/*
 * Caches the views of one notification-style row: the notification and unread texts, the date, an
 * image, a type label inside its own layout, a tag and the root container. All eight are looked up
 * once, so binding code can set them on each reuse without searching the view tree.
 */
package ai.cuddle.adapters.holders;

import ai.cuddle.salespulse.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public class DiagnosticViewHolder extends RecyclerView.ViewHolder {
    public final TextView notificationText;
    public final TextView unreadNotificationText;
    public final TextView dateText;
    public final ImageView imageView;
    public final TextView typeText;
    public final TextView tagText;
    public final RelativeLayout typeLayout;
    public final ConstraintLayout rootLayout;

    /**
     * findViewById casts to each field's type, so a view of another class under one of these ids
     * throws ClassCastException here, and a missing id leaves that field null.
     */
    public DiagnosticViewHolder(final View view) {
        super(view);
        this.notificationText = view.findViewById(R.id.notificationText);
        this.unreadNotificationText = view.findViewById(R.id.unreadNotificationText);
        this.dateText = view.findViewById(R.id.notificationDateText);
        this.imageView = view.findViewById(R.id.notificationImg);
        this.typeText = view.findViewById(R.id.notificationTypeText);
        this.tagText = view.findViewById(R.id.tagText);
        this.typeLayout = view.findViewById(R.id.notificationType);
        this.rootLayout = view.findViewById(R.id.notification_root);
    }
}
