/*
 * Checks that the code templates insert text and that File > New builds named files. insertEvery
 * collects the leaf items of a menu through leaves and clicks each one in an empty tab. The tests
 * compare that count with a fixed number and check a keyboard shortcut. They also compile the
 * generated Swing program with the system Java compiler. A dialog answer is always registered
 * before the click that asks for a class name, or for one that is cancelled.
 */
package com.mivavik.JNotePad;

import static com.mivavik.JNotePad.Gui.answer;
import static com.mivavik.JNotePad.Gui.click;
import static com.mivavik.JNotePad.Gui.edt;
import static com.mivavik.JNotePad.Gui.item;
import static com.mivavik.JNotePad.Gui.press;
import static com.mivavik.JNotePad.Gui.tabs;
import static com.mivavik.JNotePad.Gui.text;
import static com.mivavik.JNotePad.Gui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.MenuElement;
import javax.tools.ToolProvider;

import org.junit.Test;

/** The code templates of the C++ and Java menus and of File > New. */
public class JNotePadTemplatesTest extends Gui
{
	/**
	 * Collects the clickable items depth-first. JMenu is itself a JMenuItem, so it must be tested
	 * first to descend into submenus rather than collect them. Elements that are not items, such
	 * as a menu's popup, are descended into as well.
	 */
	private static void leaves(final MenuElement element, final List<JMenuItem> items)
	{
		for (final MenuElement sub : element.getSubElements())
			if (sub instanceof JMenu || !(sub instanceof JMenuItem))
				leaves(sub, items);
			else
				items.add((JMenuItem) sub);
	}

	/** Clicks every item of the menu in an empty tab and returns how many inserted text. */
	private int insertEvery(final String menu)
	{
		click(window, "File", "New");
		final JTextArea text = text(window);
		final List<JMenuItem> items = new ArrayList<JMenuItem>();
		leaves(item(window, menu), items);
		int inserted = 0;
		for (final JMenuItem menuItem : items)
		{
			// The text is cleared before each click, so a non-empty text afterwards shows that
			// this item inserted something.
			edt(() -> { text.setText(""); menuItem.doClick(); });
			assertFalse(menuItem.getText(), text.getText().isEmpty());
			inserted++;
		}
		// Each item that inserts nothing fails the assertion, so the count returned equals the
		// number of leaf items.
		return inserted;
	}

	@Test
	public void everyCppItemInsertsItsCode()
	{
		assertEquals(32, insertEvery("C++"));
	}

	@Test
	public void everyJavaItemInsertsItsCodeAndShortcutsWork() throws Exception
	{
		assertEquals(72, insertEvery("Java"));

		final JTextArea text = text(window);
		edt(() -> {
			text.setText("");
			// A Ctrl+Shift+P press is dispatched straight to the text area, and the expected
			// result is println inserted by itself.
			text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
				InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_P, KeyEvent.CHAR_UNDEFINED));
		});
		assertEquals("System.out.println();", text.getText());
	}

	@Test
	public void newJavaProgramIsAWholeClassThatCompiles() throws Exception
	{
		// The class name demo.Hello gives the package demo and the tab title Hello.java.
		answer(d -> type(d, "demo.Hello"));
		click(window, "File", "New", "Java Swing GUI Program");
		assertEquals("Hello.java", tabs(window).getTitleAt(0));
		final String program = text(window).getText();
		assertTrue(program, program.startsWith("// javac demo/Hello.java\n// java demo.Hello\n"
			+ "// jar cf demo.jar demo/*.*\n\npackage demo;\n\nimport javax.swing.*;\n\n"
			+ "public class Hello extends JFrame\n{\n  public Hello()\n"));
		assertTrue(program, program.endsWith("  public static void main(String[] argv)\n  {\n    new Hello();\n  }\n}"));

		final File dir = Files.createTempDirectory("program").toFile();
		// The source goes under demo/ to match its package; run returns 0 only when compilation
		// succeeds.
		final File source = new File(dir, "demo/Hello.java");
		source.getParentFile().mkdirs();
		Files.write(source.toPath(), program.getBytes());
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), source.getPath()));

		answer(d -> type(d, "demo.Hello"));
		click(window, "File", "New", "Java Applet", "Applet Program");
		assertTrue(text(window).getText().startsWith("// javac -target 1.1 demo/Hello.java\n// jar cf demo.zip demo/*.*\n"));

		// Cancelling the name dialog opens no tab, so only the Swing program and applet tabs
		// remain.
		answer(d -> press(d, "Cancel"));
		click(window, "File", "New", "Java Console Program");
		assertEquals(2, tabs(window).getTabCount());
	}

	@Test
	public void newPageFillsAnUntitledTab()
	{
		click(window, "File", "New", "HTML Page");
		assertEquals("Untitled", tabs(window).getTitleAt(0));
		assertTrue(text(window).getText().startsWith("<!DOCTYPE html>\n<html>"));
	}

	@Test
	public void manifestNamesTheMainClass()
	{
		answer(d -> type(d, "app.Main"));
		click(window, "File", "New", "Manifest File");
		assertEquals("manifest.", tabs(window).getTitleAt(0));
		assertEquals("Main-Class: app.Main\nLanguage: Java JDK " + System.getProperty("java.version") + "\n",
			text(window).getText());
	}
}
