/*
 * Maps a notification to data.copy(isRead = true), for use wherever a UnaryOperator over
 * NotificationData is accepted.
 */
package app.notifications

import com.syrino.android.data.json.NotificationData

import java.util.function.UnaryOperator

internal class MarkNotificationRead : UnaryOperator<NotificationData> {
    override fun apply(data: NotificationData): NotificationData {
        return data.copy(isRead = true)
    }
}
