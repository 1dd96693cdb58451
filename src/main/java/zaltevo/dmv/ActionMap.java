package zaltevo.dmv;

import javax.swing.Action;

public interface ActionMap
{
    Action get(
        Class theKey
    );
    
    Action put(
        Class theKey,
        Action    theValue
    );
    
}
