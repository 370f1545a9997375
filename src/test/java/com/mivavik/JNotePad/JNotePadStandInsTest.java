package com.mivavik.JNotePad;

import static com.mivavik.JNotePad.Gui.answer;
import static com.mivavik.JNotePad.Gui.call;
import static com.mivavik.JNotePad.Gui.click;
import static com.mivavik.JNotePad.Gui.edt;
import static com.mivavik.JNotePad.Gui.press;
import static com.mivavik.JNotePad.Gui.tabs;
import static com.mivavik.JNotePad.Gui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AbstractDocument;

import org.junit.Test;

/** Print and documentation, through the stand-ins of stubs/. */
public class JNotePadStandInsTest extends Gui
{
	/** The PostScript form of a printed string. */
	private static String printed(final String text)
	{
		// Builds the string as a PostScript hex string, one two-digit byte per character in
		// ISO-8859-1, so "Hi" becomes <4869>.
		final StringBuilder hex = new StringBuilder("<");
		for (final byte b : text.getBytes(StandardCharsets.ISO_8859_1))
			hex.append(String.format("%02x", b));
		return hex.append('>').toString();
	}

	/** The page's text, read while its loader is not writing into it. */
	private static String pageText(final JEditorPane page) throws Exception
	{
		final AbstractDocument document = (AbstractDocument) page.getDocument();
		// The read lock waits while the page loader holds the document's write lock, so the text
		// is not read halfway through an update; finally always releases it.
		document.readLock();
		try
		{
			return document.getText(0, document.getLength());
		}
		finally
		{
			document.readUnlock();
		}
	}

	/**
	 * Polls the condition up to 100 times, 100 ms apart, which is about ten seconds, then checks
	 * it once more so that a timeout fails the test.
	 */
	private static void await(final Callable<Boolean> condition) throws Exception
	{
		for (int i = 0; i < 100 && !call(condition); i++)
			Thread.sleep(100);
		assertTrue(call(condition));
	}

	@Test
	public void printWritesEveryPageWithItsHeader() throws Exception
	{
		final File output = new File(System.getProperty("jnotepad.printer.file"));
		click(window, "File", "New");
		final JNotePadPanel panel = call(() -> (JNotePadPanel) tabs(window).getSelectedComponent());
		final JTextArea text = text(window);
		int lines = 0;
		while (call(panel::getNumberOfPages) < 2 || lines % 5 != 0)
		{
			final String line = "line " + ++lines + " of the tab\n";
			edt(() -> text.append(line));
		}

		// The Print answer is set up before the click that opens the print dialog.
		answer(d -> press(d, "Print"));
		click(window, "File", "Print...");

		final String ps = new String(Files.readAllBytes(output.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(ps.contains(printed("Untitled, page 1 of 2")));
		assertTrue(ps.contains(printed("Untitled, page 2 of 2")));
		for (int i = 1; i <= lines; i++)
			assertTrue("line " + i, ps.contains(printed("line " + i + " of the tab")));
	}

	@Test
	public void documentationComesThroughTheStandInServer() throws Exception
	{
		final int port;
		// Port 0 lets the system pick a free port; the socket closes again so that DocServer can
		// bind that port.
		try (ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
			"stubs/docs/DocServer.java", String.valueOf(port), "stubs/docs/pages").redirectErrorStream(true).start();
		try
		{
			// DocServer prints one line after it starts, so reading it makes sure the server is
			// listening before the menu click.
			new BufferedReader(new InputStreamReader(server.getInputStream())).readLine(); // started
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(port));

			click(window, "Help", "Online Java Documentation");
			final JEditorPane page = call(() -> Gui.find((Container) tabs(window).getSelectedComponent(), JEditorPane.class));
			await(() -> pageText(page).contains("Java API Documentation") && page.getHyperlinkListeners().length > 0);
			assertEquals("http://java.sun.com/javase/6/docs/api/", Gui.status(window));

			// Resolves the link against the loaded page, so .../api/ becomes
			// .../api/overview.html.
			final URL link = new URL(page.getPage(), "overview.html");
			// Fires the activation only after the wait above has seen a hyperlink listener on the
			// page.
			edt(() -> page.fireHyperlinkUpdate(new HyperlinkEvent(page, HyperlinkEvent.EventType.ACTIVATED, link)));
			await(() -> pageText(page).contains("Back to the Java API Documentation"));
		}
		finally
		{
			// Clearing the proxy keeps later tests from sending requests to the stopped server.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.destroy();
		}
	}
}
