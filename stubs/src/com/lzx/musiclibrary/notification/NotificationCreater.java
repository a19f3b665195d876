/*
 * Stand-in for com.lzx.musiclibrary (the lzx music library is served by no registry): what the
 * player's notification opens, as the app's Application configures it.
 */
package com.lzx.musiclibrary.notification;

public class NotificationCreater {
    private final String targetClass;
    private final int pendingIntentMode;

    private NotificationCreater(Builder builder) {
        targetClass = builder.targetClass;
        pendingIntentMode = builder.pendingIntentMode;
    }

    public String getTargetClass() { return targetClass; }

    public int getPendingIntentMode() { return pendingIntentMode; }

    public static class Builder {
        private String targetClass;
        private int pendingIntentMode;

        public Builder setTargetClass(String targetClass) {
            this.targetClass = targetClass;
            return this;
        }

        public Builder setPendingIntentMode(int pendingIntentMode) {
            this.pendingIntentMode = pendingIntentMode;
            return this;
        }

        public NotificationCreater build() { return new NotificationCreater(this); }
    }
}
