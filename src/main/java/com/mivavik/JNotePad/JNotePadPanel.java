package com.mivavik.JNotePad;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileWriter;
import java.util.EventListener;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.Document;

/* JNotePadPanel - The content of the window interior */

class JNotePadPanel extends JPanel implements Printable, Pageable {

	/**
	 * Home directory of the current user; it is the initial value of directory and gets special
	 * handling when relative names are resolved.
	 */
	private static final String home = System.getProperty("user.home");
	private static final String UNTITLED = "Untitled";

	// Initially, the current directory is the home directory
	public static String directory = home;

	// Instance fields
	private final JTextArea m_content;
	/**
	 * Baseline text from the last load or successful save; comparing it with the text area decides
	 * whether the content has changed.
	 */
	private String m_sOriginalContent = "";
	/**
	 * UNTITLED marks content that has no file yet, so Save is refused and closing goes through
	 * Save As.
	 */
	private String m_sFile = UNTITLED;

	/**
	 * Constructor
	 */
	public JNotePadPanel(EventListener listener, String sFile) {
		this(listener, sFile, "");
	}

	/**
	 * General constructor
	 */
	public JNotePadPanel(
		final EventListener listener,
		String sFile,
		String sContent) {

		// The model must be a JNotePadDocument, because undo, redo and enableListener cast the
		// document to that type.
		m_content = new JTextArea() {

			protected Document createDefaultModel() {

				return new JNotePadDocument();
			}
		};

		// Drags are accepted as copies, and the drop itself is handed to the listener, which must
		// be a JNotePad.
		DropTarget target =
			new DropTarget(m_content, new DropTargetListener() {

			public void dragEnter(DropTargetDragEvent e) {

				e.acceptDrag(DnDConstants.ACTION_COPY);
			}

			public void dragScroll(DropTargetDragEvent e) {
			}

			public void dropActionChanged(DropTargetDragEvent e) {
			}

			public void dragOver(DropTargetDragEvent e) {

				e.acceptDrag(DnDConstants.ACTION_COPY);
			}

			public void dragExit(DropTargetEvent e) {
			}

			public void drop(DropTargetDropEvent e) {

				((JNotePad) listener).drop(e);
			}
		});

		m_content.setDropTarget(target);

		// F3 searches for the next occurrence of the search string in
		// the current file
		KeyStroke F3 = KeyStroke.getKeyStroke("F3");
		m_content.getInputMap().put(F3, "find");
		m_content.getActionMap().put("find",
				new AbstractAction("find") {

			public void actionPerformed(ActionEvent e) {

				((JNotePad) listener).find();
			}
		});

		// control-shift Z switches to the next pane
		Action nextTab = new AbstractAction("nextTab") {

			public void actionPerformed(ActionEvent e) {

				((JNotePad) listener).tab();
			}
		};

		KeyStroke nextPaneKS = KeyStroke.getKeyStroke("control shift Z");
		m_content.getInputMap().put(nextPaneKS, "nextTab");
		m_content.getActionMap().put("nextTab", nextTab);
		// Bound on both the text area and the panel so the key works whichever of them has the
		// focus.
		getInputMap().put(nextPaneKS, "nextTab");
		getActionMap().put("nextTab", nextTab);

		// A null sFile fails this test and leaves the name as UNTITLED.
		if (sFile instanceof String) {

			StringBuffer sb = new StringBuffer(256);

			// If a relative filename was specified, turn
			// it into an absolute one
			if (sFile.lastIndexOf(JNotePad.SLASH) < 0 &&
				directory instanceof String) {

				// When directory is the home directory, it is used whole. Otherwise it holds a
				// file path, and only the part up to its last slash is kept, so "/a/b/c.txt" gives
				// "/a/b/". A directory without a slash adds nothing.
				if (directory.equalsIgnoreCase(home)) {

					sb.append(home).append(JNotePad.SLASH);
				}
				else {

					int index = directory.lastIndexOf(JNotePad.SLASH);

					if (index >= 0) {

						sb.append(directory.substring(0, ++index));
					}
				}
			}

			sb.append(sFile);
			m_sFile = sb.toString();
		}

		m_content.setLineWrap(false);
		m_content.setFont(JNotePad.getDefaultFont());

		JScrollPane jsp = new JScrollPane(m_content);
		FontMetrics fm = m_content.getFontMetrics(m_content.getFont());
		int fontHeight = fm.getHeight();

		jsp.setHorizontalScrollBarPolicy(
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

		jsp.setVerticalScrollBarPolicy(
			ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		// One scroll-arrow click moves the view by exactly one text line.
		jsp.getVerticalScrollBar().setUnitIncrement(fontHeight);
		jsp.setDoubleBuffered(true);
		setLayout(new BorderLayout());
		add(jsp, BorderLayout.CENTER);

		// Convert end-of-lines to newlines
		boolean cr = sContent.indexOf('\r') >= 0;
		boolean nl = sContent.indexOf('\n') >= 0;

		// With both CR and LF present, every CR is dropped, so "a\r\nb" becomes "a\nb" and a stray
		// lone CR disappears too. With CR only, each CR becomes a line break.
		if (nl && cr) {

			StringBuffer sb = new StringBuffer(sContent.length());
			StringTokenizer st = new StringTokenizer(sContent, "\r");

			while (st.hasMoreTokens()) {

				sb.append(st.nextToken());
			}

			sContent = sb.toString();
		}
		else if (cr) {

			sContent = sContent.replace('\r', '\n');
		}

		// Setup the listeners
		m_content.addFocusListener((FocusListener) listener);
		// The listener must implement FocusListener, KeyListener and MouseListener, or these casts
		// throw ClassCastException.
		m_content.addKeyListener((KeyListener) listener);
		m_content.addMouseListener((MouseListener) listener);

		// Store the original file contents and display it onscreen
		m_content.setText(m_sOriginalContent = sContent);
		((JNotePadDocument)m_content.getDocument()).enableListener();
	}

	/**
	 * Change the font properties on the content
	 */
	public void setDefaultFont(Font font) {

		m_content.setFont(font);
	}

	/**
	 * Gives the focus to the JTextArea component
	 */
	public void focus() {

		m_content.requestFocus();
	}

	/**
	 * Gives the focus to the text area and moves the caret to
	 * the beginning of the content
	 */
	public void ready() {

		m_content.requestFocus();
		m_content.setSelectionStart(0);
		m_content.setSelectionEnd(0);
		m_content.setCaretPosition(0);
	}

	/**
	 * Saves the content to the specified file using the appropriate
	 * end-of-line separators for the current plattform
	 *
	 * @param sFile the filename of the file to save to
	 * @return <code>true</code> if the operation was successful
	 * <code>false</code> otherwise
	 */
	private boolean saveWithCorrectEol(String sFile) {

		// Returning the delimiters makes each "\n" its own token, so every line break is written
		// as JNotePad.EOL: "a\nb" is written as "a", EOL, "b". Any failure shows a dialog and
		// returns false, and the file is closed either way.
		try (FileWriter fout = new FileWriter(sFile)) {
			StringTokenizer st =
					new StringTokenizer(m_content.getText(), "\n", true);

			while (st.hasMoreTokens()) {

				String token = st.nextToken();

				if (token.equals("\n")) {
					fout.write(JNotePad.EOL);
				}
				else {
					fout.write(token);
				}
			}

			fout.flush();
		}
		catch (Exception e) {

			JOptionPane.showMessageDialog(
				this, e.toString(), "File Error", JOptionPane.ERROR_MESSAGE);

			return false;
		}

		return true;
	}

	/**
	 * Saves the content to the current file
	 *
	 * @return <code>true</code> if the operation was successful
	 * <code>false</code> otherwise
	 */
	public boolean save() {

		// The baseline moves only when the write succeeded, so a failed save keeps the content
		// marked as changed.
		if (saveWithCorrectEol(m_sFile)) {

			m_sOriginalContent = m_content.getText();
			return true;
		}

		return false;
	}

	/**
	 * Checks if the content can be saved through a simple 'File | Save'
	 */
	public boolean savable() {

		return !m_sFile.equals(UNTITLED) &&
			!m_sOriginalContent.equals(m_content.getText());
	}

	/**
	 * Saves the content to a new file under a different name
	 *
	 * @param sExtension the default extension whose filename filter is
	 * preselected in the 'Save As' dialog
	 */
	public boolean saveAs(String sExtension) {

		// directory is static, so the last Save As location is shared by every panel.
		JNotePadFileChooser chooser = new JNotePadFileChooser(directory);
		chooser.recallFileFilters(sExtension);

		StringBuffer sb = new StringBuffer(256);

		// If a relative filename was specified, turn
		// it into an absolute one
		if (m_sFile.lastIndexOf(JNotePad.SLASH) < 0 &&
			directory instanceof String) {

			// As in the constructor, the home directory is used whole; otherwise the prefix is
			// directory up to and including its last slash.
			String folder = directory.equalsIgnoreCase(home) ?
				home + JNotePad.SLASH : directory;
			int index = folder.lastIndexOf(JNotePad.SLASH);

			if (index >= 0) {

				sb.append(folder.substring(0, ++index));
			}
		}

		sb.append(m_sFile);
		chooser.setSelectedFile(new File(sb.toString()));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		// Show the "Save As" dialog
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {

			return false;
		}

		chooser.rememberFilter();
		String file = chooser.getSelectedFile().getPath();

		// Only a '.' in the file's own name, not in a folder name, stops the filter's extension
		// from being added.
		if (chooser.getSelectedFile().getName().indexOf('.') < 0) {

			file += chooser.getExtension();
		}

		if (saveWithCorrectEol(file)) {

			m_sOriginalContent = m_content.getText();
			m_sFile = file;

			// D'oh! A global variable
			directory = file;
			return true;
		}

		return false;
	}

	/**
	 * Checks if the content can be saved through an 'File | Save As'
	 */
	public boolean saveasable() {

		return m_content.getText().length() > 0;
	}

	/**
	 * Returns the full filename
	 */
	public String getFile() {

		return m_sFile;
	}

	/**
	 * Returns the filename, excluding any path portion
	 */
	public String getFilename() {

		int filenameStart = m_sFile.lastIndexOf(JNotePad.SLASH);

		if (filenameStart >= 0) {

			return m_sFile.substring(++filenameStart);
		}

		return m_sFile;
	}

	/**
	 * Cuts the selection to the clipboard
	 */
	public void cut() {

		m_content.cut();
	}

	/**
	 * Copies the selection to the clipboard
	 */
	public void copy() {

		m_content.copy();
	}

	/**
	 * Pastes the clipboard contents into the text area
	 */
	public void paste() {

		m_content.paste();
	}

	/**
	 * Delete the selection from the text control if any, does nothing
	 * otherwise.
	 */
	public void delete() {

		m_content.replaceSelection("");
	}

	/**
	 * Gives the focus to the text area and selects all of its content
	 */
	public void selectAll() {

		m_content.requestFocus();
		m_content.selectAll();
	}

	/**
	 * Undo the last modification to the content
	 */
	public void undo() {

		// After the edit is undone, the caret goes to the first character that differs. If one
		// text is a prefix of the other, the caret stays where it was.
		String contentsBeforeUndo = m_content.getText();
		int lengthBeforeUndo = contentsBeforeUndo.length();

		if (!((JNotePadDocument)m_content.getDocument()).undo()) {

			return;
		}

		// Find the first char that is different
		String contentsAfterUndo = m_content.getText();
		int lengthAfterUndo = contentsAfterUndo.length();
		int max = (lengthBeforeUndo < lengthAfterUndo)
			? lengthBeforeUndo : lengthAfterUndo;

		for (int i = 0 ; i < max; i++) {

			if (contentsBeforeUndo.charAt(i) != contentsAfterUndo.charAt(i)) {

				m_content.setCaretPosition(i);
				break;
			}
		}
	}

	/**
	 * Redo the last modification to the content (undone through a
	 * call to <code>undo()</code>)
	 */
	public void redo() {

		String contentsBeforeRedo = m_content.getText();
		int lengthBeforeRedo = contentsBeforeRedo.length();

		if (!((JNotePadDocument)m_content.getDocument()).redo()) {

			return;
		}

		// Find the first char that is different
		String contentsAfterRedo = m_content.getText();
		int lengthAfterRedo = contentsAfterRedo.length();
		int max = (lengthBeforeRedo < lengthAfterRedo)
			? lengthBeforeRedo : lengthAfterRedo;

		for (int i = 0 ; i < max; i++) {

			if (contentsBeforeRedo.charAt(i) != contentsAfterRedo.charAt(i)) {

				m_content.setCaretPosition(i);
				break;
			}
		}
	}

	/**
	 * Tests whether an edit can be undone
	 */
	public boolean undoable() {

		return ((JNotePadDocument)m_content.getDocument()).undoable();
	}

	/**
	 * Tests whether an edit that was undone can be redone
	 */
	public boolean redoable() {

		return ((JNotePadDocument)m_content.getDocument()).redoable();
	}

	/**
	 * Check if the text component has any selection from where it can
	 * be cut
	 */
	public boolean cutable() {

		// getSelectedText returns null when nothing is selected, hence the type test first.
		return m_content.getSelectedText() instanceof String &&
			m_content.getSelectedText().length() > 0;
	}

	/**
	 * Searches forward for the next occurence of the specified String
	 * in the JTextArea from the current cursor location.
	 */
	public boolean find(String findString) {

		// Returns false only for a null search string; a search that finds nothing still returns
		// true after showing a dialog.
		if (findString instanceof String) {

			String text = m_content.getText().toLowerCase();
			int caretPosition = m_content.getSelectionStart();
			int whereStringIs = text.indexOf(findString.toLowerCase(),
				caretPosition);

			// The search is case-insensitive. A hit exactly at the selection start is skipped so
			// repeated searches advance. When nothing follows, the search wraps to the start of
			// the text.
			if (caretPosition == whereStringIs) {

				whereStringIs = text.indexOf(findString.toLowerCase(),
					caretPosition + 1);
			}

			if (whereStringIs < 0) {

				whereStringIs = text.indexOf(findString.toLowerCase());
			}

			if (whereStringIs < 0) {

				StringBuffer sb = new StringBuffer(128);
				sb.append("Cannot find \"");
				sb.append(findString).append('"');

				JOptionPane.showMessageDialog(
					this, sb.toString(),
					"Find", JOptionPane.INFORMATION_MESSAGE);
			}
			else {

				m_content.setCaretPosition(whereStringIs);
				m_content.setSelectionStart(whereStringIs);
				m_content.setSelectionEnd(
					whereStringIs + findString.length());
			}

			return true;
		}

		return false;
	}

	/**
	 * Inserts a string at the cursor position
	 */
	public void insert(String string) {

		int position = m_content.getCaretPosition();

		if (position >= 0) {

			m_content.insert(string, position);
		}
	}

	/**
	 * Returns <code>true</code> if saving the content was successful or the file has not
	 * been edited since it was saved last (meaning that it's okay to close the file)
	 * <code>false</code> otherwise
	 */
	public boolean okayToClose(String sExtension) {

		// Has the message changed since it was loaded or last saved?
		if (!m_sOriginalContent.equals(m_content.getText())) {

			int picked = JOptionPane.showConfirmDialog(this,
				new StringBuffer(256)
					.append("The text in the ")
					.append(m_sFile).append(
						" file has changed. Do you want to save the changes?")
							.toString(),
				"JNotePad",
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.WARNING_MESSAGE);

			// Any choice other than Yes or No, including closing the dialog, keeps the file open.
			switch (picked) {

				case JOptionPane.YES_OPTION:

					if (m_sFile.equals(UNTITLED)) {

						// If the save as dialog was cancelled,
						// ie the file not saved, don't close it
						if (saveAs(sExtension) == false) {

							return false;
						}
					}
					// Save the changes and close the file; if the
					// file was not saved, don't close it
					else if (save() == false) {

						return false;
					}
				break;

				case JOptionPane.NO_OPTION:

					// Discard the changes and close the file
					break;

				default:

					// Don't close the file
					return false;
			}
		}

		return true;
	}

	/**
	 * Returns the current cursor position of the text control as
	 * line and character, or "End of file" if the cursor is at the
	 * end of the file
	 */
	public String toString() {

		StringBuffer sb = new StringBuffer(64);

		try {

			int offset = m_content.getSelectionStart();
			int line = m_content.getLineOfOffset(offset);
			int lineStart = m_content.getLineStartOffset(line);
			// At the end of the text, charAt throws, and the catch reports "End of file". The line
			// is 1-based and the character column 0-based.
			char c = m_content.getText().charAt(offset);

			sb.append("line ").append(++line).append(" of ");
			sb.append(m_content.getLineCount());
			sb.append(", character ").append(offset - lineStart);
			sb.append(", ASCII ").append((int)c);
		}
		catch(Exception e) {

			sb.append("End of file");
		}

		return sb.toString();
	}

	/**
	 * Print the content of the notepad panel
	 */
	public int print(Graphics g, PageFormat pf, int pageIndex)
		throws PrinterException {

		Graphics2D g2d = (Graphics2D)g;
		g2d.setColor(Color.black);

		// The screen font is scaled by the ratio of page width to panel width, so a 12-point font
		// with a 612-wide page and a 1224-wide panel prints at 6 points.
		float fontSize = JNotePad.getDefaultFont().getSize2D() *
			(float) pf.getWidth() / getWidth();

		g2d.setFont(JNotePad.getDefaultFont().deriveFont(fontSize));

		int fontHeight = g2d.getFontMetrics().getHeight();

		// Effective print height and width
		double height = pf.getImageableHeight() - fontHeight;
		double width = pf.getImageableWidth();

		int lines = (int) height / fontHeight;
		int pages = getNumberOfPages();

		if (pageIndex >= pages) {

			return NO_SUCH_PAGE;
		}

		g2d.translate(pf.getImageableX(), pf.getImageableY());

		// Print the header
		StringBuffer header = new StringBuffer(128);
		header.append(m_sFile);

		if (pages > 1) {

			header.append(", page ").append(pageIndex + 1);
			header.append(" of ").append(pages);
		}

		int stringWidth = g2d.getFontMetrics().stringWidth(header.toString());
		int drawWidth = Math.max(0, (int) width - stringWidth);
		// The header is centred horizontally, with its baseline on the reserved bottom line.
		g2d.drawString(header.toString(),
			drawWidth / 2, (int) (height + fontHeight -
				g2d.getFontMetrics().getDescent()));

		// The extra newline terminates the last line, so indexOf finds it too.
		String contents = m_content.getText() + '\n';	// Phew!

		// Page p prints lines p*lines up to (p+1)*lines - 1; with 50 lines per page, page 1 prints
		// lines 50 to 99.
		int firstLine = pageIndex * lines;
		int lastLine = (pageIndex + 1) * lines;
		int y = 0;
		int lineStart = 0;
		int index = 0;
		int currentLine = lineStart;

		while (true) {

			// Every call scans the text from the start and returns PAGE_EXISTS once the last
			// newline has been passed.
			if ((currentLine = contents.indexOf('\n', lineStart)) < 0) {

				return PAGE_EXISTS;
			}

			if (firstLine <= index && index < lastLine) {

				g2d.drawString
					(contents.substring(lineStart, currentLine), 0, y+=fontHeight);
			}

			lineStart = currentLine + 1;
			index++;
		}
	}

	/**
	 * Get the total number of pages
	 */
	public int getNumberOfPages() {

		Graphics2D g2d = (Graphics2D) getGraphics();
		g2d.setColor(Color.black);

		PageFormat pf = PrinterJob.getPrinterJob().defaultPage();

		// The font is scaled as print() scales it, so that both count the same lines per page.
		g2d.setFont(JNotePad.getDefaultFont().deriveFont(
			JNotePad.getDefaultFont().getSize2D() * (float) pf.getWidth() / getWidth()));
		int fontHeight = g2d.getFontMetrics().getHeight();

		// Effective print height and width
		int height = (int) (pf.getImageableHeight() - fontHeight);

		int lines = height / fontHeight;
		String contents = m_content.getText() + '\n';
		int offset = -1;
		int index = 0;

		// Each newline is a line that print() draws: "a\nb" plus the added "\n" gives index 2.
		while ((offset = contents.indexOf('\n', offset + 1)) >= 0) {

			index++;
		}

		// Rounds up, so 2 lines at 50 lines per page give 1 page.
		return (index + lines - 1) / lines;
	}

	/**
	 * Get a PageFormat for this page, or the default page format if
	 * it does not exist
	 */
	public PageFormat getPageFormat(int pageIndex)
		throws IndexOutOfBoundsException {

		// Every page index gets the same default page format.
		return PrinterJob.getPrinterJob().defaultPage();
	}

	/**
	 * Return the Printable for this page index
	 */
	public Printable getPrintable(int pageIndex)
		throws IndexOutOfBoundsException {

		// This panel prints every page itself.
		return this;
	}
}
