/*
 * Reads one numbered text resource for display. load parses the number and accepts 0 to 40. It
 * then copies the file under /qudsi/ into a reused buffer, one char per byte with no charset
 * decoding, and leaves either that text or a message in the public text field.
 */
import java.io.InputStream;

public final class HadithLoader
{
private StringBuffer buffer=new StringBuffer();
private int currentByte;
private int hadithNumber;
public String text;



final void load(String number)
{

// Emptied first so one call never shows the previous hadith's text.
buffer.delete(0,buffer.length());
try
{
hadithNumber=Integer.parseInt(number);
}
catch(NumberFormatException e)
{
// empty or non-numeric input falls through to the range message
hadithNumber=-1;
}

if(hadithNumber >=0 && hadithNumber <=40)

{
InputStream stream = this.getClass().getResourceAsStream
                           ("/qudsi/"+hadithNumber+".txt");
     try
     {
     while((currentByte=stream.read())!=-1)
     {buffer.append((char)currentByte);
     if(currentByte==10)
        {
        }
     }
     stream.close();
     text=buffer.toString();
     }
     catch(Exception e)
     {buffer.append("Unable to load Data");
     text=buffer.toString();
     }
     }
else
{buffer.append("Hadith number should be between 1 and 40");
text=buffer.toString();
}
}
}
