// Stand-in for the RongCloud IM SDK's MessageContent: base of the message types; toString() is the text a conversation shows.
package io.rong.imlib.model;

public abstract class MessageContent {
}
