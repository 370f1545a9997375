/*
 * Checks the rules beneath the editor's jobs directly on its classes: ordering and storage of the
 * recent list, extension matching and the chooser's filter memory, undo steps and their limit, how
 * panel names resolve against JNotePadPanel.directory, and print paging. Static state shared with
 * the program is put back: directory is captured before each test and restored after it, and the
 * chooser's remembered filter is cleared by reflection. Printing is checked by drawing pages into
 * an image and looking for dark pixels near the top and bottom of the printable area.
 */
package com.mivavik.JNotePad;

import static com.mivavik.JNotePad.Gui.call;
import static com.mivavik.JNotePad.Gui.click;
import static com.mivavik.JNotePad.Gui.edt;
import static com.mivavik.JNotePad.Gui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;

import org.junit.After;
import org.junit.Test;

/** The rules that the jobs rest on: recent list, filters, undo, file names and printing. */
public class JNotePadRulesTest extends Gui
{
	/**
	 * JUnit builds a new instance for each test, so this captures the static value before the test
	 * body changes it, directly or, as the recent-list test shows, by loading a saved list.
	 */
	private final String directory = JNotePadPanel.directory;

	@After
	public void tearDown()
	{
		JNotePadPanel.directory = directory;
	}

	@Test
	public void recentListKeepsSixNewestFirstAndPersistsWithBoundsAndFont()
	{
		final JNotePadMRU mru = new JNotePadMRU();
		// A new list has no default extension; of seven files only the six newest remain, newest
		// first, and index 6 is empty.
		assertNull(mru.getDefaultExtention());
		for (int i = 0; i < 7; i++)
			mru.setFile("/f/" + i + ".txt");
		assertEquals("/f/6.txt", mru.getFile(0));
		assertEquals("/f/1.txt", mru.getFile(5));
		assertNull(mru.getFile(6));

		// An entry chosen again moves to the top, matched regardless of case, and is not doubled.
		mru.setFile("/F/3.TXT");
		assertEquals("/F/3.TXT", mru.getFile(0));
		assertEquals("/f/6.txt", mru.getFile(1));
		assertEquals("/f/4.txt", mru.getFile(3));
		assertEquals("/f/2.txt", mru.getFile(4));
		assertEquals("/f/1.txt", mru.getFile(5));
		assertEquals("TXT", mru.getDefaultExtention());

		mru.setSize(new Dimension(500, 400));
		mru.setLocation(new Point(7, 9));
		mru.setDefaultFont(new Font("SansSerif", Font.BOLD, 20));
		// Saving and reading back restores the files, bounds and font, and also sets
		// JNotePadPanel.directory to the newest file, which is why tearDown restores that field.
		mru.save();
		final JNotePadMRU back = JNotePadMRU.getDefault();
		assertEquals("/F/3.TXT", back.getFile(0));
		assertEquals("/f/1.txt", back.getFile(5));
		assertEquals(new Dimension(500, 400), back.getSize());
		assertEquals(new Point(7, 9), back.getLocation());
		assertEquals(new Font("SansSerif", Font.BOLD, 20), back.getDefaultFont());
		assertEquals("/F/3.TXT", JNotePadPanel.directory);
	}

	@Test
	public void filtersMatchExtensionsAndChooserPreselectsAndReportsThem() throws Exception
	{
		final JNotePadFileFilter cpp = new JNotePadFileFilter(new String[] { "cpp", "h" }, "C++ Files");
		final JNotePadFileFilter manifest = new JNotePadFileFilter(new String[] { "" }, "Jar Manifest Files");
		final File dir = Files.createTempDirectory("filters").toFile();
		// Folders pass outright, and only the text after the last period counts, with case
		// ignored: "a.b.h" passes, while "a.cpp.bak" and a name without any period fail.
		assertTrue(cpp.accept(dir));
		assertTrue(cpp.accept(new File(dir, "a.CPP")));
		assertTrue(cpp.accept(new File(dir, "a.b.h")));
		assertFalse(cpp.accept(new File(dir, "a.cpp.bak")));
		assertFalse(cpp.accept(new File(dir, "cpp")));
		// With extension "", "manifest." passes because the text after its last period is empty,
		// while "manifest" has no period at all and fails.
		assertTrue(manifest.accept(new File(dir, "manifest.")));
		assertFalse(manifest.accept(new File(dir, "manifest")));

		// With nothing remembered, the filter of the given extension is selected.
		final Field remembered = JNotePadFileChooser.class.getDeclaredField("filter");
		remembered.setAccessible(true);
		// Cleared so that a filter remembered by an earlier chooser cannot win; the chooser is
		// built on the event thread.
		remembered.set(null, null);
		final JNotePadFileChooser first = call(() -> new JNotePadFileChooser());
		// With nothing remembered, "h" selects the C++ filter, and the extension reported is that
		// filter's first, ".cpp".
		first.recallFileFilters("h");
		assertTrue(first.getFileFilter().getDescription().startsWith("C++ Files"));
		assertEquals(".cpp", first.getExtension());

		// A remembered filter wins over the extension, in every later chooser.
		select(first, "HTML Files");
		first.rememberFilter();
		final JNotePadFileChooser next = call(() -> new JNotePadFileChooser());
		// Even with no extension given, the remembered HTML filter is selected again. The manifest
		// filter yields "." alone, and the accept-all filter yields "".
		next.recallFileFilters(null);
		assertEquals(".htm", next.getExtension());
		select(next, "Jar Manifest Files");
		assertEquals(".", next.getExtension());
		next.setFileFilter(next.getAcceptAllFileFilter());
		assertEquals("", next.getExtension());
	}

	/**
	 * Descriptions carry the extension list after the name, so they are matched by prefix; when
	 * several match, the last one is selected.
	 */
	private static void select(final JNotePadFileChooser chooser, final String description)
	{
		for (final FileFilter filter : chooser.getChoosableFileFilters())
			if (filter.getDescription().startsWith(description)) chooser.setFileFilter(filter);
	}

	@Test
	public void undoKeepsAHundredEditsAndPutsTheCaretOnTheFirstChange() throws Exception
	{
		click(window, "File", "New");
		final JTextArea text = text(window);
		edt(() -> {
			text.replaceSelection("one two three");
			text.select(4, 7);
			text.replaceSelection("2");
			text.setCaretPosition(0);
		});
		// The edit was stored as two steps: the removal of "two" and the insertion of "2". One
		// Undo takes back only the insertion, giving "one  three", and puts the caret at 4, where
		// that change was, although it stood at 0.
		click(window, "Edit", "Undo");
		assertEquals("one  three", text.getText());
		assertEquals(4, text.getCaretPosition());
		edt(() -> text.setCaretPosition(0));
		// Redo puts "2" back and again moves the caret to offset 4.
		click(window, "Edit", "Redo");
		assertEquals("one 2 three", text.getText());
		assertEquals(4, text.getCaretPosition());

		final JNotePadDocument document = new JNotePadDocument();
		// The document records undo steps only after enableListener; 105 single-character inserts
		// leave 100 undoable, so 5 characters remain once all are undone.
		document.enableListener();
		for (int i = 0; i < 105; i++)
			document.insertString(document.getLength(), "x", null);
		int undone = 0;
		while (document.undoable() && document.undo())
			undone++;
		assertEquals(100, undone);
		assertEquals(5, document.getLength());
		// With no step left, undo returns false, while redo still has steps and succeeds.
		assertFalse(document.undo());
		assertTrue(document.redo());
	}

	@Test
	public void relativeNamesGoToTheFolderOfTheLastFile()
	{
		final String home = System.getProperty("user.home");
		// The expected names show that a folder value for directory is used as it is, while a file
		// value such as "/x/y/last.txt" lends only its folder. Absolute names stay unchanged, and
		// null gives "Untitled".
		JNotePadPanel.directory = home;
		assertEquals(home + JNotePad.SLASH + "a.txt", call(() -> new JNotePadPanel(window, "a.txt")).getFile());
		JNotePadPanel.directory = "/x/y/last.txt";
		final JNotePadPanel panel = call(() -> new JNotePadPanel(window, "a.txt"));
		assertEquals("/x/y/a.txt", panel.getFile());
		assertEquals("a.txt", panel.getFilename());
		assertEquals("/z/b.txt", call(() -> new JNotePadPanel(window, "/z/b.txt")).getFile());
		assertEquals("Untitled", call(() -> new JNotePadPanel(window, null)).getFile());
	}

	@Test
	public void printCountsPagesAndDrawsHeaderAndLines() throws Exception
	{
		click(window, "File", "New");
		final JNotePadPanel panel = call(() -> (JNotePadPanel) Gui.tabs(window).getSelectedComponent());
		// An empty tab still prints one page; the panel is queried on the event thread.
		assertEquals(1, (int) call(panel::getNumberOfPages));

		final StringBuilder lines = new StringBuilder();
		for (int i = 0; i < 200; i++)
			lines.append("line ").append(i).append('\n');
		edt(() -> text(window).setText(lines.toString()));
		final int pages = call(panel::getNumberOfPages);
		assertTrue(pages > 1);

		// The last page is drawn onto a white image of the page's size. Dark pixels within 20
		// pixels of the top and of the bottom of the printable area show a header and lines there.
		final PageFormat format = panel.getPageFormat(0);
		final BufferedImage page = new BufferedImage((int) format.getWidth(), (int) format.getHeight(),
			BufferedImage.TYPE_INT_RGB);
		final Graphics2D g = page.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, page.getWidth(), page.getHeight());
		assertEquals(Printable.PAGE_EXISTS, (int) call(() -> panel.print(g, format, pages - 1)));
		final int top = (int) format.getImageableY();
		final int bottom = (int) (format.getImageableY() + format.getImageableHeight());
		assertTrue(dark(page, top, top + 20));
		assertTrue(dark(page, bottom - 20, bottom));
		// Page indexes run from 0 to pages - 1, so asking for page number pages reports no such
		// page.
		assertEquals(Printable.NO_SUCH_PAGE, (int) call(() -> panel.print(g, format, pages)));

		// The line that overflows the first page opens the second, so no page prints blank.
		edt(() -> text(window).setText("line"));
		// Lines are added one at a time until the count reaches two, so the last added line is the
		// one that overflows. Page index 1 must then show ink at its top instead of printing
		// blank.
		while (call(panel::getNumberOfPages) == 1)
			edt(() -> text(window).append("\nline"));
		final Graphics2D second = page.createGraphics();
		// The same image is painted white again so that any dark pixels come from the second page
		// only.
		second.setColor(Color.WHITE);
		second.fillRect(0, 0, page.getWidth(), page.getHeight());
		assertEquals(Printable.PAGE_EXISTS, (int) call(() -> panel.print(second, format, 1)));
		assertTrue(dark(page, top, top + 20));
	}

	/**
	 * A pixel counts as dark when its blue channel, the low byte of the RGB value, is below 128.
	 * Rows from "from" up to, but not including, "to" are scanned across the whole width.
	 */
	private static boolean dark(final BufferedImage image, final int from, final int to)
	{
		for (int y = from; y < to; y++)
			for (int x = 0; x < image.getWidth(); x++)
				if ((image.getRGB(x, y) & 0xff) < 128) return true;
		return false;
	}
}
