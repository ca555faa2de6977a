import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/**
 * The copy expired on 20 June 2009: Start shows the expired screen, and its OK ends the MIDlet.
 */
public class ExpiryTest
{
    @Test
    public void startShowsTheExpiredScreenWhoseOkEndsTheMIDlet() throws Exception
    {
        Form expired=(Form)MIDletHost.send("startCommand");

        assertEquals("Your copy has expired. Please get a free update from www.hadithapps.example",
                     ((StringItem)expired.get(0)).getText());
        assertEquals("OK",MIDletHost.commands(expired));
        assertNull(MIDletHost.get("loader"));

        MIDletHost.send("okCommand");
        assertTrue(MIDletHost.ended());
    }
}
