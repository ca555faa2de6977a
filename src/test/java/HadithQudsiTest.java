/*
 * Drives the running MIDlet through MicroEmulator's headless host, pressing its own commands and
 * checking the screen each one leaves behind. Except for the title-screen test, each test first
 * calls MIDletHost.showIndex, which installs a new HadithLoader and opens the index, so the expiry
 * check never runs. Screens are read by item position, so these tests rely on each form's layout:
 * image first, text last. The helpers at the end chain commands: each returns the screen shown
 * after the last command it sends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/**
 * The jobs of the MIDlet that leave it running: the title screen, then, behind the expiry check,
 * the index, Goto Hadith, the two searches, View and About us.
 */
public class HadithQudsiTest
{
    @Test
    public void titleScreenShowsItsImageWithStart() throws Exception
    {
        // startApp is called directly, with no loader set, so the first screen is the title form
        // rather than the index.
        MIDletHost.midlet().startApp();
        Form title=(Form)MIDletHost.current();

        assertNotNull(((ImageItem)title.get(0)).getImage());
        assertEquals("Start",MIDletHost.commands(title));
    }

    @Test
    public void openShowsTheSelectedTextAndTheIndexReselectsIt() throws Exception
    {
        List index=(List)MIDletHost.showIndex();
        // Forty-one rows, Introduction at 0 and Hadith Qudsi 1 to 40 at positions 1 to 40, so a
        // row's position equals its hadith number.
        assertEquals(41,index.size());
        assertEquals("Introduction",index.getString(0));
        assertEquals("Hadith Qudsi 40",index.getString(40));
        assertEquals("Open, Goto Hadith, Search, About us, Exit",MIDletHost.commands(index));

        // Row 7 opens Hadith Qudsi 7 because Introduction takes row 0.
        index.setSelectedIndex(7,true);
        Form hadith=(Form)MIDletHost.send("openCommand");
        assertNotNull(((ImageItem)hadith.get(0)).getImage());
        assertTrue(text(hadith).startsWith("Hadith Qudsi 7\n"));
        assertEquals("Index, Goto Hadith, Search, About us, Exit",MIDletHost.commands(hadith));

        // Returning to the index keeps the row that was opened, here 7, selected.
        index=(List)MIDletHost.send("indexCommand");
        assertEquals(7,index.getSelectedIndex());
        index.setSelectedIndex(0,true);
        assertTrue(text((Form)MIDletHost.send("openCommand")).startsWith("Introduction\n"));
    }

    @Test
    public void gotoOpensANumberAndRejectsOthers() throws Exception
    {
        MIDletHost.showIndex();
        // A leading zero still parses as a number: "05" opens Hadith Qudsi 5.
        assertTrue(text(gotoHadith("05")).startsWith("Hadith Qudsi 5\n"));
        // An empty field and a number above 40 both give the same range message.
        assertEquals("Hadith number should be between 1 and 40",text(gotoHadith("")));
        assertEquals("Hadith number should be between 1 and 40",text(gotoHadith("55")));
    }

    @Test
    public void anyWordCountsCaseInsensitiveMatchesWithoutOverlap() throws Exception
    {
        MIDletHost.showIndex();
        // Any Word ignores case, so "QUDSI 4" matches in both Hadith Qudsi 4 and 40; the results
        // list the hadiths that hold it, in index order.
        List results=(List)search("QUDSI 4",0);
        assertEquals("'QUDSI 4' found 4 times in 2 Hadith Qudsi.",results.getTitle());
        assertEquals(2,results.size());
        assertEquals("Hadith Qudsi 4",results.getString(0));
        assertEquals("Hadith Qudsi 40",results.getString(1));

        // Each text ends in "(XXXX).": "xxx" stands in it twice, but only once without overlap.
        assertEquals("'xxx' found 40 times in 40 Hadith Qudsi.",search("xxx",0).getTitle());
    }

    @Test
    public void exactWordMatchesWholeWordsWithoutPunctuation() throws Exception
    {
        MIDletHost.showIndex();
        // Exact Word strips the brackets and full stop around "XXXX", so it counts once per text.
        assertEquals("'xxxx' found 40 times in 40 Hadith Qudsi.",search("xxxx",1).getTitle());
        // 80 matches in 40 texts means two whole-word "qudsi" per text.
        assertEquals("'qudsi' found 80 times in 40 Hadith Qudsi.",search("qudsi",1).getTitle());
        assertEquals("'xxx' is not found in Haidth Qudsi. Please search another word.",
                     ((StringItem)((Form)search("xxx",1)).get(0)).getText());
    }

    /**
     * A word that is not found returns to the form as well: "xxx" under Exact Word above.
     */
    @Test(timeout=10000)
    public void searchErrorsReturnToTheSearchForm() throws Exception
    {
        MIDletHost.showIndex();
        // "ab" has two characters, one short of the three required.
        Form form=(Form)search("ab",0);
        assertEquals("Please enter the searching word having 3 or more characters. ",
                     ((StringItem)form.get(0)).getText());
        // The error form keeps Find and Index, so the user can search again or leave.
        assertEquals("Find, Index",MIDletHost.commands(form));
        // Spaces alone leave no word to search.
        assertEquals("Please enter the searching word having 3 or more characters. ",
                     ((StringItem)((Form)search("   ",0)).get(0)).getText());
    }

    @Test
    public void viewOpensTheSelectedResult() throws Exception
    {
        MIDletHost.showIndex();
        List results=(List)search("QUDSI 4",0);
        assertEquals("View, Index, Search",MIDletHost.commands(results));
        // Row 1 is Hadith Qudsi 40, the second result for "QUDSI 4".
        results.setSelectedIndex(1,true);
        assertTrue(text((Form)MIDletHost.send("viewCommand")).startsWith("Hadith Qudsi 40\n"));
    }

    @Test
    public void aboutShowsItsImageAndReadOnlyFields() throws Exception
    {
        MIDletHost.showIndex();
        Form about=(Form)MIDletHost.send("aboutCommand");

        assertNotNull(((ImageItem)about.get(0)).getImage());
        String labels="";
        // Item 0 is the image, and items that are not text fields are skipped.
        for(int i=1;i<about.size();i++)
        {
            if(about.get(i) instanceof TextField)
            {
                TextField field=(TextField)about.get(i);
                // Each field must carry the UNEDITABLE bit, so the user cannot change the About
                // text.
                assertTrue((field.getConstraints() & TextField.UNEDITABLE)!=0);
                labels=labels+field.getLabel()+"; ";
            }
        }
        assertEquals("Hadith Qudsi 2.1; Contact us; Distributors; Cost; More Softwares; ",labels);
        assertEquals("Index, Exit",MIDletHost.commands(about));
    }

    private static Form gotoHadith(String number) throws Exception
    {
        // The Goto Hadith form holds the number field as its first item.
        Form form=(Form)MIDletHost.send("gotoHadithCommand");
        ((TextField)form.get(0)).setString(number);
        return (Form)MIDletHost.send("gotoCommand");
    }

    /**
     * Enters the word on the search form, picks the option (0 Any Word, 1 Exact Word) and sends Find.
     */
    private static Displayable search(String word,int option) throws Exception
    {
        Form form=(Form)MIDletHost.send("searchCommand");
        ((TextField)form.get(0)).setString(word);
        ((ChoiceGroup)form.get(1)).setSelectedIndex(option,true);
        return MIDletHost.send("findCommand");
    }

    /**
     * The loader's text: the last item of a hadith screen.
     */
    private static String text(Form hadith)
    {
        // The loader's text is the last item, whatever comes before it.
        return ((StringItem)hadith.get(hadith.size()-1)).getText();
    }
}
