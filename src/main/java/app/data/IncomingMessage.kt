/*
 * Plain holder pairing a message with its optional sender and group.
 */
package app.data

data class IncomingMessage(
    val message: Message,
    val from: Sender?,
    val group: Group?,
)
