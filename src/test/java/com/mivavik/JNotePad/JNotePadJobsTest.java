/*
 * Drives the editor end to end through the Gui helpers. Each test gets a fresh window from main,
 * clicks menu paths on it, and checks the tabs, texts, files and dialogs that result. A click that
 * opens a modal dialog does not return until that dialog closes, so the dialog's answer is always
 * registered with answer before the click. Files live in a new temporary folder per test. Some
 * tests also touch state that outlives the window: the ini file in the home folder, the default
 * font and the security manager.
 */
package com.mivavik.JNotePad;

import static com.mivavik.JNotePad.Gui.answer;
import static com.mivavik.JNotePad.Gui.call;
import static com.mivavik.JNotePad.Gui.choose;
import static com.mivavik.JNotePad.Gui.click;
import static com.mivavik.JNotePad.Gui.edt;
import static com.mivavik.JNotePad.Gui.find;
import static com.mivavik.JNotePad.Gui.item;
import static com.mivavik.JNotePad.Gui.press;
import static com.mivavik.JNotePad.Gui.tabs;
import static com.mivavik.JNotePad.Gui.text;
import static com.mivavik.JNotePad.Gui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;

import org.junit.Before;
import org.junit.Test;

/** The editor's menus, files, dialogs and window, each through a window that main builds. */
public class JNotePadJobsTest extends Gui
{
	/**
	 * New for each test, so fixed names such as save.txt or notes.txt never meet a file left by
	 * another test or run.
	 */
	private File dir;

	@Before
	public void setUp() throws IOException
	{
		// createTempDirectory makes a uniquely named folder with this prefix; nothing here deletes
		// it afterwards.
		dir = Files.createTempDirectory("jnotepad").toFile();
	}

	/**
	 * Replaces any existing content, encoding the text with the platform default charset, and
	 * returns the File so that a test can open it or compare its path.
	 */
	static File write(final File dir, final String name, final String text) throws IOException
	{
		final File file = new File(dir, name);
		Files.write(file.toPath(), text.getBytes());
		return file;
	}

	/**
	 * Reads the raw bytes, so save tests see the exact line separators on disk rather than the
	 * "\n" the text area holds.
	 */
	static String read(final File file) throws IOException
	{
		return new String(Files.readAllBytes(file.toPath()));
	}

	/**
	 * The answer goes first: click runs through invokeAndWait and blocks until the modal chooser
	 * closes, so only the daemon thread started by answer can find the chooser and approve the
	 * file.
	 */
	private void open(final File file)
	{
		answer(d -> choose(d, file));
		click(window, "File", "Open");
	}

	/**
	 * replaceSelection inserts at the caret of the new, empty tab as typing would, so the text
	 * goes through the document and the tab counts as changed; the close test relies on this.
	 */
	private void newTab(final String text)
	{
		click(window, "File", "New");
		edt(() -> text(window).replaceSelection(text));
	}

	/** The recent files, as the File menu lists them below Print. */
	private List<String> recent()
	{
		// Opening and closing the File menu rebuilds it through menuSelected, so the recent
		// entries are current before they are read; Exit only serves as a leaf that always exists.
		item(window, "File", "Exit");
		return call(() -> {
			final List<String> list = new ArrayList<String>();
			// Becomes true only after the Print... item has been seen, and the or-assignment runs
			// after the check, so Print... itself is never listed; separators are not JMenuItems
			// and are skipped.
			boolean below = false;
			for (final Component c : window.getJMenuBar().getMenu(0).getMenuComponents())
				if (c instanceof JMenuItem)
				{
					final String label = ((JMenuItem) c).getText();
					if (below && !label.equals("Exit")) list.add(label);
					below |= label.equals("Print...");
				}
			return list;
		});
	}

	/**
	 * The size, place and font are written to the ini file first, then a separate copy of the
	 * program is started so that it reads them.
	 */
	@Test
	public void startTakesSizePlaceAndFontFromTheIniFile() throws Exception
	{
		final JNotePadMRU mru = new JNotePadMRU();
		mru.setSize(new Dimension(640, 480));
		mru.setLocation(new Point(30, 40));
		mru.setDefaultFont(new Font("Serif", Font.BOLD, 16));
		mru.save();

		// A fresh copy of the program's classes reads the ini file as a new start does.
		final URL classes = JNotePad.class.getProtectionDomain().getCodeSource().getLocation();
		// A new loader whose parent is the platform loader defines a second, separate JNotePad
		// class, so static state already set up in this JVM, such as the default font, cannot mask
		// what the ini file supplies.
		final Class<?> main = new URLClassLoader(new URL[] { classes }, ClassLoader.getPlatformClassLoader())
			.loadClass(JNotePad.class.getName());
		final Set<Frame> before = new HashSet<Frame>(Arrays.asList(Frame.getFrames()));
		// Invoked through call so that main runs on the event thread; the new frame is then found
		// as the one not in before, and the last such frame wins.
		call(() -> { main.getMethod("main", String[].class).invoke(null, (Object) new String[0]); return null; });
		JFrame frame = null;
		for (final Frame f : Frame.getFrames())
			if (!before.contains(f)) frame = (JFrame) f;
		try
		{
			assertEquals("JNotePad 2", frame.getTitle());
			final List<String> menus = new ArrayList<String>();
			for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
				menus.add(frame.getJMenuBar().getMenu(i).getText());
			assertEquals(Arrays.asList("File", "Edit", "View", "Search", "C++", "Java", "Help"), menus);
			assertTrue(find(frame.getContentPane(), JLabel.class) != null);
			assertEquals(new Dimension(640, 480), frame.getSize());
			assertEquals(new Point(30, 40), frame.getLocation());
			// Read from the freshly loaded class through reflection, because this test's own
			// JNotePad class keeps separate static state.
			assertEquals(new Font("Serif", Font.BOLD, 16), main.getMethod("getDefaultFont").invoke(null));
		}
		finally
		{
			// This frame is not the window field, so closeWindow would not dispose of it; the
			// finally block does that even when an assertion fails.
			frame.dispose();
		}
	}

	/**
	 * After two New clicks the second tab, at index 1, is selected. Focus arrives asynchronously,
	 * so the loop polls up to 40 times 50 ms, two seconds, before the final check.
	 */
	@Test
	public void newOpensAnEmptyUntitledTabSelectedAndFocused() throws Exception
	{
		newTab("");
		newTab("");
		final JTabbedPane tabs = tabs(window);
		assertEquals(2, tabs.getTabCount());
		assertEquals(1, tabs.getSelectedIndex());
		assertEquals("Untitled", tabs.getTitleAt(1));
		assertEquals("", text(window).getText());
		for (int i = 0; i < 40 && !call(() -> text(window).isFocusOwner()); i++)
			Thread.sleep(50);
		assertTrue(call(() -> text(window).isFocusOwner()));
	}

	@Test
	public void openReadsTheFileIntoItsOwnTab() throws Exception
	{
		// One file uses CR LF and one a lone CR; both are expected to read back with "\n" only.
		final File crlf = write(dir, "crlf.txt", "a\r\nb\r\n");
		final File cr = write(dir, "cr.txt", "c\rd");
		// Opening cr.txt first makes dir the folder of the last file, which the next chooser is
		// then expected to start in.
		open(cr);

		final AtomicReference<File> start = new AtomicReference<File>();
		final List<String> filters = new ArrayList<String>();
		// The chooser's starting folder and filter descriptions are gathered on the event thread
		// before the choice and checked once the click returns.
		answer(d -> {
			final JFileChooser chooser = find(d.getContentPane(), JFileChooser.class);
			start.set(chooser.getCurrentDirectory());
			for (final FileFilter filter : chooser.getChoosableFileFilters())
				filters.add(filter.getDescription());
			choose(d, crlf);
		});
		click(window, "File", "Open");

		assertEquals(dir.getAbsoluteFile(), start.get().getAbsoluteFile());
		assertTrue(filters.toString(), filters.contains("Java Source Files (*.java)"));
		// The description is the name followed by the extensions, as JNotePadFileFilter builds it:
		// "C++ Files" with cpp and h gives "C++ Files (*.cpp, *.h)".
		assertTrue(filters.toString(), filters.contains("C++ Files (*.cpp, *.h)"));
		final JTabbedPane tabs = tabs(window);
		assertEquals("crlf.txt", tabs.getTitleAt(1));
		// The tab title shows only the file name, while the tooltip holds the full path.
		assertEquals(crlf.getPath(), tabs.getToolTipTextAt(1));
		assertEquals("a\nb\n", text(window).getText());
		edt(() -> tabs.setSelectedIndex(0));
		assertEquals("c\nd", text(window).getText());

		// Opening a file that is already in a tab adds no tab; it selects that tab (index 1, after
		// tab 0 was selected) and moves the path to the top of the recent list.
		open(crlf);
		assertEquals(2, tabs.getTabCount());
		assertEquals(1, tabs.getSelectedIndex());
		assertEquals(crlf.getPath(), recent().get(0));
	}

	@Test
	public void saveWritesPlatformLineEndsAndReportsErrors() throws Exception
	{
		final File file = write(dir, "save.txt", "one");
		open(file);
		edt(() -> text(window).append("\ntwo"));
		click(window, "File", "Save");
		// The area holds "one\ntwo", but the file must use the platform separator; with "\r\n" the
		// file would read "one\r\ntwo".
		assertEquals("one" + System.lineSeparator() + "two", read(file));

		// An Untitled tab goes to Save As.
		newTab("draft");
		// Save on an Untitled tab is expected to open the Save As chooser, which the answer fills
		// with draft.txt; the new tab is at index 1, after the opened file's tab.
		final File draft = new File(dir, "draft.txt");
		answer(d -> choose(d, draft));
		click(window, "File", "Save");
		assertEquals("draft", read(draft));
		assertEquals("draft.txt", tabs(window).getTitleAt(1));

		// A file that can't be written: its name is now a folder.
		assertTrue(draft.delete() && draft.mkdir());
		edt(() -> text(window).append("!"));
		final AtomicReference<String> title = new AtomicReference<String>();
		answer(d -> { title.set(d.getTitle()); press(d, "OK"); });
		click(window, "File", "Save");
		assertEquals("File Error", title.get());
	}

	@Test
	public void saveAsAddsTheFilterExtensionAndRenamesTheTab() throws Exception
	{
		// The window starts without tabs, so this tab is index 0; the name is chosen without an
		// extension under the TXT filter, and the file is expected to gain ".txt".
		newTab("notes");
		answer(d -> {
			final JFileChooser chooser = find(d.getContentPane(), JFileChooser.class);
			for (final FileFilter filter : chooser.getChoosableFileFilters())
				if (filter.getDescription().startsWith("TXT Files")) chooser.setFileFilter(filter);
			choose(d, new File(dir, "notes"));
		});
		click(window, "File", "Save As");

		final File file = new File(dir, "notes.txt");
		assertEquals("notes", read(file));
		assertEquals("notes.txt", tabs(window).getTitleAt(0));
		assertEquals(file.getPath(), tabs(window).getToolTipTextAt(0));
		// The window title is "JNotePad 2: " followed by the path of the selected tab's file.
		assertEquals("JNotePad 2: " + file.getPath(), window.getTitle());
		assertEquals(file.getPath(), recent().get(0));

		// A full path typed into another folder saves that file, not the old name there.
		final File other = Files.createTempDirectory("jnotepad").toFile();
		final File oldName = write(other, "notes.txt", "untouched");
		final File typed = new File(other, "typed.txt");
		answer(d -> {
			final JFileChooser chooser = find(d.getContentPane(), JFileChooser.class);
			chooser.setSelectedFile(typed);
			chooser.approveSelection();
		});
		click(window, "File", "Save As");
		assertEquals("notes", read(typed));
		assertEquals("untouched", read(oldName));
		assertEquals("typed.txt", tabs(window).getTitleAt(0));
	}

	@Test
	public void closeAsksAboutChangesButNotForDocumentation() throws Exception
	{
		newTab("changed");
		final AtomicReference<String> message = new AtomicReference<String>();
		// Cancel must keep the tab, and the message is saved so its "has changed" wording can be
		// checked after the click returns.
		answer(d -> { message.set(Gui.message(d)); press(d, "Cancel"); });
		click(window, "File", "Close");
		assertTrue(message.get(), message.get().contains("has changed"));
		assertEquals(1, tabs(window).getTabCount());

		// No closes the changed tab without saving it.
		answer(d -> press(d, "No"));
		click(window, "File", "Close");
		assertEquals(0, tabs(window).getTabCount());

		// No answer is registered for the documentation tab: a question dialog here would leave
		// the click waiting, so a returning click shows that this tab closes without asking.
		click(window, "Help", "Online Java Documentation");
		assertEquals(1, tabs(window).getTabCount());
		click(window, "File", "Close");
		assertEquals(0, tabs(window).getTabCount());

		// Yes with a save that fails keeps the tab and its changes.
		final File file = write(dir, "close.txt", "kept");
		open(file);
		edt(() -> text(window).append("!"));
		assertTrue(file.delete() && file.mkdir());
		// Two answers in order: Yes to save, then OK to the error dialog the failed save raises.
		// The tab must stay, still holding the unsaved "!".
		answer(d -> press(d, "Yes"), d -> press(d, "OK"));
		click(window, "File", "Close");
		assertEquals(1, tabs(window).getTabCount());
		assertEquals("kept!", text(window).getText());
	}

	@Test
	public void recentFilesKeepTheSixNewestAndReopenThem() throws Exception
	{
		final List<String> paths = new ArrayList<String>();
		// Seven files are opened and their paths kept newest first, so only the first six are
		// expected in the menu and the oldest drops out.
		for (int i = 0; i < 7; i++)
		{
			final File file = write(dir, "recent" + i + ".txt", "text " + i);
			open(file);
			paths.add(0, file.getPath());
		}
		assertEquals(paths.subList(0, 6), recent());

		// With every tab closed, the recent item, labelled by its full path, is the only way back
		// to the file; it opens recent3.txt and moves that path to the top.
		while (tabs(window).getTabCount() > 0)
			click(window, "File", "Close");
		click(window, "File", paths.get(3));
		assertEquals("recent3.txt", tabs(window).getTitleAt(0));
		assertEquals("text 3", text(window).getText());
		assertEquals(paths.get(3), recent().get(0));
	}

	@Test
	public void exitAsksAboutChangesThenSavesTheIniFile() throws Exception
	{
		// Closing the window with an unsaved tab asks first; Cancel must keep the window
		// displayable.
		newTab("unsaved");
		answer(d -> press(d, "Cancel"));
		edt(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
		assertTrue(window.isDisplayable());

		final File ini = new File(Gui.HOME, "JNotePad.ini");
		// Deleted first so that a non-zero length afterwards shows that Exit wrote it; length
		// returns 0 for a missing file.
		ini.delete();
		final SecurityManager manager = System.getSecurityManager();
		// checkPermission allows every action, while checkExit turns System.exit into a
		// SecurityException carrying the status. The exception comes back out of click through
		// call, because it is a RuntimeException, and the test JVM keeps running.
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(final Permission permission)
			{
			}

			@Override
			public void checkExit(final int status)
			{
				throw new SecurityException("exit " + status);
			}
		});
		try
		{
			// No discards the unsaved tab, so Exit goes on to its exit call with status 0.
			answer(d -> press(d, "No"));
			click(window, "File", "Exit");
			fail("no exit");
		}
		catch (final SecurityException exit)
		{
			assertEquals("exit 0", exit.getMessage());
		}
		finally
		{
			// Restored in finally, so later tests run with the manager that was in place before.
			System.setSecurityManager(manager);
		}
		assertTrue(ini.length() > 0);
	}

	@Test
	public void editUndoesRedoesAndUsesTheClipboard() throws Exception
	{
		newTab("hello");
		final JTextArea text = text(window);
		// Each replaceSelection is a separate undo step, and the tab is entered as two spaces:
		// "hello" plus the tab plus "world" reads "hello  world", and Undo removes only "world".
		edt(() -> { text.replaceSelection("\t"); text.replaceSelection("world"); });
		assertEquals("hello  world", text.getText());

		click(window, "Edit", "Undo");
		assertEquals("hello  ", text.getText());
		click(window, "Edit", "Redo");
		assertEquals("hello  world", text.getText());

		click(window, "Edit", "Select All");
		assertEquals("hello  world", text.getSelectedText());
		// Copy, Delete and Paste bring the whole text back, which shows that Delete empties the
		// area without touching the clipboard.
		click(window, "Edit", "Copy");
		click(window, "Edit", "Delete");
		assertEquals("", text.getText());
		click(window, "Edit", "Paste");
		assertEquals("hello  world", text.getText());
		// Cut takes "hello" from offsets 0 to 5 and leaves "  world"; pasting at the end then
		// gives "  worldhello".
		edt(() -> text.select(0, 5));
		click(window, "Edit", "Cut");
		assertEquals("  world", text.getText());
		edt(() -> text.setCaretPosition(text.getText().length()));
		click(window, "Edit", "Paste");
		assertEquals("  worldhello", text.getText());
	}

	@Test
	public void viewChangesTheFontOfEveryTabAndCyclesPanes() throws Exception
	{
		newTab("one");
		newTab("two");
		// The first tab's area is read by index while the second tab is selected, to show that
		// font changes reach tabs that are not showing.
		final JTextArea first = call(() -> find((java.awt.Container) tabs(window).getComponentAt(0), JTextArea.class));
		try
		{
			click(window, "View", "Large Font");
			// Large Font is Monospaced bold 30, and its item is disabled while it is in force.
			assertEquals(new Font("Monospaced", Font.BOLD, 30), first.getFont());
			assertFalse(item(window, "View", "Large Font").isEnabled());
			assertTrue(item(window, "View", "Normal Font").isEnabled());

			click(window, "View", "Font Face", "Serif");
			click(window, "View", "Font Style", "Plain");
			click(window, "View", "Font Size", "14");
			assertEquals(new Font("Serif", Font.PLAIN, 14), first.getFont());
			assertEquals(new Font("Serif", Font.PLAIN, 14), text(window).getFont());
			// Face, style and size also become the program's default font, and the item for each
			// current value is disabled.
			assertEquals(new Font("Serif", Font.PLAIN, 14), JNotePad.getDefaultFont());
			assertFalse(item(window, "View", "Font Size", "14").isEnabled());
			assertFalse(item(window, "View", "Font Face", "Serif").isEnabled());

			// Next Pane wraps from the last tab, index 1, to index 0, then moves on to 1.
			click(window, "View", "Next Pane");
			assertEquals(0, tabs(window).getSelectedIndex());
			click(window, "View", "Next Pane");
			assertEquals(1, tabs(window).getSelectedIndex());
		}
		finally
		{
			// The default font is static state that later tests and the saved ini file would
			// inherit, so it is reset even when an assertion fails.
			click(window, "View", "Normal Font");
		}
	}

	@Test
	public void findIgnoresCaseWrapsAndReportsAbsentText() throws Exception
	{
		newTab("Alpha beta ALPHA gamma");
		final JTextArea text = text(window);
		edt(() -> text.setCaretPosition(0));

		answer(d -> type(d, "alpha"));
		click(window, "Search", "Find");
		// With the caret at 0, the match expected first is "ALPHA" at 11, not "Alpha" at 0, so the
		// search starts past the caret; Find Next then wraps to 0 and ignores case.
		assertEquals(11, text.getSelectionStart());
		assertEquals("ALPHA", text.getSelectedText());

		click(window, "Search", "Find Next");
		assertEquals(0, text.getSelectionStart());
		assertEquals("Alpha", text.getSelectedText());

		final AtomicReference<String> message = new AtomicReference<String>();
		// The input dialog gets "zeta", then the message dialog is read and closed. The previous
		// selection "Alpha" must remain.
		answer(d -> type(d, "zeta"), d -> { message.set(Gui.message(d)); press(d, "OK"); });
		click(window, "Search", "Find");
		assertEquals("Cannot find \"zeta\"", message.get());
		assertEquals("Alpha", text.getSelectedText());
	}

	@Test
	public void aboutShowsTheJavaVersion()
	{
		final AtomicReference<String> message = new AtomicReference<String>();
		answer(d -> { message.set(Gui.message(d)); press(d, "OK"); });
		click(window, "Help", "About");
		assertTrue(message.get(), message.get().startsWith("JNotePad 2.1a"));
		// The message starts with the program's version text and ends with the running JVM's
		// java.version property.
		assertTrue(message.get(), message.get().endsWith("Using Java JDK " + System.getProperty("java.version")));
	}

	@Test
	public void droppedFilesOpenInTabs() throws Exception
	{
		final List<File> files = Arrays.asList(write(dir, "dropped1.txt", "first"), write(dir, "dropped2.txt", "second"));
		newTab("");
		final DropTarget target = text(window).getDropTarget();
		// Offers only the Java file list flavour and returns the two written files for any flavour
		// asked.
		final Transferable transfer = new Transferable()
		{
			public DataFlavor[] getTransferDataFlavors()
			{
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(final DataFlavor flavor)
			{
				return flavor.isFlavorJavaFileListType();
			}

			public Object getTransferData(final DataFlavor flavor)
			{
				return files;
			}
		};
		// drop is called directly on the text area's DropTarget. The event subclass returns the
		// test's flavours and Transferable, so the handler sees the files without a real drag in
		// progress.
		edt(() -> target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(5, 5),
			DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY)
		{
			@Override
			public DataFlavor[] getCurrentDataFlavors()
			{
				return transfer.getTransferDataFlavors();
			}

			@Override
			public Transferable getTransferable()
			{
				return transfer;
			}
		}));
		// Each dropped file opens in a new tab after the empty one, in list order, and the last
		// one is selected.
		assertEquals(3, tabs(window).getTabCount());
		assertEquals("dropped1.txt", tabs(window).getTitleAt(1));
		assertEquals("dropped2.txt", tabs(window).getTitleAt(2));
		assertEquals("second", text(window).getText());
	}

	@Test
	public void statusLineFollowsKeysClicksAndFocus() throws Exception
	{
		newTab("hi\nthere");
		final JTextArea text = text(window);
		edt(() -> {
			text.setCaretPosition(0);
			text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_HOME, KeyEvent.CHAR_UNDEFINED));
		});
		assertEquals("line 1 of 2, character 0, ASCII 104", Gui.status(window));

		edt(() -> {
			// Offset 4 is the "h" of "there": the line starts at offset 3, so the character is 1,
			// and the status is expected to refresh on a mouse click.
			text.setCaretPosition(4);
			text.dispatchEvent(new MouseEvent(text, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		});
		assertEquals("line 2 of 2, character 1, ASCII 104", Gui.status(window));

		// Focus comes back to the text from the tabs, as a click on a tab gives it.
		edt(() -> {
			text.setCaretPosition(text.getText().length());
			// The program is expected to give focus back to the text and show "End of file",
			// because the caret is after the last character; polling allows two seconds for the
			// focus change.
			tabs(window).requestFocusInWindow();
		});
		for (int i = 0; i < 40 && !"End of file".equals(Gui.status(window)); i++)
			Thread.sleep(50);
		assertEquals("End of file", Gui.status(window));
	}

	@Test
	public void popupMenuOffersTheFileEditAndSearchItems() throws Exception
	{
		newTab("abc");
		final JTextArea text = text(window);
		final JMenuItem undo = item(window, "Edit", "Undo");
		final List<String> labels = new ArrayList<String>();
		// A popup-trigger press on the menu bar and on the text must each show a popup that holds
		// the Edit menu's own Undo item, so that item's parent is the popup that shows.
		for (final Component place : new Component[] { window.getJMenuBar(), text })
		{
			edt(() -> place.dispatchEvent(new MouseEvent(place, MouseEvent.MOUSE_PRESSED, 0,
				InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
			assertTrue(call(() -> undo.getParent().isShowing()));
		}
		final JPopupMenu popup = (JPopupMenu) undo.getParent();
		for (final Component c : popup.getComponents())
			if (c instanceof JMenuItem) labels.add(((JMenuItem) c).getText());
		// The popup is expected to list Save through Close from File, the Edit items without Redo,
		// and the two Search items.
		assertEquals(Arrays.asList("Save", "Save As", "Print...", "Close", "Undo", "Cut", "Copy", "Paste",
			"Delete", "Select All", "Find", "Find Next"), labels);

		// Clicking the popup's Select All must act on the text area, selecting "abc".
		for (final Component c : popup.getComponents())
			if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals("Select All"))
				edt(((JMenuItem) c)::doClick);
		assertEquals("abc", text.getSelectedText());
	}
}
