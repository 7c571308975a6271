// Stand-in for the OneSignal 3 SDK: how a push was opened (its body, or one of its buttons).
package com.onesignal;

public class OSNotificationAction {

    public enum ActionType {
        Opened, ActionTaken
    }

    public ActionType type = ActionType.Opened;
    public String actionID;
}
