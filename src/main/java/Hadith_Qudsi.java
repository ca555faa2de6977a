/*
 * Runs a phone app that shows forty numbered hadith texts plus an introduction, with an index, a
 * jump-to-number screen, a word search and an about screen. startApp shows a title form whose
 * Start command checks a fixed expiry moment; if that moment has not passed, Start creates the
 * loader and shows the index list. commandAction dispatches on which Command instance fired, and
 * most branches build a fresh screen and make it current. Shared fields carry state between
 * screens: lastIndex restores the list selection, searchField and searchAttempted drive the search
 * form's messages, and searcher holds the last results that View reads.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Hadith_Qudsi extends MIDlet implements CommandListener
{

	private Display display;
	private Form form;
	private List hadithList;
	private List searchResults;
	private String imagePath;
	private Image image;
	/**
	 * startApp replaces this instance before anything is appended.
	 */
	private ImageItem imageItem =new ImageItem("",null,ImageItem.LAYOUT_CENTER
                             ,"Unable to display image", ImageItem.BUTTON);

	private HadithLoader loader;
	private HadithSearcher searcher;

	private TextField gotoField;
	private TextField searchField;

	/**
	 * True after a search that was too short or found nothing. showSearchForm then shows the
	 * matching message, and the Search command sets it back to false.
	 */
	private boolean searchAttempted=false;
	/**
	 * Set by Start when the expiry moment has passed. It stops the loader from being created and
	 * the index from being shown.
	 */
	private boolean expired=false;


	/**
	 * The third argument is a priority; lower values are placed more prominently by the device.
	 */
	private final Command exitCommand = new Command("Exit", Command.OK, 6);
        private final Command openCommand = new Command("Open", Command.OK, 1);
        private final Command indexCommand = new Command("Index", Command.OK, 2);
	private final Command searchCommand = new Command("Search", Command.OK, 4);
	private final Command aboutCommand = new Command("About us", Command.OK, 5);
        private final Command startCommand = new Command("Start", Command.OK, 1);
        private final Command okCommand = new Command("OK", Command.OK, 1);

	private final Command gotoHadithCommand =new Command ("Goto Hadith",Command.OK,3);
        private final Command gotoCommand = new Command("Goto", Command.OK, 1);

        private final Command viewCommand = new Command("View", Command.OK, 1);
        private final Command findCommand = new Command("Find", Command.OK, 1);

        private ChoiceGroup searchOptions;

	/**
	 * Appended while a search runs and removed once it ends.
	 */
	private Gauge searchGauge =new Gauge("Searching ... Please Wait",false ,Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING);
	/**
	 * The index returned by form.append, used to delete exactly this item afterwards.
	 */
	private int searchGaugeIndex;

	/**
	 * Open stores the chosen row here, so a rebuilt index highlights the same row. It starts at 0,
	 * the Introduction row.
	 */
	private int lastIndex=0;


	public void startApp()
        {
          display=Display.getDisplay(this);
          form=new Form("Hadith Qudsi");
          imageItem =new ImageItem("",null,ImageItem.LAYOUT_CENTER
                             ,"Unable to display image", ImageItem.BUTTON);

          // A missing title image only prints the error; the form still appears with Start.
          try
          {
             imagePath = "/images/title.png";
             Image titleImage=Image.createImage(imagePath);
             imageItem.setImage(titleImage);
             form.append(imageItem);


             }

          catch(IOException e)
          {
             System.out.println(e.getMessage());
             }

          // Start is the only command on the first screen, so the expiry check runs before any
          // hadith can be opened.
          form.addCommand(startCommand);
          form.setCommandListener(this);
          display.setCurrent(form);


          }//startApp()

       /**
        * Row i maps to resource file i, because Open passes the selected index as the number. Row
        * 0 opens 0.txt and row 7 opens 7.txt.
        */
       private static String[] hadithTitles = {
                                               "Introduction",
                                               "Hadith Qudsi 1",
                                               "Hadith Qudsi 2",
                                               "Hadith Qudsi 3",
                                               "Hadith Qudsi 4",
                                               "Hadith Qudsi 5",
                                               "Hadith Qudsi 6",
                                               "Hadith Qudsi 7",
                                               "Hadith Qudsi 8",
                                               "Hadith Qudsi 9",
                                               "Hadith Qudsi 10",
                                               "Hadith Qudsi 11",
                                               "Hadith Qudsi 12",
                                               "Hadith Qudsi 13",
                                               "Hadith Qudsi 14",
                                               "Hadith Qudsi 15",
                                               "Hadith Qudsi 16",
                                               "Hadith Qudsi 17",
                                               "Hadith Qudsi 18",
                                               "Hadith Qudsi 19",
                                               "Hadith Qudsi 20",
                                               "Hadith Qudsi 21",
                                               "Hadith Qudsi 22",
                                               "Hadith Qudsi 23",
                                               "Hadith Qudsi 24",
                                               "Hadith Qudsi 25",
                                               "Hadith Qudsi 26",
                                               "Hadith Qudsi 27",
                                               "Hadith Qudsi 28",
                                               "Hadith Qudsi 29",
                                               "Hadith Qudsi 30",
                                               "Hadith Qudsi 31",
                                               "Hadith Qudsi 32",
                                               "Hadith Qudsi 33",
                                               "Hadith Qudsi 34",
                                               "Hadith Qudsi 35",
                                               "Hadith Qudsi 36",
                                               "Hadith Qudsi 37",
                                               "Hadith Qudsi 38",
                                               "Hadith Qudsi 39",
                                               "Hadith Qudsi 40"
                                              };
           private void showIndex()
           {
            hadithList=new List("Hadith Qudsi",List.IMPLICIT,hadithTitles,null);
            // No command fires on selecting a row by itself; the user chooses Open.
            hadithList.setSelectCommand(null);
            hadithList.setSelectedIndex(lastIndex, true);
            hadithList.addCommand(openCommand);
            hadithList.addCommand(gotoHadithCommand);

            hadithList.addCommand(searchCommand);
            hadithList.addCommand(aboutCommand);
            hadithList.addCommand(exitCommand);

            hadithList.setCommandListener(this);
            display.setCurrent(hadithList);

            }//showIndex()

           private void showHadith(String number)
           {
            form=new Form("Hadith Qudsi");
            form.deleteAll();
            imageItem =new ImageItem("",null,ImageItem.LAYOUT_CENTER
                                 ,"Unable to display image", ImageItem.BUTTON);
            try
            {
             imagePath = "/images/bism.png";
             image=Image.createImage(imagePath);
             imageItem.setImage(image);
             form.append(imageItem);
             form.append("\n");
             }
            catch(IOException e)
            {
             System.out.println(e.getMessage());
             }

            // loader exists only after Start passes the expiry check. An empty or out-of-range
            // number makes the loader supply its range message instead of text.
            loader.load(number);
            form.append(loader.text);

            removeNavCommands();
            form.addCommand(indexCommand);
            form.addCommand(gotoHadithCommand);
            form.addCommand(searchCommand);
            form.addCommand(exitCommand);
            form.addCommand(aboutCommand);

            form.setCommandListener(this);
            display.setCurrent(form);

            }//showHadith()

           private void showSearchForm()
           {
            form=new Form("Hadith Qudsi");
            form.deleteAll();

            // This message reads the previous searchField before the field is replaced below. Its
            // trimmed length chooses between the too-short text and the not-found text.
            if(searchAttempted==true)
            {
            // Two characters or fewer, spaces aside, is rejected: the limit performSearch applies.
            if(searchField.getString().trim().length() <=2)
            {
            form.append("Please enter the searching word having 3 or more characters. ");
            }
            else
            {
            form.append("'" +searchField.getString() + "' is not found in Haidth Qudsi. Please search another word.");
            }
            }

            // Created after the messages so the new empty field does not feed them; it holds at
            // most 15 characters.
            searchField=new TextField("Search word:","",15,TextField.ANY);

            searchOptions=new ChoiceGroup("Search Options",ChoiceGroup.EXCLUSIVE);
            searchOptions.append("Any Word", null);
            // Index 0 is "Any Word" and index 1 is "Exact Word". performSearch branches on whether
            // index 0 is selected.
            searchOptions.append("Exact Word", null);

            form.append(searchField);
            form.append(searchOptions);

            if(searchAttempted==false)
            {
            form.append("\n Search any word in Hadith Qudsi having 3 or more characters.");
            }
            removeNavCommands();
            form.addCommand(findCommand);
            form.addCommand(indexCommand);
            form.setCommandListener(this);
            display.setCurrent(form);

            }//showSearchForm()

           private void performSearch()

           {
           // Same limit as the form message: "ab " trims to 2 characters and is rejected, while
           // "abc" passes.
           if(searchField.getString().trim().length() <=2)
           {
           searchAttempted=true;
           showSearchForm();
           }
           else
           {
            form.deleteAll();

            // A new searcher per search keeps counts from an earlier search from carrying over.
            searcher = new HadithSearcher();
            searchGaugeIndex=form.append(searchGauge);

            if(searchOptions.getSelectedIndex()==0)
            {
            // "Any Word": substring search over the whole text of each hadith
            int j;
            String word=searchField.getString().trim().toLowerCase();

	    // These resets match what searchAll does at its own start, so both branches begin from
	    // zero counts.
	    searcher.buffer.delete(0,2000);
	    searcher.totalMatches=0;
	    searcher.done=0;
	    searcher.hadithCount=0;
	    searcher.position=0;
	    searcher.matchIndex=-1;
            for(j=1;j<=40;j++)
            {
             InputStream stream = searcher.getClass().getResourceAsStream
                                  ("/qudsi/"+j+".txt");
             try
             {
              searcher.occurrence=1;
              // The whole file is gathered first so indexOf can search its full text at once.
              while((searcher.currentByte=stream.read())!=-1)
              {
                searcher.buffer.append((char)searcher.currentByte);
                }
              stream.close();

            searcher.text=searcher.buffer.toString();
            searcher.text=searcher.text.trim();
            searcher.text=searcher.text.toLowerCase();

	    searcher.position=0;
	    searcher.matchIndex=-1;
	    searcher.done=0;
		 while(searcher.done==0)
		 {
		 // Matches do not overlap, because the search resumes after each hit. For text "abcabc"
		 // and word "abc", indexOf from 0 gives 0 and position becomes 3; from 3 it gives 3 and
		 // position becomes 6; from 6 it gives -1, which ends the loop with two hits. Substrings
		 // count too, so "forgive" is found inside "forgiveness".
		 searcher.matchIndex=searcher.text.indexOf(word,searcher.position);
		 searcher.position=searcher.matchIndex+word.length();
		 if(searcher.matchIndex >=0)
		 {
                  // occurrence was reset to 1 for this file, so only its first hit adds the file
                  // number.
                  if (searcher.occurrence==1)
                  {
		  searcher.hadithCount=searcher.hadithCount+1;
		  searcher.matchingNumbers[searcher.hadithCount]=""+j;
		  }
                  searcher.totalMatches=searcher.totalMatches+1;
		  searcher.done=0;
                  searcher.occurrence=searcher.occurrence+1;
		  }
		 else
                 {
		  searcher.done=1;
		  }
		 }
		// Clears the text before the next file is appended.
		searcher.buffer.delete(0,searcher.buffer.length());
		}
		catch (Exception ex)
		{
		searcher.buffer.append("Unable to load Data");
		}
               }
            }
            else
            {
            // Exact Word path: searchAll compares whole tokens, and it leaves its results in the
            // same searcher fields the branch above fills.
            searcher.searchAll(searchField.getString().trim());
             }
             form.delete(searchGaugeIndex);

             form.deleteAll();
             removeNavCommands();

             // With no hits, the search form is rebuilt and shows the not-found message, because
             // searchAttempted is true and the word has 3 or more characters.
             if(searcher.totalMatches>0)

             {
             searchResults = new List("Search Hadith Qudsi",List.IMPLICIT);

             // For example, a word found 5 times across 3 files gives "'abc' found 5 times in 3
             // Hadith Qudsi."
             searchResults.setTitle("'" +searchField.getString() + "' found "+
             searcher.totalMatches+ " times in " +searcher.hadithCount+
             " Hadith Qudsi.");

             // Starts at 1 because matchingNumbers is filled from index 1.
             for(int i=1;i<=searcher.hadithCount;i++)
             {
             // The prefix "Hadith Qudsi " is 13 characters long; View strips it to recover the
             // number.
             searchResults.append("Hadith Qudsi "+ searcher.matchingNumbers[i], null);
             }
             searchResults.setSelectCommand(null);
             searchResults.addCommand(viewCommand);
             searchResults.addCommand(searchCommand);
             searchResults.addCommand(indexCommand);
             searchResults.setCommandListener(this);

             display.setCurrent(searchResults);
             }
             else
             {
             searchAttempted=true;
             showSearchForm();
             }
	}
	}//performSearch()

	 /**
	  * Removes the navigation commands from the current form so each caller can add just the set
	  * for its screen. searchCommand, findCommand, viewCommand and okCommand are not removed here.
	  */
	 private void removeNavCommands()
   	 {
         form.removeCommand(exitCommand);
         form.removeCommand(aboutCommand);
         form.removeCommand(gotoHadithCommand);
         form.removeCommand(gotoCommand);
         form.removeCommand(startCommand);
         form.removeCommand(indexCommand);
         form.removeCommand(openCommand);

         }//removeNavCommands()


	/**
	 * Each branch tests a distinct Command instance with its own if, so one event runs one branch.
	 * A branch usually rebuilds a screen, attaches commands and this listener, then makes it
	 * current.
	 */
	public final void commandAction(Command command, Displayable displayable)
	{//Exit
	if(command==exitCommand)
	{
           try
           {
           exitApp();
           }
           catch(MIDletStateChangeException e)
           {
           }
	}

	//OK
        if(command==okCommand)
	{
           // OK appears only on the expired screen and leaves the app the same way Exit does.
           try
           {
           exitApp();
           }
           catch(MIDletStateChangeException e)
           {
           }
	}

        //Open
        if(command==openCommand)
	{
                // Stored before showHadith so the index reopens on this row.
                lastIndex=hadithList.getSelectedIndex();
                showHadith(String.valueOf(hadithList.getSelectedIndex()));
	}
	//Goto
        if(command==gotoCommand)
	{
                 // The field is numeric and holds up to 2 digits. An empty entry or one above 40
                 // makes load show its range message.
                 showHadith(gotoField.getString());
	}
	//GotoHadith
	if(command==gotoHadithCommand)
	{

            form=new Form("Hadith Qudsi");

	    gotoField=new TextField("Goto Hadith","",2,TextField.NUMERIC);

            form.deleteAll();
            form.append(gotoField);
            form.append("\n Enter value between 1 and 40");

            removeNavCommands();
            form.addCommand(gotoCommand);
            form.addCommand(indexCommand);
            form.setCommandListener(this);
            display.setCurrent(form);
	}


	//Find
	if(command==findCommand)
	{
	  performSearch();
	}

	//View
	if(command==viewCommand)
	{

          // For example, "Hadith Qudsi 12".substring(13) gives "12", which showHadith loads as
          // file 12.
          String number=searchResults.getString(searchResults.getSelectedIndex()).substring(13);
          showHadith(number);
	}

	//Search
	if(command==searchCommand)
	{
            // Reset so the fresh search form shows the usage hint instead of an error message.
            searchAttempted=false;
            showSearchForm();
	}

	//Index
	if(command==indexCommand)
	{
            showIndex();
	}

	//About
	if(command==aboutCommand)
	{
            form=new Form("Hadith Qudsi");

            form.deleteAll();

            imageItem =new ImageItem("",null,ImageItem.LAYOUT_CENTER

                                 ,"Unable to display image", ImageItem.BUTTON);

            try

            	{

             	imagePath = "/images/fileicon.png";
             	image=Image.createImage(imagePath);
             	imageItem.setImage(image);
             	form.append(imageItem);
            	}
            catch(IOException e)
            	{
             	System.out.println(e.getMessage());
             	}

		// Uneditable fields give the about screen fixed, labelled text.
		TextField f1=new TextField("Hadith Qudsi 2.1"," Developed by www.hadithapps.example",100,TextField.UNEDITABLE);
		TextField f2=new TextField("Contact us"," For any Question or Suggestion or to report the bug, Please contact us at mobile@hadithapps.example",200,TextField.UNEDITABLE);
		TextField f3=new TextField("Distributors"," If any one is interested to distribute the Application then please contact us at mobile@hadithapps.example",200,TextField.UNEDITABLE);
		TextField f4=new TextField("Cost"," FREE. Please make Dua for hadithapps.example",100,TextField.UNEDITABLE);
		TextField f5=new TextField("More Softwares"," Lot of FREE softwares for Computer and Mobile phones are available FREE at www.hadithapps.example",200,TextField.UNEDITABLE);

                form.append("\n");
		form.append(f1);
		form.append("\n");
		form.append(f2);
		form.append("\n");
		form.append(f3);
		form.append("\n");
	        form.append(f4);
		form.append("\n");
		form.append(f5);


            removeNavCommands();
            form.addCommand(exitCommand);
            form.addCommand(indexCommand);

            form.setCommandListener(this);
            display.setCurrent(form);


	}
	//Start
	if(command==startCommand)
	{


         form=new Form("Hadith Qudsi");


        // Each field of the current calendar is overwritten down to milliseconds, so the expiry
        // moment does not depend on the time of day when Start is pressed.
        Calendar cal=Calendar.getInstance();

      cal.set(Calendar.MONTH,5);

      cal.set(Calendar.DATE,20);

      cal.set(Calendar.YEAR,2009);

      cal.set(Calendar.HOUR_OF_DAY, 0);

      cal.set(Calendar.MINUTE, 0);

      cal.set(Calendar.SECOND, 0);

      cal.set(Calendar.MILLISECOND, 0);

      Date d_now=new Date();

      Date d_expiry=cal.getTime();


      // At or past the expiry moment, a screen with only OK appears, and OK exits the app.
      if(d_now.getTime() >= d_expiry.getTime())

      {
      expired=true;
      form.deleteAll();
      form.append("Your copy has expired. Please get a free update from www.hadithapps.example");

      removeNavCommands();
      form.addCommand(okCommand);
      form.setCommandListener(this);
      display.setCurrent(form);

      }

        // The loader is created only here, so opening any hadith depends on Start having passed
        // this check.
        if(expired==false)
        {
                loader = new HadithLoader();
		 showIndex();
	  }
	  }
	}

	public void pauseApp(){}

	public void destroyApp(boolean unconditional)
        {
                // exitApp calls this first; it drops the references to the screens.
                display=null;
		form=null;
		hadithList=null;
		imageItem=null;


        }

        private void exitApp() throws MIDletStateChangeException
        {
          destroyApp(true);
          // notifyDestroyed tells the platform the app has ended after destroyApp has run.
          notifyDestroyed();
          System.gc();

	}

}
