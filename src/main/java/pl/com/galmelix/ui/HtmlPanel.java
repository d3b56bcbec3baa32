package pl.com.galmelix.ui;

import java.awt.Cursor;
import java.awt.GridLayout;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HtmlPanel extends JPanel implements HyperlinkListener {

    private static final long serialVersionUID = -1371141763630802893L;

    private JEditorPane editorPane;

    private static final String[] strings;

    /**
     * Creates a read-only <code>JEditorPane</code> inside a scroll pane and
     * listens to its hyperlink events.
     */
    public HtmlPanel() {
        super();
        editorPane = new JEditorPane();
        // set the editor pane's content type
        editorPane.setContentType(strings[0]);
        // editor pane is set to read-only mode because dynamic loading of HTML is not required.
        editorPane.setEditable(false);
        // register hyperlink event listener in order to handle hyperlink events
        editorPane.addHyperlinkListener(this);
        // create the scroll pane and add the editor pane to the scroll pane
        JScrollPane scrollPane = new JScrollPane(editorPane);
        // set layout and add components to the panel.
        setLayout(new GridLayout(1, 1));
        add(scrollPane);
    }

    public void loadPage(URL url) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {

            editorPane.setPage(url);

        } catch (Exception ex) {
            Logger.getLogger(HtmlPanel.class.getName()).log(Level.SEVERE, strings[1] + url, ex);
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * This method is called when a hyperlink is activated and loads the linked
     * page. If the page cannot be loaded the error is logged.
     */
    @Override
    public void hyperlinkUpdate(HyperlinkEvent event) {
        if (event.getEventType()
                == HyperlinkEvent.EventType.ACTIVATED) {
            loadPage(event.getURL());
        }
    }

    static {
        // decodes the packed string table
        String source = "D\u0008C*o0U]\u0001\u0014s\u0002N2$xO_\u0019\u001b2/9E\u0010\u001dZ9%x";
        int[] mask = {24, 69, 19, 118, 104, 112, 9};
        String[] decoded = new String[2];
        int count = 0;
        int length = source.length();
        int size = '\t';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = source.substring(pos, pos + size).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] ^= 40 ^ mask[j % 7];
            }
            decoded[count++] = new String(chars).intern();
            pos += size;
            if (pos >= length) {
                break;
            }
            size = source.charAt(pos);
        }
        strings = decoded;
    }

}
