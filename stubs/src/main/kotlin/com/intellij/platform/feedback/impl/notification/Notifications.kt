// Stand-in for the host IDE's API: the notifications that ask for feedback and thank for it.
package com.intellij.platform.feedback.impl.notification

import com.intellij.notification.Notification

class RequestFeedbackNotification(groupId: String, title: String, content: String) : Notification(groupId, title, content)

class ThanksForFeedbackNotification(description: String) : Notification("Feedback In IDE", "Thank you for your feedback", description)
