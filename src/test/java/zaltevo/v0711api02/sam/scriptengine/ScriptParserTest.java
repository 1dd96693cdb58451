package zaltevo.v0711api02.sam.scriptengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

/**
 * The parser's errors: where the script leaves the grammar, and numbers out of range.
 */
public class ScriptParserTest
{
    private static String error(String script)
    {
        try
        {
            new ScriptParser(new ReaderCharStream(new StringReader(script)), new CommandExecutor(null, new StringWriter()))
                .execute(true);
        }
        catch (ParseException e)
        {
            return e.getMessage();
        }
        catch (Exception e)
        {
            throw new AssertionError(e);
        }
        fail("no parse error");
        return null;
    }

    @Test
    public void unknownCommandMissingValueAndBadNumberAreReportedWithTheirLine()
    {
        assertEquals("Line 2, column 1: found frobnicate, expected one of: <EOF>, \"delete\", \"download\", \"upload\", "
            + "\"create\", \"set\", \"reset\", \"show\", \"on\", \"use\"", error("show \"a\";\nfrobnicate;"));
        assertEquals("Line 1, column 35: found ;, expected one of: <STRING_LITERAL>",
            error("set logicalDrive [Data] userLabel=;"));
        assertEquals("Line 2: the number must be from -2147483648 to 2147483647.",
            error("show \"a\";\ndelete array [99999999999];"));
        assertEquals("Line 1: a byte value must be from 0 to 255.", error("set controller [a] NVSRAMByte[0x10]=300;"));
    }
}
