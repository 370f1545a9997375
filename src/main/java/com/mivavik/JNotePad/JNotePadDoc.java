package com.mivavik.JNotePad;

import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

/**
 * Scroll pane that loads and shows an HTML documentation page
 * 
 * JNotePadDoc
 */

abstract class JNotePadDoc extends JScrollPane implements HyperlinkListener, Runnable
{
	/**
	 * The primary panel for content
	 */

	private final JEditorPane	m_content	= new JEditorPane();

	/**
	 * Constructor, starts loading the page in the background
	 */

	public JNotePadDoc()
	{
		super();
		setViewportView(m_content);
		m_content.setEditable(false);
		m_content.setText("Loading...");
		// run() calls the overridden getDoc() on this thread, which may happen before the subclass
		// constructor has finished.
		new Thread(this).start(); // Fetch html content thread
	}

	/**
	 * Read the URL and set HTML text
	 */

	@Override
	public void run()
	{
		try
		{ // Fetch HTML
			m_content.setPage(new URL(getDoc()));
		}
		catch (final Exception e)
		{ // Fetch failures, show the error text
			// On a failed load, the exception text replaces the "Loading..." placeholder.
			m_content.setText(e.toString());
		}

		// Add Hyperlink support
		m_content.addHyperlinkListener(this);
	}

	/**
	 * Get the documentation location
	 * 
	 * @return A String with the documentation URL
	 */

	public abstract String getDoc();

	/**
	 * User selected a hyper link
	 * 
	 * @param e
	 */

	@Override
	public void hyperlinkUpdate(final HyperlinkEvent e)
	{
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
		{
			// Frame links go to the HTML document so that only the target frame is reloaded.
			if (e instanceof HTMLFrameHyperlinkEvent)
			{ // Frame event
				final HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent) e;
				final HTMLDocument doc = (HTMLDocument) m_content.getDocument();
				doc.processHTMLFrameHyperlinkEvent(evt);
			}
			else
			{ // Regular hiperlink
				try
				{
					// A failed jump is ignored and the current page stays shown.
					m_content.setPage(e.getURL()); // Jump
				}
				catch (final Throwable t)
				{
				}
			}
		}
	}
}
