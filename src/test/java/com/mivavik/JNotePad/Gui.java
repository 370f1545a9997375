package com.mivavik.JNotePad;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * Drives a JNotePad window as a user would: menus, dialogs and the event thread. Each test starts
 * with a new window, which main builds.
 */
abstract class Gui
{
	static final File HOME = new File(System.getProperty("user.home"));

	private static final Set<Window> seen = Collections.synchronizedSet(
		Collections.newSetFromMap(new IdentityHashMap<Window, Boolean>()));

	static
	{
		HOME.mkdirs();
	}

	protected JNotePad window;

	@Before
	public void startWindow()
	{
		window = start();
	}

	@After
	public void closeWindow()
	{
		close(window);
	}

	/** Starts the program as main does and returns its new window. */
	static JNotePad start()
	{
		final Set<Frame> before = new HashSet<Frame>(Arrays.asList(Frame.getFrames()));
		edt(() -> JNotePad.main(new String[0]));
		for (final Frame frame : Frame.getFrames())
			if (frame instanceof JNotePad && !before.contains(frame))
				return (JNotePad) frame;
		throw new AssertionError("no window");
	}

	static void edt(final Runnable runnable)
	{
		call(() -> { runnable.run(); return null; });
	}

	static <T> T call(final Callable<T> callable)
	{
		final FutureTask<T> task = new FutureTask<T>(callable);
		try
		{
			if (SwingUtilities.isEventDispatchThread()) task.run();
			else SwingUtilities.invokeAndWait(task);
			return task.get();
		}
		catch (final ExecutionException e)
		{
			if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
			if (e.getCause() instanceof Error) throw (Error) e.getCause();
			throw new RuntimeException(e.getCause());
		}
		catch (final Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/** Opens the menus along the path, as a click on them does, and returns the last item. */
	static JMenuItem item(final JNotePad window, final String... path)
	{
		return call(() -> {
			final JMenu top = menu(window, path[0]);
			top.setSelected(true); // rebuilds it through menuSelected
			top.setSelected(false);
			MenuElement element = top;
			for (int i = 1; i < path.length; i++)
				element = child(element.getSubElements()[0], path[i], i == path.length - 1);
			return (JMenuItem) element;
		});
	}

	private static JMenu menu(final JNotePad window, final String name)
	{
		for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++)
			if (window.getJMenuBar().getMenu(i).getText().equals(name))
				return window.getJMenuBar().getMenu(i);
		throw new AssertionError("no menu " + name);
	}

	private static MenuElement child(final MenuElement popup, final String name, final boolean leaf)
	{
		for (final MenuElement element : popup.getSubElements())
			if (((JMenuItem) element).getText().equals(name) && (element instanceof JMenu) != leaf)
				return element;
		throw new AssertionError("no item " + name);
	}

	/** Clicks the item at the end of the menu path on the event thread. */
	static void click(final JNotePad window, final String... path)
	{
		final JMenuItem item = item(window, path);
		edt(item::doClick);
	}

	static JTabbedPane tabs(final JNotePad window)
	{
		return find(window.getContentPane(), JTabbedPane.class);
	}

	/** The text area of the selected tab. */
	static JTextArea text(final JNotePad window)
	{
		return call(() -> find((Container) tabs(window).getSelectedComponent(), JTextArea.class));
	}

	static String status(final JNotePad window)
	{
		return call(() -> {
			for (final Component c : window.getContentPane().getComponents())
				if (c instanceof JLabel) return ((JLabel) c).getText();
			return null;
		});
	}

	static <T> T find(final Container container, final Class<T> type)
	{
		final java.util.List<T> found = all(container, type);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * Answers the next dialogs that open, one action each, on the event thread. Call it before the
	 * click that opens them.
	 */
	@SafeVarargs
	static void answer(final Consumer<JDialog>... actions)
	{
		final Thread thread = new Thread(() -> {
			for (final Consumer<JDialog> action : actions)
			{
				final JDialog dialog = next();
				if (dialog == null) return;
				SwingUtilities.invokeLater(() -> action.accept(dialog));
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	private static JDialog next()
	{
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; )
		{
			for (final Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && seen.add(w))
					return (JDialog) w;
			try { Thread.sleep(50); } catch (final InterruptedException e) { return null; }
		}
		return null;
	}

	/** Presses the dialog button with this text. */
	static void press(final JDialog dialog, final String button)
	{
		for (final AbstractButton b : all(dialog, AbstractButton.class))
			if (button.equals(b.getText()))
			{
				b.doClick();
				return;
			}
		throw new AssertionError("no button " + button);
	}

	/** Types into the input dialog and presses OK. */
	static void type(final JDialog dialog, final String text)
	{
		find(dialog.getContentPane(), JTextField.class).setText(text);
		press(dialog, "OK");
	}

	/** Goes to the file's folder in the chooser dialog, picks the file and approves it. */
	static void choose(final JDialog dialog, final File file)
	{
		final JFileChooser chooser = find(dialog.getContentPane(), JFileChooser.class);
		chooser.setCurrentDirectory(file.getParentFile());
		chooser.setSelectedFile(file);
		chooser.approveSelection();
	}

	/** The message shown by an option pane dialog. */
	static String message(final JDialog dialog)
	{
		return String.valueOf(find(dialog.getContentPane(), JOptionPane.class).getMessage());
	}

	static <T> java.util.List<T> all(final Container container, final Class<T> type)
	{
		final java.util.List<T> list = new java.util.ArrayList<T>();
		for (final Component c : container.getComponents())
		{
			if (type.isInstance(c)) list.add(type.cast(c));
			if (c instanceof Container) list.addAll(all((Container) c, type));
		}
		return list;
	}

	static void close(final JNotePad window)
	{
		edt(window::dispose);
	}
}
