package pro

/** ActivityProConversation's name for app.pro.MessageCallback (its error dialog's OK closes the screen). */
typealias DialogCallback = app.pro.MessageCallback
