package pro

/** ActivityProConversation's name for app.pro.CompletionListener (end of a played segment). */
typealias PlaybackListener = app.pro.CompletionListener
