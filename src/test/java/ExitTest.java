import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Exit on the index ends the MIDlet, as OK on the expired screen does.
 */
public class ExitTest
{
    @Test
    public void exitEndsTheMIDlet() throws Exception
    {
        MIDletHost.showIndex();
        MIDletHost.send("exitCommand");
        assertTrue(MIDletHost.ended());
    }
}
