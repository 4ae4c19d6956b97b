// Stand-in for the RongCloud IM library (io.rong.imlib.model.MessageContent): the body of a
// message (TextMessage, FileMessage, ImageMessage).
package io.rong.imlib.model;

public abstract class MessageContent {
}
