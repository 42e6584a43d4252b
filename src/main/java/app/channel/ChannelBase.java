/*
 * Empty abstract base with no members, so subclasses inherit nothing from it.
 */
package app.channel;

public abstract class ChannelBase {
}
