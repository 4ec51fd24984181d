package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The shell runner behind the root settings and the crash log. */
public class MessageHelperTest {

    @Test(timeout = 20000)
    public void commandsThatPrintMuchStillEnd() {
        assertEquals(0, MessageHelper.runCommands(false, "head -c 300000 /dev/zero", "head -c 300000 /dev/zero >&2"));
        // Only standard output is returned.
        assertEquals("done\n", MessageHelper.readOutput(false, "head -c 300000 /dev/zero >&2", "echo done"));
    }
}
