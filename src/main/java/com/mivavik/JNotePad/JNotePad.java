/*
 * Runs a tabbed text-editor window whose tabs hold JNotePadPanel editors or documentation tabs.
 * Its menus insert C++ and Java snippets, or create skeleton source files, from text resources
 * stored beside this class. Each menu action goes to a dispatcher that compares the event source
 * with the item fields and then works on the tab returned by getActivePanel, so most actions do
 * nothing when no editor tab is selected. Menus are rebuilt when opened, when the selected tab
 * changes, on Control key presses and before a popup is shown, so their enabled flags follow the
 * active tab. A static JNotePadMRU holds recent files, the default font and the window geometry;
 * the constructor restores size and location from it and fileExit saves it.
 */
package com.mivavik.JNotePad;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class JNotePad extends JFrame
  implements ChangeListener, ComponentListener, DropTargetListener,
             FocusListener, KeyListener, MenuListener, MouseListener,
             WindowListener
{
  //
  public static final String EOL   = System.getProperty("line.separator");
  /**
   * SLASH supplies the separator character that getFileTemplate puts between package parts when it
   * builds the javac and jar command lines for a new source file.
   */
  public static final String SLASH = System.getProperty("file.separator");
  //
  // These variables should be static, so that all opened JNotePad
  // windows can share the same MRU.
  //
  private static final JNotePadMRU m_MRU = JNotePadMRU.getDefault();

  /**
   * These top-level menus are attached to the menu bar once, in the constructor, but their
   * contents are cleared and re-added by fileMenu, editMenu, viewMenu, searchMenu, cppMenu and
   * javaMenu each time they are refreshed.
   */
  private final JMenu m_fileMenu       = new JMenu("File");
  private final JMenu m_editMenu       = new JMenu("Edit");
  private final JMenu m_viewMenu       = new JMenu("View");
  private final JMenu m_searchMenu     = new JMenu("Search");
  private final JMenu m_cppMenu        = new JMenu("C++");
  private final JMenu m_javaMenu       = new JMenu("Java");

  private final JMenuItem m_fileNew    = new JMenuItem("New", KeyEvent.VK_N);
  private final JMenuItem m_fileOpen   = new JMenuItem("Open", KeyEvent.VK_O);
  private final JMenuItem m_fileSave   = new JMenuItem("Save", KeyEvent.VK_S);
  private final JMenuItem m_fileSaveAs =
    new JMenuItem("Save As", KeyEvent.VK_A);
  private final JMenuItem m_filePrint  =
    new JMenuItem("Print...", KeyEvent.VK_P);
  private final JMenuItem m_fileClose  =
    new JMenuItem("Close", KeyEvent.VK_C);
  private final JMenuItem m_fileExit   = new JMenuItem("Exit", KeyEvent.VK_X);

  /**
   * Six reusable items for the recent-file list. fileMenu sets item i's text to the i-th entry
   * from m_MRU, and fileMRU finds which item was clicked by comparing the event source with each
   * slot.
   */
  private final JMenuItem[] m_fileMRU   =
  {
    new JMenuItem(), new JMenuItem(), new JMenuItem(),
    new JMenuItem(), new JMenuItem(), new JMenuItem()
  };

  private final JMenuItem m_editUndo            =
    new JMenuItem("Undo", KeyEvent.VK_U);
  private final JMenuItem m_editRedo            =
    new JMenuItem("Redo", KeyEvent.VK_R);
  private final JMenuItem m_editCut             =
    new JMenuItem("Cut", KeyEvent.VK_T);
  private final JMenuItem m_editCopy            =
    new JMenuItem("Copy", KeyEvent.VK_C);
  private final JMenuItem m_editPaste           =
    new JMenuItem("Paste", KeyEvent.VK_P);
  private final JMenuItem m_editDelete          =
    new JMenuItem("Delete", KeyEvent.VK_L);
  private final JMenuItem m_editSelectAll       =
    new JMenuItem("Select All", KeyEvent.VK_A);
  private final JMenuItem m_viewNormal          =
    new JMenuItem("Normal Font", KeyEvent.VK_N);
  private final JMenuItem m_viewLarge           =
    new JMenuItem("Large Font", KeyEvent.VK_L);

  /**
   * The text of each face item is used directly as the font family name in changeFont. viewMenu
   * compares this text, ignoring case, with the default font's family to disable the item already
   * in use.
   */
  private final JMenuItem[] m_fontFace = 
  {
    new JMenuItem("Serif", KeyEvent.VK_S),
    new JMenuItem("SansSerif", KeyEvent.VK_A),
    new JMenuItem("Monospaced", KeyEvent.VK_M)
  };
  /**
   * changeFont uses an item's array index as the Font style, so the order must stay Plain then
   * Bold: index 0 is Font.PLAIN and index 1 is Font.BOLD.
   */
  private final JMenuItem[] m_fontStyle =
  { new JMenuItem("Plain", KeyEvent.VK_P), new JMenuItem("Bold", KeyEvent.VK_B)   };
  /**
   * changeFont parses each item's text with Integer.parseInt, so every label here must be a plain
   * integer. viewMenu disables the item whose text equals the current default font size.
   */
  private final JMenuItem[] m_fontSize =
  {
    new JMenuItem("10", KeyEvent.VK_0),
    new JMenuItem("12", KeyEvent.VK_2),
    new JMenuItem("14", KeyEvent.VK_4),
    new JMenuItem("16", KeyEvent.VK_6),
    new JMenuItem("18", KeyEvent.VK_8),
    new JMenuItem("20"),
    new JMenuItem("24"),
    new JMenuItem("30"),
    new JMenuItem("36")
  };
  private final JMenuItem m_viewNextTab         =
    new JMenuItem("Next Pane", KeyEvent.VK_P);

  private final JMenuItem m_searchFind          =
    new JMenuItem("Find", KeyEvent.VK_F);
  private final JMenuItem m_searchFindNext      =
    new JMenuItem("Find Next", KeyEvent.VK_G);

  /**
   * The platform menu-shortcut modifier, Control on most systems and Command on macOS.
   * setAccelerators combines it with SHIFT_MASK for the two-modifier shortcuts.
   */
  private final int CTRL_MASK =
    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

  // C++ menu items
  private final JMenuItem m_cppCinChar           =
    new JMenuItem("A \"char\" Value", KeyEvent.VK_C);
  private final JMenuItem m_cppCinDouble         =
    new JMenuItem("A \"double\" Value", KeyEvent.VK_D);
  private final JMenuItem m_cppCinInt            =
    new JMenuItem("An \"int\" Value", KeyEvent.VK_I);
  private final JMenuItem m_cppCinDoubleBuf      =
    new JMenuItem("A buffered \"double\" Value", KeyEvent.VK_D);
  private final JMenuItem m_cppCinIntBuf         =
    new JMenuItem("A buffered \"int\" Value", KeyEvent.VK_I);
  private final JMenuItem m_cppCinString         =
    new JMenuItem("A \"string\" Value", KeyEvent.VK_S );

  private final JMenuItem m_cppCoutWithLabel     =
    new JMenuItem("A Value With Labels", KeyEvent.VK_V);

  private final JMenuItem m_cppDiceRoll          =
    new JMenuItem("Simulate A Dice Roll", KeyEvent.VK_R);

  private final JMenuItem m_cppFin               =
    new JMenuItem("Open A Named File", KeyEvent.VK_N);
  private final JMenuItem m_cppFinChar           =
    new JMenuItem("A \"char\" Value", KeyEvent.VK_C);
  private final JMenuItem m_cppFinDouble         =
    new JMenuItem("A \"double\" Value", KeyEvent.VK_D);
  private final JMenuItem m_cppFinInt            =
    new JMenuItem("An \"int\" Value", KeyEvent.VK_I);
  private final JMenuItem m_cppFinPath           =
    new JMenuItem("Open A Named File In A Named Folder", KeyEvent.VK_N);
  private final JMenuItem m_cppFinPrompt         =
    new JMenuItem("Open A File: Named By User Prompt", KeyEvent.VK_P);
  private final JMenuItem m_cppFinString         =
    new JMenuItem("A string Value", KeyEvent.VK_S );
  private final JMenuItem m_cppFinVariable       =
    new JMenuItem("Open A File: Filename Stored In A Variable", KeyEvent.VK_V);

  private final JMenuItem m_cppFout              =
    new JMenuItem("Open A Named File", KeyEvent.VK_N);
  private final JMenuItem m_cppFoutPath          =
    new JMenuItem("Open A Named File In A Named Folder", KeyEvent.VK_N);
  private final JMenuItem m_cppFoutPrompt        =
    new JMenuItem("Open A File: Named By User Prompt", KeyEvent.VK_P);
  private final JMenuItem m_cppFoutVariable      =
    new JMenuItem("Open A File: Filename Stored In A Variable", KeyEvent.VK_V);
  private final JMenuItem m_cppFoutWithLabel     =
    new JMenuItem("A Value With Labels", KeyEvent.VK_V);

  private final JMenuItem m_cppFunctionInt       =
    new JMenuItem("Value-returning Function", KeyEvent.VK_R);
  private final JMenuItem m_cppFunctionVoid      =
    new JMenuItem("Void Function", KeyEvent.VK_V);

  private final JMenuItem m_cppIfBraces          =
    new JMenuItem("With Code Block Inside Braces", KeyEvent.VK_B);
  private final JMenuItem m_cppIfOneLine         =
    new JMenuItem("With One Statement, All On One Line", KeyEvent.VK_O);
  private final JMenuItem m_cppIfStatement       =
    new JMenuItem("With One Statement, Indented On Next Line", KeyEvent.VK_N);

  private final JMenuItem m_cppListInt           =
    new JMenuItem("List Of \"int\" Values", KeyEvent.VK_N);
  private final JMenuItem m_cppListString        =
    new JMenuItem("List Of \"string\" Values", KeyEvent.VK_N);
  private final JMenuItem m_cppSleep             =
    new JMenuItem("Sleep Code", KeyEvent.VK_S );

  private final JMenuItem m_cppFormat            =
    new JMenuItem("Formatting Code", KeyEvent.VK_F);
  private final JMenuItem m_cppUnformat          =
    new JMenuItem("Unformatting Code", KeyEvent.VK_U);

  private final JMenuItem m_cppWhileTrue         =
    new JMenuItem("\"while\" Loop", KeyEvent.VK_L);

  // Java Item Instances
  private final JMenuItem m_javaCin              =
    new JMenuItem("Open Console For Input", KeyEvent.VK_O);
  private final JMenuItem m_javaCinChar          =
    new JMenuItem("A \"char\" Value", KeyEvent.VK_C);
  private final JMenuItem m_javaCinDouble        =
    new JMenuItem("A \"double\" Value", KeyEvent.VK_D);
  private final JMenuItem m_javaCinInt           =
    new JMenuItem("An \"int\" Value", KeyEvent.VK_I);
  private final JMenuItem m_javaCinString        =
    new JMenuItem("A \"string\" Value", KeyEvent.VK_S);

  private final JMenuItem m_javaCoutWithLabel    =
    new JMenuItem("Console Output", KeyEvent.VK_C);

  private final JMenuItem m_javaDiceRoll         =
    new JMenuItem("Simulate A Dice Roll", KeyEvent.VK_R);

  private final JMenuItem m_javaFin              =
    new JMenuItem("Open A Named File", KeyEvent.VK_N);
  private final JMenuItem m_javaFinChar          =
    new JMenuItem("A \"char\" Value", KeyEvent.VK_C);
  private final JMenuItem m_javaFinDouble        =
    new JMenuItem("A \"double\" Value", KeyEvent.VK_D);
  private final JMenuItem m_javaFinInt           =
    new JMenuItem("An \"int\" Value", KeyEvent.VK_I);
  private final JMenuItem m_javaFinPath          =
    new JMenuItem("Open A Named File In A Named Folder", KeyEvent.VK_N);
  private final JMenuItem m_javaFinPrompt        =
    new JMenuItem("Open A File: Named By User Prompt", KeyEvent.VK_P);
  private final JMenuItem m_javaFinString        =
    new JMenuItem("A string Value", KeyEvent.VK_S );
  private final JMenuItem m_javaFinVariable      =
    new JMenuItem("Open A File: Filename Stored In A Variable", KeyEvent.VK_V);

  private final JMenuItem m_javaFout             =
    new JMenuItem("Open A Named File", KeyEvent.VK_N);
  private final JMenuItem m_javaFoutPath         =
    new JMenuItem("Open A Named File In A Named Folder", KeyEvent.VK_N);
  private final JMenuItem m_javaFoutPrompt       =
    new JMenuItem("Open A File: Named By User Prompt", KeyEvent.VK_P);
  private final JMenuItem m_javaFoutVariable     =
    new JMenuItem("Open A File: Filename Stored In A Variable", KeyEvent.VK_V);
  private final JMenuItem m_javaFoutWithLabel    =
    new JMenuItem("A Value With Labels", KeyEvent.VK_V);

  private final JMenuItem m_javaFunctionInt      =
    new JMenuItem("Value-returning Method", KeyEvent.VK_R);
  private final JMenuItem m_javaFunctionVoid     =
    new JMenuItem("Void Method", KeyEvent.VK_V);

  private final JMenuItem m_javaIfBraces         =
    new JMenuItem("With Code Block Inside Braces", KeyEvent.VK_B);
  private final JMenuItem m_javaIfOneLine        =
    new JMenuItem("With One Statement, All On One Line", KeyEvent.VK_O);
  private final JMenuItem m_javaIfStatement      =
    new JMenuItem("With One Statement, Indented On Next Line", KeyEvent.VK_N);

  private final JMenuItem m_javaListInt          =
    new JMenuItem("List Of \"int\" Values", KeyEvent.VK_N);
  private final JMenuItem m_javaListString       =
    new JMenuItem("List Of \"String\" Values", KeyEvent.VK_N);
  private final JMenuItem m_javaSleep            =
    new JMenuItem("Sleep Code", KeyEvent.VK_S );

  private final JMenuItem m_javaWhileTrue        =
    new JMenuItem("\"while\" Loop", KeyEvent.VK_L);

  private final JMenuItem m_javaTryCatch         =
    new JMenuItem("try/catch", KeyEvent.VK_R);
  private final JMenuItem m_javaPrintln          =
    new JMenuItem("System.out.println()", KeyEvent.VK_P);

  private final JMenuItem m_javaBorderLayout     =
    new JMenuItem("BorderLayout.", KeyEvent.VK_B);

  private final JMenuItem m_javaActionListener   =
    new JMenuItem("ActionListener", KeyEvent.VK_A);
  private final JMenuItem m_javaFocusListener    =
    new JMenuItem("FocusListener", KeyEvent.VK_F);
  private final JMenuItem m_javaItemListener     =
    new JMenuItem("ItemListener", KeyEvent.VK_I);
  private final JMenuItem m_javaKeyListener      =
    new JMenuItem("KeyListener", KeyEvent.VK_K);
  private final JMenuItem m_javaListSelectionListener =
    new JMenuItem("ListSelectionListener", KeyEvent.VK_L);
  private final JMenuItem m_javaMouseListener    =
    new JMenuItem("MouseListener", KeyEvent.VK_M);
  private final JMenuItem m_javaMouseMotionListener =
    new JMenuItem("MouseMotionListener", KeyEvent.VK_U);
  private final JMenuItem m_javaTextListener     =
    new JMenuItem("TextListener", KeyEvent.VK_T);
  private final JMenuItem m_javaWindowListenerAwt   =
    new JMenuItem("AWT WindowListener", KeyEvent.VK_A);
  private final JMenuItem m_javaWindowListenerSwing =
    new JMenuItem("Swing WindowListener", KeyEvent.VK_S);

  private final JMenuItem m_javaIOConsole        =
    new JMenuItem("Console Input", KeyEvent.VK_C);
  private final JMenuItem m_javaIOFileIn         =
    new JMenuItem("Disk File Input", KeyEvent.VK_F);
  private final JMenuItem m_javaIOFileInJar      =
    new JMenuItem("Jarred File Input", KeyEvent.VK_J);
  private final JMenuItem m_javaIOFileOut        =
    new JMenuItem("File Output (overwrite)", KeyEvent.VK_O);
  private final JMenuItem m_javaIOFileOutAppend  =
    new JMenuItem("File Output (append)", KeyEvent.VK_A);
  private final JMenuItem m_javaIONetworkIn      =
    new JMenuItem("Socket Input", KeyEvent.VK_I);
  private final JMenuItem m_javaIONetworkOut     =
    new JMenuItem("Socket Output", KeyEvent.VK_S);
  private final JMenuItem m_javaIONetworkBoth    =
    new JMenuItem("Socket I/O", KeyEvent.VK_N);

  private final JMenuItem m_javaJTextField       =
    new JMenuItem("JTextField", KeyEvent.VK_F);
  private final JMenuItem m_javaJTextArea        =
    new JMenuItem("JTextArea", KeyEvent.VK_A);
  private final JMenuItem m_javaJPanel           =
    new JMenuItem("JPanel", KeyEvent.VK_J);
  private final JMenuItem m_javaPanel            =
    new JMenuItem("Panel", KeyEvent.VK_P);

  private final JMenuItem m_javaWindowCenter     =
    new JMenuItem("Centering", KeyEvent.VK_C);
  private final JMenuItem m_javaWindowIcon       =
    new JMenuItem("Icon", KeyEvent.VK_I);
  private final JMenuItem m_javaWindowLAndF      =
    new JMenuItem("Look And Feel", KeyEvent.VK_L);
  private final JMenuItem m_javaWindowMenuShortcut   =
    new JMenuItem("Menu Shortcut", KeyEvent.VK_M);
  private final JMenuItem m_javaWindowButtonShortcut =
    new JMenuItem("Button Shortcut", KeyEvent.VK_B);

  private final JMenuItem m_javaThreadRun        =
    new JMenuItem("Threaded Loop", KeyEvent.VK_L);
  private final JMenuItem m_javaThreadSleep      =
    new JMenuItem("Sleep Delay", KeyEvent.VK_S);

  private final JMenuItem m_javaApplImage        =
    new JMenuItem("for Application image files", KeyEvent.VK_P);
  private final JMenuItem m_javaAppletImage      =
    new JMenuItem("for Applet image files", KeyEvent.VK_T);
  private final JMenuItem m_javaUrlImage         =
    new JMenuItem("for URL-based images", KeyEvent.VK_U);

  private final JMenuItem m_javaBeanInclude      =
    new JMenuItem("Bean Include", KeyEvent.VK_B);
  private final JMenuItem m_javaBeanSetProperty  =
    new JMenuItem("Bean SetProperty", KeyEvent.VK_S);

  private final JMenuItem m_javaTagInclude       =
    new JMenuItem("Tag Include", KeyEvent.VK_T);
  private final JMenuItem m_javaTag              =
    new JMenuItem("Tag Invocation", KeyEvent.VK_I);

  private final JMenuItem m_javaConsoleFile      =
    new JMenuItem("Java Console Program", KeyEvent.VK_C);
  private final JMenuItem m_javaWindowsFile      =
    new JMenuItem("Java AWT GUI Program", KeyEvent.VK_W);
  private final JMenuItem m_javaSwingFile        =
    new JMenuItem("Java Swing GUI Program", KeyEvent.VK_S);
  private final JMenuItem m_javaServletFile      =
    new JMenuItem("Servlet Program", KeyEvent.VK_L);
  private final JMenuItem m_javaServletBean      =
    new JMenuItem("Servlet-aware Bean", KeyEvent.VK_B);
  private final JMenuItem m_javaAppletFile       =
    new JMenuItem("Applet Program", KeyEvent.VK_A);
  private final JMenuItem m_javaJAppletFile      =
    new JMenuItem("JApplet Program", KeyEvent.VK_J);

  private final JMenuItem m_javaHtmlFile         =
    new JMenuItem("Applet HTML File", KeyEvent.VK_F);
  private final JMenuItem m_javaJHtmlFile        =
    new JMenuItem("JApplet HTML File", KeyEvent.VK_H);

  private final JMenuItem m_javaHtmFile          =
    new JMenuItem("HTML Page", KeyEvent.VK_T);
  private final JMenuItem m_javaJspFile          =
    new JMenuItem("JavaServer Page", KeyEvent.VK_P);
  private final JMenuItem m_javaWmlFile          =
    new JMenuItem("WML Page", KeyEvent.VK_G);
  private final JMenuItem m_javaCppFileNamespace =
    new JMenuItem("C++ File w/using namespace", KeyEvent.VK_MINUS);
  private final JMenuItem m_javaCppFileStd       =
    new JMenuItem("C++ File w/using std::", KeyEvent.VK_PLUS);
  private final JMenuItem m_javaManifestFile     =
    new JMenuItem("Manifest File", KeyEvent.VK_M);

  private final JMenuItem m_javaWebXml           =
    new JMenuItem("web.xml File", KeyEvent.VK_X);
  private final JMenuItem m_javaTagDescriptor    =
    new JMenuItem("Custom Tag Descriptor", KeyEvent.VK_D);

  private final JMenuItem m_javaTagHandlerWithout =
    new JMenuItem("without an Attribute", KeyEvent.VK_O);
  private final JMenuItem m_javaTagHandlerWith =
    new JMenuItem("with an Attribute", KeyEvent.VK_W);
  private final JMenuItem m_javaTagBodyHandler =
    new JMenuItem("Custom Tag Body Handler", KeyEvent.VK_B);

  private final JMenuItem m_javaSqlDsn           =
    new JMenuItem("using an ODBC DSN", KeyEvent.VK_D);
  private final JMenuItem m_javaSqlMdb           =
    new JMenuItem("using an MS Access MDB", KeyEvent.VK_A);
  private final JMenuItem m_javaSqlOra           =
    new JMenuItem("using an Oracle instance", KeyEvent.VK_O);
  private final JMenuItem m_javaSqlApo           =
    new JMenuItem("apostrophe correction method", KeyEvent.VK_P);

  private final JMenuItem m_helpShowOnlineCpp            =
    new JMenuItem("Online C++ Documentation", KeyEvent.VK_C);
  private final JMenuItem m_helpShowOnlineDoc            =
    new JMenuItem("Online Java Documentation", KeyEvent.VK_D);
  private final JMenuItem m_helpShowOnlineServletDoc     =
    new JMenuItem("Online Servlet Documentation", KeyEvent.VK_S);
  private final JMenuItem m_helpShowUpdateHistory        =
    new JMenuItem("Online Update History", KeyEvent.VK_H);
  private final JMenuItem m_helpAbout                    =
    new JMenuItem("About", KeyEvent.VK_A);

  /**
   * Holds one tab per open editor or documentation page. The tab order is the order used by tab()
   * and by every loop that visits all panels.
   */
  private final JTabbedPane m_content = new JTabbedPane();
  /**
   * The status bar text is set by status() from the active tab: the panel's toString for editors,
   * or getDoc for documentation tabs.
   */
  private final JLabel      m_status  = new JLabel();
  /**
   * The last search string the user confirmed. It stays null until the first Find dialog is
   * accepted; while it is null, find() opens the dialog instead of searching again and searchMenu
   * keeps Find Next disabled.
   */
  private       String      m_find    = null;

  public JNotePad()
  {
    super();
    // A missing or unreadable logo resource is ignored, so the window still opens with the default
    // icon.
    try
    {
      //
      // This allows the taskbar/task list to show something
      // other than a coffee cup as an icon.
      //
      this.setIconImage(Toolkit.getDefaultToolkit().getImage(
                  this.getClass().getResource("logo.gif")));
    }
    catch (Exception exception) {}

    try
    {
      //
      // Use the screen menu bar, not the menu bar on the application
      //
      System.setProperty("apple.laf.useScreenMenuBar", "true");
    }
    catch (Exception exception) {}

   // The menu bar is built empty here. The menus are filled when setTitle runs further down, and
   // refilled whenever they are shown.
   final JMenuBar menubar = new JMenuBar();

    this.setJMenuBar(menubar);

    m_fileMenu.setMnemonic(KeyEvent.VK_F);
    m_editMenu.setMnemonic(KeyEvent.VK_E);
    m_viewMenu.setMnemonic(KeyEvent.VK_V);
    m_searchMenu.setMnemonic(KeyEvent.VK_S);
    m_cppMenu.setMnemonic(KeyEvent.VK_C);
    m_javaMenu.setMnemonic(KeyEvent.VK_J);

    menubar.add(m_fileMenu);
    menubar.add(m_editMenu);
    menubar.add(m_viewMenu);
    menubar.add(m_searchMenu);
    menubar.add(m_cppMenu);
    menubar.add(m_javaMenu);

    JMenu helpMenu = new JMenu("Help");
    helpMenu.setMnemonic(KeyEvent.VK_H);

    helpMenu.add(m_helpShowOnlineCpp);
    helpMenu.add(m_helpShowOnlineDoc);
    helpMenu.add(m_helpShowOnlineServletDoc);
    helpMenu.add(m_helpShowUpdateHistory);
    helpMenu.addSeparator();
    helpMenu.add(m_helpAbout);

    menubar.add(helpMenu);

    // Accelerators are bound before any menu is populated, and setTitle binds them again each time
    // it rebuilds the menus.
    setAccelerators();

    //******************************************
    //********      Content Pane      **********
    //******************************************

    m_content.setFont(new Font("SansSerif", Font.PLAIN, 12));
    // Makes the tab pane a drop target with this frame as its listener, so files dropped anywhere
    // on the tabs reach drop() and are opened in new tabs.
    m_content.setDropTarget(new DropTarget(m_content, this));

    // When the tab pane itself gets focus, the focus is passed on to the selected editor panel so
    // that typing goes to the text and not to the tab strip.
    m_content.addFocusListener(
      new FocusListener()
      {
        public void focusGained(FocusEvent event)
        {
          final Component panel = getActivePanel();

          if (panel instanceof JNotePadPanel)
            ((JNotePadPanel)panel).focus();
        }

        public void focusLost(FocusEvent event) {}
      });

    // The tab pane fills the centre and the status label sits along the bottom edge.
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(m_content, BorderLayout.CENTER);
    getContentPane().add(m_status, BorderLayout.SOUTH);

    //******************************************
    //************    Finish Frame   ***********
    //******************************************

    setTitle();
    // setTitle runs before this point, so the menus and status are filled before the frame becomes
    // visible. Size and location come from the shared MRU, which componentResized and
    // componentMoved keep updated while the window changes.
    this.setSize(m_MRU.getSize());
    this.setLocation(m_MRU.getLocation());
    this.setVisible(true);

    // The change listener is added only after the frame is shown. From then on every tab switch
    // calls stateChanged, which calls setTitle and refreshes the title, menus and status.
    m_content.addChangeListener(this);

    // Each menu rebuilds itself through menuSelected when opened, so its enabled flags reflect
    // whichever tab is active at that moment.
    m_fileMenu.addMenuListener(this);
    m_editMenu.addMenuListener(this);
    m_viewMenu.addMenuListener(this);
    m_searchMenu.addMenuListener(this);
    m_cppMenu.addMenuListener(this);
    m_javaMenu.addMenuListener(this);
    // Mouse presses on the menu bar go to mousePressed and mouseReleased, which can show the
    // editing popup when the platform's popup trigger is used.
    menubar.addMouseListener(this);

    //
    // A single ActionListener will be used on the file|new, file|open,
    // file|save, file|saveas, file|print, file|close and file|exit
    // menu items...
    //
    final ActionListener fileMenuListener =
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event) { fileMenu(event); }
      };

    m_fileNew.addActionListener(fileMenuListener);
    m_fileOpen.addActionListener(fileMenuListener);
    m_fileSave.addActionListener(fileMenuListener);
    m_fileSaveAs.addActionListener(fileMenuListener);
    m_filePrint.addActionListener(fileMenuListener);
    m_fileClose.addActionListener(fileMenuListener);
    m_fileExit.addActionListener(fileMenuListener);

    final ActionListener fileMruListener =
      new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        fileMRU(event);
      }
    };

    // All six recent-file slots share one listener; fileMRU tells them apart by comparing the
    // event source with each slot.
    for (int i = 0; i < m_fileMRU.length; i++)
      m_fileMRU[i].addActionListener(fileMruListener);

    // One listener serves every face, style and size item. changeFont keeps the parts of the
    // current default font that the clicked item does not change.
    final ActionListener fontListener =
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event) { changeFont(event); }
      };

    // Normal and Large are fixed presets in the Monospaced family: plain 12 and bold 30, applied
    // through setScreenFont.
    m_viewNormal.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        { setScreenFont(Font.PLAIN, 12); }
      });

    m_viewLarge.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        { setScreenFont(Font.BOLD, 30); }
      });

    for (int i = 0; i < m_fontFace.length; i++)
      m_fontFace[i].addActionListener(fontListener);

    for (int i = 0; i < m_fontStyle.length; i++)
      m_fontStyle[i].addActionListener(fontListener);

    for (int i = 0; i < m_fontSize.length; i++)
      m_fontSize[i].addActionListener(fontListener);

    // Next Pane moves the selection to the following tab and wraps around at the end.
    m_viewNextTab.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event) { tab(); }
      });

    final ActionListener editMenuListener =
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event)     { editMenu(event); }
      };

    // Undo and Redo call the panel methods directly instead of going through editMenu(event),
    // although that dispatcher also recognises both items.
    m_editUndo.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event) { editUndo(); }
      });

    m_editRedo.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event) { editRedo(); }
      });

    m_editCut.addActionListener(editMenuListener);
    m_editCopy.addActionListener(editMenuListener);
    m_editPaste.addActionListener(editMenuListener);
    m_editDelete.addActionListener(editMenuListener);
    m_editSelectAll.addActionListener(editMenuListener);

    final ActionListener searchMenuListener =
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event) { searchMenu(event); }
      };

    // Find always opens the dialog; Find Next searches again for m_find and falls back to the
    // dialog when the panel reports no match.
    m_searchFind.addActionListener(new ActionListener()
                                   {
                                    public void actionPerformed(ActionEvent e)
                                    { searchFind(); }
                                   });
    m_searchFindNext.addActionListener(new ActionListener()
                                   {
                                    public void actionPerformed(ActionEvent e)
                                    { searchFindNext(); }
                                   });

    //
    // A single ActionListener will be used on the "templated" menu
    // items.
    //
    final ActionListener templateListener =
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          templatedCodeBlock(event);
        }
      };

    // Every snippet item from here down shares templateListener. templatedCodeBlock maps the
    // clicked item to a resource name, so a new snippet item needs both a listener line here and a
    // branch there.
    m_cppCinChar.addActionListener(templateListener);
    m_cppCinDouble.addActionListener(templateListener);
    m_cppCinInt.addActionListener(templateListener);
    m_cppCinDoubleBuf.addActionListener(templateListener);
    m_cppCinIntBuf.addActionListener(templateListener);
    m_cppCinString.addActionListener(templateListener);
                                                           
    m_cppCoutWithLabel.addActionListener(templateListener);
                                                           
    m_cppDiceRoll.addActionListener(templateListener);
                                                           
    m_cppFin.addActionListener(templateListener);
    m_cppFinChar.addActionListener(templateListener);
    m_cppFinDouble.addActionListener(templateListener);
    m_cppFinInt.addActionListener(templateListener);
    m_cppFinPath.addActionListener(templateListener);
    m_cppFinPrompt.addActionListener(templateListener);
    m_cppFinString.addActionListener(templateListener);
    m_cppFinVariable.addActionListener(templateListener);
                                                           
    m_cppFout.addActionListener(templateListener);
    m_cppFoutPath.addActionListener(templateListener);
    m_cppFoutPrompt.addActionListener(templateListener);
    m_cppFoutVariable.addActionListener(templateListener);
    m_cppFoutWithLabel.addActionListener(templateListener);
                                                           
    m_cppFunctionInt.addActionListener(templateListener);
    m_cppFunctionVoid.addActionListener(templateListener);
                                                           
    m_cppIfBraces.addActionListener(templateListener);
    m_cppIfOneLine.addActionListener(templateListener);
    m_cppIfStatement.addActionListener(templateListener);
    m_cppListInt.addActionListener(templateListener);
    m_cppListString.addActionListener(templateListener);
    m_cppSleep.addActionListener(templateListener);

    m_cppFormat.addActionListener(templateListener);
    m_cppUnformat.addActionListener(templateListener);

    m_cppWhileTrue.addActionListener(templateListener);
                                                           
    m_javaCin.addActionListener(templateListener);
    m_javaCinChar.addActionListener(templateListener);
    m_javaCinDouble.addActionListener(templateListener);
    m_javaCinInt.addActionListener(templateListener);
    m_javaCinString.addActionListener(templateListener);
                                                           
    m_javaCoutWithLabel.addActionListener(templateListener);
    m_javaDiceRoll.addActionListener(templateListener);
                                                           
    m_javaFin.addActionListener(templateListener);
    m_javaFinChar.addActionListener(templateListener);
    m_javaFinDouble.addActionListener(templateListener);
    m_javaFinInt.addActionListener(templateListener);
    m_javaFinPath.addActionListener(templateListener);
    m_javaFinPrompt.addActionListener(templateListener);
    m_javaFinString.addActionListener(templateListener);
    m_javaFinVariable.addActionListener(templateListener);
                                                           
    m_javaFout.addActionListener(templateListener);
    m_javaFoutPath.addActionListener(templateListener);
    m_javaFoutPrompt.addActionListener(templateListener);
    m_javaFoutVariable.addActionListener(templateListener);
    m_javaFoutWithLabel.addActionListener(templateListener);
                                                           
    m_javaFunctionInt.addActionListener(templateListener);
    m_javaFunctionVoid.addActionListener(templateListener);
                                                           
    m_javaIfBraces.addActionListener(templateListener);
    m_javaIfOneLine.addActionListener(templateListener);
    m_javaIfStatement.addActionListener(templateListener);
    m_javaListInt.addActionListener(templateListener);
    m_javaListString.addActionListener(templateListener);
    m_javaSleep.addActionListener(templateListener);
                                                           
    m_javaWhileTrue.addActionListener(templateListener);
                                                           
    m_javaTryCatch.addActionListener(templateListener);
    m_javaPrintln.addActionListener(templateListener);
    m_javaBorderLayout.addActionListener(templateListener);
                                                           
    m_javaActionListener.addActionListener(templateListener);
    m_javaFocusListener.addActionListener(templateListener);
    m_javaItemListener.addActionListener(templateListener);
    m_javaKeyListener.addActionListener(templateListener);
    m_javaListSelectionListener.addActionListener(templateListener);
    m_javaMouseListener.addActionListener(templateListener);
    m_javaMouseMotionListener.addActionListener(templateListener);
    m_javaTextListener.addActionListener(templateListener);
    m_javaWindowListenerAwt.addActionListener(templateListener);
    m_javaWindowListenerSwing.addActionListener(templateListener);
                                                           
    m_javaIOConsole.addActionListener(templateListener);
    m_javaIOFileIn.addActionListener(templateListener);
    m_javaIOFileInJar.addActionListener(templateListener);
    m_javaIOFileOut.addActionListener(templateListener);
    m_javaIOFileOutAppend.addActionListener(templateListener);
    m_javaIONetworkIn.addActionListener(templateListener);
    m_javaIONetworkOut.addActionListener(templateListener);
    m_javaIONetworkBoth.addActionListener(templateListener);
                                                           
    m_javaJTextField.addActionListener(templateListener);
    m_javaJTextArea.addActionListener(templateListener);
    m_javaJPanel.addActionListener(templateListener);
    m_javaPanel.addActionListener(templateListener);
                                                           
    m_javaWindowCenter.addActionListener(templateListener);
    m_javaWindowIcon.addActionListener(templateListener);
    m_javaWindowLAndF.addActionListener(templateListener);
    m_javaWindowMenuShortcut.addActionListener(templateListener);
    m_javaWindowButtonShortcut.addActionListener(templateListener);
                                                           
    m_javaThreadRun.addActionListener(templateListener);
    m_javaThreadSleep.addActionListener(templateListener);
                                                           
    m_javaApplImage.addActionListener(templateListener);
    m_javaAppletImage.addActionListener(templateListener);
    m_javaUrlImage.addActionListener(templateListener);
                                                           
    m_javaBeanInclude.addActionListener(templateListener);
    m_javaBeanSetProperty.addActionListener(templateListener);
                                                           
    m_javaTagInclude.addActionListener(templateListener);
    m_javaTag.addActionListener(templateListener);

    m_javaSqlDsn.addActionListener(templateListener);
    m_javaSqlMdb.addActionListener(templateListener);
    m_javaSqlOra.addActionListener(templateListener);
    m_javaSqlApo.addActionListener(templateListener);

    //
    // A single ActionListener will be used on the "Help" menu items.
    //
    final ActionListener helpMenuListener =
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event) { helpMenu(event); }
      };

    m_helpShowOnlineCpp.addActionListener(helpMenuListener);
    m_helpShowOnlineDoc.addActionListener(helpMenuListener);
    m_helpShowOnlineServletDoc.addActionListener(helpMenuListener);
    m_helpShowUpdateHistory.addActionListener(helpMenuListener);
    m_helpAbout.addActionListener(helpMenuListener);

    //
    // A single ActionListener will be used on the "File|New" menu
    // "templated java file" menu items.
    //
    final ActionListener javaNewFileListener =
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event) { newTemplatedFile(event); }
      };

    // The console program skeleton passes no includes, parent, interface, constructor or
    // above-main resource, so only the header comments, an optional package line, the class line
    // and a main method are written.
    m_javaConsoleFile.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          getFileTemplate(null, null, null, null,  null, true, false);
        }
      });

    m_javaWindowsFile.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          // The AWT skeleton extends Frame, adds a constructor whose body comes from
          // AWTConstructor.txt, and adds a main method that creates an instance.
          getFileTemplate("AWTIncludes.txt", "Frame", null,
          "AWTConstructor.txt", null, true, false);
        }
      });

    m_javaSwingFile.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          getFileTemplate("SwingIncludes.txt", "JFrame", null,
          "SwingConstructor.txt", null, true, false);
        }
      });

    m_javaServletFile.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          // Servlet, bean, applet and tag-handler skeletons pass false for addMain, so they get no
          // main method and no "// java" run line in the header.
          getFileTemplate("ServletIncludes.txt", "HttpServlet", null, null,
          "ServletAboveMain.txt", false, false);
        }
      });

    m_javaServletBean.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          // The bean skeleton has no superclass but implements Serializable, so the class line
          // becomes "public class Name implements Serializable".
          getFileTemplate("ServletBeanIncludes.txt", null, "Serializable", null,
          "ServletBeanAboveMain.txt", false, false);
        }
      });

    m_javaAppletFile.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          // Only the plain Applet skeleton passes true for appletZip, which adds "-target 1.1" to
          // the javac line and gives the jar line a .zip archive name in place of .jar.
          getFileTemplate("AppletIncludes.txt", "Applet", null, null,
          "AppletAboveMain.txt", false, true);
        }
      });

    m_javaJAppletFile.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          getFileTemplate("JAppletIncludes.txt", "JApplet", null, null,
          "AppletAboveMain.txt", false, false);
        }
      });

    m_javaHtmlFile.addActionListener(javaNewFileListener);
    m_javaJHtmlFile.addActionListener(javaNewFileListener);
    m_javaHtmFile.addActionListener(javaNewFileListener);
    m_javaJspFile.addActionListener(javaNewFileListener);
    m_javaWmlFile.addActionListener(javaNewFileListener);
    m_javaCppFileNamespace.addActionListener(javaNewFileListener);
    m_javaCppFileStd.addActionListener(javaNewFileListener);

    // The manifest item asks for the main class name and writes a Main-Class line in a new tab
    // instead of a class skeleton.
    m_javaManifestFile.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event) { javaManifestFile(); }
      });

    m_javaWebXml.addActionListener(javaNewFileListener);
    m_javaTagDescriptor.addActionListener(javaNewFileListener);

    // The three tag handler items share TagHandlerIncludes.txt and differ only in the superclass
    // and the above-main resource that supplies the class body.
    m_javaTagHandlerWith.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          getFileTemplate("TagHandlerIncludes.txt", "TagSupport", null, null,
          "TagHandlerAttrAboveMain.txt", false, false);
        }
      });

    m_javaTagHandlerWithout.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          getFileTemplate("TagHandlerIncludes.txt", "TagSupport", null, null,
          "TagHandlerAboveMain.txt", false, false);
        }
      });

    m_javaTagBodyHandler.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          getFileTemplate("TagHandlerIncludes.txt", "BodyTagSupport", null, null,
          "TagBodyHandlerAboveMain.txt", false, false);
        }
      });

    //
    // Closing is handled by windowClosing(), which asks before exiting.
    //
    this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

    // Component events store the window geometry in the MRU, and window events give the editor
    // focus and route the close button to fileExit.
    this.addComponentListener(this);
    this.addWindowListener(this);
  }

  //************************************************
  //**************    JNotePad     *****************
  //************************************************

  private Component getActivePanel()
  {
    // Returns the component of the selected tab, or null when there are no tabs or nothing is
    // selected. Callers test the result with instanceof, which also treats null as "no editor".
    if (m_content.getTabCount() == 0) return null;

    final int index = m_content.getSelectedIndex();

    if (index < 0) return null;

    return m_content.getComponentAt(index);
  }

  /**
   * Applies a Monospaced font with the given style and size to every editor tab, not just the
   * selected one, and records it as the default in the MRU so that later viewMenu checks and new
   * panels can see it.
   */
  public void setScreenFont(final int style, final int size)
  {
    final Font font = new Font("Monospaced", style, size);
    final int panels = m_content.getTabCount();

    for (int index = 0; index < panels; index++)
    {
      final Component component = m_content.getComponentAt(index);

      if (component instanceof JNotePadPanel)
        ((JNotePadPanel)component).setDefaultFont(font);
    }

    m_MRU.setDefaultFont(font);
  }

  /**
   * Cycles the selection forward. For example, with three tabs and index 2 selected, the index
   * becomes 3, which equals the tab count, so it wraps to 0. Focus is then requested for the newly
   * selected component so keystrokes go to it.
   */
  public void tab()
  {
    final int panels = m_content.getTabCount();

    if (panels > 0)
    {
      int index = m_content.getSelectedIndex();

      index++;

      if (index == panels) index = 0;

      m_content.setSelectedIndex(index);
      m_content.getComponentAt(index).requestFocus();
    }
  }

  /**
   * Sets the frame title to the program name, plus ": " and the active panel's file when an editor
   * tab is selected. It then rebuilds the five content menus, rebinds accelerators and refreshes
   * the status bar, which makes it the common refresh point after any tab change.
   */
  private void setTitle()
  {
    final StringBuffer buffer = new StringBuffer(128);

    buffer.append("JNotePad 2");

    try
    {
      final Component component = getActivePanel();

      // Any exception thrown while reading the panel's file name is swallowed, so the title simply
      // falls back to the bare program name.
      if (component instanceof JNotePadPanel)
      {
        buffer.append(": ");
        buffer.append(((JNotePadPanel)component).getFile());
      }
    }
    catch (Exception exception) {}

    super.setTitle(buffer.toString());

    // The View menu is not rebuilt here; it is refreshed when opened through menuSelected and
    // after File New.
    fileMenu();
    editMenu();
    searchMenu();
    cppMenu();
    javaMenu();

    setAccelerators();

    status();
  }

  /**
   * Binds keyboard shortcuts to menu items. An accelerator fires the item's action, which still
   * goes through getActivePanel, so a shortcut pressed with no editor tab does nothing for edit,
   * search and snippet items.
   */
  private void setAccelerators()
  {
    m_fileNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, CTRL_MASK));
    m_fileSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, CTRL_MASK));
    m_editUndo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, CTRL_MASK));
    m_editRedo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, CTRL_MASK));
    m_editSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, CTRL_MASK));
    m_searchFind.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, CTRL_MASK));
    m_searchFindNext.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, CTRL_MASK));
    m_javaTryCatch.setAccelerator(
      KeyStroke.getKeyStroke(KeyEvent.VK_H, CTRL_MASK | KeyEvent.SHIFT_MASK));
    m_javaPrintln.setAccelerator(
      KeyStroke.getKeyStroke(KeyEvent.VK_P, CTRL_MASK | KeyEvent.SHIFT_MASK));
    m_javaBorderLayout.setAccelerator(
      KeyStroke.getKeyStroke(KeyEvent.VK_B, CTRL_MASK | KeyEvent.SHIFT_MASK));
    m_fileExit.setAccelerator(
      KeyStroke.getKeyStroke(KeyEvent.VK_X, CTRL_MASK | KeyEvent.SHIFT_MASK));

    m_viewNextTab.setAccelerator(
      KeyStroke.getKeyStroke(KeyEvent.VK_Z, CTRL_MASK | KeyEvent.SHIFT_MASK));

    m_javaActionListener.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, CTRL_MASK | KeyEvent.SHIFT_MASK));
    m_javaFocusListener.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, CTRL_MASK | KeyEvent.SHIFT_MASK));
    m_javaItemListener.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, CTRL_MASK | KeyEvent.SHIFT_MASK));
    m_javaKeyListener.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, CTRL_MASK | KeyEvent.SHIFT_MASK));
    m_javaListSelectionListener.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, CTRL_MASK | KeyEvent.SHIFT_MASK));
    m_javaMouseListener.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, CTRL_MASK | KeyEvent.SHIFT_MASK));
    m_javaMouseMotionListener.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, CTRL_MASK | KeyEvent.SHIFT_MASK));
    m_javaTextListener.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, CTRL_MASK | KeyEvent.SHIFT_MASK));

    m_javaWindowListenerAwt.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, CTRL_MASK | KeyEvent.SHIFT_MASK));
    m_javaWindowListenerSwing.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, CTRL_MASK | KeyEvent.SHIFT_MASK));

    m_javaJPanel.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_J, CTRL_MASK | KeyEvent.SHIFT_MASK));
  }

  //
  // returns:
  //   0 = package designator (if "" or null is returned, no package designator)
  //   1 = class name
  //
  // Note that if the user simply typed in a class name, devoid any package
  // designator, that is considered to be in the "default" package.
  //
  private String[] getNewName()
  {
    // Asks for a possibly qualified class name and splits it at the last dot. For example,
    // "demo.util.Hello" gives {"demo.util", "Hello"} and "Hello" gives {null, "Hello"}; each part
    // is trimmed. Cancelling the dialog yields null, which callers treat as "abort".
    final String name =
      JOptionPane.showInputDialog(this,
      "Please enter the name for the public class, including the " +
      "package designation (if any) -- e.g., myPackage.MyClass...",
      "Class Name",
      JOptionPane.QUESTION_MESSAGE);

    // showInputDialog returns null on cancel, and instanceof is false for null, so this branch
    // runs only when the user pressed OK, even with empty text.
    if (name instanceof String)
    {
      int index = name.lastIndexOf('.');

      // With no dot the package slot is null, not an empty string; getFileTemplate and
      // javaManifestFile both test this slot with instanceof or == null to decide whether to write
      // package text.
      if (index < 0)
        return new String[] {null, name.trim()};

      return new String[]
        {
          name.substring(0, index).trim(),
          name.substring(index + 1).trim()
        };
    }

    return null;
  }

  /**
   * A single entry point for repeat searching: with no previous search it opens the Find dialog,
   * otherwise it searches again for the stored text.
   */
  public void find()
  {
    if (m_find == null)
      searchFind();
    else
      searchFindNext();
  }

  //************************************************
  //**************    ChangeEvent     **************
  //******    for TabbedPane, file menu MRU    *****
  //************************************************
  public void stateChanged(final ChangeEvent event)
  {
    // Called by the tab pane on every selection change, including the selection made when a tab is
    // added or removed, so the title, menus and status always describe the newly active tab.
    setTitle();
  }

  //************************************************
  //******************     DnD     *****************
  //************************************************

  public void dragEnter(final DropTargetDragEvent event)
  {
    // Drags over the tab pane are always offered as copies, which matches drop(), which accepts
    // only the copy action.
    event.acceptDrag(DnDConstants.ACTION_COPY);
  }

  public void dragOver(final DropTargetDragEvent event)
  {
    event.acceptDrag(DnDConstants.ACTION_COPY);
  }

  public void dragScroll(final DropTargetDragEvent event)
  {
  }

  public void dropActionChanged(final DropTargetDragEvent event)
  {
  }

  public void dragExit(final DropTargetEvent event)
  {
  }

  public void drop(final DropTargetDropEvent event)
  {
    // Accepts a drop only when the source allows copying. The first file-list flavor found is
    // read, and every listed file is opened through open(), which selects an already-open file
    // instead of duplicating it.
    final DropTargetContext context = event.getDropTargetContext();

    //
    // Note that this application presently supports only copies (not moves).
    //
    if ((event.getSourceActions() & DnDConstants.ACTION_COPY) != 0)
    {
      //
      // Accept the copy
      //
      event.acceptDrop(DnDConstants.ACTION_COPY);

      // success stays false when no file-list flavor is offered or when reading the list throws,
      // and dropComplete reports that value back to the drag source.
      boolean success = false;
      //
      // Look for a file list among the offered flavors
      //
      final DataFlavor[] flavors = event.getCurrentDataFlavors();

      // Only the first file-list flavor is used; the break after it stops the search even if the
      // transfer failed.
      for (int i = 0; i < flavors.length; i++)
        if (flavors[i].isFlavorJavaFileListType())
        {
          // The list for a Java file-list flavor holds File objects, so toString on each element
          // yields its path, which open() passes to new File.
          success = true;
          try
          {
            //
            // Get data
            //
            final List list = (List)event.getTransferable().getTransferData(flavors[i]);
            //
            // Open each file
            //
            for (int j = 0; j < list.size(); j++)
              open(list.get(j).toString());
          }
          catch (Exception exception)
          { success = false; }

          break;
        }
      //
      // Close the transfer
      //
      context.dropComplete(success);
      //
      // Give the active panel the focus
      //
      final Component component = getActivePanel();

      // After the drop the selected editor, usually the last file opened, is given focus so that
      // typing continues there.
      if (component instanceof JNotePadPanel)
        ((JNotePadPanel)component).requestFocus();
    }
    else
      //
      // Reject the drop
      //
      event.rejectDrop();
  }

  //************************************************
  //******************  action listener   **********
  //************************************************

  private void fileMenu(final ActionEvent event)
  {
    // Dispatches File menu items by identity of the event source. The default extension from the
    // MRU is read once and passed to the open, save-as, close and exit paths, which use it for
    // their file dialogs or save prompts.
    final AbstractButton button =
      (AbstractButton)event.getSource();
    final String extension = m_MRU.getDefaultExtention();

    if (button == m_fileNew) fileNew();
    else if (button == m_fileOpen) fileOpen(extension);
    else if (button == m_fileSave) fileSave();
    else if (button == m_fileSaveAs) fileSaveAs(extension);
    else if (button == m_filePrint) filePrint();
    else if (button == m_fileClose) fileClose(extension);
    else if (button == m_fileExit) fileExit(extension);
  }

  /**
   * Dispatches Cut, Copy, Paste, Delete and Select All by comparing the source with each item
   * field; the Undo and Redo branches are kept, although those items have their own listeners.
   */
  private void editMenu(final ActionEvent event)
  {
    final AbstractButton button =
      (AbstractButton)event.getSource();

    if (button == m_editUndo) editUndo();
    else if (button == m_editRedo) editRedo();
    else if (button == m_editCut) editCut();
    else if (button == m_editCopy) editCopy();
    else if (button == m_editPaste) editPaste();
    else if (button == m_editDelete) editDelete();
    else if (button == m_editSelectAll) editSelectAll();
  }

  /**
   * Dispatches Find and Find Next by source identity.
   */
  private void searchMenu(final ActionEvent event)
  {
    final AbstractButton button = (AbstractButton)event.getSource();

    if (button == m_searchFind) searchFind();
    else if (button == m_searchFindNext) searchFindNext();
  }

  /**
   * Dispatches Help items by source identity. The three documentation items and the history item
   * each add a new tab on every click, and About shows a message dialog.
   */
  private void helpMenu(final ActionEvent event)
  {
    final AbstractButton button = (AbstractButton)event.getSource();

    if (button == m_helpShowOnlineCpp) helpShowOnlineCpp();
    else if (button == m_helpShowOnlineDoc) helpShowOnlineDoc();
    else if (button == m_helpShowOnlineServletDoc) helpShowOnlineServletDoc();
    else if (button == m_helpShowUpdateHistory) helpShowUpdateHistory();
    else if (button == m_helpAbout) helpAbout();
  }

  /**
   * Maps single-resource "New" items such as HTML, JSP, WML, C++, web.xml and tag descriptor to
   * their template resource. Each one opens a fresh untitled tab and fills it with the resource's
   * text; an unmatched source does nothing.
   */
  private void newTemplatedFile(final ActionEvent event)
  {
    String name = null;
    final AbstractButton button = (AbstractButton)event.getSource();

    if (button == m_javaHtmlFile)
      name = "AppletHtml.txt";
    else if (button == m_javaJHtmlFile)
      name = "JAppletHtml.txt";
    else if (button == m_javaHtmFile)
      name = "Html.txt";
    else if (button == m_javaJspFile)
      name = "Jsp.txt";
    else if (button == m_javaWmlFile)
      name = "Wml.txt";
    else if (button == m_javaCppFileNamespace)
      name = "cppns.txt";
    else if (button == m_javaCppFileStd)
      name = "cpp.txt";
    else if (button == m_javaWebXml)
      name = "Web.txt";
    else if (button == m_javaTagDescriptor)
      name = "myTagLib.txt";

    if (name != null) getFileTemplate(name);
  }

  /**
   * Maps each snippet item to its resource name and inserts that resource into the active editor
   * through getTemplate. Adding a snippet needs a field, a listener registration, a menu placement
   * and a branch here.
   */
  private void templatedCodeBlock(final ActionEvent event)
  {
    String     name = null;
    final AbstractButton button = (AbstractButton)event.getSource();

    //
    // C++ menu
    //
    if (button == m_cppCinChar)
      name = "CppCinChar.txt";
    else if (button == m_cppCinDouble)
      name = "CppCinDouble.txt";
    else if (button == m_cppCinInt)
      name = "CppCinInt.txt";
    else if (button == m_cppCinDoubleBuf)
      name = "CppCinDoubleBuf.txt";
    else if (button == m_cppCinIntBuf)
      name = "CppCinIntBuf.txt";
    else if (button == m_cppCinString)
      name = "CppCinString.txt";
    else if (button == m_cppCoutWithLabel)
      name = "CppCoutWithLabel.txt";
    else if (button == m_cppDiceRoll)
      name = "CppDiceRoll.txt";
    else if (button == m_cppFin)
      name = "CppFin.txt";
    else if (button == m_cppFinChar)
      name = "CppFinChar.txt";
    else if (button == m_cppFinDouble)
      name = "CppFinDouble.txt";
    else if (button == m_cppFinInt)
      name = "CppFinInt.txt";
    else if (button == m_cppFinPath)
      name = "CppFinPath.txt";
    else if (button == m_cppFinPrompt)
      name = "CppFinPrompt.txt";
    else if (button == m_cppFinString)
      name = "CppFinString.txt";
    else if (button == m_cppFinVariable)
      name = "CppFinVariable.txt";
    else if (button == m_cppFout)
      name = "CppFout.txt";
    else if (button == m_cppFoutPath)
      name = "CppFoutPath.txt";
    else if (button == m_cppFoutPrompt)
      name = "CppFoutPrompt.txt";
    else if (button == m_cppFoutVariable)
      name = "CppFoutVariable.txt";
    else if (button == m_cppFoutWithLabel)
      name = "CppFoutWithLabel.txt";
    else if (button == m_cppFunctionInt)
      name = "CppFunctionInt.txt";
    else if (button == m_cppFunctionVoid)
      name = "CppFunctionVoid.txt";
    else if (button == m_cppIfBraces)
      name = "CppIfBraces.txt";
    else if (button == m_cppIfOneLine)
      name = "CppIfOneLine.txt";
    else if (button == m_cppIfStatement)
      name = "CppIfStatement.txt";
    else if (button == m_cppListInt)
      name = "CppListInt.txt";
    else if (button == m_cppListString)
      name = "CppListString.txt";
    else if (button == m_cppSleep)
      name = "CppSleep.txt";
    else if (button == m_cppFormat)
      name = "CppFormat.txt";
    else if (button == m_cppUnformat)
      name = "CppUnformat.txt";
    else if (button == m_cppWhileTrue)
      name = "CppWhileTrue.txt";
    //
    // Java menu
    //
    else if (button == m_javaCin)
      name = "JavaCin.txt";
    else if (button == m_javaCinChar)
      name = "JavaCinChar.txt";
    else if (button == m_javaCinDouble)
      name = "JavaCinDouble.txt";
    else if (button == m_javaCinInt)
      name = "JavaCinInt.txt";
    else if (button == m_javaCinString)
      name = "JavaCinString.txt";
    else if (button == m_javaCoutWithLabel)
      name = "JavaCoutWithLabel.txt";
    else if (button == m_javaDiceRoll)
      name = "JavaDiceRoll.txt";
    else if (button == m_javaFin)
      name = "JavaFin.txt";
    else if (button == m_javaFinChar)
      name = "JavaFinChar.txt";
    else if (button == m_javaFinDouble)
      name = "JavaFinDouble.txt";
    else if (button == m_javaFinInt)
      name = "JavaFinInt.txt";
    else if (button == m_javaFinPath)
      name = "JavaFinPath.txt";
    else if (button == m_javaFinPrompt)
      name = "JavaFinPrompt.txt";
    else if (button == m_javaFinString)
      name = "JavaFinString.txt";
    else if (button == m_javaFinVariable)
      name = "JavaFinVariable.txt";
    else if (button == m_javaFout)
      name = "JavaFout.txt";
    else if (button == m_javaFoutPath)
      name = "JavaFoutPath.txt";
    else if (button == m_javaFoutPrompt)
      name = "JavaFoutPrompt.txt";
    else if (button == m_javaFoutVariable)
      name = "JavaFoutVariable.txt";
    else if (button == m_javaFoutWithLabel)
      name = "JavaFoutWithLabel.txt";
    else if (button == m_javaFunctionInt)
      name = "JavaFunctionInt.txt";
    else if (button == m_javaFunctionVoid)
      name = "JavaFunctionVoid.txt";
    else if (button == m_javaIfBraces)
      name = "JavaIfBraces.txt";
    else if (button == m_javaIfOneLine)
      name = "JavaIfOneLine.txt";
    else if (button == m_javaIfStatement)
      name = "JavaIfStatement.txt";
    else if (button == m_javaListInt)
      name = "JavaListInt.txt";
    else if (button == m_javaListString)
      name = "JavaListString.txt";
    else if (button == m_javaSleep)
      name = "JavaSleep.txt";
    else if (button == m_javaWhileTrue)
      name = "JavaWhileTrue.txt";
    else if (button == m_javaTryCatch)
      name = "JavaTryCatch.txt";
    else if (button == m_javaPrintln)
      name = "JavaPrintln.txt";
    else if (button == m_javaBorderLayout)
      name = "JavaBorderLayout.txt";
    else if (button == m_javaActionListener)
      name = "JavaActionListener.txt";
    else if (button == m_javaFocusListener)
      name = "JavaFocusListener.txt";
    else if (button == m_javaItemListener)
      name = "JavaItemListener.txt";
    else if (button == m_javaKeyListener)
      name = "JavaKeyListener.txt";
    else if (button == m_javaListSelectionListener)
      name = "JavaListSelectionListener.txt";
    else if (button == m_javaMouseListener)
      name = "JavaMouseListener.txt";
    else if (button == m_javaMouseMotionListener)
      name = "JavaMouseMotionListener.txt";
    else if (button == m_javaTextListener)
      name = "JavaTextListener.txt";
    else if (button == m_javaWindowListenerAwt)
      name = "JavaWindowListenerAWT.txt";
    else if (button == m_javaWindowListenerSwing)
      name = "JavaWindowListenerSwing.txt";
    else if (button == m_javaIOConsole)
      name = "JavaIOConsole.txt";
    else if (button == m_javaIOFileIn)
      name = "JavaIOFileIn.txt";
    else if (button == m_javaIOFileInJar)
      name = "JavaIOFileInJar.txt";
    else if (button == m_javaIOFileOut)
      name = "JavaIOFileOut.txt";
    else if (button == m_javaIOFileOutAppend)
      name = "JavaIOFileOutAppend.txt";
    else if (button == m_javaIONetworkIn)
      name = "JavaIONetworkIn.txt";
    else if (button == m_javaIONetworkOut)
      name = "JavaIONetworkOut.txt";
    else if (button == m_javaIONetworkBoth)
      name = "JavaIONetworkBoth.txt";
    else if (button == m_javaJTextField)
      name = "JavaJTextField.txt";
    else if (button == m_javaJTextArea)
      name = "JavaJTextArea.txt";
    else if (button == m_javaJPanel)
      name = "JavaJPanel.txt";
    else if (button == m_javaPanel)
      name = "JavaPanel.txt";
    else if (button == m_javaWindowCenter)
      name = "JavaWindowCenter.txt";
    else if (button == m_javaWindowIcon)
      name = "JavaWindowIcon.txt";
    else if (button == m_javaWindowLAndF)
      name = "JavaWindowLAndF.txt";
    else if (button == m_javaWindowMenuShortcut)
      name = "JavaWindowMenuShortcut.txt";
    else if (button == m_javaWindowButtonShortcut)
      name = "JavaWindowButtonShortcut.txt";
    else if (button == m_javaThreadRun)
      name = "JavaMultitaskingThreadedLoop.txt";
    else if (button == m_javaThreadSleep)
      name = "JavaThreadSleep.txt";
    else if (button == m_javaApplImage)
      name = "JavaApplImage.txt";
    else if (button == m_javaAppletImage)
      name = "JavaAppletImage.txt";
    else if (button == m_javaUrlImage)
      name = "JavaUrlImage.txt";
    else if (button == m_javaBeanInclude)
      name = "JavaBeanInclude.txt";
    else if (button == m_javaBeanSetProperty)
      name = "JavaBeanSetProperty.txt";
    else if (button == m_javaTagInclude)
      name = "JavaTagInclude.txt";
    else if (button == m_javaTag)
      name = "JavaTag.txt";
    else if (button == m_javaSqlDsn)
      name = "JavaSqlDsn.txt";
    else if (button == m_javaSqlMdb)
      name = "JavaSqlMdb.txt";
    else if (button == m_javaSqlOra)
      name = "JavaSqlOra.txt";
    else if (button == m_javaSqlApo)
      name = "JavaSqlApo.txt";

    // name is null only when the source matched no branch, in which case nothing is inserted.
    if (name != null) getTemplate(name);
  }

  /**
   * Opens an untitled editor tab and then rebuilds the View menu so its font items are enabled now
   * that an editor exists.
   */
  private void fileNew()
  {
    fileNew(null);
    viewMenu();
  }

  /**
   * Creates a panel for the given file name, or for none when file is null, adds it as the last
   * tab with its short name as title and full path as tooltip, selects it, and calls ready() once
   * it is in place. getFileTemplate and javaManifestFile use this to create tabs with a suggested
   * name.
   */
  private void fileNew(final String file)
  {
    final JNotePadPanel panel = new JNotePadPanel(this, file);

    // Adding and selecting the tab fires stateChanged, so setTitle runs both here and explicitly
    // at the end of this method.
    m_content.add(panel.getFilename(), panel);
    m_content.setToolTipTextAt(m_content.getTabCount() - 1, panel.getFile());
    m_content.setSelectedIndex(m_content.getTabCount() - 1);
    // ready() is called only after the panel is added and selected, so any preparation it does
    // happens on a component already placed in the tab pane.
    panel.ready();
    setTitle();
  }

  /**
   * Opens a file chooser at the directory held in JNotePadPanel.directory, with filters recalled
   * for the default extension. On approval the chosen filter is remembered and the file is opened.
   */
  private void fileOpen(final String extension)
  {
    final JNotePadFileChooser chooser =
      new JNotePadFileChooser(JNotePadPanel.directory);

    chooser.recallFileFilters(extension);

    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
    {
      chooser.rememberFilter();
      open(chooser.getSelectedFile().getPath());
    }
  }

  /**
   * Opens a file in a new tab, or selects its tab if it is already open. The match uses
   * equalsIgnoreCase on the full path, so "C:\A.txt" and "c:\a.txt" count as the same file. Either
   * way the file is recorded in the MRU when it is already open or when reading succeeds.
   */
  private void open(final String file)
  {
    final int panels = m_content.getTabCount();

    for (int index = 0; index < panels; index++)
    {
      final Component component = m_content.getComponentAt(index);

      if (component instanceof JNotePadPanel)
      {
        final String panelFile = ((JNotePadPanel)component).getFile();

        if (file.equalsIgnoreCase(panelFile))
        {
          m_content.setSelectedIndex(index);
          m_MRU.setFile(file);
          return;
        }
      }
    }

    // A missing or empty file has length 0, skips reading and opens an empty tab with this path.
    // The MRU is not updated in that case, since setFile is called only after a successful read.
    String text = "";

    final File fyle = new File(file);

    if (fyle.length() > 0)
      try (final FileReader reader = new FileReader(fyle))
      {
        // The buffer is sized to the byte length, which is at least the number of characters a
        // single-byte or UTF-8 reader can return. A file longer than Integer.MAX_VALUE bytes would
        // overflow this int cast.
        final char[] buffer = new char[(int)fyle.length()];
        int length = 0;
        int count;

        //
        // read() may return fewer chars than asked for, and multi-byte
        // encodings give fewer chars than the file's byte length.
        //
        while (length < buffer.length
               && (count = reader.read(buffer, length, buffer.length - length)) > 0)
          length += count;

        text = new String(buffer, 0, length);
        // The MRU is updated only after the whole file was read without an exception.
        m_MRU.setFile(file);
      }
      catch (final Exception exception)
      {
        // On a read error no tab is opened, the reader is closed and the exception text is shown.
        JOptionPane.showMessageDialog(
          this, exception.toString(),
          "File Error", JOptionPane.ERROR_MESSAGE);

        return;
      }

    // A tab is added only when reading succeeded or the file was empty or missing. The selection
    // is made before the tooltip is set here, the reverse of fileNew; both target the last tab.
    final JNotePadPanel panel = new JNotePadPanel(this, file, text);

    m_content.add(panel.getFilename(), panel);
    m_content.setSelectedIndex(m_content.getTabCount() - 1);
    m_content.setToolTipTextAt(m_content.getTabCount() - 1, panel.getFile());
    panel.ready();
    setTitle();
  }

  /**
   * This is reached from the menu, the popup and Ctrl+S. When the panel is not savable, e.g. an
   * Untitled tab, it falls back to Save As.
   */
  private void fileSave()
  {
    final Component component = getActivePanel();

    if (component instanceof JNotePadPanel && ((JNotePadPanel)component).savable())
    {
      ((JNotePadPanel)component).save();
      m_MRU.setFile(((JNotePadPanel)component).getFile());
    }
    else
      fileSaveAs(m_MRU.getDefaultExtention());
  }

  /**
   * Delegates the dialog and write to the panel's saveAs. Only when that returns true are the tab
   * title, tooltip, frame title and MRU updated to the new file name. A cancelled or failed save
   * leaves everything as it was.
   */
  private void fileSaveAs(final String extension)
  {
    final Component component = getActivePanel();

    if (component instanceof JNotePadPanel)
      if (((JNotePadPanel)component).saveAs(extension))
      {
        // The selected index is read again here, which is the same tab as component because
        // nothing changes the selection between getActivePanel and this call.
        m_content.setTitleAt(
          m_content.getSelectedIndex(), ((JNotePadPanel)component).getFilename());

        m_content.setToolTipTextAt(
          m_content.getSelectedIndex(), ((JNotePadPanel)component).getFile());

        setTitle();
        m_MRU.setFile(((JNotePadPanel)component).getFile());
      }
  }

  /**
   * Sends the active editor to the system printer. The panel acts as both the Printable and the
   * Pageable of the job, so its own page layout decides what is printed.
   */
  private void filePrint()
  {
    final Component component = getActivePanel();

    if (component instanceof JNotePadPanel)
    {
      final PrinterJob printer = PrinterJob.getPrinterJob();

      // setPageable is called after setPrintable, so the pageable's page formats and painters are
      // the ones the job uses.
      printer.setPrintable((JNotePadPanel)component);
      printer.setPageable((JNotePadPanel)component);

      // Nothing is printed if the dialog is cancelled. A print error is shown.
      if (printer.printDialog())
        try
        {
          printer.setJobName(((JNotePadPanel)component).getFilename());
          printer.print();
        }
        catch (final Exception exception)
        {
          JOptionPane.showMessageDialog(
            this, exception.toString(),
            "Print Error", JOptionPane.ERROR_MESSAGE);
        }
    }
  }

  /**
   * Closes the selected tab. Editor panels are asked through okayToClose, which may save or
   * refuse; other tabs such as documentation pages close without asking. Exceptions are swallowed,
   * so a failed close leaves the tab in place.
   */
  private void fileClose(final String extension)
  {
    try
    {
      final Component component = getActivePanel();

      // The instanceof Component test is false for null, so nothing happens when there is no
      // selected tab.
      if ((component instanceof Component) &&
         (!(component instanceof JNotePadPanel) ||
           ((JNotePadPanel)component).okayToClose(extension)))
      {
        m_content.remove(component);
        setTitle();
      }
    }
    catch (final Exception exception) {}
  }

  /**
   * Asks every editor tab, in tab order, whether it may close. The first refusal stops the exit
   * and refreshes the title and menus, and tabs already asked stay open. Only when all agree is
   * the MRU saved and the process ended.
   */
  private void fileExit(final String extension)
  {
    final int panels = m_content.getTabCount();

    // panels is read once before the loop; okayToClose does not remove tabs here, so the count
    // stays valid.
    for (int index = 0; index < panels; index++)
    {
      final Component component = m_content.getComponentAt(index);

      if (component instanceof JNotePadPanel)
        if (!((JNotePadPanel)component).okayToClose(extension))
        {
          setTitle();
          return;
        }
    }

    //
    // Save the MRU history, window position and default font
    //
    m_MRU.save();

    // System.exit ends every window in the process, not only this frame. windowClosing reaches
    // here because the close operation is set to do nothing.
    System.exit(0);
  }

  /**
   * Opens the recent file whose menu slot matches the event source. Slot i always corresponds to
   * m_MRU.getFile(i), because fileMenu fills slots in that same order.
   */
  private void fileMRU(ActionEvent event)
  {
    for (int i = 0; i < m_fileMRU.length; i++)
      if (event.getSource() == m_fileMRU[i])
        open(m_MRU.getFile(i));
  }

  /**
   * Each edit helper below does the same thing: it forwards to the matching method of the active
   * editor and does nothing when the selected tab is not a JNotePadPanel.
   */
  private void editUndo()
  {
    final Component component = getActivePanel();

    if (component instanceof JNotePadPanel)
      ((JNotePadPanel)component).undo();
  }

  private void editRedo()
  {
    final Component component = getActivePanel();

    if (component instanceof JNotePadPanel)
      ((JNotePadPanel)component).redo();
  }

  private void editCut()
  {
    final Component component = getActivePanel();

    if (component instanceof JNotePadPanel)
      ((JNotePadPanel)component).cut();
  }

  private void editCopy()
  {
    final Component component = getActivePanel();

    if (component instanceof JNotePadPanel)
      ((JNotePadPanel)component).copy();
  }

  private void editPaste()
  {
    final Component component = getActivePanel();

    if (component instanceof JNotePadPanel)
      ((JNotePadPanel)component).paste();
  }

  private void editDelete()
  {
    final Component component = getActivePanel();

    if (component instanceof JNotePadPanel)
      ((JNotePadPanel)component).delete();
  }

  private void editSelectAll()
  {
    final Component component = getActivePanel();

    if (component instanceof JNotePadPanel)
      ((JNotePadPanel)component).selectAll();
  }

  /**
   * Starts from the stored default font and replaces only the attribute the clicked item stands
   * for. For example, with a Serif bold 12 default, clicking "14" gives new Font("Serif", 1, 14),
   * and clicking "Plain" gives Serif style 0 size 12. The result is applied to every editor tab
   * and stored as the new default.
   */
  private void changeFont(final ActionEvent event)
  {
    final Font   defaultFont = getDefaultFont();
    String face   = defaultFont.getFamily();
    int    size   = defaultFont.getSize();
    int    style  = defaultFont.getStyle();
    final AbstractButton button   = (AbstractButton)event.getSource();

    // Face items use their label as the family name, so the label must be a font family Java
    // recognises.
    for (int i = 0; i < m_fontFace.length; i++)
      if (button == m_fontFace[i])
        face = button.getText();

    // The item's index becomes the style value: Plain at index 0 equals Font.PLAIN and Bold at
    // index 1 equals Font.BOLD.
    for (int i = 0; i < m_fontStyle.length; i++)
      if (button == m_fontStyle[i])
        style = i;

    for (int i = 0; i < m_fontSize.length; i++)
      if (button == m_fontSize[i])
        size = Integer.parseInt(button.getText());

    final Font   font   = new Font(face, style, size);
    final int    panels = m_content.getTabCount();

    for (int index = 0; index < panels; index++)
    {
      final Component component = m_content.getComponentAt(index);

      if (component instanceof JNotePadPanel)
        ((JNotePadPanel)component).setDefaultFont(font);
    }

    m_MRU.setDefaultFont(font);
  }

  /**
   * The default font lives in the shared MRU, so every window sees the same value and it survives
   * restarts through m_MRU.save().
   */
  public static Font getDefaultFont()
  {
    return m_MRU.getDefaultFont();
  }

  /**
   * Opens the Find dialog prefilled with the previous search text. If the user confirms, the text
   * becomes m_find, the active panel searches for it, and Find Next is enabled.
   */
  private void searchFind()
  {
    final Component component = getActivePanel();

    if (component instanceof JNotePadPanel)
    {
      final Object find =
        JOptionPane.showInputDialog(this, "Find what:",
        "Find", JOptionPane.QUESTION_MESSAGE, null, null, m_find);

      // Cancel returns null, for which instanceof Object is false, so cancelling keeps the
      // previous search text and does not search.
      if (find instanceof Object)
      {
        // With no selection values the dialog returns the typed text as a String, which is why
        // this cast holds.
        m_find = (String)find;
        ((JNotePadPanel)component).find(m_find);
        m_searchFindNext.setEnabled(true);
      }
    }
  }

  /**
   * Searches again for m_find. When the panel's find returns false, the Find dialog is opened so
   * the user can change the search text.
   */
  private void searchFindNext()
  {
    final Component component = getActivePanel();

    if (component instanceof JNotePadPanel)
      if (!((JNotePadPanel)component).find(m_find))
        searchFind();
  }


  /**
   * Reads a text resource located relative to this class and inserts it line by line into the
   * active editor. Lines are joined with "\n" and no newline is added after the last one; for
   * example, "a", "b" becomes "a\nb". A null name or a non-editor tab returns at once.
   */
  private void getTemplate(final String res)
  {
    if (res == null) return;

    final Component component = getActivePanel();

    if (!(component instanceof JNotePadPanel)) return;

    final JNotePadPanel panel = (JNotePadPanel)component;

    try
    {
      // getResource returns null for a missing resource; the resulting exception lands in the
      // empty catch, so nothing is inserted and no message is shown.
      final URL r = getClass().getResource(res);
      // The reader uses the platform default charset, so resource bytes outside ASCII are decoded
      // according to the running system.
      final BufferedReader b =
        new BufferedReader(new InputStreamReader(r.openStream()));

      boolean newLine    = false;
      String  templateLine = null;

      while ((templateLine = b.readLine()) != null)
      {
        // The separator is inserted before each line after the first, so the text ends exactly at
        // the last template line.
        if (newLine) panel.insert("\n");
        
        panel.insert(templateLine);
        newLine = true;
      }

      b.close();
    }
    catch (final Exception exception) {}
  }


  //********************************************************************
  //*****************        FILE TEMPLATES           ******************
  //********************************************************************


  private void getFileTemplate(final String resource)
  {
    // Opens an untitled tab and fills it from the named resource. fileNew selects the new tab, so
    // getTemplate inserts into that tab and not into one that was active before.
    fileNew();

    final Component component = getActivePanel();

    if (component instanceof JNotePadPanel)
      getTemplate(resource);
  }

  /**
   * Builds a class skeleton in a new tab named after the class the user enters. It writes, in
   * order: header comments with javac, optional java and jar commands; an optional package line;
   * the includes resource; the class line with optional extends and implements; an optional
   * constructor header and body resource; the above-main resource; an optional main method; and
   * the closing brace. Null resource names are skipped by getTemplate.
   */
  private void getFileTemplate(final String includes,
                               final String parent,
                               final String interfaces,
                               final String constructor,
                               final String aboveMain,
                               final boolean addMain,
                               final boolean appletZip)
  {
    final String[] newClass = getNewName();

    // A cancelled name dialog returns null, and the method stops before any tab is created.
    if (!(newClass instanceof String[])) return;

    final StringBuffer buffer = new StringBuffer(128);

    buffer.append(newClass[1]); // class name
    buffer.append(".java");

    // The tab's suggested file name is the class name plus ".java"; the package is not made part
    // of the name.
    fileNew(buffer.toString());

    final Component component = getActivePanel();

    if (component instanceof JNotePadPanel)
    {
      final JNotePadPanel panel = (JNotePadPanel)component;

      final StringBuffer compile = new StringBuffer(128);
      final StringBuffer runner  = new StringBuffer(128);
      final StringBuffer jarrer  = new StringBuffer(128);

      compile.append("// javac ");

      if (appletZip)
        compile.append("-target 1.1 ");

      runner.append("// java ");
      jarrer.append("// jar cf ");
      // The package name is appended before it is known to exist. The jar line is only inserted
      // when a package was given, so this text is used only in that case.
      jarrer.append(newClass[0]); // name of package (if any)

      if (appletZip)
        jarrer.append(".zip ");
      else
        jarrer.append(".jar ");

      if (newClass[0] instanceof String)
      {
        // Only the first character of SLASH replaces each dot, turning "demo.util" into
        // "demo/util" on systems whose separator is "/".
        String srcsPath = newClass[0].replace('.', SLASH.charAt(0));
        compile.append(srcsPath);
        compile.append(SLASH);
        runner.append(newClass[0]);
        runner.append('.');
        jarrer.append(srcsPath);
        jarrer.append(SLASH);
      }

      compile.append(newClass[1]);
      compile.append(".java\n");
      runner.append(newClass[1]);
      runner.append('\n');
      jarrer.append("*.*\n\n");

      panel.insert(compile.toString());

      if (addMain)
        panel.insert(runner.toString());

      // Without a package no jar line is written and a single blank line separates the header from
      // the code; with a package the jar line carries its own trailing blank line.
      if (newClass[0] == null)
         panel.insert("\n");
      else
         panel.insert(jarrer.toString());

      if (newClass[0] instanceof String)
      {
        StringBuffer packages = new StringBuffer(64);

        packages.append("package ");
        packages.append(newClass[0]);
        packages.append(";\n\n");

        panel.insert(packages.toString());
      }

      // The includes resource goes after the package line and before the class line, so it should
      // contain the import statements.
      getTemplate(includes);

      StringBuffer classy = new StringBuffer(128);

      classy.append("public class ");
      classy.append(newClass[1]);

      if (parent != null)
      {
        classy.append(" extends ");
        classy.append(parent);
      }

      if (interfaces != null)
      {
        classy.append(" implements ");
        classy.append(interfaces);
      }

      classy.append("\n{\n");

      panel.insert(classy.toString());

      // Only the constructor header is written here; the constructor resource must supply the
      // braces and body, since getTemplate inserts it as it stands.
      if (constructor != null)
      {
        StringBuffer consor = new StringBuffer(128);

        consor.append("  public ");
        consor.append(newClass[1]);
        consor.append("()\n");

        panel.insert(consor.toString());
        getTemplate(constructor);
      }

      // The above-main resource supplies members placed after the constructor and before main. For
      // servlet, applet and tag skeletons it is the only class body.
      getTemplate(aboveMain);

      // The main method creates an instance only when a constructor was generated; otherwise its
      // body is empty.
      if (addMain)
      {
        StringBuffer mainer = new StringBuffer(128);

        mainer.append("  public static void main(String[] argv)\n  {");

        if (constructor != null)
        {
          mainer.append("\n    new ");
          mainer.append(newClass[1]);
          mainer.append("();");
        }

        mainer.append("\n  }");

        panel.insert(mainer.toString());
      }

      panel.insert("\n}");
    }
  }


  /**
   * Asks for the main class, opens a tab named "manifest." and writes a Main-Class line plus a
   * Language line carrying the running Java version. For example, "demo.Hello" gives "Main-Class:
   * demo.Hello". A cancelled dialog creates no tab.
   */
  private void javaManifestFile()
  {
    String[] names = getNewName();

    if (!(names instanceof String[])) return;

    // The package and class are joined with a dot only when a package was given; a bare class name
    // is used as it stands.
    StringBuffer mainer = new StringBuffer(256);

    if (names[0] instanceof String)
    {
      mainer.append(names[0]);
      mainer.append('.');
    }
    mainer.append(names[1]);

    fileNew("manifest.");

    Component component = getActivePanel();

    if (component instanceof JNotePadPanel)
    {
      JNotePadPanel panel = (JNotePadPanel)component;

      StringBuffer manifest = new StringBuffer("Main-Class: ");
      manifest.append(mainer.toString());
      manifest.append("\nLanguage: Java JDK ");
      manifest.append(System.getProperty("java.version"));
      manifest.append('\n');

      panel.insert(manifest.toString());
    }
  }

  //************************************************
  //*******************    HELP     ****************
  //************************************************

  private void helpShowOnlineCpp()
  {
    // Each help click adds another tab even if the same page is already open. status() then shows
    // the page's getDoc text in the status bar.
    m_content.add("C++ Doc", new JNotePadCppAPI());
    m_content.setSelectedIndex(m_content.getTabCount() - 1);
    status();
  }

  private void helpShowOnlineDoc()
  {
    m_content.add("Java Doc", new JNotePadAPI());
    m_content.setSelectedIndex(m_content.getTabCount() - 1);
    status();
  }

  private void helpShowOnlineServletDoc()
  {
    m_content.add("Servlet Doc", new JNotePadServletAPI());
    m_content.setSelectedIndex(m_content.getTabCount() - 1);
    status();
  }

  private void helpShowUpdateHistory()
  {
    m_content.add("History", new JNotePadHistory());
    m_content.setSelectedIndex(m_content.getTabCount() - 1);
    status();
  }

  /**
   * Builds the About text and appends the running Java version from the java.version system
   * property.
   */
  private void helpAbout()
  {
    final StringBuffer buffer = new StringBuffer(256);
    buffer.append("JNotePad 2.1a");
    buffer.append("\nby Jordan Q. Avery");
    buffer.append("\nWestbrook Institute");
    buffer.append("\ncopyright 2001-2014");
    buffer.append("\nUsing Java JDK ");
    buffer.append(System.getProperty("java.version"));
    JOptionPane.showMessageDialog(this, buffer.toString(),
    "About JNotePad", JOptionPane.INFORMATION_MESSAGE);
  }

  //************************************************
  //********************    MENU    ****************
  //************************************************

  public void menuCanceled(final MenuEvent event)
  {
  }

  public void menuDeselected(final MenuEvent event)
  {
  }

  /**
   * Rebuilds only the menu being opened, so its items and enabled flags match the active tab at
   * that moment. viewMenu is reachable from here and from File New.
   */
  public void menuSelected(final MenuEvent event)
  {
    if (event.getSource().equals(m_fileMenu)) fileMenu();
    else if (event.getSource().equals(m_editMenu)) editMenu();
    else if (event.getSource().equals(m_viewMenu)) viewMenu();
    else if (event.getSource().equals(m_searchMenu)) searchMenu();
    else if (event.getSource().equals(m_cppMenu)) cppMenu();
    else if (event.getSource().equals(m_javaMenu)) javaMenu();
  }

  //************************************************
  //******************    FILE MENU    *******************
  //************************************************

  private void fileMenu()
  {
    // The submenus are created anew on each call, while the items inside them are the long-lived
    // fields. A Swing component has only one parent, so re-adding the fields here also takes them
    // back from the popup menu built in mouseEvent.
    final JMenu servlet = new JMenu("Java Servlet");
    final JMenu custom = new JMenu("JSP Custom Tag");
    final JMenu applet = new JMenu("Java Applet");
    final JMenu atters = new JMenu("Custom Tag Attribute Handler");
    final JMenu sample = new JMenu("C++ File");

    servlet.setMnemonic(KeyEvent.VK_S);
    custom.setMnemonic(KeyEvent.VK_T);
    applet.setMnemonic(KeyEvent.VK_A);
    sample.setMnemonic(KeyEvent.VK_C);

    servlet.add(m_javaServletFile);
    servlet.add(m_javaServletBean);
    servlet.addSeparator();
    servlet.add(m_javaWebXml);

    atters.add(m_javaTagHandlerWithout);
    atters.add(m_javaTagHandlerWith);

    custom.add(atters);
    custom.add(m_javaTagBodyHandler);
    custom.addSeparator();
    custom.add(m_javaTagDescriptor);

    applet.add(m_javaAppletFile);
    applet.add(m_javaJAppletFile);
    applet.addSeparator();
    applet.add(m_javaJHtmlFile);
    applet.add(m_javaHtmlFile);

    sample.add(m_javaCppFileNamespace);
    sample.add(m_javaCppFileStd);

    final JMenu newmenu = new JMenu("New");
    newmenu.setMnemonic(KeyEvent.VK_W);

    newmenu.add(m_javaConsoleFile);
    newmenu.add(m_javaWindowsFile);
    newmenu.add(m_javaSwingFile);
    newmenu.add(applet);
    newmenu.add(servlet);
    newmenu.add(custom);

    newmenu.addSeparator();
    newmenu.add(m_javaHtmFile);
    newmenu.add(m_javaJspFile);
    newmenu.add(m_javaWmlFile);

    newmenu.add(sample);

    newmenu.addSeparator();
    newmenu.add(m_javaManifestFile);

    // removeAll clears the previous layout before the items are re-added; without it each refresh
    // would append a second copy of the menu.
    m_fileMenu.removeAll();

    m_fileMenu.add(m_fileNew);
    m_fileMenu.add(newmenu);

    m_fileMenu.addSeparator();

    m_fileMenu.add(m_fileOpen);
    m_fileMenu.add(m_fileSave);
    m_fileMenu.add(m_fileSaveAs);
    m_fileMenu.add(m_fileClose);

    m_fileMenu.addSeparator();

    m_fileMenu.add(m_filePrint);

    //
    // Add the most recently used file history to the menu...
    //
    for (int i = -1; ; )
    {
      // i starts at -1 so that the first pre-increment reads entry 0. The loop stops at the first
      // null entry, so entries are shown in MRU order with no gaps.
      final String file = m_MRU.getFile(++i);

      if (file == null) break;

      // The separator is added only before the first recent file, so an empty history adds no
      // extra separator between Print and the closing separator.
      if (i == 0)
        m_fileMenu.addSeparator();

      // Slot i shows the MRU path as its label; fileMRU later opens m_MRU.getFile(i) for the same
      // index.
      m_fileMRU[i].setText(file);
      m_fileMenu.add(m_fileMRU[i]);
    }

    m_fileMenu.addSeparator();
    m_fileMenu.add(m_fileExit);

    // Save, Save As and Print are enabled only for editor tabs. The panel decides whether Save and
    // Save As apply, and Print is always allowed for editors.
    final Component component = getActivePanel();

    if (component instanceof JNotePadPanel)
    {
      final JNotePadPanel panel = (JNotePadPanel)component;

      // Save stays offered when Save As is, since fileSave falls back to it.
      m_fileSave.setEnabled(panel.savable() || panel.saveasable());
      m_fileSaveAs.setEnabled(panel.saveasable());
      m_filePrint.setEnabled(true);
    }
    else
    {
      m_fileSave.setEnabled(false);
      m_fileSaveAs.setEnabled(false);
      m_filePrint.setEnabled(false);
    }
  }

  //************************************************
  //******************    EDIT MENU    *******************
  //************************************************

  private void editMenu()
  {
    // Undo, Redo, Paste and Select All are enabled for any editor tab; Cut, Copy and Delete follow
    // the panel's cutable result. With no editor, every item is disabled.
    m_editMenu.removeAll();

    m_editMenu.add(m_editUndo);
    m_editMenu.add(m_editRedo);

    m_editMenu.addSeparator();

    m_editMenu.add(m_editCut);
    m_editMenu.add(m_editCopy);
    m_editMenu.add(m_editPaste);
    m_editMenu.add(m_editDelete);

    m_editMenu.addSeparator();

    m_editMenu.add(m_editSelectAll);

    final Component component = getActivePanel();

    if (component instanceof JNotePadPanel)
    {
      final JNotePadPanel panel = (JNotePadPanel)component;

      m_editUndo.setEnabled(true);
      m_editRedo.setEnabled(true);
      m_editCut.setEnabled(panel.cutable());
      m_editCopy.setEnabled(panel.cutable());
      m_editPaste.setEnabled(true);
      m_editDelete.setEnabled(panel.cutable());
      m_editSelectAll.setEnabled(true);
    }
    else
    {
      m_editUndo.setEnabled(false);
      m_editRedo.setEnabled(false);
      m_editCut.setEnabled(false);
      m_editCopy.setEnabled(false);
      m_editPaste.setEnabled(false);
      m_editDelete.setEnabled(false);
      m_editSelectAll.setEnabled(false);
    }
  }

  //************************************************
  //******************    VIEW MENU    *******************
  //************************************************

  private void viewMenu()
  {
    // Rebuilds the View menu from scratch, then disables the face, style and size items that
    // already match the default font, and disables the three font submenus when the selected tab
    // is not an editor.
    m_viewMenu.removeAll();
    m_viewMenu.add(m_viewNormal);
    m_viewMenu.add(m_viewLarge);

    JMenu font = new JMenu("Font Face");
    font.setMnemonic(KeyEvent.VK_F);

    for (int i = 0; i < m_fontFace.length; i++)
      font.add(m_fontFace[i]);

    m_viewMenu.add(font);

    final JMenu style = new JMenu("Font Style");
    style.setMnemonic(KeyEvent.VK_T);

    for (int i = 0; i < m_fontStyle.length; i++)
      style.add(m_fontStyle[i]);

    m_viewMenu.add(style);

    final JMenu size  = new JMenu("Font Size");
    size.setMnemonic(KeyEvent.VK_S);

    for (int i = 0; i < m_fontSize.length; i++)
      size.add(m_fontSize[i]);

    m_viewMenu.add(size);

    // The checks use the shared default font, not the selected panel's own font.
    final Font defaultFont = getDefaultFont();

    // For example, with a Monospaced plain 12 default, the "Monospaced", "Plain" and "12" items
    // are disabled and all the others stay enabled.
    for (int i = 0; i < m_fontFace.length; i++)
      m_fontFace[i].setEnabled(!defaultFont.getFamily().equalsIgnoreCase(m_fontFace[i].getText()));

    // The style comparison depends on the item index equalling the Font style constant, as in
    // changeFont.
    for (int i = 0; i < m_fontStyle.length; i++)
      m_fontStyle[i].setEnabled(!(defaultFont.getStyle() == i));

    // The size is compared as text, so "12" matches a default of size 12 exactly.
    for (int i = 0; i < m_fontSize.length; i++)
      m_fontSize[i].setEnabled(!String.valueOf(defaultFont.getSize()).equals(m_fontSize[i].getText()));

    // The three submenus are enabled only when the selected tab is an editor; the loops below set
    // the same flag once per item count.
    final boolean enabled = getActivePanel() instanceof JNotePadPanel;

    for (int i = 0; i < m_fontFace.length; i++)
      font.setEnabled(enabled);

    for (int i = 0; i < m_fontStyle.length; i++)
      style.setEnabled(enabled);

    for (int i = 0; i < m_fontSize.length; i++)
      size.setEnabled(enabled);

    // m_fontFace[2] is the "Monospaced" item, the family used by setScreenFont. Normal is disabled
    // only when the default font is already Monospaced plain 12, and Large only when it is
    // Monospaced bold 30. For example, after choosing Large, Normal is enabled because the style
    // is BOLD.
    m_viewNormal.setEnabled(enabled &&
      (!defaultFont.getFamily().equalsIgnoreCase(m_fontFace[2].getText()) ||
        (defaultFont.getStyle() != Font.PLAIN) || (defaultFont.getSize() != 12)));

    m_viewLarge .setEnabled(enabled &&
      (!defaultFont.getFamily().equalsIgnoreCase(m_fontFace[2].getText()) ||
        (defaultFont.getStyle() != Font.BOLD) || (defaultFont.getSize() != 30)));

    m_viewMenu.addSeparator();
    m_viewMenu.add(m_viewNextTab);

    // Next Pane is always enabled, since tab() does nothing when there are no tabs.
    m_viewNextTab.setEnabled(true);
  }

  //************************************************
  //******************  SEARCH MENU    *************
  //************************************************

  private void searchMenu()
  {
    // Find is enabled for any editor tab; Find Next additionally needs a previous search, which
    // m_find holds after the first accepted Find dialog.
    m_searchMenu.removeAll();
    m_searchMenu.add(m_searchFind);
    m_searchMenu.add(m_searchFindNext);

    final Component component = getActivePanel();

    if (component instanceof JNotePadPanel)
    {
      m_searchFind.setEnabled(true);
      m_searchFindNext.setEnabled(m_find instanceof String);
    }
    else
    {
      m_searchFind.setEnabled(false);
      m_searchFindNext.setEnabled(false);
    }
  }

  //************************************************
  //******************    CPP MENU   *********************
  //************************************************

  private void cppMenu()
  {
    // Builds the C++ menu tree from fresh submenus around the long-lived item fields. Enabling is
    // decided at submenu level, so items inside a disabled submenu cannot be reached without
    // changing their own flags.
    JMenu inputMenu = new JMenu("Console Input");
    inputMenu.setMnemonic(KeyEvent.VK_C);
    inputMenu.add(m_cppCinInt);

    inputMenu.add(m_cppCinIntBuf);
    inputMenu.add(m_cppCinDouble);
    inputMenu.add(m_cppCinDoubleBuf);
    inputMenu.add(m_cppCinString);
    inputMenu.add(m_cppCinChar);

    JMenu outputMenu = new JMenu("Console Output");
    outputMenu.setMnemonic(KeyEvent.VK_O);
    outputMenu.add(m_cppCoutWithLabel);

    outputMenu.add(m_cppFormat);
    outputMenu.add(m_cppUnformat);

    JMenu inputOpenMenu = new JMenu("Open A File For Input");
    inputOpenMenu.setMnemonic(KeyEvent.VK_O);
    inputOpenMenu.add(m_cppFin);
    inputOpenMenu.add(m_cppFinPath);
    inputOpenMenu.add(m_cppFinVariable);
    inputOpenMenu.add(m_cppFinPrompt);

    JMenu outputOpenMenu = new JMenu("Open A File For Output");
    outputOpenMenu.setMnemonic(KeyEvent.VK_O);
    outputOpenMenu.add(m_cppFout);
    outputOpenMenu.add(m_cppFoutPath);
    outputOpenMenu.add(m_cppFoutVariable);
    outputOpenMenu.add(m_cppFoutPrompt);

    JMenu fileInputMenu = new JMenu("Text File Input");
    fileInputMenu.setMnemonic(KeyEvent.VK_T);
    fileInputMenu.add(inputOpenMenu);
    fileInputMenu.addSeparator();
    fileInputMenu.add(m_cppFinInt);
    fileInputMenu.add(m_cppFinDouble);
    fileInputMenu.add(m_cppFinString);
    fileInputMenu.add(m_cppFinChar);

    JMenu fileOutputMenu = new JMenu("Text File Output");
    fileOutputMenu.setMnemonic(KeyEvent.VK_F);
    fileOutputMenu.add(outputOpenMenu);
    fileOutputMenu.addSeparator();
    fileOutputMenu.add(m_cppFoutWithLabel);

    JMenu templateMenu = new JMenu("Function Template");
    templateMenu.setMnemonic(KeyEvent.VK_F);
    templateMenu.add(m_cppFunctionVoid);
    templateMenu.add(m_cppFunctionInt);

    JMenu ifMenu = new JMenu("if Statements");
    ifMenu.setMnemonic(KeyEvent.VK_I);
    ifMenu.add(m_cppIfBraces);
    ifMenu.add(m_cppIfStatement);
    ifMenu.add(m_cppIfOneLine);

    JMenu listMenu = new JMenu("Array-based List");
    listMenu.setMnemonic(KeyEvent.VK_L);
    listMenu.add(m_cppListInt);
    listMenu.add(m_cppListString);

    // removeAll runs after the submenus are built and before the top-level entries are re-added in
    // display order.
    m_cppMenu.removeAll();

    m_cppMenu.add(inputMenu);
    m_cppMenu.add(outputMenu);
    m_cppMenu.add(fileInputMenu);
    m_cppMenu.add(fileOutputMenu);

    m_cppMenu.addSeparator();

    m_cppMenu.add(ifMenu);
    m_cppMenu.add(m_cppWhileTrue);

    m_cppMenu.addSeparator();

    m_cppMenu.add(templateMenu);
    m_cppMenu.add(listMenu);

    m_cppMenu.addSeparator();

    m_cppMenu.add(m_cppDiceRoll);
    m_cppMenu.add(m_cppSleep);

    // With no editor tab every group is disabled, because templatedCodeBlock would find no panel
    // to insert into.
    final Component component = getActivePanel();

    if (component instanceof JNotePadPanel)
    {
      inputMenu.setEnabled(true);
      outputMenu.setEnabled(true);
      fileInputMenu.setEnabled(true);
      fileOutputMenu.setEnabled(true);
      ifMenu.setEnabled(true);
      m_cppWhileTrue.setEnabled(true);
      templateMenu.setEnabled(true);
      listMenu.setEnabled(true);
      m_cppDiceRoll.setEnabled(true);
      m_cppSleep.setEnabled(true);
    }
    else
    {
      inputMenu.setEnabled(false);
      outputMenu.setEnabled(false);
      fileInputMenu.setEnabled(false);
      fileOutputMenu.setEnabled(false);
      ifMenu.setEnabled(false);
      m_cppWhileTrue.setEnabled(false);
      templateMenu.setEnabled(false);
      listMenu.setEnabled(false);
      m_cppDiceRoll.setEnabled(false);
      m_cppSleep.setEnabled(false);
    }
  }

  //************************************************
  //******************    JAVA MENU   *********************
  //************************************************

  private void javaMenu()
  {
    // Builds the Java menu the same way as cppMenu: fresh submenus around the item fields, rebuilt
    // on each refresh. The Object Oriented Programming submenu gathers the listener, I/O, GUI,
    // bean, image, database and threading snippets.
    JMenu inputMenu = new JMenu("Console Input");
    inputMenu.setMnemonic(KeyEvent.VK_C);
    inputMenu.add(m_javaCin);
    inputMenu.addSeparator();
    inputMenu.add(m_javaCinInt);
    inputMenu.add(m_javaCinDouble);
    inputMenu.add(m_javaCinString);
    inputMenu.add(m_javaCinChar);

    JMenu inputOpenMenu = new JMenu("Open A File For Input");
    inputOpenMenu.setMnemonic(KeyEvent.VK_O);
    inputOpenMenu.add(m_javaFin);
    inputOpenMenu.add(m_javaFinPath);
    inputOpenMenu.add(m_javaFinVariable);
    inputOpenMenu.add(m_javaFinPrompt);

    JMenu outputOpenMenu = new JMenu("Open A File For Output");
    outputOpenMenu.setMnemonic(KeyEvent.VK_O);
    outputOpenMenu.add(m_javaFout);
    outputOpenMenu.add(m_javaFoutPath);
    outputOpenMenu.add(m_javaFoutVariable);
    outputOpenMenu.add(m_javaFoutPrompt);

    JMenu fileInputMenu = new JMenu("Text File Input");
    fileInputMenu.setMnemonic(KeyEvent.VK_T);
    fileInputMenu.add(inputOpenMenu);
    fileInputMenu.addSeparator();
    fileInputMenu.add(m_javaFinInt);
    fileInputMenu.add(m_javaFinDouble);
    fileInputMenu.add(m_javaFinString);
    fileInputMenu.add(m_javaFinChar);

    JMenu fileOutputMenu = new JMenu("Text File Output");
    fileOutputMenu.setMnemonic(KeyEvent.VK_F);
    fileOutputMenu.add(outputOpenMenu);
    fileOutputMenu.addSeparator();
    fileOutputMenu.add(m_javaFoutWithLabel);

    JMenu templateMenu = new JMenu("Method Template");
    templateMenu.setMnemonic(KeyEvent.VK_F);
    templateMenu.add(m_javaFunctionVoid);
    templateMenu.add(m_javaFunctionInt);

    JMenu ifMenu = new JMenu("if Statements");
    ifMenu.setMnemonic(KeyEvent.VK_I);
    ifMenu.add(m_javaIfBraces);
    ifMenu.add(m_javaIfStatement);
    ifMenu.add(m_javaIfOneLine);

    JMenu listMenu = new JMenu("Array-based List");
    listMenu.setMnemonic(KeyEvent.VK_L);
    listMenu.add(m_javaListInt);
    listMenu.add(m_javaListString);

    final JMenu windows = new JMenu("WindowListener");
    windows.setMnemonic(KeyEvent.VK_W);
    windows.add(m_javaWindowListenerAwt);
    windows.add(m_javaWindowListenerSwing);

    final JMenu listener = new JMenu("Listeners");
    listener.setMnemonic(KeyEvent.VK_N);
    listener.add(m_javaActionListener);
    listener.add(m_javaFocusListener);
    listener.add(m_javaItemListener);
    listener.add(m_javaKeyListener);
    listener.add(m_javaListSelectionListener);
    listener.add(m_javaMouseListener);
    listener.add(m_javaMouseMotionListener);
    listener.add(m_javaTextListener);
    listener.add(windows);

    final JMenu disk = new JMenu("File I/O Objects");
    disk.setMnemonic(KeyEvent.VK_F);
    disk.add(m_javaIOFileIn);
    disk.add(m_javaIOFileInJar);
    disk.add(m_javaIOFileOut);
    disk.add(m_javaIOFileOutAppend);

    final JMenu network = new JMenu("Network I/O Objects");
    network.setMnemonic(KeyEvent.VK_N);
    network.add(m_javaIONetworkIn);
    network.add(m_javaIONetworkOut);
    network.add(m_javaIONetworkBoth);

    final JMenu io = new JMenu("I/O Objects");
    io.setMnemonic(KeyEvent.VK_I);
    io.add(m_javaIOConsole);
    io.add(disk);
    io.add(network);

    final JMenu anonymous = new JMenu("Anonymous Classes");
    anonymous.setMnemonic(KeyEvent.VK_A);
    anonymous.add(m_javaJTextField);
    anonymous.add(m_javaJTextArea);
    anonymous.add(m_javaJPanel);
    anonymous.add(m_javaPanel);

    final JMenu shortcuts = new JMenu("Keyboard Shortcuts");
    shortcuts.setMnemonic(KeyEvent.VK_S);
    shortcuts.add(m_javaWindowMenuShortcut);
    shortcuts.add(m_javaWindowButtonShortcut);

    final JMenu gui = new JMenu("GUI Features");
    gui.setMnemonic(KeyEvent.VK_W);
    gui.add(m_javaWindowCenter);
    gui.add(m_javaWindowIcon);
    gui.add(m_javaWindowLAndF);

    gui.add(shortcuts);

    final JMenu bean = new JMenu("Beans and Custom Tags");
    bean.setMnemonic(KeyEvent.VK_C);
    bean.add(m_javaBeanInclude);
    bean.add(m_javaBeanSetProperty);
    bean.add(m_javaTagInclude);
    bean.add(m_javaTag);

    final JMenu image = new JMenu("getImage Methods");
    image.setMnemonic(KeyEvent.VK_G);
    image.add(m_javaApplImage);
    image.add(m_javaAppletImage);
    image.add(m_javaUrlImage);

    final JMenu sql = new JMenu("Database Access");
    sql.setMnemonic(KeyEvent.VK_S);
    sql.add(m_javaSqlDsn);
    sql.add(m_javaSqlMdb);
    sql.add(m_javaSqlOra);
    sql.addSeparator();
    sql.add(m_javaSqlApo);

    final JMenu threads = new JMenu("Multitasking");
    threads.setMnemonic(KeyEvent.VK_U);
    threads.add(m_javaThreadRun);
    threads.add(m_javaThreadSleep);

    final JMenu oopMenu = new JMenu("Object Oriented Programming");

    oopMenu.add(listener);
    oopMenu.add(io);
    oopMenu.add(anonymous);
    oopMenu.add(gui);
    oopMenu.add(bean);
    oopMenu.add(image);

    oopMenu.addSeparator();

    oopMenu.add(sql);
    oopMenu.add(threads);

    // removeAll comes after the submenus are assembled, so the old menu stays intact until the new
    // layout is ready.
    m_javaMenu.removeAll();

    m_javaMenu.add(m_javaTryCatch);
    m_javaMenu.add(m_javaPrintln);
    m_javaMenu.add(m_javaBorderLayout);

    m_javaMenu.addSeparator();

    m_javaMenu.add(inputMenu);
    m_javaMenu.add(m_javaCoutWithLabel);
    m_javaMenu.add(fileInputMenu);
    m_javaMenu.add(fileOutputMenu);

    m_javaMenu.addSeparator();

    m_javaMenu.add(ifMenu);
    m_javaMenu.add(m_javaWhileTrue);

    m_javaMenu.addSeparator();

    m_javaMenu.add(templateMenu);
    m_javaMenu.add(listMenu);

    m_javaMenu.addSeparator();

    m_javaMenu.add(m_javaDiceRoll);
    m_javaMenu.add(m_javaSleep);

    m_javaMenu.addSeparator();

    m_javaMenu.add(oopMenu);

    // All top-level groups and items are enabled or disabled together according to whether the
    // selected tab is an editor.
    final Component component = getActivePanel();

    if (component instanceof JNotePadPanel)
    {
      inputMenu.setEnabled(true);
      m_javaCoutWithLabel.setEnabled(true);
      fileInputMenu.setEnabled(true);
      fileOutputMenu.setEnabled(true);
      ifMenu.setEnabled(true);
      m_javaWhileTrue.setEnabled(true);
      templateMenu.setEnabled(true);
      listMenu.setEnabled(true);

      m_javaTryCatch.setEnabled(true);
      m_javaPrintln.setEnabled(true);
      m_javaBorderLayout.setEnabled(true);

      m_javaDiceRoll.setEnabled(true);
      m_javaSleep.setEnabled(true);

      oopMenu.setEnabled(true);
    }
    else
    {
      inputMenu.setEnabled(false);
      m_javaCoutWithLabel.setEnabled(false);
      fileInputMenu.setEnabled(false);
      fileOutputMenu.setEnabled(false);
      ifMenu.setEnabled(false);
      m_javaWhileTrue.setEnabled(false);
      templateMenu.setEnabled(false);
      listMenu.setEnabled(false);

      m_javaTryCatch.setEnabled(false);
      m_javaPrintln.setEnabled(false);
      m_javaBorderLayout.setEnabled(false);

      m_javaDiceRoll.setEnabled(false);
      m_javaSleep.setEnabled(false);

      oopMenu.setEnabled(false);
    }
  }

  //************************************************
  //******************     FOCUS      **********************
  //****************     LISTENER     **********************
  //************************************************

  public void focusGained(final FocusEvent event)
  {
    // Refreshes the status bar when a component this frame listens to gains focus.
    status();
  }

  public void focusLost(final FocusEvent event)
  {
  }

  //************************************************
  //******************     KEY     *************************
  //****************     LISTENER     **********************
  //************************************************

  public void keyPressed(final KeyEvent event)
  {
    // A Control key press rebuilds the content menus so that the enabled flags are current before
    // an accelerator on that keystroke fires its action.
    if (event.isControlDown())
    {
      fileMenu();
      editMenu();
      searchMenu();
      cppMenu();
      javaMenu();
    }
  }

  public void keyReleased(final KeyEvent event)
  {
    // The status bar is refreshed after each key release, when the panel's state shown by its
    // toString may have changed.
    status();
  }

  public void keyTyped(final KeyEvent event)
  {
  }

  //************************************************
  //******************    MOUSE    *******************
  //****************    LISTENER    ****************
  //************************************************

  public void mouseClicked(final MouseEvent event)
  {
    // A click refreshes the status bar the same way a key release does.
    status();
  }

  public void mouseEntered(final MouseEvent event)
  {
  }

  public void mouseExited(final MouseEvent event)
  {
  }

  public void mousePressed(final MouseEvent event)
  {
    // The popup trigger may arrive on press or on release depending on the platform, so both
    // events go through mouseEvent.
    mouseEvent(event);
  }

  public void mouseReleased(final MouseEvent event)
  {
    mouseEvent(event);
  }

  public void mouseEvent(final MouseEvent event)
  {
    // Only a popup trigger builds the popup; other presses and releases do nothing here.
    if (event.isPopupTrigger())
    {
      // The File, Edit and Search menus are refreshed first so the shared items carry current
      // enabled flags. Adding those items to the popup then moves them out of the menus, which is
      // why those menus are rebuilt again each time they open.
      fileMenu();
      editMenu();
      searchMenu();

      // A new popup is built on every trigger and holds the same item objects as the menus, so
      // choosing one runs the usual listener.
      final JPopupMenu popup = new JPopupMenu();

      popup.add(m_fileSave);
      popup.add(m_fileSaveAs);

      popup.addSeparator();

      popup.add(m_filePrint);
      popup.add(m_fileClose);

      popup.addSeparator();

      popup.add(m_editUndo);
      popup.add(m_editCut);
      popup.add(m_editCopy);
      popup.add(m_editPaste);
      popup.add(m_editDelete);

      popup.addSeparator();

      popup.add(m_editSelectAll);

      popup.addSeparator();

      popup.add(m_searchFind);
      popup.add(m_searchFindNext);

      // The popup appears at the mouse position within the component that received the event.
      popup.show(event.getComponent(),
        event.getX(), event.getY());
    }
  }

  //************************************************
  //******************     COMPONENT     ********************
  //*****************     LISTENER     *********************
  //************************************************

  public void componentHidden(final ComponentEvent event)
  {
  }

  public void componentMoved(final ComponentEvent event)
  {
    // Each move stores the new location in the shared MRU, which fileExit persists and the
    // constructor restores.
    m_MRU.setLocation(getLocation());
  }

  public void componentResized(final ComponentEvent event)
  {
    // Each resize stores the new size in the shared MRU for the next start.
    m_MRU.setSize(getSize());
  }

  public void componentShown(final ComponentEvent event)
  {
  }

  //************************************************
  //******************     WINDOW     **********************
  //*****************     LISTENER     *********************
  //************************************************

  public void windowActivated(final WindowEvent event)
  {
    // When the window is activated, focus goes back to the selected editor panel.
    final Component component = getActivePanel();

    if (component instanceof JNotePadPanel)
      ((JNotePadPanel)component).focus();
  }

  public void windowClosed(final WindowEvent event)
  {
  }

  public void windowClosing(final WindowEvent event)
  {
    // Because the default close operation does nothing, closing the window only exits when
    // fileExit gets approval from every editor tab; a refusal leaves the window open.
    fileExit(m_MRU.getDefaultExtention());
  }

  public void windowDeactivated(final WindowEvent event)
  {
  }

  public void windowDeiconified(final WindowEvent event)
  {
  }

  public void windowIconified(final WindowEvent event)
  {
  }

  public void windowOpened(final WindowEvent event)
  {
  }

  //************************************************
  //***************     MISC     *************************
  //************************************************

  private void status()
  {
    // Shows the editor's toString or the documentation tab's getDoc text. For any other tab, or
    // none, the previous status text stays unchanged.
    final Component component = getActivePanel();

    if (component instanceof JNotePadPanel)
      m_status.setText(component.toString());
    else if (component instanceof JNotePadDoc)
       m_status.setText(((JNotePadDoc)component).getDoc());
  }

  public static void main(final String[] argv)
  {
    try
    {
      // Switches to the system look and feel before any window is created; a failure is ignored
      // and the default look stays in use.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch (final Exception exception) {}

    // The constructor makes the frame visible itself, so creating the instance is enough to start
    // the editor.
    new JNotePad();
  }
}
