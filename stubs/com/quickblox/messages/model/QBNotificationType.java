// Stand-in for the QuickBlox push notification type (QBNotificationType).
package com.quickblox.messages.model;

public enum QBNotificationType {
    PUSH
}
