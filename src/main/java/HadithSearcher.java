/*
 * Holds the counters and match list that both search modes fill. searchAll scans every resource
 * file word by word, and the caller's substring search writes the same fields directly. Results
 * are left in hadithCount, totalMatches and matchingNumbers.
 */
import java.io.InputStream;

public final class HadithSearcher
{
public StringBuffer buffer;
int currentByte;
int occurrence=0;
int hadithCount=0;
String text;
/**
 * Filled from index 1 upward with file numbers as strings, one entry per file that has at least
 * one match.
 */
String [] matchingNumbers=new String[1000];
int totalMatches;
int done;
int position;
int matchIndex=-1;


public HadithSearcher()
{
buffer=new StringBuffer();
}

// Exact-word search: punctuation is dropped and each whitespace-separated word is compared whole
final void searchAll(String search)
{
int i;
String word=search.trim();

word=word.toLowerCase();
buffer.delete(0,2000);
totalMatches=0;
hadithCount=0;

for(i=1;i<=40;i++)
{InputStream stream = this.getClass().getResourceAsStream
                           ("/qudsi/"+i+".txt");
     try
     {
      // Reset per file, so only the first hit in a file raises hadithCount and records its number,
      // while every hit raises totalMatches.
      occurrence=1;
      // The end of the file ends its last word as a space would.
      while((currentByte=stream.read())!=-1 || buffer.length()>0)
      {if(currentByte==-1)
        {
        currentByte=32;
        }
       // Only bytes outside this list enter the word buffer, so dropped bytes never split a word.
       if(currentByte!=33 && currentByte!=34 && currentByte!=39 && currentByte!=40
        && currentByte!=41 && currentByte!=44 && currentByte!=46 && currentByte!=58
        && currentByte!=59 && currentByte!=63 && currentByte!=91 && currentByte!=93
        && currentByte!=96 && currentByte!=123 && currentByte!=125)
	{
          buffer.append((char)currentByte);
	}
	if(currentByte==32 || currentByte==13 || currentByte==10)
        {
         // The buffered word is trimmed and lowercased, so the separator that ended it and any
         // case difference do not affect the comparison.
         text=buffer.toString();
         text=text.trim();
         text=text.toLowerCase();

         if(word.equals(text))
         {

            if(occurrence==1)
            {
          hadithCount=hadithCount+1;

          matchingNumbers[hadithCount]=""+i;
            }
          totalMatches=totalMatches+1;

          occurrence=occurrence+1;
          }

          // Cleared after every separator, matched or not, so the next word starts empty.
          buffer.delete(0,2000);
          }

          }
      stream.close();
          }

        catch(Exception e)
        {
        buffer.append("Unable to load Data");
        }

}
}
}
