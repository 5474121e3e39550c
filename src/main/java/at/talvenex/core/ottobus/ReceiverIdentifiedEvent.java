/*
 * Event whose public identifier field stays null until assigned.
 */
package at.talvenex.core.ottobus;

public class ReceiverIdentifiedEvent {
    public String mReceiverIdentifier;
}
