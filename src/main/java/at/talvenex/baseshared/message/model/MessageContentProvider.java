/*
 * Implemented by message views to take their Message and hand it back, which the controller uses
 * to place header messages first.
 */
package at.talvenex.baseshared.message.model;

public interface MessageContentProvider
{
	void setMessage(Message message);
	Message getMessageContent();
}
