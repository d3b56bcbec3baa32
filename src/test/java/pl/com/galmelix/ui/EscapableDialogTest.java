/*
 * Exercises EscapableDialog on a real display: the Escape binding it installs and its centring.
 */
package pl.com.galmelix.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// needs a display: run under xvfb-run as the README says
class EscapableDialogTest {

    /**
     * JUnit makes a new test instance for each method, so each test gets a fresh dialog with
     * Escape already bound by the anonymous subclass's initializer.
     */
    private final EscapableDialog dialog = new EscapableDialog() {
        {
            bindEscapeKey();
        }
    };

    @AfterEach
    void dispose() {
        dialog.dispose();
    }

    @Test
    void escapeKeyReachesActionThatClosesDialog() {
        JRootPane rootPane = dialog.getRootPane();
        // The binding sits in the root pane's ancestor-of-focused input map, so it applies
        // whichever child has focus; the test follows key to action instead of sending a key
        // event.
        Object key = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .get(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
        Action action = rootPane.getActionMap().get(key);
        dialog.setVisible(true);

        action.actionPerformed(new ActionEvent(rootPane, ActionEvent.ACTION_PERFORMED, null));

        assertFalse(dialog.isVisible());
        // Not displayable means dispose ran, not just a hide.
        assertFalse(dialog.isDisplayable());
    }

    @Test
    void centerOnScreenPutsDialogAtTheCentre() {
        dialog.setSize(200, 100);
        dialog.centerOnScreen();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Integer division: on a 1920x1080 screen the 200x100 dialog goes to (860, 490).
        assertEquals(new Point((screen.width - 200) / 2, (screen.height - 100) / 2), dialog.getLocation());
    }
}
