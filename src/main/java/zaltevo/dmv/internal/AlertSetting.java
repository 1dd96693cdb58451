package zaltevo.dmv.internal;

import java.io.Serializable;

/**
 * An alert destination set on a domain node (kept with the node in the
 * data store). Its content is defined with the alert destinations job.
 */
public class AlertSetting implements Serializable
{
    private static final long serialVersionUID = 1L;
}
