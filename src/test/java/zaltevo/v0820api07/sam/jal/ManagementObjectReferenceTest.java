package zaltevo.v0820api07.sam.jal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import zaltevo.v0711api02.symbol.ControllerRef;
import zaltevo.v0711api02.symbol.DriveRef;

import org.junit.Test;

public class ManagementObjectReferenceTest
{
    private static final byte[] TOKEN = { 'C', 'T', 'R', 'L', 0, 0, 0x0E, 0x51, 0, 0, 0, 1 };

    @Test
    public void equalsASymbolRefWithTheSameTokenButNotAnotherToken()
    {
        ManagementObjectReference mor = new ManagementObjectReference(TOKEN.clone());
        ControllerRef sameToken = new ControllerRef();
        sameToken.setRefToken(TOKEN.clone());
        DriveRef otherToken = new DriveRef();
        otherToken.setRefToken(new byte[12]);

        assertTrue(mor.equals(sameToken));
        assertFalse(mor.equals(otherToken));
        assertEquals(new ManagementObjectReference(TOKEN.clone()), mor);
        assertEquals(new ManagementObjectReference(TOKEN.clone()).hashCode(), mor.hashCode());
    }
}
