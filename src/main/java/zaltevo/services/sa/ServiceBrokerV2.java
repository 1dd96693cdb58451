package zaltevo.services.sa;

/**
 * Second version of the storage-array service broker. The first-commit code
 * reaches every broker member through <code>ServiceBroker</code>, so this
 * version adds none; it marks the brokers of this release.
 *
 * @see zaltevo.services.sa.ServiceBroker
 */
public interface ServiceBrokerV2 extends ServiceBroker
{
}
