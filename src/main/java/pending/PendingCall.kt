/*
 * Pairs a channel call with the reply that answers it.
 */
package pending

import channel.Channel
import channel.ChannelCall

class PendingCall(val call: ChannelCall, val reply: Channel.Reply)
