/*
 * Starts the storage manager desktop application and owns its main window. main sets the AWT
 * exception handler property and runs createAndShowGUI on a new thread whose group sends uncaught
 * errors to SmErrorUtil.logErrorAndExit. createAndShowGUI creates the per-user directories, then
 * configures log4j from the command line, draws text on the splash screen and initializes the
 * SmGUI singleton. It then builds the frame, stored in the static m_frame, and opens or applies a
 * login dialog depending on how many login values the GUI supplies. The frame enforces a minimum
 * size when resized, and on close it saves preferences and exits only if every registered exit
 * listener agrees.
 */
package com.zennoro.inform.ui.sm;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.ui.sm.swingx.dialog.SmLoginDialog;
import com.zennoro.inform.ui.sm.util.SmErrorUtil;
import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDPreferences;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.SplashScreen;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;

import javax.swing.JFrame;

import log.LogResourceAnchor;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * The 3PAR InForm Storage Manager
 *
 */
@SuppressWarnings("serial")
public class SmStorageManager extends JFrame
{
    /**
     * Shared by the static initializer, the frame listeners and setupLogging; setupLogging
     * temporarily changes its level for the startup banner.
     */
    static Logger m_logger = Logger.getLogger(SmStorageManager.class.getName());
    private SmGUI m_gui;
    /**
     * Indexes into the list from gui.getLoginInfo(); the list's size decides which login dialog
     * constructor createAndShowGUI uses.
     */
    private static final int SERVER_POSITION = 0;
    private static final int USER_POSITION = 1;
    private static final int PASSWD_POSITION = 2;
    private static final int SECURE_CONNECTION_POSITION = 3;
    private static final int SECURE_DATA_PORT_POSITION = 4;
    private static final int UNSECURE_DATA_PORT_POSITION = 5;
    private static final int EVENT_PORT_POSITION = 6;
    /**
     * Resource name resolved relative to LogResourceAnchor, also used to find the matching entry
     * inside a jar and as the marker that the bundled config is in use.
     */
    private static final String DEFAULT_LOG_CONFIG = "log4j.config";
    
    /** The main application frame */
    private static SmStorageManager m_frame = null;
    /** File separator for current platform */
    private static final String FILE_SEPARATOR = (String)
      System.getProperties().get("file.separator");
    /** Home directory of current user */
    private static final String USER_HOME = System.getProperty("user.home");

    /**
     * Runs at class load; TREE_DEBUG_ENV_KEY is a compile-time constant, so reading it before its
     * declaration works, and TREE_DEBUG_LEVEL has no initializer, so the value set here is kept.
     */
    static
    {
        try
        {
            // Read from a JVM system property: -DTREE_DEBUG_LEVEL=3 gives 3, an absent property
            // gives -1, and "abc" gives -1 through the NumberFormatException branch.
            String debugLevel = System.getProperty(SmStorageManager.TREE_DEBUG_ENV_KEY);
            if (debugLevel == null)
                TREE_DEBUG_LEVEL = -1;
            else
                TREE_DEBUG_LEVEL = Integer.parseInt(debugLevel);
        }
        catch (SecurityException se)
        {
            // On a SecurityException no assignment happens, so TREE_DEBUG_LEVEL keeps the int
            // default of 0 rather than -1.
            m_logger.error(se.getMessage());
        }
        catch (NumberFormatException ne)
        {
            TREE_DEBUG_LEVEL = -1;
        }
    }
    
    /* Define Environment Constants */
    //The directory and file names
    public static final String TREE_DEBUG_ENV_KEY = "TREE_DEBUG_LEVEL";
    public static final String APP_DIRECTORY = "InFormMC";
    public static final String LOG_DIR = "log";
    public static int TREE_DEBUG_LEVEL;

    /*
     * This class represents the Main frame for the application
     *
     * @param gui The GUI shown in the frame
     */
    public SmStorageManager(final SmGUI gui)
    {
        // Takes the window title from the GUI; the GUI also supplies the content pane, menu bar
        // and screen size, so it must be initialized before this constructor runs.
        super(gui.getTitle());
        m_gui = gui;
        setIconImages(Arrays.asList(new Image[] {SmAppIcons.ICON16.getImage(),
          SmAppIcons.ICON32.getImage()}));
        
        setContentPane(m_gui);
        setJMenuBar(m_gui.getMainMenuBar());
        // Leaves a 50-pixel margin on every side: a 1280x1024 screen gives a 1180x924 frame at
        // (50, 50).
        final int inset = 50;
        Dimension screenSize = gui.getScreenSize();
        setBounds(inset, inset,
                screenSize.width  - inset*2,
                screenSize.height - inset*2);
        
        // add a component listener to the frame to react when the frame is
        // resized
        addComponentListener(new ComponentAdapter()
        {
            // Clamps each dimension separately to the GUI's minimum desktop size: with a minimum
            // of 800x600, a resize to 700x650 becomes 800x650. The split pane is then laid out
            // again for the final size.
            public void componentResized(ComponentEvent e)
            {
                JFrame frame = (JFrame) e.getSource();
                Dimension min = m_gui.getMinDesktopSize();
                Dimension size = frame.getSize();
                int width = size.width;
                int height = size.height;
                
                if (width < min.width)
                {
                    width = min.width;
                }
                
                if (height < min.height)
                {
                    height = min.height;
                }
                
                frame.setSize(width, height);
                m_gui.relayoutDesktopSplitpane();
            }
        });
        
        // Listen for the app being closed
        addWindowListener(new WindowAdapter()
        {
            // Preferences are saved before the listeners are asked, so they are written even when
            // exit is cancelled. The frame uses DO_NOTHING_ON_CLOSE, so returning here keeps the
            // window open.
            public void windowClosing(final WindowEvent e)
            {
                // Save any preferences before closing
                TPDPreferences.savePreferenceFiles();
                if (m_exitListeners != null)
                {
                    for (SmExitListener l : m_exitListeners)
                    {
                        // The first listener that refuses stops the loop; listeners after it are
                        // not consulted.
                        if (!(l.canExit()))
                        {
                            // Canceling exit event
                            return;
                        }
                    }
                }
                System.exit(0);
            }
        });
    }
    
    /**
     * Created lazily by addExitListener and stays null until the first listener is added. Adding
     * the same listener twice makes it be asked twice, and one remove call takes out only one
     * occurrence.
     */
    private List<SmExitListener> m_exitListeners = null;
    public void addExitListener(SmExitListener listener)
    {
        if (m_exitListeners == null)
        {
            m_exitListeners = new ArrayList<SmExitListener>();
        }
        m_exitListeners.add(listener);
    }
    
    public void removeExitListener(SmExitListener listener)
    {
        // Removing before any listener was added is a no-op.
        if (m_exitListeners != null)
        {
            m_exitListeners.remove(listener);
        }
    }

    /**
     * Returns null until createAndShowGUI has constructed the frame on the startup thread.
     */
    public static SmStorageManager getFrame()
    {
        return m_frame;
    }

    /**
     * Creates a new directory with the provided name in the
     * application directory under the user's home directory.
     * @param directory The name of the new directory
     * @return The <code>File</code> instance of the new directory
     */
    private static File createDirectory(final String directory)
    {
        // Builds USER_HOME/InFormMC/<directory>; with an empty name the path is the application
        // directory itself.
        StringBuilder dir = new StringBuilder();
        dir.append(USER_HOME);
        dir.append(FILE_SEPARATOR);
        dir.append(APP_DIRECTORY);
        dir.append(FILE_SEPARATOR);
        dir.append(directory);
        File file = new File(dir.toString());
        // Uses mkdir, not mkdirs, so the parent must already exist; a failure is logged and null
        // returned.
        if (!file.exists())
          if (!file.mkdir())
          {
              m_logger.error("Cannot create directory: " +
                file.getAbsolutePath());
              return null;
          }
        return file;
    }

    /**
     * Runs on the startup thread created in main, so anything thrown here reaches that thread
     * group's uncaughtException handler.
     */
    private static void createAndShowGUI(final String[] args)
    {
        // Create all the needed directories
        createDirectory("");
        // The application directory is created first by the empty-name call, because mkdir cannot
        // create these subdirectories without it. The returned File values are not checked, so a
        // failure only appears in the log.
        createDirectory("Systems");
        createDirectory(LOG_DIR);
        // Logging is configured before anything else logs at info level, so the later steps use
        // the chosen log4j settings.
        setupLogging(args);

        // Show the splash screen
        SplashScreen splash = SplashScreen.getSplashScreen();
        if (splash != null)
        {
            // Draw the copyright
            Graphics2D g = splash.createGraphics();
            g.setPaintMode();
            g.setColor(Color.white);
            g.drawString(TPDI18N.getString("smGUI.message.copyright"), 20, 310);
            String version = TPDApi.getInstance().getVersion().toString();
            String displayVersion =
                TPDI18N.format("smGUI.message.version", version);
            int width = g.getFontMetrics().stringWidth(displayVersion);
            g.drawString(displayVersion, splash.getSize().width - width - 20, 310);
            // Without update() the text drawn on the splash graphics is not shown.
            splash.update();
        }
        
        // Create and initialize the GUI instance
        SmGUI gui = SmGUI.getInstance();
        gui.init(args);
        
        // Create the frame
        m_frame = new SmStorageManager(gui);
        // Closing is left entirely to the window listener, which decides whether to call
        // System.exit.
        m_frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        
        // Display the application frame 
        m_frame.setVisible(true);
      
        // The size of this list picks the case below: sizes 0 to 3 show a dialog prefilled with
        // whatever server, user and password values exist, missing ones as empty strings.
        final List<String> loginInfo = gui.getLoginInfo();
        final int size = loginInfo.size();
        switch (size)
        {
          case 0:
            TPDDialog.showDialog(new SmLoginDialog(m_frame,
              "smLoginDialog.title", true, gui, true));
            break;

          case 1:
            TPDDialog.showDialog(new SmLoginDialog(m_frame,
              "smLoginDialog.title", true, gui, loginInfo.get(SERVER_POSITION), "", "", true));
            break;

          case 2:
            TPDDialog.showDialog(new SmLoginDialog(m_frame,
              "smLoginDialog.title", true, gui, loginInfo.get(SERVER_POSITION),
                loginInfo.get(USER_POSITION), "", true));
            break;

          case 3:
            TPDDialog.showDialog(new SmLoginDialog(m_frame,
              "smLoginDialog.title", true, gui, loginInfo.get(SERVER_POSITION),
                loginInfo.get(USER_POSITION), loginInfo.get(PASSWD_POSITION), true));
            break;
            
          // With a fourth value the dialog is built but not shown; applyNewState is called on it
          // directly. Boolean.parseBoolean yields true only for "true" in any letter case, and
          // false for anything else.
          case 4:
          {
            final SmLoginDialog dialog = new SmLoginDialog(m_frame,
              "smLoginDialog.title", true, gui, loginInfo.get(SERVER_POSITION),
                loginInfo.get(USER_POSITION), loginInfo.get(PASSWD_POSITION), Boolean.parseBoolean(loginInfo.get(SECURE_CONNECTION_POSITION)));
            dialog.applyNewState();
            break;    
          }
          
          // Five or more values: each port stays -1 unless its position exists and parses as a
          // short. A value above 32767, such as "40000", throws, is logged, and leaves that port
          // at -1.
          default:
          {
            short secureDataPort = -1;
            short unsecureDataPort = -1;
            short eventPort = -1;
            if (size > SECURE_DATA_PORT_POSITION)
            {
                try
                {
                  secureDataPort = Short.parseShort(loginInfo.get(SECURE_DATA_PORT_POSITION));
                }
                catch (NumberFormatException nx)
                {
                  m_logger.error("invalid secure data port", nx);
                }
            }
            if (size > UNSECURE_DATA_PORT_POSITION)
            {
                try
                {
                  unsecureDataPort = Short.parseShort(loginInfo.get(UNSECURE_DATA_PORT_POSITION));
                }
                catch (NumberFormatException nx)
                {
                  m_logger.error("invalid unsecure data port", nx);
                }
            }
            if (size > EVENT_PORT_POSITION)
            {
                try
                {
                  eventPort = Short.parseShort(loginInfo.get(EVENT_PORT_POSITION));
                }
                catch (NumberFormatException nx)
                {
                  m_logger.error("invalid event port", nx);
                }
            }
            final SmLoginDialog dialog = new SmLoginDialog(m_frame,
              "smLoginDialog.title", true, gui, loginInfo.get(SERVER_POSITION),
                loginInfo.get(USER_POSITION), loginInfo.get(PASSWD_POSITION), Boolean.parseBoolean(loginInfo.get(SECURE_CONNECTION_POSITION)),
                secureDataPort, unsecureDataPort, eventPort);
            dialog.applyNewState();
          }
        }
    }
    
    /**
     * Reads logging options from the program arguments, configures log4j from a given file, the
     * bundled config or BasicConfigurator, applies per-logger levels, then reports problems and
     * writes a startup banner.
     */
    private static void setupLogging(final String[] args)
    {
        /* Handle the command line arguments */
        String logConfigFile = null;
        Hashtable<String, String> loggers = null;
        for (int i = 0; i < args.length; i++)
        {
            // "-Lpath" carries the file name in the same argument: "-Lmy.cfg" gives my.cfg, and a
            // later -L replaces an earlier one. The options differ only in letter case.
            if (args[i].startsWith(LOG_OPTION))
            {
                logConfigFile = args[i].substring(LOG_OPTION.length());
            }
            else if (args[i].startsWith(CAT_OPTION))
            {
                // "-lLEVEL" takes the logger name from the next argument: "-lDEBUG com.foo" maps
                // com.foo to DEBUG. The index is advanced so the name is not parsed as an option;
                // a trailing -l with no name is dropped, and a repeated name keeps the last level.
                String levelString =
                  args[i].substring(CAT_OPTION.length());
                i++;
                if (i < args.length)
                {
                    if (loggers == null)
                    {
                        loggers = new Hashtable<String, String>();
                    }
                    loggers.put(args[i], levelString);
                }
            }
        }
        
        /* Initialize logging */
        URL logResource = null;
        String failedLogConfig = null;
        boolean nonDefaultLogConfig = false;
        if (logConfigFile == null)
        {
            // Use default config from package LogResourceAnchor
            logResource = LogResourceAnchor.class.getResource(DEFAULT_LOG_CONFIG);
        }
        else
        {
            try
            {
                // Opened only to test that the file can be read; a FileNotFoundException switches
                // to the bundled config and records the name for an error message later.
                FileReader fr = new FileReader(logConfigFile);
                try
                {
                    fr.close();
                }
                catch (IOException ioe)
                {
                    // at least we know that the file was found
                }
                PropertyConfigurator.configure(logConfigFile);
                nonDefaultLogConfig = true;
            }
            catch (FileNotFoundException fnf)
            {
                // Use default config from package LogResourceAnchor
                failedLogConfig = logConfigFile;
                logConfigFile = null;
                logResource = LogResourceAnchor.class.getResource(DEFAULT_LOG_CONFIG);
            }
        }
        boolean defaultLogConfigNotFound = false;
        if (logConfigFile == null)
        {
            if (logResource == null)
            {
                BasicConfigurator.configure();
                defaultLogConfigNotFound = true;
            }
            else
            {
                // Only file and jar URLs are handled; any other protocol leaves log4j unconfigured
                // without setting defaultLogConfigNotFound.
                String protocol = logResource.getProtocol();
                if ("file".equals(protocol))
                {
                    PropertyConfigurator.configure(logResource);
                }
                else if ("jar".equals(protocol))
                {
                    try
                    {
                        // Assume resource is from a jar file
                        //   URLDecoder is to replace %20 by space so FileNotFoundException won't occur.
                        String name = URLDecoder.decode(logResource.getFile(), "UTF-8");
                        System.out.println("log4j.config jar entry: " + name);
                        
                        /* name is in the format of "file:/path/x.jar!/log4j.config ."*/
                        name = name.substring(name.indexOf('/'), name.indexOf('!'));
                        System.out.println("log4j.config file name: " + name);
                        JarFile jar = new JarFile(name);
                        JarInputStream jarFile =
                          new JarInputStream(new FileInputStream (name));
                        JarEntry jarEntry = null;
                        // Scans the jar's entries in order for the first name ending in
                        // log4j.config; reaching the end leaves jarEntry null, so nothing is
                        // loaded.
                        do
                        {
                            jarEntry = jarFile.getNextJarEntry();
                            if (jarEntry == null)
                            {
                                break;
                            }
                        }
                        while (!(jarEntry.getName().endsWith(DEFAULT_LOG_CONFIG)));
                        // Only configure if the config entry was found in the jar
                        if (jarEntry != null)
                        {
                            Properties props = new Properties();
                            props.load(jar.getInputStream(jarEntry));
                            PropertyConfigurator.configure(props);
                        }
                    }
                    catch (UnsupportedEncodingException uee)
                    {
                        System.out.println("Fail to decode log resource URL!");
                    }
                    catch (FileNotFoundException fnfe)
                    {
                        System.out.println("Fail to find log resource URL!");
                    }
                    catch (IOException ioe)
                    {   
                        System.out.println("Fail reading log resource URL!");
                    }
                }
            }
            // Set whenever the bundled or basic config was used, so logConfigFile is never null by
            // the equals check at the end.
            logConfigFile = DEFAULT_LOG_CONFIG;
        }
        // Runs after the base configuration so these levels override it. Hashtable iteration order
        // is unspecified, but each name is set only once.
        if (loggers != null)
        {
            Set<Map.Entry<String, String>> loggerSet = loggers.entrySet();
            Iterator<Map.Entry<String, String>> itr = loggerSet.iterator();
            while (itr.hasNext())
            {
                Map.Entry<String, String> loggerEntry = itr.next();
                String loggerString = loggerEntry.getKey();
                String levelString = loggerEntry.getValue();
                // Level names match case-insensitively; any other text leaves level null and that
                // logger unchanged.
                Level level = null;
                if (levelString.equalsIgnoreCase("DEBUG"))
                {
                    level = Level.DEBUG;
                }
                else if (levelString.equalsIgnoreCase("INFO"))
                {
                    level = Level.INFO;
                }
                else if (levelString.equalsIgnoreCase("WARN"))
                {
                    level = Level.WARN;
                }
                else if (levelString.equalsIgnoreCase("ERROR"))
                {
                    level = Level.ERROR;
                }
                else if (levelString.equalsIgnoreCase("FATAL"))
                {
                    level = Level.FATAL;
                }
                else if (levelString.equalsIgnoreCase("OFF"))
                {
                    level = Level.OFF;
                }
                if (level != null)
                {
                    // The name "root" selects the root logger instead of a logger literally named
                    // root.
                    if (loggerString.equals("root"))
                    {
                        Logger.getRootLogger().setLevel(level);
                    }
                    else
                    {
                        Logger.getLogger(loggerString).setLevel(level);
                    }
                }
            }
        }
        // Config errors are reported only now, after some configuration is in place, so they go
        // through log4j.
        if (defaultLogConfigNotFound)
        {
            m_logger.error("Could not locate default log config file");
        }
        if (failedLogConfig != null)
        {
            m_logger.error("Could not read log config file " + failedLogConfig);
        }
        
        /* dump out some basic info needed for debugging */
        Level thisLevel = m_logger.getLevel();
        // With a user-supplied config this logger is set to INFO so its own level does not
        // suppress the banner lines, then restored.
        if (nonDefaultLogConfig)
        {
            m_logger.setLevel(Level.INFO);
        }
        m_logger.info("3PAR InForm GUI");
        m_logger.info(DateFormat.getDateInstance().format(new Date()));
        m_logger.info("Begin logging....");
        if (nonDefaultLogConfig)
        {
            m_logger.setLevel(thisLevel);
        }
        if (m_logger.isDebugEnabled())
        {
            m_logger.debug("log4j config resource: " + logResource);
            m_logger.debug("log4j config file: " + logConfigFile);
        }
        // Only a successfully read -L file reaches this branch, unless its path is literally
        // log4j.config.
        if (!(logConfigFile.equals(DEFAULT_LOG_CONFIG)))
        {
            m_logger.debug("Using non-default log config file " +
                logConfigFile);
        }
    }
    
    static final String LOG_OPTION = "-L";
    static final String CAT_OPTION = "-l";
    
    public static void main(final String[] args)
    {
        // Set the handler for any exceptions in dialog box event
        // handlers to the one in the current package. This needs to be the
        // first statement in main
        System.setProperty("sun.awt.exception.handler",
          "com.zennoro.inform.ui.sm.SmDialogExceptionHandler");
        
        // Uncaught throwables from threads in this group, other than ThreadDeath, are logged and
        // end the application through SmErrorUtil.
        ThreadGroup threadGroup =
          new ThreadGroup("InForm Storage Manager")
          {
            public void uncaughtException(Thread t, Throwable e)
            {
                if (!(e instanceof ThreadDeath))
                {
                    SmErrorUtil.logErrorAndExit(e);
                }
            }
          };
        Runnable r = new Runnable()
        {
            public void run()
            {
                createAndShowGUI(args);
            }
        };
        // The GUI is built on this new thread instead of the main thread, so it runs inside the
        // group above; threads it creates join that group by default.
        new Thread(threadGroup, r).start();
    }
}
