/*
 * Tests HtmlPanel with pages from the test resources under help/us: a loaded page is shown, an
 * activated link is followed, and a null page URL is logged at SEVERE instead of thrown.
 */
package pl.com.galmelix.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.Test;

class HtmlPanelTest {

    private final HtmlPanel panel = new HtmlPanel();

    /**
     * Reaches the editor pane as the view of the scroll pane that is the panel's first child, so
     * this breaks if the panel's layout changes.
     */
    private final JEditorPane editorPane = (JEditorPane) ((JScrollPane) panel.getComponent(0)).getViewport().getView();

    private static URL page(String name) {
        return HtmlPanelTest.class.getClassLoader().getResource("help/us/" + name);
    }

    // pages load in the background: wait until the text shows
    private void assertShows(String text) throws InterruptedException {
        // Polls every 20 ms for at most 250 rounds, about five seconds, then asserts once with the
        // pane's text as the failure message.
        for (int i = 0; i < 250 && !editorPane.getText().contains(text); i++) {
            Thread.sleep(20);
        }
        assertTrue(editorPane.getText().contains(text), editorPane.getText());
    }

    @Test
    void showsPageAndFollowsActivatedLink() throws Exception {
        panel.loadPage(page("index.html"));
        assertShows("First page");

        // Fires the ACTIVATED event straight at the pane's listeners, so the panel is expected to
        // load second.html.
        editorPane.fireHyperlinkUpdate(new HyperlinkEvent(editorPane, HyperlinkEvent.EventType.ACTIVATED, page("second.html")));
        assertShows("Second page");
    }

    @Test
    void missingPageIsLoggedNotThrown() {
        List<LogRecord> records = new ArrayList<>();
        Logger logger = Logger.getLogger(HtmlPanel.class.getName());
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                records.add(record);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        logger.addHandler(handler);
        try {
            // getLocalizedResource gives null for a missing page, so loadPage receives null; the
            // handler on the shared logger is removed in finally so later tests do not feed it.
            panel.loadPage(ResourceLoader.getLocalizedResource("missing.html"));
        } finally {
            logger.removeHandler(handler);
        }
        assertEquals(1, records.size());
        assertEquals(Level.SEVERE, records.get(0).getLevel());
        assertEquals("Could not load page null", records.get(0).getMessage());
    }
}
