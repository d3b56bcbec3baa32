/*
 * Builds a help dialog and shows it on the event thread: the title comes from the message key
 * help.title, the size from the width and height entries ConfigLoader reads out of dialog.xml, and
 * the body is an HtmlPanel showing the localized index.html.
 */
import java.io.ByteArrayInputStream;
import java.util.TreeMap;

import javax.swing.SwingUtilities;

import pl.com.galmelix.ui.ConfigLoader;
import pl.com.galmelix.ui.EscapableDialog;
import pl.com.galmelix.ui.HtmlPanel;
import pl.com.galmelix.ui.ResourceLoader;

/**
 * The library's example: a help dialog titled from the messages, sized from
 * data/dialog.xml, showing the localized help page; Esc closes it.
 */
public class HelpDialog extends EscapableDialog {

    HelpDialog() throws Exception {
        setTitle(ResourceLoader.getMessage("help.title"));
        TreeMap config = new ConfigLoader().load(new ByteArrayInputStream(ResourceLoader.loadDataFile("dialog.xml")));
        setSize(Integer.parseInt((String) config.get("width")), Integer.parseInt((String) config.get("height")));
        HtmlPanel panel = new HtmlPanel();
        panel.loadPage(ResourceLoader.getLocalizedResource("index.html"));
        add(panel);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        bindEscapeKey();
        // Centring comes last because it works from the size set above.
        centerOnScreen();
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            try {
                new HelpDialog().setVisible(true);
            } catch (Exception e) {
                // Runnable cannot throw checked exceptions, so a failure while building the dialog
                // is rethrown unchecked on the event thread.
                throw new IllegalStateException(e);
            }
        });
    }
}
