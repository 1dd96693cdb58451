/*
 * Shows a borderless window centred on the screen and sized to a background image, with a logo
 * label and a product label at fixed positions. Image names, texts, fonts, colours, text alignment
 * and positions all come from SalsaResource keys. display builds and shows the window on the Swing
 * event thread. The constructor registers a listener on the owning frame that hides and disposes
 * the window at the frame's next activation, so only activations after construction close it.
 */
package zaltevo.dmv;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * This Class displays the opening splash screen for the client.<p>
 * The splash screen is displayed until a windowActivated() event occurs<br>
 * on the application frame. Then the window is closed down and disposed.<p>
 */

public class SplashScreen      extends        JWindow
{
    //  Private data
    private			JFrame			m_ApplicationFrame	= null;
    /**
     * Holds the background label, which is placed on the layered pane below the content pane.
     */
    private			JLayeredPane	m_SplashPane		= null;
    private			JLabel			m_Background		= null;

    /**
     * The background image width and height, which also become the window size.
     */
    private			int				m_BackgroundImageWidth;
    private			int				m_BackgroundImageHeight;

    //  Constructors
    public SplashScreen(JFrame frame)
    {
        // The frame becomes the window's owner.
        super(frame);

        m_ApplicationFrame = frame;

        frame.addWindowListener(new MainWindowListener(this));
    }

    /**
     * The match is case-sensitive, so anything other than "LEFT" or "RIGHT", including an empty
     * string or "left", gives CENTER.
     */
    private int decodeHorizontalTextPosition(String text)
    {
        int horizontalTextPosition = JLabel.CENTER;

        if (text.equals("LEFT"))
        {
            horizontalTextPosition = JLabel.LEFT;
        }
        else if (text.equals("RIGHT"))
        {
            horizontalTextPosition = JLabel.RIGHT;
        }

        return horizontalTextPosition;
    }

    /**
     * The same rule applies: only "TOP" or "BOTTOM" change the CENTER default.
     */
    private int decodeVerticalTextPosition(String text)
    {
        int verticalTextPosition = JLabel.CENTER;

        if (text.equals("TOP"))
        {
            verticalTextPosition = JLabel.TOP;
        }
        else if (text.equals("BOTTOM"))
        {
            verticalTextPosition = JLabel.BOTTOM;
        }

        return verticalTextPosition;
    }

    //  Public methods
    public void display()
    {
        // invokeAndWait runs the build on the event thread and blocks the caller until it
        // finishes. An exception while building, such as a malformed position value or a missing
        // background image, arrives wrapped and is dropped by the empty catch. In that case the
        // window is never made visible, because setVisible is the last step.
        try
        {
            SwingUtilities.invokeAndWait
            (
                new Runnable()
                {
                    public void run()
                    {
                        Dimension    screenSize        = Toolkit.getDefaultToolkit().getScreenSize();
                        String       productText       = SalsaResource.getString("PRODUCT_TEXT");
                        // Font.decode reads a name-style-size string such as Dialog-BOLD-18.
                        Font         productFont       = Font.decode(SalsaResource.getString("PRODUCT_TEXT_FONT"));
                        JLabel       productLabel      = new JLabel(productText);

                        productLabel.setFont(productFont);
                        productLabel.setHorizontalTextPosition(decodeHorizontalTextPosition(SalsaResource.getString("PRODUCT_TEXT_HORIZONTAL_POSITION")));
                        productLabel.setVerticalTextPosition(decodeVerticalTextPosition(SalsaResource.getString("PRODUCT_TEXT_VERTICAL_POSITION")));

                        // Images are located relative to the frame's class and cached by key in
                        // SalsaResource.
                        ImageIcon    backgroundImageIcon        = (ImageIcon) SalsaResource.getIcon(m_ApplicationFrame.getClass(), "SPLASH_SCREEN_BACKGROUND_IMAGE");
                        ImageIcon    logoImageIcon              = (ImageIcon) SalsaResource.getIcon(m_ApplicationFrame.getClass(), "LOGO_IMAGE");
                        String       logoText                   = SalsaResource.getString("LOGO_TEXT");
                        String       logoTextColor              = SalsaResource.getString("LOGO_TEXT_COLOR");
                        Color        color;

                        try
                        {
                            // Color.decode accepts decimal, 0x or # hex and leading-zero octal, so
                            // #FF0000 is red. Any unparsable value, including an empty string,
                            // falls back to the look and feel's textText colour.
                            color = Color.decode(logoTextColor);
                        }
                        catch (NumberFormatException numberFormatException)
                        {
                            color = UIManager.getColor("textText");
                        }

                        JLabel       textLabel         = new JLabel(logoText, logoImageIcon, JLabel.CENTER);
                        Font         labelFont         = Font.decode(SalsaResource.getString("LOGO_TEXT_FONT"));

                        textLabel.setFont(labelFont);
                        textLabel.setForeground(color);
                        textLabel.setHorizontalTextPosition(decodeHorizontalTextPosition(SalsaResource.getString("LOGO_TEXT_HORIZONTAL_POSITION")));
                        textLabel.setVerticalTextPosition(decodeVerticalTextPosition(SalsaResource.getString("LOGO_TEXT_VERTICAL_POSITION")));

                        m_BackgroundImageWidth        = backgroundImageIcon.getIconWidth();
                        m_BackgroundImageHeight       = backgroundImageIcon.getIconHeight();

                        int          frameWidth        = m_BackgroundImageWidth;
                        int          frameHeight       = m_BackgroundImageHeight;
                        // This centres the window: a 400x300 image on a 1920x1080 screen gives an
                        // origin of (760, 390).
                        int          frameXLocation    = (screenSize.width - m_BackgroundImageWidth)/2;
                        int          frameYLocation    = (screenSize.height - m_BackgroundImageHeight)/2;

                        setBounds(frameXLocation, frameYLocation, frameWidth, frameHeight);

                        m_Background = new JLabel(backgroundImageIcon);
                        m_Background.setOpaque(true);
                        m_Background.setBounds(0, 0, backgroundImageIcon.getIconWidth(), backgroundImageIcon.getIconHeight());

                        // The lowest possible layer keeps the background behind the content pane
                        // and behind everything else on the layered pane.
                        getLayeredPane().add(m_Background, new Integer(Integer.MIN_VALUE));
                        getLayeredPane().setOpaque(true);

                        // Integer.decode also accepts 0x hex and leading-zero octal, so "010"
                        // means 8. The resulting positions are pixel offsets within the content
                        // pane.
                        int          logoLabelXLocation     = Integer.decode(SalsaResource.getString("LOGO_LABEL_X_LOCATION")).intValue();
                        int          logoLabelYLocation     = Integer.decode(SalsaResource.getString("LOGO_LABEL_Y_LOCATION")).intValue();
                        Dimension    logoLabelSize          = textLabel.getPreferredSize();

                        // Each label is given its preferred size, so its text and icon fit inside
                        // its bounds.
                        textLabel.setBounds(logoLabelXLocation, logoLabelYLocation, logoLabelSize.width, logoLabelSize.height);

                        int          productLabelXLocation     = Integer.decode(SalsaResource.getString("PRODUCT_LABEL_X_LOCATION")).intValue();
                        int          productLabelYLocation     = Integer.decode(SalsaResource.getString("PRODUCT_LABEL_Y_LOCATION")).intValue();
                        Dimension    productLabelSize          = productLabel.getPreferredSize();

                        productLabel.setBounds(productLabelXLocation, productLabelYLocation, productLabelSize.width, productLabelSize.height);

                        // A null layout keeps the absolute bounds set above, which a layout
                        // manager would replace.
                        getContentPane().setLayout(null);

                        getContentPane().add(textLabel);
                        getContentPane().add(productLabel);

                        ((JPanel) getContentPane()).setOpaque(false);

                        // The window is shown only after everything is placed, and the transparent
                        // content pane lets the background show behind the two labels.
                        setVisible(true);
                    }
                }
            );
        }
        catch (Exception exception)
        {
            // Ignore this
        }
    }

    //  Debugging
    public static  void main(String[] args)
    {
        // The frame is never shown or activated, so the listener never fires and the process
        // simply exits after five seconds.
        JFrame          frame = new JFrame();
        SplashScreen    splashScreen = new SplashScreen(frame);

        splashScreen.display();

        try
        {
            Thread.sleep(5000);
        }
        catch (InterruptedException ie) {}

        System.exit(0);
    }

    //  Closes the splash screen when the application frame is first activated.
    static class MainWindowListener extends WindowAdapter
    {
        private final SplashScreen splashScreen;

        MainWindowListener(SplashScreen splash)
        {
            splashScreen = splash;
        }

        /**
         * This runs on the first activation. The listener removes itself so later activations do
         * nothing, and dispose releases the window's native resources.
         */
        public void windowActivated(WindowEvent event)
        {
            splashScreen.setVisible(false);
            event.getWindow().removeWindowListener(this);
            splashScreen.dispose();
        }
    }
// end MainWindowListener
}
