import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

/**
 * Starts Hadith_Qudsi in MicroEmulator's headless host once per JVM, sends it its own commands and
 * reads the screen that the display shows after them.
 */
final class MIDletHost
{
    private static Hadith_Qudsi midlet;

    static Hadith_Qudsi midlet()
    {
        if(midlet==null)
        {
            Headless.main(new String[]{"--rms","memory","--appclassloader","system","Hadith_Qudsi"});
            midlet=(Hadith_Qudsi)MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    /**
     * Begins behind the expiry check, as Start does on a copy that has not expired.
     */
    static Displayable showIndex() throws Exception
    {
        set("loader",new HadithLoader());
        Method showIndex=Hadith_Qudsi.class.getDeclaredMethod("showIndex");
        showIndex.setAccessible(true);
        showIndex.invoke(midlet());
        return current();
    }

    /**
     * Sends the command held in the MIDlet's field of that name, as its screen would, and returns
     * the screen shown after it, or null once the MIDlet has ended.
     */
    static Displayable send(String commandName) throws Exception
    {
        midlet().commandAction((Command)get(commandName),current());
        return ended() ? null : current();
    }

    /**
     * The current screen, once the display has taken every screen set before this call.
     */
    static Displayable current() throws Exception
    {
        final CountDownLatch shown=new CountDownLatch(1);
        Display display=Display.getDisplay(midlet());
        display.callSerially(new Runnable()
        {
            public void run()
            {
                shown.countDown();
            }
        });
        shown.await(10,TimeUnit.SECONDS);
        return display.getCurrent();
    }

    static String commands(Displayable screen) throws Exception
    {
        Method getCommands=Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        StringBuffer labels=new StringBuffer();
        Vector commands=(Vector)getCommands.invoke(screen);
        for(int i=0;i<commands.size();i++)
        {
            labels.append(i==0 ? "" : ", ").append(((Command)commands.elementAt(i)).getLabel());
        }
        return labels.toString();
    }

    static Object get(String fieldName) throws Exception
    {
        Field field=Hadith_Qudsi.class.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(midlet());
    }

    static void set(String fieldName,Object value) throws Exception
    {
        Field field=Hadith_Qudsi.class.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(midlet(),value);
    }

    /**
     * True once the MIDlet has ended and the host's launcher has the display again.
     */
    static boolean ended()
    {
        return MIDletBridge.getCurrentMIDlet() instanceof Launcher;
    }
}
